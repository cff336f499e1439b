/*
 * Drives the app in Robolectric from the dashboard into the About, Social, Weblink, Coupons, Video
 * and Products screens, checking what each screen shows and which intents, dialogs and server
 * calls its taps produce. Each test instance gets its own server from AppDriver.startServer in a
 * field initializer and stops it in stopServer. The instance initializer replaces the
 * AddShareAction handler so share reports collect in shares. open builds the dashboard once per
 * test and caches it in home, so later tiles in the same test are clicked on that same dashboard.
 * Most checks poll with AppDriver.idleUntil because text, images and log entries appear only after
 * later rounds of work.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.melvedex.AppDriver;
import com.melvedex.ProductsDetailActivity;
import com.melvedex.model.BannerList;
import com.melvedex.util.BigBannerData;
import com.velvero.exceedings.everyonematters.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Social, About, Weblink and sharing a detail item (SMS, Twitter, Facebook) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {

	/**
	 * Runs as part of construction, and JUnit builds a new instance for each test method, so every
	 * test starts with a fresh server and an empty shares list.
	 */
	private final StandInServer server = AppDriver.startServer();
	/** AddShareAction writes as "channel status" (the channel may come as actionType or action). */
	private final List<String> shares = new ArrayList<String>();
	/**
	 * Null until the first open call in a test; after that it holds the dashboard so the app is
	 * not started again for the next tile.
	 */
	private Activity home;

	{
		// The handler receives the request parameters as a map and its return value becomes the
		// reply. When actionType is "Entry" the channel is read from action instead; for example
		// actionType "Entry", action "SMS " and status "Shared" record "SMS Shared" after
		// trimming.
		server.method("AddShareAction", p -> {
			String channel = p.get("actionType").equals("Entry") ? p.get("action") : p.get("actionType");
			shares.add(channel.trim() + " " + p.get("status").trim());
			return "Success";
		});
	}

	/**
	 * Stops this instance's server so the next test's server starts on its own.
	 */
	@After
	public void stopServer() {
		server.stop();
	}

	/** Clicks the dashboard tile of that name and creates the screen it starts. */
	private Activity open(String tile) {
		// The two AppDriver.next calls step from MainActivity to the splash and then to the
		// dashboard, the same path StartTest checks, allowing 5000 ms and 30000 ms.
		if (home == null) {
			home = AppDriver.next(AppDriver.next(Robolectric.buildActivity(MainActivity.class).setup().get(), 5000), 30000);
		}
		// Every child of ll_tiles is cast to TextView and matched on its exact label; the first
		// match is clicked and the screen it starts is returned.
		ViewGroup tiles = (ViewGroup) home.findViewById(R.id.ll_tiles);
		for (int i = 0; i < tiles.getChildCount(); i++) {
			if (((TextView) tiles.getChildAt(i)).getText().toString().equals(tile)) {
				tiles.getChildAt(i).performClick();
				return AppDriver.next(home, 5000);
			}
		}
		// No label matched, so the test fails with the missing tile's name.
		throw new AssertionError("no tile " + tile);
	}

	/**
	 * Reads a TextView's current text by id; a missing view or one that is not a TextView throws.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsTheBrandsAboutFromTheServer() {
		// Waits until the organisation name is filled, which shows the about data has arrived,
		// then compares each field with the server's brand data and checks that
		// GetAboutWidgetByBrand was requested.
		final Activity about = open("About");
		assertTrue(AppDriver.idleUntil(() -> text(about, R.id.txt_org_name).length() > 0, 10000));
		assertEquals("Everyone Matters", text(about, R.id.txt_org_name));
		assertTrue(text(about, R.id.txt_abt_des).startsWith("Everyone Matters brings neighbours together"));
		assertEquals("A town where no one is left alone.", text(about, R.id.txt_vision));
		assertTrue(server.log.contains("SOAP GetAboutWidgetByBrand"));
	}

	@Test
	public void aboutInfoOpensTheWebsiteCallAndDirections() {
		final Activity about = open("About");
		assertTrue(AppDriver.idleUntil(() -> text(about, R.id.txt_org_name).length() > 0, 10000));
		// Entries pair by index with the buttons array: website, call, directions.
		String[] expected = { "http://www.everyonematters.example", "tel:555-010-0123",
				"http://maps.google.com/maps?saddr=&daddr=40.712800,-74.006000" };
		int[] buttons = { R.id.btn_abt_web, R.id.btn_abt_call, R.id.btn_abt_dir };
		for (int i = 0; i < buttons.length; i++) {
			// The info dialog is opened again for each button, and getLatestDialog returns the
			// newest one, so every click goes to a fresh dialog.
			about.findViewById(R.id.img_info).performClick();
			ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each round sees only the
			// intent its own button started.
			assertEquals(expected[i], shadowOf(about).getNextStartedActivity().getDataString());
		}
		// The count has to reach exactly 4 within 5000 ms; a different final count leaves
		// idleUntil false and fails the test.
		assertTrue(AppDriver.idleUntil(() -> server.log.stream().filter("SOAP AddInfoAction"::equals).count() == 4, 5000));
	}

	@Test
	public void aboutSmsShareOpensOnlyTheSmsScreen() {
		final Activity about = open("About");
		assertTrue(AppDriver.idleUntil(() -> text(about, R.id.txt_org_name).length() > 0, 10000));
		about.findViewById(R.id.img_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_sms).performClick();
		// The first call removes the SMS screen's intent; the second returning null shows that the
		// share started no other activity.
		assertEquals(SMSActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void socialShowsTheBrandsFacebookAndTwitterPages() {
		// The Facebook page is the WebView at child 0 of wv_fb; tapping the Twitter label must
		// show wv_twt, hide wv_fb and load the Twitter page, and the two tabs together must log
		// two AddMediaAction calls.
		Activity social = open("Social");
		ViewGroup fb = (ViewGroup) social.findViewById(R.id.wv_fb);
		assertEquals("http://www.facebook.com/everyonematters",
				shadowOf((WebView) fb.getChildAt(0)).getLastLoadedUrl());
		social.findViewById(R.id.txt_twitter).performClick();
		ViewGroup twt = (ViewGroup) social.findViewById(R.id.wv_twt);
		assertEquals(View.VISIBLE, twt.getVisibility());
		assertEquals(View.GONE, fb.getVisibility());
		assertEquals("http://twitter.com/everyonematters", shadowOf((WebView) twt.getChildAt(0)).getLastLoadedUrl());
		assertTrue(AppDriver.idleUntil(() -> server.log.stream().filter("SOAP AddMediaAction"::equals).count() == 2, 5000));
	}

	@Test
	public void weblinkTileOpensThePageInTheApp() {
		// The Weblink tile opens a screen that sets the brand name as title and loads the CMS page
		// inside its own WebView.
		Activity weblink = open("Weblink");
		assertEquals("Everyone Matters", text(weblink, R.id.txt_abard_title));
		assertEquals("http://cms.everyonematters.example/cms/pages/weblink.html",
				shadowOf((WebView) weblink.findViewById(R.id.webview_compontent)).getLastLoadedUrl());
	}

	/**
	 * True only for View.VISIBLE; INVISIBLE and GONE both count as not shown.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Banners on the Coupons and Video screens: "Open in App", "Exit App and Open in Browser" and a widget. */
	@Test
	public void bannerShowsAndATapRoutesAsItsLaunchTypeSays() {
		// Coupons first: the big banner layout must become visible and then get a bitmap
		// background, loaded through a request for the banner image.
		final Activity coupons = open("Coupons");
		assertTrue(AppDriver.idleUntil(() -> shown(coupons, R.id.rl_big_banner), 10000));
		assertTrue(AppDriver.idleUntil(() -> coupons.findViewById(R.id.img_big_banner).getBackground() != null, 10000));
		assertNotNull(((BitmapDrawable) coupons.findViewById(R.id.img_big_banner).getBackground()).getBitmap());
		assertTrue(server.log.contains("GET /cms/images/banners/507.png"));
		// The big banner starts CouponsListActivity and hands it categoryid 130 and wIdl 13.
		coupons.findViewById(R.id.img_big_banner).performClick();
		Intent list = shadowOf(coupons).getNextStartedActivity();
		assertEquals(CouponsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(130, list.getLongExtra("categoryid", 0));
		assertEquals(13, list.getLongExtra("wIdl", 0));
		// Closing the big banner must reveal the small banner, whose tap opens a page inside the
		// app with its title and URL.
		coupons.findViewById(R.id.btn_cancel_big_banner).performClick();
		assertTrue(AppDriver.idleUntil(() -> shown(coupons, R.id.rl_banner), 10000));
		coupons.findViewById(R.id.imgBanner).performClick();
		Activity page = AppDriver.next(coupons, 5000);
		assertEquals("Partner offers", text(page, R.id.txt_abard_title_banner));
		assertEquals("http://www.everyonematters.example/partners",
				shadowOf((WebView) page.findViewById(R.id.banner_webview_commponent)).getLastLoadedUrl());

		// Video second: its big banner opens VideoDetailActivity with videoId 1901, wIdl 19 and
		// brandId 1, and its small banner leaves the app through an ACTION_VIEW intent.
		final Activity videos = open("Video");
		assertTrue(AppDriver.idleUntil(() -> shown(videos, R.id.rl_big_banner), 10000));
		videos.findViewById(R.id.img_big_banner).performClick();
		Intent detail = shadowOf(videos).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1901, detail.getLongExtra("videoId", 0));
		assertEquals(19, detail.getLongExtra("wIdl", 0));
		assertEquals(1, detail.getLongExtra("brandId", 0));
		videos.findViewById(R.id.btn_cancel_big_banner).performClick();
		assertTrue(AppDriver.idleUntil(() -> shown(videos, R.id.rl_banner), 10000));
		videos.findViewById(R.id.imgBanner).performClick();
		Intent browser = shadowOf(videos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.youtube.com/user/everyonematters", browser.getDataString());
		// Four BannerClickCount calls, one for each of the four banner taps in this test, two on
		// Coupons and two on Video.
		assertTrue(AppDriver.idleUntil(() -> server.log.stream().filter("SOAP BannerClickCount"::equals).count() == 4, 5000));
	}

	@Test
	public void anEmptyBannerGroupShowsNoBanner() {
		// Replaces GetBannersByBrand with one Coupons group whose BannersList is empty.
		server.method("GetBannersByBrand", p -> "[{\"WidgetName\":\"Coupons\",\"WidgetId\":\"13\",\"BannersList\":[]}]");
		final Activity coupons = open("Coupons");
		// The condition is always false, so this just idles the looper for the whole 3000 ms and
		// gives any late banner time to appear before visibility is checked.
		AppDriver.idleUntil(() -> false, 3000);
		assertEquals(View.GONE, coupons.findViewById(R.id.rl_big_banner).getVisibility());
		assertTrue(server.log.contains("SOAP GetBannersByBrand"));
	}

	/** A banner routed to the Events list, a coupon or a product: each screen gets the ids it reads. */
	@Test
	public void bannerRoutesHandTheScreensTheIdsTheyRead() {
		// Collects every AddEntryAction parameter map so the lambdas below can look for the ids
		// each routed screen reports.
		final List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
		server.method("AddEntryAction", p -> {
			entries.add(p);
			return "Success";
		});
		// About is opened only so home exists; BigBannerData.setupActivity then starts each
		// banner's screen from the dashboard.
		open("About");
		BigBannerData.setupActivity(home, banner("Events", 12, 120, 0));
		// Each AppDriver.next takes the screen just started, so the next route's check is not
		// confused by the previous one's intent.
		AppDriver.next(home, 5000);
		// An Events banner must report a Listing entry with widgetId 12; a Coupons banner must
		// report item 1301 in widget 13 for brand 1.
		assertTrue(AppDriver.idleUntil(() -> entries.stream().anyMatch(
				e -> e.get("widgetType").equals("Listing") && e.get("widgetId").equals("12")), 5000));
		BigBannerData.setupActivity(home, banner("Coupons", 13, 130, 1301));
		AppDriver.next(home, 5000);
		assertTrue(AppDriver.idleUntil(() -> entries.stream().anyMatch(e -> e.get("widgetItemId").equals("1301")
				&& e.get("widgetId").equals("13") && e.get("brandId").equals("1")), 5000));
		// A Lists banner opens a product screen, checked by the title it loads for item 1401.
		BigBannerData.setupActivity(home, banner("Lists", 14, 140, 1401));
		final Activity product = AppDriver.next(home, 5000);
		assertTrue(AppDriver.idleUntil(() -> text(product, R.id.ptv_title).equals("Team T-Shirt"), 10000));
	}

	/**
	 * Builds a BannerList with the given routing values; brandId is always "1" and is set as a
	 * string, while the other ids are longs.
	 */
	private static BannerList banner(String widget, long widgetId, long categoryId, long itemId) {
		BannerList banner = new BannerList();
		banner.setWidgetName(widget);
		banner.setWidgetId(widgetId);
		banner.setCategoryId(categoryId);
		banner.setItemId(itemId);
		banner.setBrandId("1");
		return banner;
	}

	/** The product gallery's first product, its detail loaded, with the share sheet's channel clicked. */
	private Activity shareProduct(int channel) {
		// Opens Products, clicks the gallery view with id 203, and requires the next screen to be
		// a ProductsDetailActivity before waiting for its title.
		Activity gallery = open("Products");
		gallery.findViewById(203).performClick();
		final Activity detail = AppDriver.next(gallery, 5000);
		assertTrue(detail instanceof ProductsDetailActivity);
		assertTrue(AppDriver.idleUntil(() -> text(detail, R.id.ptv_title).equals("Charity Wristband"), 10000));
		// Opens the share dialog and clicks the view whose id was passed in; the detail screen is
		// returned so the caller can follow whatever the channel starts.
		detail.findViewById(R.id.img_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(channel).performClick();
		return detail;
	}

	@Test
	public void smsShareHandsTheMessageToTheSmsScreen() {
		// The message channel must start SMSActivity with the prepared text already in
		// editTextSMS.
		Activity sms = AppDriver.next(shareProduct(R.id.txt_share_msg), 5000);
		assertTrue(sms instanceof SMSActivity);
		String message = ((EditText) sms.findViewById(R.id.editTextSMS)).getText().toString();
		// Masking with TYPE_MASK_CLASS compares only the input class, so extra flags on the field
		// do not matter.
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) sms.findViewById(R.id.editTextSMS)).getInputType() & InputType.TYPE_MASK_CLASS);
		// Passing message as the assertion message shows the actual text if the prefix check
		// fails.
		assertTrue(message, message.startsWith("I am telling everyone about 'Charity Wristband' because they support  'Everyone Matters'"));
		((EditText) sms.findViewById(R.id.editTextPhoneNo)).setText("5550100123");
		sms.findViewById(R.id.buttonSend).performClick();
		// ShadowSmsManager keeps the parameters of the last sendTextMessage call made through the
		// default SmsManager.
		ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(message, sent.getText());
		// The test expects the typed 5550100123 to be sent as 555-010-0123.
		assertEquals("555-010-0123", sent.getDestinationAddress());
		// After sending, the server must get an SMS share report and the SMS screen must be
		// finishing.
		assertTrue(AppDriver.idleUntil(() -> shares.contains("SMS Shared"), 5000));
		assertTrue(sms.isFinishing());
	}

	@Test
	public void twitterShareSignsInThenTweets() throws Exception {
		shareProduct(R.id.txt_share_twtr);
		// The Twitter channel shows a dialog that holds a login WebView; the test waits up to
		// 10000 ms for it to appear.
		assertTrue(AppDriver.idleUntil(() -> webView(ShadowDialog.getLatestDialog()) != null, 10000));
		WebView login = webView(ShadowDialog.getLatestDialog());
		// the service's authorize page answers with a redirect to the app's callback
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(login).getLastLoadedUrl()).openConnection();
		// Redirects are not followed so the 302 and its Location header, the callback URL, can be
		// read directly.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		// Passing the callback to the dialog's WebViewClient has to return true; the app then
		// posts the tweet, reports the share, and shows the thank-you toast.
		assertTrue(shadowOf(login).getWebViewClient().shouldOverrideUrlLoading(login, page.getHeaderField("Location")));
		assertTrue(AppDriver.idleUntil(() -> shares.contains("Twitter Shared"), 10000));
		assertTrue(server.log.contains("TWEET 'Charity Wristband' is supportingEveryone Matters, which is an organization "
				+ "I support too. 'http://shop.everyonematters.example'"));
		assertEquals("Thank you for sharing on Twitter!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Breadth-first search from the dialog's decor view that returns the first WebView found, or
	 * null. With a null dialog the queue holds only null, which is neither a WebView nor a
	 * ViewGroup, so the loop ends and null is returned.
	 */
	private static WebView webView(Dialog dialog) {
		View content = dialog == null ? null : dialog.getWindow().getDecorView();
		List<View> views = new ArrayList<View>();
		for (views.add(content); !views.isEmpty();) {
			View v = views.remove(0);
			if (v instanceof WebView) {
				return (WebView) v;
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				views.add(((ViewGroup) v).getChildAt(i));
			}
		}
		return null;
	}

	@Test
	public void facebookShareIsPostedAndThanked() {
		// Facebook.posts is static and outlives a single test, so it is cleared first; otherwise
		// the first value read below could belong to an earlier test.
		Facebook.posts.clear();
		shareProduct(R.id.txt_share_fb);
		assertTrue(AppDriver.idleUntil(() -> shares.contains("Facebook Shared"), 10000));
		// Takes the first recorded post; if none were recorded, next() throws
		// NoSuchElementException.
		Bundle post = Facebook.posts.values().iterator().next();
		assertEquals("me/feed", post.getString("graph_path"));
		assertEquals("Charity Wristband", post.getString("name"));
		assertEquals("Thank you for sharing on Facebook!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
