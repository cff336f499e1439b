/*
 * Shows one fundraising campaign. onCreate reads the campaign and widget ids from the launching
 * intent, records an entry analytics action and starts a task that fetches the campaign over SOAP.
 * That task parses the JSON result into a FundraisingDetail and hands it to showView, which fills
 * the screen. The Give button and the share icon both depend on that loaded detail: Give opens a
 * confirmation that forwards to the donation site, and the share icon opens dialog 100, whose SMS,
 * email, Twitter and Facebook rows each build a message from the detail and record a share action.
 * brandId, wIdl and campaignId are fields shared by every analytics call, and the back button
 * records an exit action before leaving.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.FundraisingDetail;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.NoConnectivityAlert.OnCancel;
import com.melvedex.network.NoConnectivityAlert.OnReconnect;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.HtmlShare;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class FundraisingDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * The layout's join button, relabelled "Give"; it gets its click listener only once showView
	 * has a loaded detail.
	 */
	private Button btn_give;
	private ImageView imgInfo, imgShare;
	/**
	 * Set only by the loading task after a successful parse. The share methods dereference it,
	 * which is why the share icon opens its dialog only when this is non-null.
	 */
	private FundraisingDetail fundraisingDetail;

	/**
	 * Identifiers sent with every analytics and share action. campaignId and wIdl stay 0 when the
	 * intent carries no extras; brandId always comes from the app model.
	 */
	private long campaignId, wIdl, brandId = 0;
	/**
	 * The activity itself, kept so anonymous listeners can pass it to the async actions and
	 * controllers.
	 */
	private Context context;
	private FundraisingDetailLoadingTask fundraisingDetailLoadingTask;
	private Typeface typeface;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private AddShareActionAsync shareActionAsync;
	/**
	 * Kept so onActivityResult can forward the Facebook login result; it stays null until shareFb
	 * has run at least once.
	 */
	private FacebookController facebookController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_volunteer_detail);

		 // Font loaded from assets; applied to the header and the description text.
		 typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		context = this;

		Bundle bundle = getIntent().getExtras();
		brandId = appData.getModel().getBrandId();

		if (bundle != null) {
			// The extra key is spelled "fundrisingid"; the caller must use the same spelling or
			// campaignId stays 0.
			campaignId = bundle.getLong("fundrisingid");
			wIdl = bundle.getLong("wIdl");

		}

		// The layout is shared with volunteer details, so its labels are overwritten here with
		// fundraising wording.
		TextView tvHeader = (TextView) findViewById(R.id.txt_abard_title);
		TextView joined = (TextView) findViewById(R.id.txt_joined);
		TextView needed = (TextView) findViewById(R.id.txt_needed);

		imgInfo = (ImageView) findViewById(R.id.img_info);
		imgShare = (ImageView) findViewById(R.id.img_share);
		btn_give = (Button) findViewById(R.id.btn_join);

		tvHeader.setText("Fund Campaign");
		btn_give.setText("Give");
		joined.setText("Raised");
		needed.setText("  Goal");
		tvHeader.setTypeface(typeface);
		// The info icon is hidden, and only the share icon gets click handling.
		imgInfo.setVisibility(View.INVISIBLE);
		imgShare.setOnClickListener(this);

		System.out.println("foundarisingdetail campaignId" + campaignId);
		System.out.println("foundarisingdetail wIdl" + wIdl);
		System.out.println("foundarisingdetail brandId" + brandId);

		// Records a "Detail" entry for this campaign before loading begins.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, campaignId,
				"Detail", "Android");
		addEntryAction.execute();

		// Nothing below the header is filled until this task finishes and calls either showView or
		// showError.
		fundraisingDetailLoadingTask = new FundraisingDetailLoadingTask(this,
				"Loading..");
		fundraisingDetailLoadingTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_share:

			if (fundraisingDetail != null) {
				// Dialog id 100 is the share popup built in onCreateDialog. The guard matters
				// because every share method reads fields of fundraisingDetail.
				showDialog(100);
			}

			break;

		default:
			break;
		}

	}

	public void showError() {
		// Shows the connectivity alert; the reconnect callback is empty, while cancelling finishes
		// the activity.
		NoConnectivityAlert.noConnectivity(_context,
				new OnReconnect() {

					@Override
					public void onReconnect() {

					}
				}, new OnCancel() {

					@Override
					public void onCancel() {
						finish();

					}
				});
	}

	/**
	 * Called from the loading task once parsing succeeds. The scroll view is made visible before
	 * the null check, but content is filled only for a non-null detail.
	 */
	public void showView(FundraisingDetail fundrisingDetail) {
		((ScrollView) findViewById(R.id.sv)).setVisibility(View.VISIBLE);

		if (fundrisingDetail != null) {

			showBanners();
			String imagePath = fundrisingDetail.getImagePath();
			// Relative image paths get the content base prefix, while paths already containing it
			// are used as is; for example "img/a.jpg" becomes the prefix followed by "img/a.jpg".
			if (!fundrisingDetail.getImagePath().contains(
					"http://portal.appbuilder.example/content/")) {
				imagePath = "http://portal.appbuilder.example/content/"
						+ fundrisingDetail.getImagePath();
			} else {
				imagePath = fundrisingDetail.getImagePath();
			}
			ImageLoader loader = new ImageLoader(_context);

			loader.DisplayImage(imagePath, this,
					((ImageView) findViewById(R.id.img_vd)), 0, true,
					new ImgloaderUpdate() {

						@Override
						public void onUpdate(boolean isImageLoaded) {

						}
					});

			ImageView imageView = (ImageView) findViewById(R.id.img_vd);
			int width = appData.getScreenWidth();

			LinearLayout.LayoutParams gridMobileLayoutParams = new LinearLayout.LayoutParams(
					new FrameLayout.LayoutParams(100, 100));
			// Image height keeps a 320:240 ratio above 320 pixels of screen width, so width 480
			// gives 480*240/320 = 360 and width 720 gives 540. At or below 320 the height is a
			// fixed 240, and the 100x100 starting params are replaced in both branches.
			if (width <= 320) {
				gridMobileLayoutParams = new LinearLayout.LayoutParams(
						new FrameLayout.LayoutParams(width, 240));

			} else if (width > 320) {
				int img_height = width * 240 / 320;
				gridMobileLayoutParams = new LinearLayout.LayoutParams(
						new FrameLayout.LayoutParams(width, img_height));

			}
			imageView.setLayoutParams(gridMobileLayoutParams);

			TextView vd_title = (TextView) findViewById(R.id.txt_vd_title);
			vd_title.setText("" + fundrisingDetail.getName());
			vd_title.setTypeface(appData.getHelveticaNeueLTCom());

			// If formatting throws, goal stays empty and the label shows just "$"; the raised
			// amount below is handled the same way.
			String goal = "";
			try {
				goal = HtmlShare.getFund(fundraisingDetail.getGoal());
			} catch (Exception e) {
				e.printStackTrace();
			}

			String amountCollected = "";
			try {
				amountCollected = HtmlShare.getFund(fundraisingDetail
						.getAmountCollected());
			} catch (Exception e) {
				e.printStackTrace();
			}

			TextView joined = (TextView) findViewById(R.id.txt_vd_joined);
			joined.setText("$" + amountCollected);
			joined.setTypeface(appData.getHelveticaNeueLTCom());

			TextView neeeded = (TextView) findViewById(R.id.txt_vd_needed);
			neeeded.setText("$" + goal);
			neeeded.setTypeface(appData.getHelveticaNeueLTCom());

			TextView vd_des = (TextView) findViewById(R.id.txt_vd_des);
			vd_des.setText("" + fundrisingDetail.getDescription());
			vd_des.setTypeface(typeface);

			ProgressBar pb = (ProgressBar) findViewById(R.id.pb_vd);
			// The bar uses the goal as its maximum and the raised amount as progress, both
			// truncated to int. A goal of 1500.75 with 600.4 raised gives max 1500 and progress
			// 600.
			pb.setMax((int) fundrisingDetail.getGoal());
			pb.setProgress((int) fundrisingDetail.getAmountCollected());

			// Give records a "Fundraising-Give" entry and then asks for confirmation before
			// leaving the app.
			btn_give.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					addEntryAction = new AddEntryAction(context, brandId, wIdl,
							campaignId, "Fundraising-Give", "Android");
					addEntryAction.execute();

					sharedialog();

				}
			});

		}
	}

	/**
	 * Walks the global banner list and, for each widget named "Fundraising", passes its entries to
	 * BigBannerData, which fills both the big and the small banner containers for the "Detail"
	 * screen. Several matching widgets would each run against the same two containers.
	 */
	private void showBanners() {

		ArrayList<Banner> bannerList = AppData.getBannerList();

		RelativeLayout bannerRl = (RelativeLayout) findViewById(R.id.rl_banner);

		RelativeLayout bigbanner = (RelativeLayout) findViewById(R.id.rl_big_banner);

		if (bannerList != null) {
			for (Banner banner : bannerList) {

				if (banner.getWidgetName().equals("Fundraising")) {
					ArrayList<BannerList> list = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(bigbanner,
							bannerRl);
					bigBannerData.getBannerFromBottomToTop(list, appData, this,
							"Detail");
				}
			}
		}

	}

	private void sharedialog() {

		TextView title = null;

		AlertDialog.Builder alert1 = new AlertDialog.Builder(this);

		// The brand name becomes a centred white custom title only when both the model and its
		// brand name are present; otherwise the dialog has no title.
		if(appData.getModel()!=null && appData.getModel().getBrandName()!=null){
			title = new TextView(this);
			title.setText(appData.getModel().getBrandName());
			title.setGravity(Gravity.CENTER_HORIZONTAL);
			title.setTextSize(20);
			title.setTextColor(Color.WHITE);
			alert1.setCustomTitle(title);
		}

		alert1.setMessage("This will Take You Out Of The App And Forword You To Our Contribution Website");

		// The positive slot carries the Cancel label and the negative slot the Ok label, so the
		// logged event names, not the button roles, tell the choices apart.
		alert1.setPositiveButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						addEntryAction = new AddEntryAction(context, brandId,
								wIdl, campaignId, "Fundraising-Give-Cancel",
								"Android");
						addEntryAction.execute();

					}
				});

		alert1.setNegativeButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						addEntryAction = new AddEntryAction(context, brandId,
								wIdl, campaignId, "Fundraising-Give-Ok",
								"Android");
						addEntryAction.execute();
						try {
							// With a donation URL present, Ok opens it through ACTION_VIEW so the
							// system browser or handler takes over; exceptions from this block are
							// swallowed.
							if (appData.getSocialdata() != null
									&& appData.getSocialdata()
											.getDonationSiteURL() != null
									&& appData.getSocialdata()
											.getDonationSiteURL() != "") {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse(appData.getSocialdata()
												.getDonationSiteURL())));
							}

							else if (appData.getSocialdata()
									.getDonationSiteURL() == null
									|| appData.getSocialdata()
											.getDonationSiteURL().equals("")) {
								alert1.setMessage("Donations not availabe");
								alert1.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												dialog.cancel();

											}
										});
							}
						} catch (Exception e) {

						}

					}
				});
		alert1.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});

		AlertDialog alert11 = alert1.create();
		alert11.show();
		((TextView) alert11.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}

	/**
	 * doTask performs the SOAP request and stores the reply in responseObject, and doFinish reads
	 * it back; the two steps share state only through that field.
	 */
	class FundraisingDetailLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public FundraisingDetailLoadingTask(Activity activity,
				String loadingMessage) {
			super(activity, loadingMessage);

		}

		@Override
		public void doTask() throws Exception {
			// Asks the widget service for the campaign by its "campaignId" parameter, using the
			// namespace, method name and service URL held in AppData.
			responseObject = SoapObjProvider
					.getDetailresponseById(
							"campaignId",
							campaignId,
							true,
							appData.getNameApace(),
							appData.getMnAGetFundraisingInfoByCampaignId(),
							appData.getWidgetServiceUrl());

		}

		@Override
		public void doFinish() {
			// A null reply or unparsable JSON shows the connectivity alert. A reply without the
			// result property leaves the screen unchanged.
			if (responseObject != null) {

				if (responseObject
						.getProperty("GetFundraisingInfoByCampaignIdResult") != null) {
					final String jsonString = responseObject
							.getProperty("GetFundraisingInfoByCampaignIdResult")
							.toString();

					try {
						final JSONObject fundraisingObj = new JSONObject(
								jsonString);
						// The field is assigned before showView so that the share and Give paths
						// can read it later.
						fundraisingDetail = new FundraisingDetail(fundraisingObj);
						showView(fundraisingDetail);
					} catch (JSONException e) {
						showError();
					}
				}
			} else {

				showError();
			}

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {
		case 100:

			shareActionAsync = new AddShareActionAsync(context, appData
					.getModel().getBrandId(), wIdl, campaignId, "Popup",
					"Entry", " ", "Android");
			shareActionAsync.execute();

			dialog = new Dialog(this);

			dialog.getWindow();

			// requestWindowFeature has to come before setContentView; the platform throws if a
			// window feature is requested after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.layout_share_pop_main);

			LinearLayout ll_sms = (LinearLayout) dialog
					.findViewById(R.id.ll_share_sms);

			// Each share row runs its channel's share method, logs an "Entry"/channel/"Shared"
			// action, then dismisses, which keeps the managed dialog available for reuse.
			ll_sms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					shareMessage();

					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, campaignId,
							"Entry", "SMS", "Shared", "Android");
					shareActionAsync.execute();
					dialog.dismiss();
				}
			});

			LinearLayout ll_email = (LinearLayout) dialog
					.findViewById(R.id.ll_share_email);

			ll_email.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					shareMail();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, campaignId,
							"Entry", "Email", "Shared", "Android");
					shareActionAsync.execute();

					dialog.dismiss();

				}
			});

			LinearLayout ll_twitter = (LinearLayout) dialog
					.findViewById(R.id.ll_share_twitter);

			ll_twitter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					shareTwitter();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, campaignId,
							"Entry", "Twitter", "Shared", "Android");
					shareActionAsync.execute();
					dialog.dismiss();
				}
			});

			LinearLayout ll_fb = (LinearLayout) dialog
					.findViewById(R.id.ll_share_fb);

			ll_fb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					shareFb();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, campaignId,
							"Entry", "Facebook", "Shared", "Android");
					shareActionAsync.execute();
					dialog.dismiss();
				}
			});

			break;
		// A donation confirmation. Ok opens the configured donation URL, or a fixed fallback
		// donation page when the URL is missing or opening it throws; back-cancelling logs a
		// "Popup"/"Exit" action.
		case 300:

			shareActionAsync = new AddShareActionAsync(context, appData
					.getModel().getBrandId(), wIdl, campaignId, "Popup",
					"Entry", " ", "Android");
			shareActionAsync.execute();

			TextView title = null;

			AlertDialog.Builder alert1 = new AlertDialog.Builder(this);

			if(appData.getModel()!=null && appData.getModel().getBrandName()!=null){
				title = new TextView(this);
				title.setText(appData.getModel().getBrandName());
				title.setGravity(Gravity.CENTER_HORIZONTAL);
				title.setTextSize(20);
				title.setTextColor(Color.WHITE);
				alert1.setCustomTitle(title);
			}

			alert1.setMessage("This will Take You Out Of The App And Forword You To Our Contribution Website");

			alert1.setPositiveButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							shareActionAsync = new AddShareActionAsync(context,
									appData.getModel().getBrandId(), wIdl,
									campaignId, "SMS", " ", "Canceled",
									"Android");
							shareActionAsync.execute();

						}
					});

			alert1.setNegativeButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							shareActionAsync = new AddShareActionAsync(context,
									appData.getModel().getBrandId(), wIdl,
									campaignId, "Exit", "Donate", "ok",
									"Android");
							shareActionAsync.execute();

							try {
								if (appData.getSocialdata() != null
										&& appData.getSocialdata()
												.getDonationSiteURL() != null
										&& appData.getSocialdata()
												.getDonationSiteURL() != "") {
									startActivity(new Intent(
											Intent.ACTION_VIEW, Uri
													.parse(appData
															.getSocialdata()
															.getDonationSiteURL())));
								}

								else {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://donate.charity.example/")));
								}
							} catch (Exception e) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://donate.charity.example/")));
							}

						}
					});
			alert1.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					shareActionAsync = new AddShareActionAsync(context, appData
							.getModel().getBrandId(), wIdl, campaignId,
							"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();

				}
			});

			// The built alert is returned so the activity caches it under id 300.
			dialog = alert1.create();
			break;

		default:
			// Ids other than 100 and 300 are left to the base Activity.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Builds a Facebook post from the loaded campaign: a message naming brand and campaign, the
	 * description with both store links, a link to the campaign's web page and an image. It needs
	 * fundraisingDetail and the social data to be loaded before it runs.
	 */
	protected void shareFb() {
		facebookController = new FacebookController();
		String appId = appData.getSocialdata().getFbAppId();

		facebookController.initializeAll(appId, this, this,
				FacebookController.PERMISSIONS);
		facebookController.setMessage("I am supporting "
				+ appData.getModel().getBrandName() + " by contributing to "
				+ fundraisingDetail.getName() + ".");

		facebookController.setName(fundraisingDetail.getName());
		facebookController
				.setCaption(" ");

		if (fundraisingDetail.getDescription() != null) {
			String Desc = fundraisingDetail.getDescription() + "\n\n iPhone: "
					+ appData.getSocialdata().getAppleStoreLink()
					+ "\n Android: "
					+ appData.getSocialdata().getAndroidStoreLink();

			facebookController.setDescription(Desc);
		}		

		// The web page link carries the campaign id, the brand nickname and a fixed d=320 query
		// value.
		String link = "http://portal.appbuilder.example/content/MobileWeb/FundraisingInfo.aspx?CampaignId="
				+ campaignId
				+ "&brand="
				+ appData.getModel().getSocial().getBrandNickName() + "&d=320";

		facebookController.setLink(link);

		// Share image: campaign image, else the about-us image, else the splash image
		if (fundraisingDetail != null && fundraisingDetail.getImagePath() != null && !fundraisingDetail.getImagePath().equals("")) {
			String imgUrl = fundraisingDetail.getImagePath();
			// Paths without "http" are treated as relative and get the content base prefix;
			// "c/p.png" becomes the prefix followed by "c/p.png". The two fallbacks below follow
			// the same rule.
			if(! fundraisingDetail.getImagePath().contains("http")){
				imgUrl = "http://portal.appbuilder.example/content/"
						+ fundraisingDetail.getImagePath();
			}
			facebookController.setImageUrl(imgUrl);
		}else if (appData.getAbtUsImgLink() != null && !appData.getAbtUsImgLink().equals("")) {
			String imgUrl1 = "";
			if(! appData.getAbtUsImgLink().contains("http")){
				imgUrl1 = "http://portal.appbuilder.example/content/"+appData.getAbtUsImgLink();
			}
			else{
				imgUrl1 = appData.getAbtUsImgLink();
			}
			facebookController.setImageUrl(imgUrl1);
		}else if(appData.getModel() != null && appData.getModel().getSplashImg() != null && !appData.getModel().getSplashImg().equals("")){
			String imgUrl2 = "";
			if(! appData.getModel().getSplashImg().contains("http")){
				imgUrl2 = "http://portal.appbuilder.example/content/" + appData.getModel().getSplashImg();
			}
			else{
				imgUrl2 = appData.getModel().getSplashImg();
			}
			facebookController.setImageUrl(imgUrl2);
		
		}

		facebookController.setApplestoreLink(appData.getSocialdata()
				.getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata()
				.getAndroidStoreLink());

		// The controller is given the tracking ids so it can record the share under this brand,
		// widget and campaign.
		facebookController.setViewFb(null);
		facebookController.setViewTwts(null);
		
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(campaignId);
		facebookController.postMessageOnWall(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result of the Facebook login started by shareFb; before any Facebook share
		// the controller is null and results are not handled here.
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode,
					resultCode, data);
	}

	/**
	 * Tweets the campaign name plus a quoted Facebook page address built from the page id, passing
	 * the tracking ids to the controller. The returned flag is always true.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter = true;
		String subject = "I'm supporting " + "\ufffd"
				+ fundraisingDetail.getName() + "\ufffd" + "!";
		String l = "'www.facebook.com/" + appData.getSocialdata().getFbPageId()
				+ "'";
		String link = subject + "\n" + l;
		TwitterController twitter = new TwitterController(this, link);

		twitter.setContext(context);
		twitter.setbrandId(brandId);
		twitter.setWID(wIdl);
		twitter.setitemid(campaignId);

		twitter.postTweet();

		return isTwitter;

	}

	/**
	 * Tells the user no application handles the request; Ok just closes the alert.
	 */
	private void showAppnotFoundDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("")
				.setMessage("Application is not found")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();

					}
				}).create();
		dialog.show();

	}

	/**
	 * Emails the campaign details: dates, goal, raised amount, description and store links. It
	 * returns false only when the handler lookup or launch throws, in which case a chooser is
	 * shown instead.
	 */
	protected boolean shareMail() {
		boolean isShareMail = true;
		Intent emailIntent = new Intent();

		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		String goal = "";
		try {
			// Amounts are formatted as in showView, and a formatting failure leaves the text empty
			// after the "$ " label.
			goal = HtmlShare.getFund(fundraisingDetail.getGoal());
		} catch (Exception e) {
			e.printStackTrace();
		}

		String amountCollected = "";
		try {
			amountCollected = HtmlShare.getFund(fundraisingDetail
					.getAmountCollected());
		} catch (Exception e) {
			e.printStackTrace();
		}

		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I\ufffdm supporting "
				+ "'" + fundraisingDetail.getName() + "'!");
		String emailMessage = "\n I am supporting " + "'"
				+ appData.getModel().getBrandName()
				+ "'" + " by contributing to "
				+ "\ufffd" + fundraisingDetail.getName() + "\ufffd"
				+ " and thought you might be interested in learning more. Here are the Details: \n"
				+ "\n"
				+ " Start Date: "
				+ HtmlShare.getDate(fundraisingDetail.getStartDate())
				+ "\n"
				+ " End Date: "
				+ HtmlShare.getDate(fundraisingDetail.getEndDate())
				+ "\n"
				+ " Goal: " + "$ "
				+ goal
				+ "\n"
				+ " Raised: "
				+ "$ "
				+ amountCollected
				+ "\n"
				+ " Description: "
				+ "\n"
				+ "\n'"
				+ fundraisingDetail.getDescription() + "'"
				+ "\n\n\n\n"
				+ "Download their mobile app and see how they are making a difference."
				+ " \n\n iPhone: " + "'"
				+ appData.getSocialdata().getAppleStoreLink() + "'"
				+ " \n Android: " + "'"
				+ appData.getSocialdata().getAndroidStoreLink() + "'";
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailMessage);

		Intent i;
		try {

			final PackageManager packageManager = getPackageManager();
			final List<ResolveInfo> list = packageManager
					.queryIntentActivities(emailIntent, 0);

			// Prefer the Gmail app when it is installed
			ResolveInfo best = null;
			// The loop does not stop at a match, so the last handler whose package ends in ".gm"
			// or whose class name contains "gmail" is chosen.
			for (final ResolveInfo info : list) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			}
			if (best != null) {
				emailIntent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				startActivity(emailIntent);
			} else {
				i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"I\ufffdm supporting \ufffd" + fundraisingDetail.getName() + "\ufffd!");
				i.putExtra(android.content.Intent.EXTRA_TEXT,
						emailMessage);
				startActivity(Intent.createChooser(i, "email:"));

			}

		} catch (Exception e) {

			i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"I\ufffdm supporting \ufffd" + fundraisingDetail.getName() + "\ufffd!");
			i.putExtra(android.content.Intent.EXTRA_TEXT,
					emailMessage);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));

		}

		return isShareMail;
	}

	/**
	 * Opens the SMS app with the campaign text and Facebook page link prefilled. It returns true
	 * when that launch succeeds and false when the fallback chooser is used instead.
	 */
	protected boolean shareMessage() {

		boolean isSent = false;

		String subject = "I'm supporting \ufffd" + fundraisingDetail.getName() + "\ufffd" + " !"
				+ " ";
		String l = "http://www.facebook.com/"
				+ appData.getSocialdata().getFbPageId();
		String link = subject + " " + l;
		try {
			// A one-shot timer hides the soft keyboard 100 ms later, independent of whether the
			// SMS launch below succeeds.
			Timer timer2 = new Timer();
			timer2.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager != null) {
						inputMethodManager.toggleSoftInput(0,
								InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}
			}, 100);
			// The mms-sms type with the "sms_body" extra targets the messaging app. If no activity
			// accepts it, the exception leads to a plain send chooser carrying the same text.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setType("vnd.android-dir/mms-sms");
			sendIntent.putExtra("sms_body", link);
			startActivity(sendIntent);
			isSent = true;
		} catch (Exception e) {

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/html");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
			sendIntent.putExtra(Intent.EXTRA_TEXT, link);
			startActivity(Intent.createChooser(sendIntent, "sms:"));

		}

		return isSent;

	}

	@Override
	public void onBackPressed() {
		// Only back-button exits are logged here: the "Detail" exit action starts before super
		// finishes the activity.
		addExitAction = new AddExitAction(context, brandId, wIdl, campaignId,
				"Detail", "Android");
		addExitAction.execute();
		super.onBackPressed();
	}

}
