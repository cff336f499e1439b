/*
 * Robolectric tests, one for each tile (Lists, Products, Sponsors, Fundraising, Volunteer and
 * Locations), that start each time from MainActivity, reach the dashboard, click a tile and follow
 * the intents from screen to screen against a server started for each test instance. Robolectric
 * does not launch the activities the app starts, so started reads the next started intent and
 * builds that screen with its own ActivityController. Some tests keep controllers to drive pause,
 * stop, restart and resume by hand. The helpers loaded, rows, shown and answered poll the main
 * looper through AppDriver.idleUntil until rows, text or server calls show up. Tests read
 * server.log for the calls made and override a SOAP method with server.method. deviceAt gives a
 * GPS fix before a Locations screen so the nearest-first order is known.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvedex.AppDriver;
import com.melvedex.GalleryActivity;
import com.melvedex.ProductGalleryActivity;
import com.melvedex.Product_WebView_Activity;
import com.melvedex.SponsersDetailActivity;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * Products (Lists and the product gallery), Sponsors, Fundraising, Volunteer and Locations, each
 * driven from its dashboard tile against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsFundVolunteerLocationsTest {

	/**
	 * Created for each test instance and stopped in stopServer after that test.
	 */
	private final StandInServer server = AppDriver.startServer();

	@After
	public void stopServer() {
		server.stop();
	}

	/** Goes from MainActivity to the dashboard, clicks the tile of that name and creates its screen. */
	private static ActivityController<? extends Activity> tile(String name) {
		// Every call builds a new MainActivity and dashboard, waiting up to 5 s and then 30 s, so
		// each tile opens from a fresh start.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity home = AppDriver.next(AppDriver.next(main, 5000), 30000);
		ViewGroup tiles = (ViewGroup) home.findViewById(R.id.ll_tiles);
		for (int i = 0; i < tiles.getChildCount(); i++) {
			// The first tile whose label matches exactly is clicked; if none matches, an
			// AssertionError names the tile.
			if (((TextView) tiles.getChildAt(i)).getText().toString().equals(name)) {
				tiles.getChildAt(i).performClick();
				return started(home);
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/** The next intent the activity started. */
	private static Intent startedBy(final Activity from) {
		// A one-element array, because the lambda can write to an element of a captured array but
		// not to a local variable.
		final Intent[] intent = new Intent[1];
		assertTrue(from + " started nothing", AppDriver.idleUntil(
				() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null, 5000));
		return intent[0];
	}

	/** Creates the screen the activity started, keeping its controller. */
	private static ActivityController<? extends Activity> started(final Activity from) {
		Intent intent = startedBy(from);
		try {
			// The activity class comes from the intent's component, so only explicit intents fit
			// here; chooser and view intents are read with startedBy instead.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Activity next(Activity from) {
		return started(from).get();
	}

	/** The screen's list once it holds rows. */
	private static ListView loaded(Activity screen) {
		final ListView list = (ListView) screen.findViewById(R.id.list);
		// Waits up to 10 s for rows that are actually laid out (child views), not just for an
		// adapter with items.
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
		return list;
	}

	/** The texts of that view in each row shown. */
	private static List<String> rows(ListView list, int id) {
		// Runs the looper for 300 ms so pending filter results and layout settle before the
		// children are read.
		AppDriver.idleUntil(() -> false, 300);
		List<String> texts = new ArrayList<String>();
		// Only rows on screen are read, and a row without that view, such as the pull-to-refresh
		// header, is skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view != null) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	/** Waits until the server has had more than that many calls of the method and the screen's loading dialog is gone. */
	private void answered(final String method, final int calls) {
		// Pass the call count taken before the action, since the wait is for a count above it. A
		// dialog must have been shown in this test, because the latest dialog is dereferenced.
		assertTrue(AppDriver.idleUntil(() -> Collections.frequency(server.log, "SOAP " + method) > calls
				&& !ShadowDialog.getLatestDialog().isShowing(), 10000));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits until the view shows some text, and answers it. */
	private static String shown(final Activity screen, final int id) {
		// Detail fields are filled after a load, so this polls up to 10 s; after a timeout it
		// returns whatever text is there, and the caller's assertion fails.
		AppDriver.idleUntil(() -> text(screen, id).length() > 0, 10000);
		return text(screen, id);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static boolean yellow(Activity screen, int id) {
		View view = screen.findViewById(id);
		// The forms mark a refused field with a yellow ColorDrawable background; any other
		// background counts as accepted.
		return view.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) view.getBackground()).getColor() == Color.YELLOW;
	}

	/** Puts the device at that place, as the GPS would. */
	private static void deviceAt(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled first; simulateLocation then sets the fix and passes it to the
		// registered listeners.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf(manager).simulateLocation(here);
	}

	@Test
	public void productCategoryToProductToContactForm() {
		Activity categories = tile("Lists").get();
		// Category row 0 is Apparel, which opens its product list.
		shadowOf(loaded(categories)).performItemClick(0);
		Activity products = next(categories);
		assertEquals("Apparel", text(products, R.id.txt_abar_title));
		shadowOf(loaded(products)).performItemClick(0);
		Activity detail = next(products);
		assertEquals("Hoodie", shown(detail, R.id.ptv_title));
		assertEquals("Warm hoodie for the cold mornings at our park clean-ups.", text(detail, R.id.ptv_aboutus));
		assertEquals("$39.50", text(detail, R.id.ptv_price));
		assertEquals("Apparel", text(detail, R.id.txt_abard_title));
		assertEquals("Ask About Sizes", text(detail, R.id.pbt_actionbutton));

		// no mail app of its own here, so Contact Us goes through the chooser
		detail.findViewById(R.id.img_info).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_abt_dir).performClick();
		Intent contactMail = startedBy(detail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", contactMail.getType());
		assertArrayEquals(new String[] { "shop@everyonematters.example" }, contactMail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// The product's action button opens ContactUsActivity1.
		detail.findViewById(R.id.pbt_actionbutton).performClick();
		Activity contact = next(detail);
		assertTrue(contact instanceof ContactUsActivity1);
		type(contact, R.id.et_firstname, "Ann");
		type(contact, R.id.et_lastname, "Lee");
		type(contact, R.id.et_mobile, "5551234567");
		type(contact, R.id.et_email, "ann@example.com");
		contact.findViewById(R.id.btn_continue).performClick();
		// The form closes as it sends, with the mail again wrapped in a chooser.
		assertTrue(contact.isFinishing());
		Intent mail = startedBy(contact).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "shop@everyonematters.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The ten typed digits "5551234567" appear as "555-123-4567".
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Phone: 555-123-4567"));
	}

	@Test
	public void productGalleryToProductToItsPage() {
		// A CopyOnWriteArrayList, because the handler adds entries on the server's side while the
		// test reads them in a stream.
		final List<Map<String, String>> entries = new CopyOnWriteArrayList<Map<String, String>>();
		// Records each AddEntryAction's parameters and answers "Success".
		server.method("AddEntryAction", p -> {
			entries.add(p);
			return "Success";
		});
		Activity gallery = tile("Products").get();
		assertTrue(gallery instanceof ProductGalleryActivity);
		// The gallery's views carry numeric ids: 203 is the big image and 205 the Gallery strip.
		View bigImage = gallery.findViewById(203);
		// Runs the looper so the big image gets a size before it is tapped.
		AppDriver.idleUntil(() -> false, 300);
		assertTrue("the big image is laid out", bigImage.getWidth() > 0 && bigImage.getHeight() > 0);
		((Gallery) gallery.findViewById(205)).performItemClick(null, 1, 1);
		bigImage.performClick();
		Activity detail = next(gallery);
		assertEquals("Tote Bag", shown(detail, R.id.ptv_title));
		assertEquals("A sturdy bag made by our job-training workshop.", text(detail, R.id.ptv_aboutus));

		detail.findViewById(R.id.pbt_actionbutton).performClick();
		Activity page = next(detail);
		assertTrue(page instanceof Product_WebView_Activity);
		assertEquals("http://shop.everyonematters.example/tote", page.getIntent().getStringExtra("pageurl"));
		// Exactly two entries with widgetType "Detail" must arrive within 5 s, each with brandId
		// "1".
		assertTrue(AppDriver.idleUntil(() -> entries.stream().filter(e -> e.get("widgetType").equals("Detail")).count() == 2, 5000));
		entries.stream().filter(e -> e.get("widgetType").equals("Detail")).forEach(e -> assertEquals("1", e.get("brandId")));
	}

	@Test
	public void sponsorGalleryToSponsorToContactForm() {
		Activity gallery = tile("Sponsors").get();
		assertTrue(gallery instanceof GalleryActivity);
		Gallery strip = (Gallery) gallery.findViewById(205);
		// Taps strip item 1, then the right arrow (id 206), which moves the selection to 2.
		strip.performItemClick(null, 1, 1);
		gallery.findViewById(206).performClick();
		assertEquals("the right arrow steps on from the tapped sponsor", 2, strip.getSelectedItemPosition());
		gallery.findViewById(203).performClick();
		Activity detail = next(gallery);
		assertTrue(detail instanceof SponsersDetailActivity);
		assertEquals("Sunrise Bakery", shown(detail, R.id.tv_title));
		assertEquals("Sunrise Bakery gives the bread for our Saturday food bank.", text(detail, R.id.tv_aboutus));

		detail.findViewById(R.id.bt_contactus).performClick();
		Activity contact = next(detail);
		assertTrue(contact instanceof ContactUsActivity);
		assertEquals("Sunrise Bakery", contact.getIntent().getStringExtra("sponsorname"));
		// The sponsor's id, 1502, is passed as a long extra.
		assertEquals(1502L, contact.getIntent().getLongExtra("id", 0));
	}

	@Test
	public void fundraisingCampaignToGive() {
		Activity campaigns = tile("Fundraising").get();
		ListView list = loaded(campaigns);
		assertEquals("Winter Coats", rows(list, R.id.txt_rv_title).get(0));
		shadowOf(list).performItemClick(0);
		Activity detail = next(campaigns);
		assertEquals("Winter Coats", shown(detail, R.id.txt_vd_title));
		// The campaign shows $1,200 raised of $5,000 needed.
		assertEquals("$1,200", text(detail, R.id.txt_vd_joined));
		assertEquals("$5,000", text(detail, R.id.txt_vd_needed));

		detail.findViewById(R.id.btn_join).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// In the confirmation dialog, Ok is the negative button; clicking it opens the donate page
		// with ACTION_VIEW.
		assertEquals("Ok", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent site = startedBy(detail);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.everyonematters.example/donate", site.getDataString());
	}

	@Test
	public void volunteerCampaignJoinRaisesTheJoinedCount() {
		// The controllers are kept so the lifecycle of the list and the detail can be driven by
		// hand.
		ActivityController<? extends Activity> listScreen = tile("Volunteer");
		ListView list = loaded(listScreen.get());
		assertEquals("Reading Buddies", rows(list, R.id.txt_rv_title).get(0));
		// Reading Buddies starts with 0 joined.
		assertEquals("0", rows(list, R.id.txt_rv_txt1).get(0));
		shadowOf(list).performItemClick(0);
		ActivityController<? extends Activity> detailScreen = started(listScreen.get());
		// Pauses and stops the list, as Android does when the detail comes to the front, so a
		// later restart goes through the list's reload.
		listScreen.pause().stop();
		Activity detail = detailScreen.get();
		assertEquals("Reading Buddies", shown(detail, R.id.txt_vd_title));
		assertEquals("0", text(detail, R.id.txt_vd_joined));

		detail.findViewById(R.id.btn_join).performClick();
		final Activity join = next(detail);
		// The detail is paused and stopped in the same way while the join form is on top.
		detailScreen.pause().stop();
		type(join, R.id.et_firstname, "Ann");
		type(join, R.id.et_lastname, "Lee");
		type(join, R.id.et_mobile, "5551234567");
		type(join, R.id.et_email, "ann@example.com");
		join.findViewById(R.id.btn_proceed).performClick();
		// The form finishes after sending AddVolunteer and returns RESULT_OK.
		assertTrue(AppDriver.idleUntil(() -> join.isFinishing(), 10000));
		assertTrue(server.log.contains("SOAP AddVolunteer"));
		assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());

		// back on the detail: restarted (it reloads), then the result, then resumed
		int reads = Collections.frequency(server.log, "SOAP GetVolunteerInfoByCampaignId");
		// The reads are counted first so that answered waits for a load made after the restart.
		detailScreen.restart();
		// The OK result is delivered with no data intent.
		shadowOf(detail).receiveResult(join.getIntent(), shadowOf(join).getResultCode(), null);
		detailScreen.resume();
		// Waits for a newer GetVolunteerInfoByCampaignId call and for the loading dialog to close.
		answered("GetVolunteerInfoByCampaignId", reads);
		assertEquals("the server kept the join", "1", text(detail, R.id.txt_vd_joined));
		detailScreen.pause().stop().destroy();
		// Restarting the list reloads it, and its first row now shows 1 joined.
		listScreen.restart().resume();
		assertEquals("1", rows(list, R.id.txt_rv_txt1).get(0));
	}

	@Test
	public void locationsNearestFirstToDetailWithMarker() {
		// The device is put at 37.80, -122.27, and the list is ordered by distance from there.
		deviceAt(37.80, -122.27);
		Activity locations = tile("Locations").get();
		ListView list = loaded(locations);
		assertEquals(Arrays.asList("Eastside Food Bank", "Downtown Center", "South Bay Office",
				"Capitol Shelter", "Southern Office"), rows(list, R.id.txt_re_title));
		shadowOf(list).performItemClick(1); // the first row, under the pull-to-refresh header
		LocationDetailsActivity detail = (LocationDetailsActivity) next(locations);
		assertEquals(1802L, detail.getIntent().getLongExtra("locationid", 0));
		assertEquals("Eastside Food Bank", shown(detail, R.id.txt_ld_title));
		assertEquals("Oakland, CA - 94607", text(detail, R.id.txt_ld_address_line));
		// The detail's map must hold exactly one marker, titled with the location, at 37.8044,
		// -122.2712, with the camera centred on it at zoom 11.
		GoogleMap map = ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.mv_ld)).getMap();
		assertEquals(1, map.getMarkers().size());
		MarkerOptions marker = map.getMarkers().get(0);
		assertEquals("Eastside Food Bank", marker.getTitle());
		assertEquals(37.8044, marker.getPosition().latitude, 1e-9);
		assertEquals(-122.2712, marker.getPosition().longitude, 1e-9);
		CameraUpdate camera = map.getCamera();
		assertEquals(marker.getPosition().latitude, camera.target.latitude, 1e-9);
		assertEquals(11f, camera.zoom, 0f);

		detail.findViewById(R.id.txt_ld_direction).performClick();
		// The directions intent has an empty saddr and a daddr of latitude and longitude, with the
		// comma encoded as %2C.
		assertEquals("http://maps.google.com/maps?saddr=&daddr=37.8044%2C-122.2712",
				startedBy(detail).getDataString());
	}

	@Test
	public void productsSortAndSearchKeepEachRowsOwnPrice() {
		Activity categories = tile("Lists").get();
		ListView list = loaded(categories);
		assertEquals(Arrays.asList("Apparel", "Around the House", "Books"), rows(list, R.id.txt_cv_title));
		shadowOf(list).performItemClick(0);
		Activity products = next(categories);
		list = loaded(products);
		// by start date
		assertEquals(Arrays.asList("Hoodie", "Team T-Shirt", "Cap"), rows(list, R.id.list_productname));
		// Cap has no price, so its price view is empty.
		assertEquals(Arrays.asList("$39.50", "$19.99", ""), rows(list, R.id.list_productprice));

		products.findViewById(R.id.img_search).performClick();
		// The uppercase "CAP" still matches "Cap", so the filter ignores case.
		type(products, R.id.et, "CAP");
		assertEquals(Arrays.asList("Cap"), rows(list, R.id.list_productname));
		assertEquals("the row does not keep the price of the row it reuses",
				Arrays.asList(""), rows(list, R.id.list_productprice));
		// img_srch ends the search and brings back all three products.
		products.findViewById(R.id.img_srch).performClick();
		assertEquals(3, rows(list, R.id.list_productname).size());
		// a product without price nor action
		shadowOf(list).performItemClick(2);
		Activity detail = next(products);
		// Row 2 is Cap, product id 1403, which has neither a price nor an action button.
		assertEquals(1403, detail.getIntent().getIntExtra("productId", 0));
		assertEquals("Cap", shown(detail, R.id.ptv_title));
		assertEquals(View.GONE, detail.findViewById(R.id.ptv_price).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.pbt_actionbutton).getVisibility());
	}

	@Test
	public void contactFormFormatsThePhoneAndChecksEachField() {
		tile("Sponsors"); // the start loads the brand; the form is built as SponsersDetailActivity starts it
		// Builds the form directly with the extras SponsersDetailActivity would pass: sponsorname,
		// id and wIdl.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class)
				.putExtra("sponsorname", "Sunrise Bakery").putExtra("id", 1502L).putExtra("wIdl", 15L);
		Activity contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
		type(contact, R.id.et_mobile, "5551234");
		// Dashes are added as digits are typed: "5551234" becomes "555-123-4".
		assertEquals("555-123-4", text(contact, R.id.et_mobile));
		type(contact, R.id.et_email, "ann@example.info");
		contact.findViewById(R.id.btn_continue).performClick();
		// With empty names, a seven-digit number and a ".info" address, the form stays open and
		// marks all four fields.
		assertFalse(contact.isFinishing());
		assertTrue(yellow(contact, R.id.et_firstname) && yellow(contact, R.id.et_lastname));
		assertTrue("a short number is refused", yellow(contact, R.id.et_mobile));
		assertTrue("a four-letter domain ending is refused", yellow(contact, R.id.et_email));

		type(contact, R.id.et_firstname, "Ann");
		type(contact, R.id.et_lastname, "Lee");
		type(contact, R.id.et_mobile, "(555) 123-45678");
		// Non-digits are dropped and only ten digits are kept, so "(555) 123-45678" becomes
		// "555-123-4567" and the eleventh digit is lost.
		assertEquals("555-123-4567", text(contact, R.id.et_mobile));
		type(contact, R.id.et_email, "ann@example.com");
		contact.findViewById(R.id.btn_continue).performClick();
		assertTrue(contact.isFinishing());
		Intent mail = startedBy(contact).getParcelableExtra(Intent.EXTRA_INTENT);
		// The mail subject is the sponsor's name from the intent.
		assertEquals("Sunrise Bakery", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Phone: 555-123-4567"));
	}

	@Test
	public void locationsSearchAfterARefreshFromAnotherPlaceListsTheRefreshedLocations() {
		deviceAt(37.80, -122.27);
		Activity locations = tile("Locations").get();
		ListView list = loaded(locations);
		locations.findViewById(R.id.img_search).performClick();
		type(locations, R.id.et, "office");
		// From the first position, South Bay Office lists before Southern Office.
		assertEquals(Arrays.asList("South Bay Office", "Southern Office"), rows(list, R.id.txt_re_title));
		locations.findViewById(R.id.img_srch).performClick();

		// The device moves to 34.05, -118.24 before the pull to refresh.
		deviceAt(34.05, -118.24);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, move to y 200, then up: a 190-pixel drag down from the top of the list
		// starts the header's refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
		// Waits for the second GetNearestLocations call, the one made by the refresh.
		answered("GetNearestLocations", 1);
		locations.findViewById(R.id.img_search).performClick();
		type(locations, R.id.et, "office");
		// The reversed order shows the search ran over the refreshed list, sorted from the new
		// position, not over the first results.
		assertEquals(Arrays.asList("Southern Office", "South Bay Office"), rows(list, R.id.txt_re_title));
	}

	@Test
	public void locationsPageUntilAnEmptyPageAndNeedTheGps() {
		deviceAt(34.05, -118.24);
		LocationsListActivity locations = (LocationsListActivity) tile("Locations").get();
		ListView list = loaded(locations);
		assertEquals("Southern Office", rows(list, R.id.txt_re_title).get(0));
		// the last row is in view: each idle scroll asks for the next page until one comes back empty
		locations.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The initial load made one call; this first idle scroll makes the second, for the next
		// page.
		answered("GetNearestLocations", 1);
		locations.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppDriver.idleUntil(() -> false, 500);
		// The second page came back empty, so the second idle scroll asks for nothing, and the
		// list still holds five rows.
		assertEquals(2, Collections.frequency(server.log, "SOAP GetNearestLocations"));
		assertEquals(5, rows(list, R.id.txt_re_title).size());

		LocationManager manager = (LocationManager) locations.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, a new list screen built from the same intent shows the settings dialog
		// instead of loading.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity withoutGps = Robolectric.buildActivity(LocationsListActivity.class, locations.getIntent()).setup().get();
		AppDriver.idleUntil(() -> false, 500);
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS is not enabled. Do you want to go Settings to Enable GPS?",
				shadowOf(settings).getMessage().toString());
		// The positive button opens the system location settings.
		settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				startedBy(withoutGps).getAction());
		// No nearest-locations call is made without GPS.
		assertEquals(2, Collections.frequency(server.log, "SOAP GetNearestLocations"));
	}
}
