/*
 * Shows a brand's Facebook and Twitter pages in two tabbed web views and records each tab visit,
 * share and exit through background tasks. The share icon opens a popup with SMS, email, Twitter
 * and Facebook options. onCreate builds the Facebook view at once and selects its tab, while the
 * Twitter view is created only when its tab is picked and its page has not yet reported loaded.
 * The web views report page loads through sharePageUpdate, which sets the flags that decide
 * whether a tab must reload. currentWindow tracks the visible tab so the back button steps through
 * that view's history before the activity closes.
 */
package com.melvedex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddMediaActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomWebView;
import com.melvedex.util.SharePageUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SocialActivity extends BaseActivity implements OnClickListener
{
	/**
	 * FBPAGE and TWTPAGE are page type codes given to each CustomWebView and passed back in
	 * onPageUpdate; the CURRENT_WINDOW values are kept in currentWindow.
	 */
	public static final int FBPAGE = 100;
	public static final int TWTPAGE = 200;
	public static final int CURRENT_WINDOW_FB = 400;
	public static final int CURRENT_WINDOW_TWT = 500;

	private Context context;
	private TextView fbTextView, twtTextView;
	private Typeface typeface;
	private CustomWebView mTwtWebView, mFbWebView;
	private FrameLayout fbLayoutContainer, twtLayoutContainer;
	/**
	 * The page id from social data is appended directly, so this base keeps its trailing slash.
	 */
	private String fbUrl = "http://www.facebook.com/";
	private int currentWindow;
	private AddMediaActionAsync addMediaActionAsync;
	private AddExitAction addExitAction;
	private AddShareActionAsync shareActionAsync;
	/**
	 * Changed only through sharePageUpdate, so each flag stays false until its web view reports a
	 * load.
	 */
	private boolean isFbPageLoaded, isTwtPageLoaded;
	private FacebookController facebookController;
	/**
	 * Identifiers sent with the analytics tasks: wIdl is parsed from the intent and brandId is
	 * read from the app model in onCreate, while the others keep these initial values in this
	 * class.
	 */
	long wIdl = 0;
	long itemid = 0;
	long brandId = 0;
	long bnId = 0;
	long bannerWId = 18;
	String widgetType = "Detail";


	/**
	 * Both web views share this callback, and the pageType each was built with picks the flag to
	 * update; any other type is ignored.
	 */
	SharePageUpdate sharePageUpdate = new SharePageUpdate()
	{
		@Override
		public void onPageUpdate(int pageType, boolean isPageLoaded)
		{
			switch (pageType)
			{
			case FBPAGE:
				isFbPageLoaded = isPageLoaded;
				break;
			case TWTPAGE:
				isTwtPageLoaded = isPageLoaded;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_social);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		context = this;
		brandId = appData.getModel().getBrandId();
		// The launching intent must carry a numeric "widgetId" string extra, because a missing
		// extras bundle or a null or non-numeric value throws here and onCreate fails.
		String wId = getIntent().getExtras().getString("widgetId");
		wIdl = Long.valueOf(wId);
		System.out.println("social wIdl" + wIdl);
		System.out.println("social brandId" + brandId);
		System.out.println("social itemid" + itemid);
		
		TextView header = (TextView) findViewById(R.id.txt_abard_title);
		header.setText("Social");
		header.setTypeface(typeface);
		ImageView back = (ImageView) findViewById(R.id.img_info);
		back.setVisibility(View.INVISIBLE);
		ImageView shareImage = (ImageView) findViewById(R.id.img_share);
		shareImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Id 100 is the share popup built in onCreateDialog; showDialog creates it on
				// first use and shows the same instance after that.
				showDialog(100);
			}
		});

		fbTextView = (TextView) findViewById(R.id.txt_fb);
		fbTextView.setOnClickListener(this);
		fbTextView.setTypeface(typeface);
		twtTextView = (TextView) findViewById(R.id.txt_twitter);
		twtTextView.setOnClickListener(this);
		twtTextView.setTypeface(typeface);
		// The Facebook tab starts selected, taking the highlight colour while Twitter gets the
		// unselected one.
		setUpTabs(R.color.fb_Color, R.color.tab_unselected);

		// Logs a Facebook media visit on opening, the same record the Facebook tab click writes.
		addMediaActionAsync = new AddMediaActionAsync(context, appData.getModel().getBrandId(), "Facebook", "Android");
		addMediaActionAsync.execute();
		mFbWebView = new CustomWebView(this, FBPAGE, sharePageUpdate);
		fbLayoutContainer = (FrameLayout) findViewById(R.id.wv_fb);
		fbLayoutContainer.addView(mFbWebView);
		mFbWebView.loadUrl(fbUrl + appData.getSocialdata().getFbPageId());
		currentWindow = CURRENT_WINDOW_FB;
		// The Twitter container starts hidden so only the Facebook page shows on launch.
		twtLayoutContainer = (FrameLayout) findViewById(R.id.wv_twt);
		twtLayoutContainer.setVisibility(View.GONE);
		RelativeLayout bannerImage = (RelativeLayout) findViewById(R.id.imgBanner);

		bannerImage.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Each click needs a new task because an AsyncTask instance can be executed only
				// once.
				BannerClickAsync bannerClickLoad = new BannerClickAsync();
				bannerClickLoad.execute(new String[] {});

			}
		});
		
		// Every banner whose widget name is "Social" is handed to BigBannerData along with both
		// banner containers; a null list skips banners entirely.
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if(bannersList!=null){
			for(Banner banner: bannersList){
				if(banner.getWidgetName().equals("Social")){
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner,rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList, appData, SocialActivity.this, "Detail");
				}
			}
		}
	}

	/**
	 * Each tab tap logs a media action for that network, recolours the tabs, records the visible
	 * tab and swaps container visibility, reloading the page only if its view has not reported a
	 * load.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.txt_fb:
			addMediaActionAsync = new AddMediaActionAsync(context, appData.getModel().getBrandId(), "Facebook", "Android");
			addMediaActionAsync.execute();
			setUpTabs(R.color.fb_Color, R.color.tab_unselected);
			currentWindow = CURRENT_WINDOW_FB;
			twtLayoutContainer.setVisibility(View.GONE);
			fbLayoutContainer.setVisibility(View.VISIBLE);
			if (!isFbPageLoaded)
			{

				mFbWebView.loadUrl(fbUrl + appData.getSocialdata().getFbPageId());
			}
			break;
		case R.id.txt_twitter:
			addMediaActionAsync = new AddMediaActionAsync(context, appData.getModel().getBrandId(), "Twitter", "Android");
			addMediaActionAsync.execute();
			setUpTabs(R.color.tab_unselected, R.color.fb_Color);
			currentWindow = CURRENT_WINDOW_TWT;
			fbLayoutContainer.setVisibility(View.GONE);
			twtLayoutContainer.setVisibility(View.VISIBLE);
			if (!isTwtPageLoaded)
			{
				// mTwtWebView stays null until this line first runs, which is why onBackPressed
				// checks it before use.
				mTwtWebView = new CustomWebView(this, TWTPAGE, sharePageUpdate);
				twtLayoutContainer.addView(mTwtWebView);
				mTwtWebView.loadUrl("http://twitter.com/" + appData.getSocialdata().getTwitterBrandPage());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The arguments are colour resource ids, resolved here through getResources before they are
	 * applied as backgrounds.
	 */
	private void setUpTabs(int fbColor, int twtColor)
	{
		fbTextView.setBackgroundColor(getResources().getColor(fbColor));
		twtTextView.setBackgroundColor(getResources().getColor(twtColor));
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Id 100 builds the share popup, and any other id yields the translucent loading dialog.
		Dialog dialog = null;
		switch (id)
		{
		case 100:
			
			dialog = new Dialog(this);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_share_pop_main);
			LinearLayout ll_sms = (LinearLayout) dialog.findViewById(R.id.ll_share_sms);
			// A final copy lets the anonymous listeners below dismiss the popup.
			final Dialog dialog1 = dialog;
			ll_sms.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					
					shareMessage();
					// Each option starts its share flow first, then logs the share with its
					// channel name through the inherited _context, then closes the popup.
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl, itemid, "Entry", "SMS", "Shared", "Android");
					shareActionAsync.execute();
					dialog1.dismiss();
				}
			});
			LinearLayout ll_email = (LinearLayout) dialog.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					
					shareMail();
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl, itemid, "Entry", "Email", "Shared", "Android");
					shareActionAsync.execute();
					dialog1.dismiss();
				}
			});
			LinearLayout ll_twitter = (LinearLayout) dialog.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					
					shareTwitter();
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl, itemid, "Entry", "Twitter", "Shared", "Android");
					shareActionAsync.execute();
					dialog1.dismiss();
				}
			});
			LinearLayout ll_fb = (LinearLayout) dialog.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					
					shareFb();
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl, itemid, "Entry", "Facebook", "Shared", "Android");
					shareActionAsync.execute();
					dialog1.dismiss();
				}
			});

			break;

		default:
			if (this != null && !this.isFinishing())
				dialog = getCustomLoadingDialog();
			break;
		}
		return dialog;
	}

	@Override
	public void onBackPressed()
	{
		// An exit action is logged on every back press, including presses that only step back in
		// web history.
		addExitAction = new AddExitAction(context, brandId, wIdl, itemid, widgetType, "Android");
		addExitAction.execute();
		// Back first moves back in the visible tab's history, and the activity closes through
		// super only when that view has no history.
		switch (currentWindow)
		{
		case CURRENT_WINDOW_FB:
			if (mFbWebView != null && mFbWebView.canGoBack())
			{
				mFbWebView.goBack();
				return;
			}
			else
				super.onBackPressed();
			break;
		case CURRENT_WINDOW_TWT:
			if (mTwtWebView != null && mTwtWebView.canGoBack())
			{
				mTwtWebView.goBack();
			}
			else
				super.onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reports a click on banner bnId for brandId to the widget service URL off the main thread and
	 * discards the result.
	 */
	private class BannerClickAsync extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			SoapObjProvider.getBannerClick(brandId, bnId, appData.getWidgetServiceUrl());

			return null;
		}
	}



	/**
	 * Builds a wall post from brand and social data and posts it; the controller is kept in a
	 * field so onActivityResult can pass the login result to it.
	 */
	protected void shareFb()
	{
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this, this, FacebookController.PERMISSIONS);
		
		facebookController.setMessage("I just found this App from '" + appData.getModel().getBrandName() + "'.");
		facebookController.setName(appData.getModel().getBrandName());
		facebookController.setCaption(" ");
		facebookController.setLink("http://www.facebook.com/pages/SampleDemo/" + appData.getSocialdata().getFbPageId());
		facebookController.setDescription(appData.getModel().getDescription());
		facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());
		facebookController.setViewFb("http://www.facebook.com/" + appData.getSocialdata().getFbPageId());
		facebookController.setViewTwts("https://twitter.com/" + appData.getSocialdata().getTwitterBrandPage());
		final String url = appData.getSplashImgLink();
		// The check is a substring test, so "img/a.png" gets the base prepended while any URL
		// already containing the base is kept unchanged; getSplashImgLink must not return null.
		String updateUrl;
		// Relative splash image paths are resolved against the CMS base
		if (!url.contains("http://cms.vendor.example/cms/"))
			updateUrl = "http://cms.vendor.example/cms/" + url;
		else
			updateUrl = url;
		
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(itemid);
		facebookController.setImageUrl(updateUrl);
		facebookController.postMessageOnWall(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Forwards activity results to the Facebook session for its login, and does nothing if
		// shareFb has not run.
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Tweet text is the subject line followed by the quoted Facebook page address on a second
	 * line, and the method returns true in every case.
	 */
	protected boolean shareTwitter()
	{
		boolean isTwitter = true;
		String brandTitle = appData.getModel().getBrandName();
		String subject = "Check out this from '" + brandTitle + "'!";
		String url = "'www.facebook.com/" + appData.getSocialdata().getFbPageId() + "'";
		String description = subject + "\n" + url;
		TwitterController twitterController = new TwitterController(this, description);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(itemid);
		twitterController.postTweet();
		return isTwitter;
	}

	private void showAppnotFoundDialog()
	{
		// Plain alert whose Ok button only cancels it.
		AlertDialog d = new AlertDialog.Builder(SocialActivity.this).setTitle("").setMessage("Application is not found").setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
			}
		}).create();
		d.show();
	}
	
	/**
	 * Returns true when a mail app or chooser was started normally, and false when the lookup
	 * threw and the fallback chooser was used instead.
	 */
	protected boolean shareMail()
	{
		boolean isShareMail = false;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/html");
		String brandTitle = appData.getModel().getBrandName();
		intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this from '" + brandTitle + "'!");
		final String cons = "Absolutely amazing! \n\n\nFaceBook: http://www.facebook.com/" + appData.getSocialdata().getFbPageId() + "\n\nTwitter: https://twitter.com/" + appData.getSocialdata().getTwitterBrandPage() + "\n\n\n\n Download their mobile app and see how they are making a difference. \n\n iPhone: '" + appData.getSocialdata().getAppleStoreLink() + "' \n Android: '" + appData.getSocialdata().getAndroidStoreLink() + "'";

		intent.putExtra(Intent.EXTRA_TEXT, cons);
		try
		{
			// Lists the activities that accept an ACTION_SEND of type text/html.
			List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
			ResolveInfo best = null;
			// Prefer the Gmail app when it is installed
			for (ResolveInfo info : matches)
			{
				// A package ending in ".gm" or an activity name containing "gmail" qualifies, and
				// when several match, the last one found wins.
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			}
			if (best != null)
			{
				isShareMail = true;
				intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				startActivity(intent);
			}
			else
			{
				// With no match, a chooser is shown instead, with the brand name in double quotes
				// rather than single.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT, "Check out this from \"" + brandTitle + "\"!");
				i.putExtra(Intent.EXTRA_TEXT, cons);
				isShareMail = true;
				startActivity(Intent.createChooser(i, "email:"));
			}
		}
		catch (Exception ex)
		{
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, "Check out this from \"" + brandTitle + "\"!");
			i.putExtra(Intent.EXTRA_TEXT, cons);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));
		}
		return isShareMail;
	}
	
	private Dialog getCustomLoadingDialog()
	{
		Dialog dialog = null;
		// The translucent theme lets the custom progress layout float over the screen.
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress_dialog);
		dialog.setCancelable(true);
		// Cancelling the loading dialog, for example with back, also finishes the activity.
		dialog.setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialogInterface)
			{
				if (dialogInterface != null)
				{
					dialogInterface.cancel();
					finish();
				}
			}
		});
		return dialog;
	}
	
	/**
	 * Returns true once the SMS intent is about to start; if building or starting it throws, the
	 * same message goes through a text/html send chooser and the method returns false.
	 */
	protected boolean shareMessage()
	{
		boolean isSent = false;
		String brandTitle = appData.getModel().getBrandName();
		String subject = "Check out this from '" + brandTitle + "'!";
		String url = "http://www.facebook.com/" + appData.getSocialdata().getFbPageId();
		String message = subject + " " + url;
		try
		{
			Timer timer = new Timer();
			// After 100 ms, on the Timer's own thread, the soft keyboard is toggled with an
			// implicit show request.
			timer.schedule(new TimerTask()
			{

				@Override
				public void run()
				{
					InputMethodManager inputManager = (InputMethodManager) SocialActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputManager != null)
						inputManager.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
				}
			}, 100);

			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			// This MIME type with the "sms_body" extra opens the messaging app with the text
			// prefilled.
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("sms_body", message);
			isSent = true;
			startActivity(smsIntent);

		}
		catch (Exception e)
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/html");
			share.putExtra(Intent.EXTRA_SUBJECT, "subject");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "sms:"));
		}
		return isSent;
	}
}
