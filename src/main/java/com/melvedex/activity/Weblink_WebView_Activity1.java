/*
 * Shows a web page, named by Intent extras, inside a WebView and offers a popup for sharing it.
 * onCreate reads the extras and sets up the title bar. A URL containing ".cfm" is handed to an
 * outside viewer and the activity closes; any other URL loads in place, and when loading ends with
 * a progress dialog present, showBanners fills the banner layouts. The share button opens dialog
 * 100, whose four rows log tracking events through AddShareActionAsync and then call the SMS,
 * email, Twitter or Facebook paths, which read the url, pagetitle, wIdl, itemid and brandId fields
 * set at creation. Lifecycle callbacks pause, resume and tear down the WebView, and the back key
 * logs an exit event and returns result code 565.
 */
package com.melvedex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.Utils;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Weblink_WebView_Activity1 extends BaseActivity {
	private TextView title_titlebar;
	
	private Context context;

	private ImageView shareImage;
	private ImageView infoImage;
	private ImageView img_divider;
	private Typeface typeface;

	/**
	 * Stays null until shareFb runs, and onActivityResult checks it before forwarding results to
	 * it.
	 */
	private FacebookController facebookController = null;
	
	private AddExitAction addExitAction;
	
	private AddShareActionAsync shareActionAsync;
	
	private WebView webView;

	/**
	 * Filled from the "pagetitle" and "pageurl" extras; url is null when its extra is absent,
	 * which skips all WebView setup in onCreate.
	 */
	private String pagetitle, url;

	/**
	 * wIdl and itemid come from the "wIdl" and "id" extras; getLong yields 0 when an extra is
	 * missing, and these values go into every tracking call and every share handoff.
	 */
	private long wIdl = 0;
	private long brandId = 0;
	private long itemid = 0;

	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products_webview);
		
		typeface=Typeface.createFromAsset(getAssets(),"fonts/HelveticaCondensed.otf");
		
		context = this;

		// Must run before the title and URL are used. It also reads brandId from the extras, but
		// the next line replaces that value with the brand id from appData's model.
		getIntentValue();
		brandId=appData.getModel().getBrandId();
		
		title_titlebar = (TextView) findViewById(R.id.txt_abard_title);
		shareImage = (ImageView) findViewById(R.id.img_share);
		infoImage = (ImageView) findViewById(R.id.img_info);
		img_divider = (ImageView) findViewById(R.id.img_divider2);

		title_titlebar.setText(pagetitle);
		title_titlebar.setTypeface(typeface);
		
		img_divider.setVisibility(View.GONE);
		shareImage.setVisibility(View.VISIBLE);
		infoImage.setVisibility(View.GONE);

		// showDialog builds dialog 100 through onCreateDialog only on its first show and reuses it
		// afterwards, so the popup "Entry" event logged there is sent once per dialog creation,
		// not once per tap.
		shareImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(100);
			}
		});

		System.out.println("weblink url is " + url);
		// Rejects a null URL, an empty URL and the literal text "null", so none of these ever
		// reaches the WebView.
		if (url != null && !url.equals("") && !url.equals("null")
				&& url.length() > 0) {
			// The dialog is dismissed when the page finishes, in the ".cfm" branch, or on back.
			Utils.showProgressDialog(this, "Loading...", false);
			webView = (WebView) findViewById(R.id.webview_compontent);
			// A fully transparent background lets the layout behind the WebView show through while
			// the page loads.
			webView.setBackgroundColor(0x00000000);

			final WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// Overview mode combined with a wide viewport scales a desktop-width page down to fit
			// the screen width.
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDomStorageEnabled(true);
			webView.setVerticalScrollBarEnabled(true);
			webView.setHorizontalScrollBarEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setSupportMultipleWindows(false);
			
			webView.setWebChromeClient(new WebChromeClient());
			webView.setVerticalScrollBarEnabled(true);
			webView.setHorizontalScrollBarEnabled(true);

			// Matches ".cfm" anywhere in the string, for example "site/page.cfm?id=3". The URL
			// opens through ACTION_VIEW in whichever app handles it, this activity finishes, and
			// showBanners is never reached on this path.
			if (url.contains(".cfm")) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Intent intentUrl = new Intent(Intent.ACTION_VIEW);
				intentUrl.setData(Uri.parse(url));
				intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentUrl);
				finish();
			} else {
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						if (progressDialog != null) {
							progressDialog.dismiss();
							showBanners();
						}
					}
				});
				webView.loadUrl(url);
				// This replaces the WebChromeClient set earlier with a new default instance;
				// JavaScript popups are enabled above, so a chrome client must stay attached.
				webView.setWebChromeClient(new WebChromeClient());
			}
		}
	}

	/**
	 * Walks the global banner list and, for each entry whose widget name is "Weblink", gives that
	 * entry's sub-list and both layouts to a new BigBannerData under the "Detail" label; a null
	 * list adds nothing.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		
		if(bannersList!=null){
			for(Banner banner:bannersList){
				// The match is exact and case-sensitive; several matching entries each get their
				// own BigBannerData on the same two layouts.
				if(banner.getWidgetName().equals("Weblink")){
					ArrayList<BannerList> subBannersList=banner.getBannerList();
					BigBannerData bigBannerData=new BigBannerData(rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList, appData, this, "Detail");
				}
			}
		}
	}

	/**
	 * getExtras() is dereferenced directly, so the launching Intent must carry an extras bundle.
	 */
	private void getIntentValue() {
		pagetitle = getIntent().getExtras().getString("pagetitle");
		url = getIntent().getExtras().getString("pageurl");
		itemid = getIntent().getExtras().getLong("id");
		wIdl=getIntent().getExtras().getLong("wIdl");
		brandId = getIntent().getExtras().getLong("brandId");

		System.out.println("pagetitle is "+pagetitle);
		System.out.println("url is "+url);
		System.out.println("productId is "+wIdl);
		System.out.println("wIdl is "+wIdl);
		System.out.println("brandId is "+brandId);
	}

	/**
	 * pauseTimers halts JavaScript and layout timers for every WebView in the process, not only
	 * this one; onResume restarts them.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
			webView.pauseTimers();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
			webView.resumeTimers();
		}
	}

	/**
	 * The page is blanked and loading stopped before destroy so no script keeps running. Both
	 * clients are detached first so no callback reaches the finished activity, and nulling the
	 * field makes later checks skip the view.
	 */
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    if (webView != null) {
	        webView.loadUrl("about:blank");
	        webView.stopLoading();
	        webView.setWebChromeClient(null);
	        webView.setWebViewClient(null);
	        webView.destroy();
	        webView = null;
	    }
	}

	/**
	 * Closes the activity through finish and does not call the superclass handler.
	 */
	@Override
	public void onBackPressed() {
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		
		addExitAction = new AddExitAction(context, brandId, wIdl, wIdl, "Detail", "Android");
		addExitAction.execute();
		
		Intent projectsBackIntent = new Intent();
		// The caller receives result code 565 with an empty Intent in its own onActivityResult.
		setResult(565, projectsBackIntent);
		finish();
	}

	/**
	 * Only id 100 is built here; any other id falls through to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;

		switch (id) {
		case 100:
			shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Entry", " ", "Android");
			shareActionAsync.execute();
			
			final Dialog dialog1;
			dialog1 = new Dialog(this);
			dialog1.getWindow();
			// requestWindowFeature has to come before setContentView, or Android rejects the
			// feature request.
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.layout_share_pop_main);

			LinearLayout ll_sms = (LinearLayout) dialog1.findViewById(R.id.ll_share_sms);
			// Each of the four rows follows the same order: log "Popup"/"Exit", log that channel's
			// "Entry", perform the share, then dismiss the dialog.
			ll_sms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "SMS", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					// The SMS screen receives "Check this out! " followed by the field url, plus
					// itemid and wIdl for its own tracking.
					if (appData != null) {
						String message = "Check this out! " + url;
	
						Intent smsIntent=new Intent(Weblink_WebView_Activity1.this,SMSActivity.class);
						smsIntent.putExtra("message", message);
						smsIntent.putExtra("id", itemid);
						smsIntent.putExtra("wIdl", wIdl);
						startActivity(smsIntent);
					}
					dialog1.dismiss();
				}
			});

			LinearLayout ll_email = (LinearLayout) dialog1
					.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Email", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					// The result picks the third event. shareMail returns false only when its
					// resolver lookup throws, so the logged "Shared" or "Canceled" reflects
					// whether a mail screen was launched, not what the user did there.
					if(shareMail()){
						shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Email", " ", "Shared", "Android");
						shareActionAsync.execute();
					}else{
						shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Email", " ", "Canceled", "Android");
						shareActionAsync.execute();
					}
					dialog1.dismiss();
				}
			});

			LinearLayout ll_twitter = (LinearLayout) dialog1
					.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Twitter", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					// The boolean returned by shareTwitter is not used here.
					shareTwitter();
					dialog1.dismiss();
				}
			});

			LinearLayout ll_fb = (LinearLayout) dialog1
					.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Facebook", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					shareFb();
					dialog1.dismiss();
				}
			});

			dialog = dialog1;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	/**
	 * Fills a new FacebookController with a brand-name message, the page title as name, the field
	 * url as link, and a description holding both store links, then posts through
	 * postMessageOnWall(1).
	 */
	protected void shareFb() {
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(),Weblink_WebView_Activity1.this,this,FacebookController.PERMISSIONS);
		
		facebookController.setMessage("Check this out from "+appData.getModel().getBrandName()+"!");
		
		facebookController.setName(pagetitle);
			
		facebookController.setCaption(" ");
		facebookController.setLink(url);
		String Desc="\n\n iPhone: "+appData.getSocialdata().getAppleStoreLink()+"\n Android: "+appData.getSocialdata().getAndroidStoreLink();
		facebookController.setDescription(Desc);
		facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());
		facebookController.setViewFb("");	
		facebookController.setViewTwts("");	
	
		// This local shadows the url field; setLink above already received the page URL. From here
		// on, url holds the image address: a splash link lacking the CMS base prefix gets it
		// prepended, so "img/a.png" becomes base plus "img/a.png".
		String url;
		if(!appData.getSplashImgLink().contains("http://cms.media-host.example/cms/")){
			url="http://cms.media-host.example/cms/"+appData.getSplashImgLink();
		}else{
			url=appData.getSplashImgLink();
		}
		
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(itemid);
		facebookController.setImageUrl(url);

		facebookController.postMessageOnWall(1);
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is passed to Facebook once shareFb has created facebookController.
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Tweet text is "Check this out! " plus the page URL; the tracking ids are passed on before
	 * posting, and the method returns true on every path.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter=true;
		String description="Check this out! "+url;
		
		TwitterController twitterController=new TwitterController(this,description);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(itemid);

		twitterController.postTweet();
		
		return isTwitter;
	}

	/**
	 * Builds an ACTION_SEND text/html Intent whose body joins the title, URL, brand name and both
	 * store links. It returns false only when the lookup below throws.
	 */
	protected boolean shareMail() {
		boolean isShareMail=true;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT,"Check this "+pagetitle+" from "+appData.getModel().getBrandName());

		String content = pagetitle + "\n\n" + url + "\n\n "+"Check this out from "+appData.getModel().getBrandName()+"\n\n"+ " Also, download their mobile app: \n\n iPhone: '"+appData.getSocialdata()
						.getAppleStoreLink()+ "' \n Android: '"+appData.getSocialdata().getAndroidStoreLink()
						+ "'";

		intent.putExtra(Intent.EXTRA_TEXT, content);

		try {
			List<ResolveInfo> matches = getPackageManager()
					.queryIntentActivities(intent, 0);
			ResolveInfo best = null;

			// prefer the Gmail app when it is installed
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
								"gmail"))
					best = info;

			// The loop never breaks, so the last matching entry is chosen. A direct target keeps
			// the "Check this … from …" subject, while both chooser fallbacks use the "Amazing
			// App" subject instead.
			if (best != null) {
				intent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				startActivity(intent);
			} else {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT,"I just found this Amazing App from " + "\"" + appData.getModel().getBrandName() + "\".");
				i.putExtra(Intent.EXTRA_TEXT, content);
				startActivity(Intent.createChooser(i, "email:"));
			}
		} catch (Exception e) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,"I just found this Amazing App from " + "\"" + appData.getModel().getBrandName() + "\".");
			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail=false;
			startActivity(Intent.createChooser(i, "email:"));
		}
		return isShareMail;
	}

	/**
	 * Opens the messaging app with the text "Check this out " plus the title. If that
	 * startActivity throws, for example when nothing handles the Intent, it falls back to a send
	 * chooser, and it returns true only when the first launch succeeded.
	 */
	protected boolean shareMessage() {
			boolean isSent = false;
			String message = "Check this out " + pagetitle;

			try {
				// Each call creates a new Timer; its task raises the soft keyboard 100 ms later on
				// the Timer's own background thread.
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {

					public void run() {

						InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (m != null) {
							m.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
						}
					}
				};

				timer.schedule(task, 100);

				// The "vnd.android-dir/mms-sms" type with the "sms_body" extra is the convention
				// messaging apps read to prefill the text.
				Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");
				smsIntent.putExtra("sms_body", message);
				startActivity(smsIntent);
				isSent = true;
			} catch (Exception e) {
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/html");
				share.putExtra(Intent.EXTRA_SUBJECT, "subject");
				share.putExtra(Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(share, "sms:"));
			}
			return isSent;
	}
}
