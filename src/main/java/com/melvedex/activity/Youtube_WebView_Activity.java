/*
 * Hosts a WebView that loads the page URL passed in the launching intent, shows its title, and
 * offers a share popup that sends tracking events and hands off to SMS, email, Facebook or
 * Twitter. onCreate reads the intent extras into fields that the share paths later reuse,
 * configures the WebView, and shows a progress dialog that the page-finished callback dismisses
 * before laying out banners. The inner chrome client swaps the WebView for a container view when
 * the page enters fullscreen, and onKeyDown sends Back there first. Lifecycle callbacks pause,
 * resume and finally tear down the WebView, and the Back button records an exit event and finishes
 * with a result.
 */
package com.melvedex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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

public class Youtube_WebView_Activity extends BaseActivity
{
	
	/**
	 * pagetitle and url come from the "pagetitle" and "pageurl" extras, and url is both loaded and
	 * placed into every share text.
	 */
	private String pagetitle, url;
	private TextView title_titlebar;
	private AddShareActionAsync shareActionAsync;
	/**
	 * These default to 0, and Bundle.getLong also yields 0 when a key is missing, so a launch
	 * without "id" or "wIdl" sends 0 in every tracking event.
	 */
	private long wIdl = 0, brandId = 0, itemid = 0;
	private AddExitAction addExitAction;
	private ImageView shareImage, infoImage, img_divider;
	private Context context;
	private Typeface typeface;
	private FacebookController facebookController;
	private WebView webView;
	private FrameLayout fl_Container;
	
	// video
	private View mCustomView;
	/**
	 * mCustomView is non-null exactly while a fullscreen view is attached, and customViewCallback
	 * is the callback paired with it, told once that view is removed.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	private webChromeClient mWebChromeClient;
	
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) 
	{
		// setTheme must run before super.onCreate and setContentView so the views inflate with the
		// light, no-action-bar theme.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_youtubewv);
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		
		context    	 = Youtube_WebView_Activity.this;
		mWebChromeClient  = new webChromeClient();
		
		// The model's brand id is only a starting value, because the "brandId" extra read a few
		// lines below replaces it, and that becomes 0 if the extra is absent.
		brandId   	 = appData.getModel().getBrandId();
		// getExtras() is used without a null check, so the activity must be started with an extras
		// bundle.
		pagetitle 	 = getIntent().getExtras().getString("pagetitle");
		url 		 = getIntent().getExtras().getString("pageurl");
		itemid 	 	 = getIntent().getExtras().getLong("id");
		wIdl 	  	 = getIntent().getExtras().getLong("wIdl");
		brandId   	 = getIntent().getExtras().getLong("brandId");
	
		
		System.out.println("pagetitle is "+pagetitle);
		System.out.println("url is "+url);
		System.out.println("wIdl is "+wIdl);
		System.out.println("brandId is "+brandId);
		
		webView 	    = (WebView) findViewById(R.id.webview_compontent);
		fl_Container    = (FrameLayout) findViewById(R.id.customViewContainer);
		title_titlebar  = (TextView) findViewById(R.id.txt_abard_title);
		shareImage		= (ImageView)findViewById(R.id.img_share);
		infoImage		= (ImageView)findViewById(R.id.img_info);
		img_divider		= (ImageView)findViewById(R.id.img_divider2);
		
		title_titlebar.setText(pagetitle);
		title_titlebar.setTypeface(typeface);
		
		// The dialog stays up until onPageFinished dismisses it.
		Utils.showProgressDialog(this, "Loading...", false);
		
		img_divider.setVisibility(View.GONE);
		shareImage.setVisibility(View.VISIBLE);
		infoImage.setVisibility(View.GONE);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode make the page honour its viewport meta tag and start
        // zoomed out to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Multiple-window support stays off so links and scripts that request a new window load
        // in this same WebView.
        webSettings.setSupportMultipleWindows(false);
        // Lets embedded media start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
     	webView.setWebChromeClient(mWebChromeClient);
        
     	webView.setWebViewClient(new WebViewClient() {
     		
     		@Override
     		public boolean shouldOverrideUrlLoading(WebView view, String url) 
     		{
     			// Loading the URL here and returning true keeps every link navigation inside this
     			// WebView instead of handing it to an external browser.
     			view.loadUrl(url);
				return true;
     		}
     		
     		@Override
			public void onPageFinished(WebView view, String url) 
			{
				super.onPageFinished(view, url);
				// progressDialog belongs to the base activity, and banners are laid out only while
				// it is non-null; this callback can run again for later pages.
				if(progressDialog!=null)
				{
					progressDialog.dismiss();
					showBannerView();
				}
			}
     	});
     	
     	webView.loadUrl(url);
     	webView.setWebChromeClient(mWebChromeClient);
 		
		
     	shareImage.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View arg0)
			{
				// showDialog reaches onCreateDialog only the first time for id 100 and reshows the
				// cached dialog on later taps.
				showDialog(100);	
			}
		});
	}
	
	// Show Banner
		private void showBannerView() 
		{		
			// Reads the shared banner list and, for each entry whose widget name is "Weblink",
			// hands its sub-banners to a BigBannerData bound to the small and big banner layouts
			// with the "Detail" tag; a null list shows nothing.
			ArrayList<Banner> bannersList = AppData.getBannerList();
			RelativeLayout rl_banner 	  = (RelativeLayout) findViewById(R.id.rl_banner);
			RelativeLayout rl_big_banner  = (RelativeLayout) findViewById(R.id.rl_big_banner);
			
			if(bannersList != null)
			{
				for(Banner banner : bannersList)
				{
					if(banner.getWidgetName().equals("Weblink"))
					{
						ArrayList<BannerList> subBannersList = banner.getBannerList();
						BigBannerData bigBannerData			 = new BigBannerData(rl_big_banner,rl_banner);
						bigBannerData.getBannerFromBottomToTop(subBannersList,appData,Youtube_WebView_Activity.this,"Detail");
					}
				}	
			}
					
		}
	
	/**
	 * True while the chrome client holds a fullscreen view.
	 */
	@SuppressWarnings("deprecation")
	public boolean inCustomView()
    {
		return(mCustomView != null);
	}
    
    /**
     * Delegates to the chrome client so detaching the view and notifying its callback happen in
     * one place.
     */
    @SuppressWarnings("deprecation")
	public void hideCustomView() 
    {
    	mWebChromeClient.onHideCustomView();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean isKeyDown;
    	// Back first leaves fullscreen video, and only when no custom view is shown does the key
    	// fall through to the default handling.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && inCustomView()) 
    	{
    		hideCustomView();
    		isKeyDown = true;
    	} else {
    		isKeyDown = super.onKeyDown(keyCode, event);
    	}
		return isKeyDown;
    }
    
	@Override
	public void onPause() 
	{
		super.onPause();
		webView.onPause();
		// pauseTimers acts on all WebViews in the process, pausing JavaScript timers and layout
		// while the activity is hidden, and onResume undoes both.
		webView.pauseTimers();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
	}
	
	@Override
	public void onDestroy() 
	{
	    super.onDestroy();
	    // A blank page is loaded first to stop media and scripts before the clients are detached
	    // and the WebView destroyed; the field is then nulled, so nothing may touch webView
	    // afterwards.
	    webView.loadUrl("about:blank");
	    webView.stopLoading();
	    webView.setWebChromeClient(null);
	    webView.setWebViewClient(null);
	    webView.destroy();
	    webView = null; 
	}
    
    
    @Override
	public void onBackPressed() 
    {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	
		// Records an exit event tagged "Detail" before leaving; the task runs asynchronously, so
		// finish does not wait for it.
		addExitAction = new AddExitAction(context, brandId, wIdl, wIdl, "Detail", "Android");					
		addExitAction.execute();		
		
		Intent projectsBackIntent = new Intent();
		// The caller receives result code 565 with an empty intent.
		setResult(565, projectsBackIntent);
		finish();
		
	} 
    
    
    /**For ShareActionAsync**/
	protected Dialog onCreateDialog(int id)
	{
		Dialog d;
		switch (id)
		{
		// Builds the share popup: creating it logs a Popup Entry event, and each channel row logs
		// Popup Exit, then that channel's Entry, runs the share and dismisses the dialog.
		case 100:
		{
			shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid,"Popup", "Entry", " ", "Android");
			shareActionAsync.execute();
			
			d = new Dialog(this);
			d.getWindow();
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.layout_share_pop_main);

			LinearLayout ll_sms = (LinearLayout) d.findViewById(R.id.ll_share_sms);
			// A final copy is needed so the anonymous click listeners can capture the dialog.
			final Dialog dialog=d;		
			ll_sms.setOnClickListener(new View.OnClickListener() 
			{				
				public void onClick(View arg0) 
				{
					shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl, itemid,"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
						
					shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl, itemid,"SMS", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					if (appData != null) 
					{
						// The SMS screen receives the loaded URL inside the message text, along
						// with the item and widget ids.
						String message = "Check this out! " + url;
						Intent smsIntent = new Intent(Youtube_WebView_Activity.this, SMSActivity.class);
						smsIntent.putExtra("message", message);
						smsIntent.putExtra("id", itemid);
						smsIntent.putExtra("wIdl", wIdl);
						startActivity(smsIntent);
					}
						
					dialog.dismiss();	
				}
			});

			LinearLayout ll_email = (LinearLayout) d.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new View.OnClickListener()
			{				
				public void onClick(View arg0) 
				{
					shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl, itemid,"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
						
					shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl, itemid,"Email", "Entry", " ", "Android");
					shareActionAsync.execute();
						
					// shareMail returns false only on its exception path, which is logged as
					// Canceled, and every other outcome is logged as Shared.
					if (shareMail())
					{
						shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl, itemid,"Email", " ", "Shared", "Android");
						shareActionAsync.execute();

					} else {
						shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl,itemid, "Email", " ", "Canceled", "Android");
						shareActionAsync.execute();
					}											
					dialog.dismiss();
				}
			});

			LinearLayout ll_twitter = (LinearLayout) d.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new View.OnClickListener() {
					
				public void onClick(View arg0)
				{
					shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl, itemid,"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl, itemid,"Twitter", "Entry", " ", "Android");
					shareActionAsync.execute();
						
					// The result of shareTwitter is not used, because the controller created there
					// posts the tweet itself.
					shareTwitter();					
					dialog.dismiss();
				}
			});

			LinearLayout ll_fb = (LinearLayout) d.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new View.OnClickListener() {
					
				public void onClick(View arg0)
				{
					shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl, itemid,"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
						
					shareActionAsync = new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl, itemid,"Facebook", "Entry", " ", "Android");
					shareActionAsync.execute();
						
					shareFb();
					dialog.dismiss();
				}
			});

			break;
		}
		default:
			d = super.onCreateDialog(id);
			break;
		}
		return d;
	}
	
	/**For Share FaceBook**/
	protected void shareFb() 
	{
		// A new controller is created on each share and kept in the field so onActivityResult can
		// pass the login result to it.
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this,this, FacebookController.PERMISSIONS);
		facebookController.setMessage("Check this out from " + appData.getModel().getBrandName() + "!");
		facebookController.setName(pagetitle);
		facebookController.setCaption(" ");
		facebookController.setLink(url);

		// The description puts the two store links from social data on separate lines after a
		// blank line.
		String Desc = "\n\n iPhone: " + appData.getSocialdata().getAppleStoreLink() + "\n Android: " + appData.getSocialdata().getAndroidStoreLink();
		facebookController.setDescription(Desc);
		facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());

		facebookController.setViewFb("");
		facebookController.setViewTwts("");

		// This local url shadows the page URL field, which setLink already received, and holds the
		// splash image address instead.
		String url = "";
		// A splash image link that does not yet contain the fixed base address gets it prepended,
		// and otherwise it is used unchanged.
		if (!(appData.getSplashImgLink().contains("http://cms.vendor.example/cms/"))) {
			url = "http://cms.vendor.example/cms/" + appData.getSplashImgLink();
		} else {
			url = appData.getSplashImgLink();
		}

		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(itemid);
		facebookController.setImageUrl(url);
		facebookController.postMessageOnWall(1);
	}
	
	/**For FaceBook Result**/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// facebookController is assigned only in shareFb().
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
	}
	
	protected boolean shareTwitter() 
	{
		// isTwitter is set before postTweet, so the method returns true whenever it returns
		// normally.
		boolean isTwitter = false;
		String description = "Check this out! " + url;
		TwitterController twitterController = new TwitterController(this,description);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(itemid);
		isTwitter = true;
		twitterController.postTweet();
		return isTwitter;
	}
	
	/****For Share Mail****/
	protected boolean shareMail() 
	{
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// The text/html type decides which apps queryIntentActivities lists as able to receive
		// this send intent.
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT,"Check this " + pagetitle + " from " + appData.getModel().getBrandName());

		final String content = pagetitle + "\n\n" + url + "\n\n "+ "Check this out from " + appData.getModel().getBrandName() + "\n\n Also, download their mobile app: \n\n iPhone: '"+ appData.getSocialdata().getAppleStoreLink()+ "' \n Android: '"+ appData.getSocialdata().getAndroidStoreLink() + "'";
		intent.putExtra(Intent.EXTRA_TEXT, content);
		Intent i;
		boolean isShareMail = false;

		try {
			final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
			ResolveInfo best = null;
			// The loop keeps the last match, not the first: if two listed apps satisfy the package
			// or name test, the second one is targeted.
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null)
			{
				// setClassName makes the intent explicit, so the chosen mail app opens directly
				// without a chooser.
				intent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				 isShareMail = true;
				startActivity(intent);
			} else {
				// With no preferred app, a chooser with a different subject line is shown, and
				// this still counts as success.
				i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT,"I just found this Amazing App from \""+ appData.getModel().getBrandName() + "\".");
				i.putExtra(Intent.EXTRA_TEXT, content);
				isShareMail = true;
				startActivity(Intent.createChooser(i, "email:"));
			}
		} catch (Exception e) {
			// An exception, such as no activity handling the explicit intent, falls back to the
			// same chooser but returns false.
			i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,"I just found this Amazing App from \""+ appData.getModel().getBrandName() + "\".");
			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));
		}
		return isShareMail;
	}
	
	protected boolean shareMessage()
	{
		boolean isSent = false;
		String message = "Check this out " + pagetitle;
		try
		{
			// The timer fires once after 100 ms on a background thread and asks the input method
			// manager to hide a keyboard that was shown implicitly.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() 
			{
				@Override
				public void run()
				{
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (m != null) {
						m.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
						
				}
			}, 100);
			
			// An ACTION_VIEW with the mms-sms type opens a messaging app prefilled through the
			// sms_body extra; if that throws, a generic send chooser is used and isSent stays
			// false.
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			
			smsIntent.setType("vnd.android-dir/mms-sms");			
			smsIntent.putExtra("sms_body", message);
			startActivity(smsIntent);
			isSent = true;
			
		} catch (Exception e) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/html");
			share.putExtra(Intent.EXTRA_SUBJECT, "subject");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "sms:"));
		}
		
		return isSent;

	}
	
	/**
	 * Shows fullscreen content requested by the page in fl_Container in place of the WebView and
	 * restores the WebView on hide, keeping its state in the outer mCustomView and
	 * customViewCallback.
	 */
	class webChromeClient extends WebChromeClient
	{
		private View mVideoProgressView;
		
		@Override
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
		{
			// The requested orientation is ignored, so both overloads share one path.
			onShowCustomView(view, callback);
		}
		
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback)
		{

			// While a custom view is already showing, a new one is refused at once by reporting it
			// hidden, so at most one is attached.
			if(mCustomView != null)
			{
				callback.onCustomViewHidden();
			}
			else
			{
				mCustomView = view;
				webView.setVisibility(View.GONE);
				fl_Container.setVisibility(View.VISIBLE);
                fl_Container.addView(view);
				customViewCallback = callback;
			}
		}
		
		@Override
		public View getVideoLoadingProgressView() 
		{
			 // Inflated on the first request and reused for later videos.
			 if (mVideoProgressView == null)
			 {
		            LayoutInflater inflater = LayoutInflater.from(Youtube_WebView_Activity.this);
		            mVideoProgressView = inflater.inflate(R.layout.pb_loader, null);
		     }
			 
	            return mVideoProgressView;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public void onHideCustomView() 
		{
			super.onHideCustomView();
			// Returns early when nothing is shown, so a repeated hide does nothing.
			if (mCustomView == null)
				return;
			
			webView.setVisibility(View.VISIBLE);
			fl_Container.setVisibility(View.GONE);
			mCustomView.setVisibility(View.GONE);
			fl_Container.removeView(mCustomView);
			// The callback is told only after the view has left the container, and clearing
			// mCustomView last makes inCustomView false again.
			customViewCallback.onCustomViewHidden();
			mCustomView = null;
		}
	}

}
