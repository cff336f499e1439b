/*
 * Shows one news item in full. onCreate reads the news id and display values from the launching
 * intent's extras, logs an entry action, and starts a loading task that fetches the item over SOAP
 * by id. When that task finishes, the JSON result is parsed into newsDetail, and showView renders
 * the image, title, date text, description and "News" banners. A null response or a JSON error
 * raises a no-connectivity alert whose cancel closes the screen. The share icon opens dialog 100
 * only once newsDetail is set, and each share route (SMS, email, Twitter, Facebook) reads
 * newsDetail and logs a share action; pressing back logs an exit action.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.NewsDetail;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class NewsDetailActivity extends BaseActivity implements OnClickListener {

	private NewsDetailLoadingTask newsDetailLoadingTask;
	private Context context;
	private ImageView img_info, img_share;
	/**
	 * Both are read from extras and used only to build the Facebook mobile-web link.
	 */
	private long categoryId, brandTileId;
	private String categoryName;
	private Typeface typeface;
	/**
	 * newsId keys the SOAP request and every tracking action; brandId comes from the app model,
	 * not from the intent.
	 */
	private long newsId, brandId;
	/**
	 * Passed unchanged from the extras to every entry, exit and share action and to both social
	 * controllers.
	 */
	private long wIdl;
	/**
	 * Read from the "newssdate" extra and shown verbatim in the start-time view; no date math is
	 * done on it.
	 */
	private String daysAgo;
	/**
	 * Stays null until doFinish parses a response; the share click and all share methods depend on
	 * it being set.
	 */
	private NewsDetail newsDetail;
	private AddEntryAction addEntryAction;
	/**
	 * Created anew by each shareFb call; onActivityResult forwards results only while it is
	 * non-null.
	 */
	private FacebookController facebookController;
	private AddExitAction addExitAction;
	private AddShareActionAsync shareActionAsync;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_news_details);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		context = this;
		brandId = appData.getModel().getBrandId();
		Bundle bundle = getIntent().getExtras();
		// Without extras the ids stay 0 and the strings stay null, so the request is still sent,
		// for id 0.
		if (bundle != null) {
			newsId = bundle.getLong("newsid");
			daysAgo = bundle.getString("newssdate");
			categoryName = bundle.getString("categoryName");
			wIdl = bundle.getLong("wIdl");
			categoryId = bundle.getLong("CategoryId");
			brandTileId = bundle.getLong("BrandTileId");
		}
		System.out.println("newsdetail newsId" + newsId);
		System.out.println("newsdetail wIdl" + wIdl);
		System.out.println("newsdetail brandId" + brandId);
		TextView header = (TextView) findViewById(R.id.txt_abard_title);
		header.setText(categoryName);
		header.setTypeface(typeface);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_info = (ImageView) findViewById(R.id.img_info);
		img_share.setOnClickListener(this);
		// Only the share icon is wired to a click handler; the info icon stays hidden.
		img_info.setVisibility(android.view.View.INVISIBLE);
		// The entry is logged before loading starts, so it is recorded even when the fetch fails.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, newsId,
				"Detail", "Android");
		addEntryAction.execute();
		newsDetailLoadingTask = new NewsDetailLoadingTask(this, "Loading.");
		newsDetailLoadingTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share:
			// Clicks are ignored until newsDetail has loaded, because every share method
			// dereferences it.
			if (newsDetail != null)
				showDialog(100);
			break;

		default:
			break;
		}
	}

	public void showError() {
		// The reconnect callback is empty, so in this alert only cancel has an effect, and it
		// finishes the activity; the load is not restarted from here.
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect() {
					@Override
					public void onReconnect() {
					}
				}, new NoConnectivityAlert.OnCancel() {
					@Override
					public void onCancel() {
						finish();
					}
				});
	}

	/**
	 * The scroll view is shown before the null check, so a null argument leaves a visible but
	 * empty container.
	 */
	public void showView(NewsDetail newsDetail2) {
		ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
		scrollView.setVisibility(android.view.View.VISIBLE);
		if (newsDetail2 != null) {
			// show banner
			showBanners();
			// show data
			String imgPath = newsDetail2.getImagePath();
			String imgurl = "";

			// A path that lacks the CMS base gets it prepended: "img/a.jpg" becomes the base plus
			// "img/a.jpg", while a value already containing the base is used as is.
			if (!newsDetail2.getImagePath().contains(
					"http://cms.newsapp.example/cms/"))
				imgurl = "http://cms.newsapp.example/cms/"
						+ newsDetail2.getImagePath();
			else
				imgurl = newsDetail2.getImagePath();
			ImageLoader imageLoader = new ImageLoader(_context);
			imageLoader.DisplayImage(imgurl, this,
					(ImageView) findViewById(R.id.img_nd), 0, true,
					new ImgloaderUpdate() {

						@Override
						public void onUpdate(boolean updated) {
						}
					});

			ImageView img_detail = (ImageView) findViewById(R.id.img_nd);
			int width = appData.getScreenWidth();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(100, 100));
			// The two branches cover every width, so the 100x100 default is always replaced.
			// Height keeps a 320:240 ratio above 320 px: a width of 480 gives 240*480/320 = 360,
			// and 720 gives 540. At 320 or below the height is a fixed 240.
			if (width <= 320) {
				layoutParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(width, 240));
			} else if (width > 320) {
				layoutParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(width, 240 * width / 320));
			}
			img_detail.setLayoutParams(layoutParams);

			TextView title = (TextView) findViewById(R.id.txt_nd_title);

			// The "" + prefix means a null title is shown as the text "null"; the same applies to
			// daysAgo and the description below.
			title.setText("" + newsDetail2.getTitle());
			title.setTypeface(appData.getHelveticaNeueLTCom());

			TextView sTime = (TextView) findViewById(R.id.txt_nd_stime);
			sTime.setTypeface(typeface);

			sTime.setText("" + daysAgo);

			TextView eTime = (TextView) findViewById(R.id.txt_nd_etime);
			// Only one time label is used; the end-time view is always hidden.
			eTime.setVisibility(android.view.View.GONE);

			TextView tv_des = (TextView) findViewById(R.id.txt_nd_des);
			tv_des.setText("" + newsDetail2.getDescription());
			tv_des.setTypeface(typeface);

		}
	}

	/**
	 * Scans the global banner list for entries whose widget name is "News" and, for each match,
	 * lets a new BigBannerData fill the two banner containers. A null list shows no banners.
	 */
	private void showBanners() {
		// for banners
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);

		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("News")) {
					ArrayList<BannerList> subBannersList = banner
							.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(
							rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,
							appData, this, "Detail");

				}

			}

		}

	}

	/**
	 * Loads one news item. doTask stores the SOAP result in responseObject, and doFinish reads
	 * that field afterwards, so the two share it only through this object.
	 */
	class NewsDetailLoadingTask extends CustomAsyncTask {

		private SoapObject responseObject;

		public NewsDetailLoadingTask(Activity activity,
				String customLoadingMessage) {
			super(activity, customLoadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// The request passes the "newsId" parameter with the current id, plus the namespace,
			// method name and service URL held in appData.
			responseObject = SoapObjProvider
					.getDetailresponseById("newsId", newsId,
							Boolean.TRUE, appData.getNameApace(),
							appData.getMnAGetNewsByNewsId(),
							appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// There are three outcomes: a null response shows the error, a present result property
			// is parsed and rendered, and a missing property leaves the screen unchanged with no
			// alert.
			if (responseObject != null) {
				if (responseObject.getProperty("GetNewsByNewsIdResult") != null) {
					String jsonString = responseObject.getProperty(
							"GetNewsByNewsIdResult").toString();
					try {
						JSONObject newsDetailObj = new JSONObject(jsonString);
						// newsDetail is assigned before rendering, which is what lets the share
						// icon start responding.
						newsDetail = new NewsDetail(newsDetailObj);

						showView(newsDetail);
					} catch (JSONException e) {
						showError();
					}
				}
			} else {
				showError();
			}
		}
	}

	/**
	 * Share options dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		// Dialog 100 is the share popup. Dialogs opened through showDialog are cached by Activity,
		// so this body, including the "Popup" action it logs, runs on the first open and not on
		// every open.
		Dialog dialog = null;
		switch (id) {
		case 100:
			shareActionAsync = new AddShareActionAsync(context, appData
					.getModel().getBrandId(), wIdl, newsId, "Popup", "Entry",
					" ", "Android");
			shareActionAsync.execute();

			dialog = new Dialog(this);
			dialog.getWindow();
			// requestWindowFeature must come before setContentView; Android rejects it once
			// content has been set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_share_pop_main);

			// A final alias lets the anonymous listeners below dismiss the popup.
			final Dialog popup = dialog;

			LinearLayout ll_sms = (LinearLayout) dialog
					.findViewById(R.id.ll_share_sms);
			// Each option follows the same order: start the share, log a "Shared" action naming
			// the channel, then dismiss the popup.
			ll_sms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareMessage();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, newsId,
							"Entry", "SMS", "Shared", "Android");
					shareActionAsync.execute();

					popup.dismiss();
				}
			});

			LinearLayout ll_email = (LinearLayout) dialog
					.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					shareMail();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, newsId,
							"Entry", "Email", "Shared", "Android");
					shareActionAsync.execute();
					popup.dismiss();
				}
			});

			LinearLayout ll_twitter = (LinearLayout) dialog
					.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareTwitter();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, newsId,
							"Entry", "Twitter", "Shared", "Android");
					shareActionAsync.execute();
					popup.dismiss();
				}
			});

			LinearLayout ll_fb = (LinearLayout) dialog
					.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					shareFb();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, newsId,
							"Entry", "Facebook", "Shared", "Android");
					shareActionAsync.execute();
					popup.dismiss();
				}
			});
			break;
		default:
			// Any id other than 100 goes to the default Activity handling.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Requires newsDetail to be loaded. The share popup opens only once it is.
	 */
	protected void shareFb() {

		// For a start date containing "T", the part before it is read as yyyy-MM-dd and rewritten
		// as MM/dd/yyyy for the caption. Without "T", or when parsing fails, the caption stays
		// empty.
		String date = "";
		if (newsDetail.getStartDate().contains("T")) {
			String arr[] = newsDetail.getStartDate().split("T");
			try {
				date = new SimpleDateFormat("MM/dd/yyyy")
						.format(new SimpleDateFormat("yyyy-MM-dd")
								.parse(arr[0]));
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		

		// A fresh controller replaces the field on every call, so onActivityResult always reaches
		// the latest one.
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(),
				this, this, FacebookController.PERMISSIONS);
		
		facebookController.setMessage("A must read from "
				+ appData.getModel().getBrandName() + "!");
		facebookController.setName(newsDetail.getTitle());
		facebookController.setCaption(date);
		// The description is the news text followed by both store links, each on its own line.
		String Desc = newsDetail.getDescription()
				+ "\n\n iPhone: "
				+ appData.getSocialdata().getAppleStoreLink()
				+ "\n Android: "
				+ appData.getSocialdata()
						.getAndroidStoreLink();
		facebookController.setDescription(Desc);
		// The link carries the news id, category id, brand nickname and tile id, plus a fixed
		// d=320.
		String mobileWebLink = "http://cms.newsapp.example/cms/MobileWeb/NewsInfo.aspx?newsId=" + newsId + "&CatId=" + categoryId + "&brand=" + appData.getModel().getSocial().getBrandNickName() +
		  		"&TileId=" + brandTileId + "&d=320";
		facebookController.setLink(mobileWebLink);
		// The image is chosen in this order: the news image, then the about-us image, then the
		// splash image. Values without "http" are treated as CMS-relative paths.
		// If none is set, no image URL is given.
		if (newsDetail != null && newsDetail.getImagePath() != null && !newsDetail.getImagePath().equals("")){
			if (!newsDetail.getImagePath().contains("http")){
				facebookController.setImageUrl("http://cms.newsapp.example/cms/"
					+ newsDetail.getImagePath());
			}
			else{
				facebookController.setImageUrl(newsDetail.getImagePath());
			}
		}
		else if (appData.getAbtUsImgLink() != null  && !appData.getAbtUsImgLink().equals("")){
			if (!appData.getAbtUsImgLink().contains("http")){
				facebookController.setImageUrl("http://cms.newsapp.example/cms/"
					+ appData.getAbtUsImgLink());
			}
			else{
				facebookController.setImageUrl(appData.getAbtUsImgLink());
			}
		}
		else if (appData.getModel() != null && appData.getModel().getSplashImg() != null && !appData.getModel().getSplashImg().equals("")) {
			if (!appData.getModel().getSplashImg().contains("http")){
				facebookController.setImageUrl("http://cms.newsapp.example/cms/"
					+ appData.getModel().getSplashImg());
			}
			else{
				facebookController.setImageUrl(appData.getModel().getSplashImg());
			}
		}
		
		facebookController.setApplestoreLink(appData.getSocialdata()
				.getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata()
				.getAndroidStoreLink());
		facebookController.setViewFb(null);
		facebookController.setViewTwts(null);
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(newsId);
		facebookController.postMessageOnWall(1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to the Facebook authorization callback, but only after
		// shareFb has created a controller.
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode,
					resultCode, data);
	}

	/**
	 * Builds "A must read; " plus the title, then on a new line the brand's Facebook page URL in
	 * quotes, and hands it to TwitterController to post. The method always returns true.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter = true;
		Intent tweetIntent = new Intent(Intent.ACTION_SEND);

		tweetIntent.setType("text/html");

		String head = "A must read; " + newsDetail.getTitle();
		String marketUrl = "'www.facebook.com/"
				+ appData.getSocialdata().getFbPageId() + "'";
		String shareBody = head + "\n" + marketUrl;
		TwitterController twtControler = new TwitterController(this, shareBody);
		twtControler.setContext(context);
		twtControler.setbrandId(brandId);
		twtControler.setWID(wIdl);
		twtControler.setitemid(newsId);
		twtControler.postTweet();
		return isTwitter;

	}

	/**
	 * Shows a simple notice whose single OK button cancels the dialog.
	 */
	private void showAppnotFoundDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				// set title
				.setTitle("").setMessage("Application is not found")
				// set positive button
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();
		alertDialog.show();

	}

	/**
	 * Prefers a Gmail-like handler: any activity whose package ends in ".gm" or whose name
	 * contains "gmail", with the last match winning. Otherwise it opens a chooser whose subject
	 * uses the news title instead of the brand name. If the lookup throws, the same chooser opens
	 * and the method returns false.
	 */
	protected boolean shareMail() {
		boolean isShareMail = true;
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_SEND);

		intent.setType("text/html");

		// The subject built here goes only to the directly targeted activity; both fallback
		// intents set their own subject.
		intent.putExtra(Intent.EXTRA_SUBJECT, "A must read from "
				+ appData.getModel().getBrandName() + "!");

		String head = newsDetail.getTitle();
		String marketUrl = "http://www.facebook.com/"
				+ appData.getSocialdata().getFbPageId();

		String c1 = "\n\n\n" + newsDetail.getDescription()
				+ "\n\n\n\n Download their mobile app and see how they are making a difference. \n\n iPhone: '"
				+ appData.getSocialdata()
						.getAppleStoreLink()
				+ "' \n Android: '"
				+ appData.getSocialdata()
						.getAndroidStoreLink() + "'";
		// The body is the title followed by the description and both store links.
		intent.putExtra(intent.EXTRA_TEXT, head + c1);

		try {
			PackageManager pm = getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

			// prefer the Gmail app when it is installed
			ResolveInfo best = null;
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
								"gmail"))
					best = info;
			if (best != null) {
				intent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				isShareMail = true;
				startActivity(intent);
			}
			else {
				Intent retur_i = new Intent(Intent.ACTION_SEND);
				retur_i.setType("text/html");
				retur_i.putExtra(Intent.EXTRA_SUBJECT, "A must read from "
						+ newsDetail.getTitle());
				retur_i.putExtra(Intent.EXTRA_TEXT, head + c1);
				isShareMail = true;
				startActivity(Intent.createChooser(retur_i, "email:"));
			}
		} catch (Exception e) {
			Intent retur_i = new Intent(Intent.ACTION_SEND);
			retur_i.setType("text/html");
			retur_i.putExtra(Intent.EXTRA_SUBJECT, "A must read from "
					+ newsDetail.getTitle());
			retur_i.putExtra(Intent.EXTRA_TEXT, head + c1);
			isShareMail = false;
			startActivity(Intent.createChooser(retur_i, "email:"));

		}
		return isShareMail;
	}

	/**
	 * Opens the SMS composer with the brand name and the Facebook page URL as the message body. If
	 * starting it throws, the same text goes to a generic send chooser instead.
	 */
	protected boolean shareMessage() {
		boolean isSent = false;

		String head = "A must read; " + appData.getModel().getBrandName();
		String marketUrl = "http://www.facebook.com/"
				+ appData.getSocialdata().getFbPageId();

		try {
			Timer timer = new Timer();
			// The task runs on the Timer's own thread 100 ms later and toggles the soft keyboard
			// with HIDE_IMPLICIT_ONLY.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (m != null) {
						m.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}

				}
			}, 100);

			Intent sms = new Intent(Intent.ACTION_VIEW);
			sms.setType("vnd.android-dir/mms-sms");
			sms.putExtra("sms_body", head + " " + marketUrl);
			isSent = true;
			startActivity(sms);
		} catch (Exception e) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/html");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
			sendIntent.putExtra(Intent.EXTRA_TEXT, head + " " + marketUrl);

			startActivity(Intent
					.createChooser(sendIntent, "sms:"));
		}
		return isSent;
	}

	@Override
	public void onBackPressed() {
		// The exit is logged only on back press; closing through the error alert's cancel does not
		// log one.
		addExitAction = new AddExitAction(context, brandId, wIdl, newsId,
				"Detail", "Android");
		addExitAction.execute();
		super.onBackPressed();
	}

}
