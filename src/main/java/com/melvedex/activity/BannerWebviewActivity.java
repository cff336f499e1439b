/*
 * Shows a banner's web page in a WebView and offers SMS, email, Twitter and Facebook sharing of it
 * from a popup. onCreate reads the page title, URL, ids and a serialized BannerList from the
 * launching intent. It then loads the URL behind a modal progress dialog, which the WebViewClient
 * dismisses when a page finishes. Tapping the share icon opens managed dialog 100, whose rows each
 * record tracking events through AddShareActionAsync before handing off to SMSActivity, shareMail,
 * shareTwitter or shareFb. The share paths build their text from the fields set in onCreate and
 * from appData, so they rely on onCreate having run first.
 */
package com.melvedex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.BannerList;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.velvero.exceedings.everyonematters.R;

import java.util.List;

public class BannerWebviewActivity extends BaseActivity {

	private TextView title_titlebar;
	/**
	 * Read from the intent extras in onCreate; getLong yields 0 for an absent key, so a launch
	 * without them leaves all three at 0. They are forwarded to the tracking calls, SMSActivity
	 * and the social controllers.
	 */
	long wIdl=0L,brandId=0L,itemid=0L;
	/**
	 * Deserialized from the "bannerItems" extra; its store links and image are read by the SMS,
	 * Twitter and Facebook share paths, so the launching intent must supply it.
	 */
	private BannerList bannerItems;
	private WebView webView;
	private ProgressDialog progDailog;
	private Typeface typeface;
	private String url,pagetitle;
	private Context context;
	private AddShareActionAsync shareActionAsync;
	/**
	 * Set only when shareFb runs, which is why onActivityResult checks it for null.
	 */
	private FacebookController facebookController;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_banner_webview);
		typeface= Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		context=this;
		// getExtras() is dereferenced directly, so the launching intent must carry an extras
		// bundle.
		pagetitle=getIntent().getExtras().getString("pagetitle");
		url=getIntent().getExtras().getString("pageurl");
		itemid=getIntent().getExtras().getLong("id");
		wIdl=getIntent().getExtras().getLong("wIdl");
		brandId=getIntent().getExtras().getLong("brandId");
		bannerItems=(BannerList) getIntent().getSerializableExtra("bannerItems");
		
		title_titlebar=(TextView) findViewById(R.id.txt_abard_title_banner);
		title_titlebar.setText(pagetitle);
		title_titlebar.setTypeface(typeface);
		
		ImageView shareImage=(ImageView) findViewById(R.id.img_share);
		shareImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 100 is the share popup built in onCreateDialog; showDialog creates it on
				// first use and reuses the same Dialog on later calls.
				showDialog(100);
			}
		});
		
		// Rejects a missing URL, an empty one and the literal text "null"; in those cases neither
		// the WebView nor the progress dialog is set up and nothing is loaded.
		if((url!=null) && !(url.equals("")) && !(url.equals("null")) && url.length()>0){
			progDailog=new ProgressDialog(this);
			// Non-cancelable, so in the shown code only onPageFinished closes it.
			progDailog.setCancelable(false);
			progDailog.show();
			progDailog.setTitle("Loading");
			progDailog.setMessage("Please wait");
					
			webView = (WebView) findViewById(R.id.banner_webview_commponent);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(true); 
			webView.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link in this same view and returning true keeps navigation
					// inside the activity instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					 // Runs after each finished page, including redirects; a later call finds the
					 // dialog already hidden and does nothing.
					 if (progDailog.isShowing()&& progDailog !=null) {
						 progDailog.dismiss();
			         }
				 }
			});
			webView.loadUrl(url);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {

		case 100:
			// Social Sharing
			shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Entry", " ", "Android");
			shareActionAsync.execute();
			
			dialog = new Dialog(this);
			Window window = dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_share_pop_main);
			// Final copy so the click handlers below can dismiss the popup.
			final Dialog shareDialog = dialog;

			
			LinearLayout ll_sms = (LinearLayout) dialog.findViewById(R.id.ll_share_sms);
			ll_sms.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					//Social Sharing
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "SMS", "Entry",  " ", "Android");
					shareActionAsync.execute();
					String title, sms_message;
					if(appData!=null){

						title=pagetitle;


						// With title "Offer" and brand "B" this gives "Check this Offer from B",
						// then the page URL and the banner's two store links on following lines.
						sms_message= "Check this "+title+ " from "+ appData.getModel().getBrandName()+"\n"+url+"\n Android :"+bannerItems.getBannerAndroidLink()+"/n Iphone :"+bannerItems.getBannerIphoneLink();

						Intent send = new Intent(BannerWebviewActivity.this,SMSActivity.class);
						send.putExtra("message", sms_message);
						send.putExtra("id", itemid);
						send.putExtra("wIdl", wIdl);
						// SMSActivity receives the composed text plus the item and wIdl ids.
						startActivity(send);
					}
					shareDialog.dismiss();
				}
			});

			LinearLayout ll_email = (LinearLayout) dialog.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					//Social Sharing
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Email", "Entry", " ", "Android");
					shareActionAsync.execute();


					// Mail Sharing
					if(shareMail()){
						shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Email", " ", "Shared", "Android");
						shareActionAsync.execute();
					} else {
						shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Email", " ", "Canceled", "Android");
						shareActionAsync.execute();
					}
					shareDialog.dismiss();
				}

			});

			LinearLayout ll_twitter = (LinearLayout) dialog.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					//Social Sharing
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Twitter", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					//Twitter shareing
					shareTwitter();
					
					shareDialog.dismiss();
					
				}
			});


			LinearLayout ll_fb = (LinearLayout) dialog.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					//Social Sharing
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, itemid, "Facebook", "Entry", " ", "Android");
					shareActionAsync.execute();

					//Fb shareing
					shareFb();
					shareDialog.dismiss();
					
				}
			});
			break;

		default:
			// Any other id falls through to the platform default.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}
	
	/**
	 * Configures a new FacebookController with the app id, permissions, banner message, page URL,
	 * store links, banner image and ids, then posts. Login results return through
	 * onActivityResult, which uses the facebookController field set here.
	 */
	protected void shareFb() {
		String title, description, message, link, applestoreLink, androidstoreLink, caption, name;
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this, this, FacebookController.PERMISSIONS);


		title=pagetitle;
		
		
		message= "Check out this " +title+ " from "+ appData.getModel().getBrandName()+"\n"+url+"\n Android :"+bannerItems.getBannerAndroidLink()+"/n Iphone :"+bannerItems.getBannerIphoneLink();
		facebookController.setMessage(message);
		name=title;
		facebookController.setName(name);
		caption = " " ; 
		facebookController.setCaption(caption);
		facebookController.setLink(url);
		description = "" ; 
		facebookController.setDescription(description);
		applestoreLink=appData.getSocialdata().getAppleStoreLink();
		facebookController.setApplestoreLink(applestoreLink);
		androidstoreLink=appData.getSocialdata().getAndroidStoreLink();
		facebookController.setAndroidstoreLink(androidstoreLink);
		String viewFb = "";
		facebookController.setViewFb(viewFb);
		String viewTwt = "";
		facebookController.setViewTwts(viewTwt);
		String imgUrl=bannerItems.getBannerImage();
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(itemid);
		facebookController.setImageUrl(imgUrl);

		facebookController.postMessageOnWall(1);
	}
	
	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes auth results to the Facebook session. facebookController is null unless shareFb
		// ran.
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);

	}
	/**
	 * Builds the same text as the SMS message and hands it to a TwitterController along with the
	 * ids; returns true whatever postTweet does.
	 */
	protected boolean shareTwitter(){
		String message="Check this "+pagetitle+" from "+ appData.getModel().getBrandName()+"\n"+url+"\n Android :"+bannerItems.getBannerAndroidLink()+"/n Iphone :"+bannerItems.getBannerIphoneLink();	
		TwitterController twitterController = new TwitterController(this,message);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(itemid);
		twitterController.postTweet();
		return true;
	}
	
	/**
	 * Builds an ACTION_SEND mail intent and prefers a matching mail app, falling back to a system
	 * chooser. Returns true when the direct app or the chooser is started, and false only when the
	 * lookup throws.
	 */
	protected boolean shareMail(){

		boolean mailSharing=false;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/html");
		String subject="Check this "+pagetitle+" from "+ appData.getModel().getBrandName();
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The mail body holds the title, the page URL and the two store links from social data.
		String mailText= new StringBuilder(String.valueOf(pagetitle)).append("\n\n ").append(url).append(" \n\n iPhone :").append(appData.getSocialdata().getAppleStoreLink()).append("\n Android :").append(appData.getSocialdata().getAndroidStoreLink()).toString();
		intent.putExtra(Intent.EXTRA_TEXT, mailText);
		
		try{
			List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
			ResolveInfo best = null;
			// A match is a package ending in ".gm" or an activity name containing "gmail"; when
			// several match, the loop keeps the last one.
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null){
				intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				mailSharing=true;
				startActivity(intent);
			}else {
				// The chooser path swaps in a generic subject while the body stays the same.
				intent.putExtra(Intent.EXTRA_SUBJECT, "I just found this Amazing App from \"" + appData.getModel().getBrandName() + "\".");
				intent.putExtra(Intent.EXTRA_TEXT, mailText);
				mailSharing=true;
				// The chooser wraps intent, which holds the type, subject and text.
				startActivity(Intent.createChooser(intent, "email:"));
			}
		}catch (Exception e) {
			intent.putExtra(Intent.EXTRA_SUBJECT, "I just found this Amazing App from \"" + appData.getModel().getBrandName() + "\".");
			intent.putExtra(Intent.EXTRA_TEXT, mailText);
			mailSharing=false;
			startActivity(Intent.createChooser(intent, "email:"));
		}
		return mailSharing;
	}
	
	


	@Override
	public void onBackPressed() {
		// Back is handled only once the loading dialog exists and is no longer showing; while it
		// shows, the press is ignored.
		if (progDailog!=null &&!progDailog.isShowing()) {
			super.onBackPressed();
			progDailog.dismiss();
			finish();
		}
	}
}
