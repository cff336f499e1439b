/*
 * Shows a brand's About page. On creation it either reuses the About model cached in appData or
 * fetches one through AboutLoadingTask's SOAP call, and showView then fills in the image, title,
 * description, optional vision, contact fields and banners. The share and info icons open dialogs
 * built in onCreateDialog, whose buttons hand off to Facebook, SMS, email, Twitter, browser,
 * dialer or maps intents. Most user steps are reported through AddEntryAction, AddExitAction,
 * AddShareActionAsync or AddInfoActionAsync, all carrying the same brandId, wIdl and itemid. The
 * contact fields are written only by showView, so the info dialog reflects the last About shown.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.About;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.AppLog;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class AboutActivity extends BaseActivity implements OnClickListener {
	/**
	 * Kept in a field so the reconnect callback in showError can replace it with a fresh task.
	 */
	private AboutLoadingTask aboutLoadingTask;
	private Context context;
	private TextView tvAboutTitle, txt_ovison;
	private ImageView imgInfo, imgShare;
	/**
	 * wIdl and brandTileId come from the launching intent's extras and brandId from the app model.
	 * itemid is never assigned in this class, so it stays 0 in every tracking call.
	 */
	private long wIdl, brandId, itemid, brandTileId;
	private AddShareActionAsync shareActionAsync;
	private FacebookController facebookController;
	/**
	 * mWebUrl, mMobileNumber, mLoctionLan and mLocationLag are copied from About in showView. An
	 * empty string, or "--" for the phone, means the value is absent and hides the matching info
	 * button.
	 */
	private String mWebUrl;
	private String mMobileNumber;
	private String mLoctionLan;
	private String mLocationLag;
	private AddInfoActionAsync actionAsync;
	private Typeface typeface;
	/**
	 * The About currently on screen; the click handlers read its phone, coordinates and image path
	 * when they fire, not when they are built.
	 */
	private About about;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);

		// Condensed font shared by the title, description, vision text and the info dialog
		// heading.
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		context = this;
		tvAboutTitle = (TextView) findViewById(R.id.txt_about_de_title);
		imgInfo = (ImageView) findViewById(R.id.img_info);
		imgShare = (ImageView) findViewById(R.id.img_share);
		txt_ovison = (TextView) findViewById(R.id.txt_ovison);
		brandId = appData.getModel().getBrandId();
		// Extras are optional, and without them wIdl and brandTileId stay 0. When extras exist
		// they must hold a numeric "widgetId" string, because Long.valueOf throws
		// NumberFormatException on null or non-numeric text.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			brandTileId = bundle.getLong("brandTileId");
			String wId = bundle.getString("widgetId");
			wIdl = Long.valueOf(wId);
		}
		System.out.println("about wIdl" + wIdl);
		System.out.println("about brandId" + brandId);
		System.out.println("about itemid" + itemid);
		tvAboutTitle.setText("About");
		tvAboutTitle.setTypeface(typeface);
		txt_ovison.setTypeface(appData.getHelveticaNeueLTCom());
		imgInfo.setVisibility(View.VISIBLE);
		imgInfo.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		// A cached About skips the network round trip. Otherwise the task fetches it and calls
		// showView from doFinish.
		if (appData.getAbout() != null) {
			about = appData.getAbout();
			showView(about);

		} else {
			aboutLoadingTask = new AboutLoadingTask(this, "Loading..");
			aboutLoadingTask.execute();
		}

		// The entry event for the "Detail" screen is queued on every creation, whether or not
		// loading succeeds. The matching exit event is sent from onBackPressed.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid,
				"Detail", "Android");
		addEntryAction.execute();
	}

	@Override
	public void onClick(View v) {
		// Both icons go through showDialog, so the platform's managed dialogs call onCreateDialog
		// only the first time each id is shown and reuse that dialog afterwards. The popup entry
		// tracking and the info buttons' visibility are therefore fixed on first open.
		switch (v.getId()) {
		case R.id.img_share:
			showDialog(100);
			break;
		case R.id.img_info:
			showDialog(200);
			break;
		default:
			break;
		}
	}

	public void showView(About about) {
		// The scroll container stays hidden until an About is available to fill it.
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		sv.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) findViewById(R.id.img_abt_company);
		// Placeholder background shown while ImageLoader fetches the real picture.
		imageView.setBackgroundResource(R.drawable.loading_big);
		this.about = about;
		AppLog.v("" + about.getLat(), "" + about.getLng());

		about.getImagePath();

		String imagePath = "";
		// Image paths may arrive relative or already absolute on the CMS. A relative path such as
		// "img/a.jpg" gets the CMS base prefixed, and a path that already contains the base is
		// used unchanged. The result is also stored in appData.
		if (about.getImagePath().contains("http://cms.appbuilder.example/cms/")) {

			imagePath = about.getImagePath();

		} else {

			imagePath = "http://cms.appbuilder.example/cms/"
					+ about.getImagePath();
		}

		appData.setAbtUsImgLink(imagePath);

		ImageLoader mImageLoader = new ImageLoader(_context);
		// The load callback is empty, so nothing further happens once the image arrives.
		mImageLoader.DisplayImage(imagePath, this, imageView, 90, true,
				new ImgloaderUpdate() {
					@Override
					public void onUpdate(boolean isImageLoaded) {

					}
				});
		int screenWidth = appData.getScreenWidth();

		// Keep the image at a 320x240 aspect ratio scaled to the screen width
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(100, 100));
		// The two conditions cover every width, so the 100x100 params are always replaced. Width
		// 300 keeps a fixed height of 240, while width 481 gives 481*240/320 = 115440/320, which
		// integer division truncates to 360.
		if (screenWidth <= 320) {
			lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					screenWidth, 240));
		} else if (screenWidth > 320) {
			lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					screenWidth, ((screenWidth * 240) / 320)));
		}
		imageView.setLayoutParams(lp);
		TextView orgNameView = (TextView) findViewById(R.id.txt_org_name);
		// Concatenating with "" shows a null title as the text "null" instead of throwing.
		orgNameView.setText("" + about.getTitle());
		orgNameView.setTypeface(appData.getHelveticaNeueLTCom());
		TextView desView = (TextView) findViewById(R.id.txt_abt_des);
		desView.setText("" + about.getAbout());
		desView.setTypeface(typeface);
		LinearLayout ll_ovison = (LinearLayout) findViewById(R.id.ll_ovison);
		// An empty or whitespace-only vision hides the whole vision block.
		if (about.getVision().trim().equals("")) {
			ll_ovison.setVisibility(View.GONE);

		} else {
			ll_ovison.setVisibility(View.VISIBLE);

			TextView visionView = (TextView) findViewById(R.id.txt_vision);
			visionView.setText("" + about.getVision());
			visionView.setTypeface(typeface);

		}
		mWebUrl = about.getWebLink();
		mMobileNumber = about.getPhNo();
		mLoctionLan = about.getLat();
		mLocationLag = about.getLng();

		// The info icon is hidden only when all four contact values are absent. The phone uses
		// "--" as its empty marker and the others use the empty string. If any one is present, the
		// icon stays and the dialog shows just the buttons for the present values.
		if (mWebUrl.equals("") && mMobileNumber.equals("--")
				&& mLocationLag.equals("") && mLoctionLan.equals("")) {
			imgInfo.setVisibility(View.INVISIBLE);
		}
		// Banners are drawn after the content, on every showView call.
		showBanner();
	}

	public void showBanner() {
		// Scans the global banner list for entries whose widget name is "About". Each match passes
		// its sub-banners to a new BigBannerData that fills both the normal and the big banner
		// containers. A null list draws nothing, and several matches each draw in turn.
		ArrayList<Banner> bannersList = AppData.getBannerList();

		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("About")) {
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList, appData, this, "Detail");
				}
			}
		}

	}

	public void showError() {
		// Retry builds a new AboutLoadingTask rather than re-running the old one. Cancel closes
		// this screen.
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect() {
					@Override
					public void onReconnect() {
						aboutLoadingTask = new AboutLoadingTask(
								AboutActivity.this, "Loading..");
						aboutLoadingTask.execute();
					}
				}, new NoConnectivityAlert.OnCancel() {
					@Override
					public void onCancel() {
						finish();
					}
				});
	}

	/**
	 * doTask only stores the SOAP response. doFinish treats a null response, a missing result
	 * property and malformed JSON the same way: each one routes to showError.
	 */
	class AboutLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public AboutLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {

			// The request is built entirely from appData settings: access key, namespace, method
			// name and widget service URL.
			responseObject = SoapObjProvider.getResponse(
					appData.getAccessKey(),true, appData.getNameApace(),
					appData.getMnAGetAboutWidgetByBrand(),
					appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			if (responseObject != null) {
				// The result property's name comes from the string resource property_abtresult, so
				// the service's key can be changed without code edits.
				String config_key = getResources().getString(
						R.string.property_abtresult);

				if (responseObject.getProperty(config_key) != null) {
					String abtJsonStr = responseObject.getProperty(
							getResources().getString(R.string.property_abtresult)).toString();
					JSONObject abtJsonObject;
					try {
						abtJsonObject = new JSONObject(abtJsonStr);
						// Assigning the field before showView lets the dialog handlers read this
						// same About later.
						about = new About(abtJsonObject);
						showView(about);
					} catch (JSONException e) {
						showError();
					}
				} else {
					showError();
				}
			} else {
				showError();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		// Opening the share popup is logged as Popup/Entry before the dialog is built.
		case 100:
			shareActionAsync = new AddShareActionAsync(context, appData
					.getModel().getBrandId(),
					wIdl, itemid, "Popup", "Entry", " ", "Android");
			shareActionAsync.execute();
			final Dialog shareDialog = new Dialog(AboutActivity.this);
			 // The dialog is assigned up front, while its buttons are wired on the same object
			 // below.
			 dialog=shareDialog;
			shareDialog.getWindow();
			shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			shareDialog.setContentView(R.layout.layout_share_pop_main);

			LinearLayout ll_fb = (LinearLayout) shareDialog
					.findViewById(R.id.ll_share_fb);

			// Each share target follows the same order: log Popup/Exit, log its own Entry, launch
			// the share, then dismiss the popup.
			ll_fb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareActionAsync = new AddShareActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();

					shareActionAsync = new AddShareActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Facebook", "Entry", " ",
							"Android");
					shareActionAsync.execute();

					shareFb();
					shareDialog.dismiss();
				}
			});

			LinearLayout ll_sms = (LinearLayout) shareDialog
					.findViewById(R.id.ll_share_sms);
			ll_sms.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareActionAsync = new AddShareActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();

					shareActionAsync = new AddShareActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "SMS", "Entry", " ", "Android");
					shareActionAsync.execute();

					// When appData is set, the composed message goes to SMSActivity together with
					// the item and widget ids. The result is not logged in this branch.
					if (appData != null) {
						String message = "I just found this amazing app from "
								+ appData.getModel().getBrandName()
								+ ". iPhone:"
								+ appData.getSocialdata().getAppleStoreLink()
								+ " Android:"
								+ appData.getSocialdata()
										.getAndroidStoreLink();
						Intent sem = new Intent(AboutActivity.this,
								SMSActivity.class);
						sem.putExtra("message", message);
						sem.putExtra("id", itemid);
						sem.putExtra("wIdl", wIdl);
						startActivity(sem);
					}
					// When SMSActivity was not started, the Shared or Canceled result is logged
					// from shareMessage's return value.
					else if (shareMessage()) {
						shareActionAsync = new AddShareActionAsync(context, appData
								.getModel().getBrandId(),
								wIdl, itemid, "SMS", " ", "Shared", "Android");
						shareActionAsync.execute();

					} else {
						shareActionAsync = new AddShareActionAsync(context, appData
								.getModel().getBrandId(),
								wIdl, itemid, "SMS", " ", "Canceled", "Android");
						shareActionAsync.execute();

					}
					shareDialog.dismiss();
				}
			});

			LinearLayout ll_email = (LinearLayout) shareDialog
					.findViewById(R.id.ll_share_email);

			ll_email.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareActionAsync = new AddShareActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();

					shareActionAsync = new AddShareActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Email", "Entry", " ", "Android");
					shareActionAsync.execute();

					// shareMail returns false only when its exception path ran. Both normal paths
					// report Shared even though the mail app may still be cancelled.
					if (shareMail()) {
						shareActionAsync = new AddShareActionAsync(context, appData
								.getModel().getBrandId(),
								wIdl, itemid, "Email", " ", "Shared",
								"Android");
						shareActionAsync.execute();

					} else {
						shareActionAsync = new AddShareActionAsync(context, appData
								.getModel().getBrandId(),
								wIdl, itemid, "Email", " ", "Canceled",
								"Android");
						shareActionAsync.execute();

					}
					shareDialog.dismiss();

				}
			});

			LinearLayout ll_twitter = (LinearLayout) shareDialog
					.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareActionAsync = new AddShareActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();

					shareActionAsync = new AddShareActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Twitter", "Entry", " ", "Android");
					shareActionAsync.execute();

					// shareTwitter's return value is ignored here; it always returns true.
					shareTwitter();
					shareDialog.dismiss();
				}
			});
			break;
		case 200:
			// The info popup logs its own Entry, then sits at the bottom of the screen at full
			// width with wrapped height.
			actionAsync = new AddInfoActionAsync(context, appData.getModel()
					.getBrandId(), wIdl, itemid, "Entry",
					"Android");
			actionAsync.execute();

			final Dialog dialogInfo = new Dialog(this);
			dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInfo.setContentView(R.layout.layout_info_about);
			dialogInfo.getWindow().setGravity(Gravity.BOTTOM);
			dialogInfo.getWindow().setLayout(
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			TextView contactTxt = (TextView) dialogInfo
					.findViewById(R.id.txt_contact);
			contactTxt.setText("Information");
			contactTxt.setTextSize(20);
			contactTxt.setTypeface(typeface);
			// The Website button is made visible only for a non-empty URL; the same pattern
			// applies to Call and Directions below.
			if (mWebUrl != null && !mWebUrl.equals("")) {
				Button web = (Button) dialogInfo.findViewById(R.id.btn_abt_web);
				web.setVisibility(View.VISIBLE);
				web.setText("Website");
				web.setTypeface(null, Typeface.BOLD);

				web.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							actionAsync = new AddInfoActionAsync(context, appData
									.getModel().getBrandId(),
									wIdl, itemid, "Website", "Android");
							actionAsync.execute();

							System.out.println("website button click link is "
									+ about.getWebLink());
							if (mWebUrl.contains("http")
									|| mWebUrl.contains("https")) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse(mWebUrl)));

							} else {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://" + mWebUrl)));

							}

						} catch (Exception e) {
							System.out.println("website exception is " + e);
						}
						dialogInfo.cancel();
					}
				});
			}
			if (mMobileNumber != null && !mMobileNumber.equals("--")) {
				Button call = (Button) dialogInfo.findViewById(R.id.btn_abt_call);
				call.setVisibility(View.VISIBLE);
				call.setText("Call");
				call.setTypeface(null, Typeface.BOLD);
				call.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The number is read from about rather than mMobileNumber; after showView
						// both hold the same value. ACTION_CALL dials immediately and needs the
						// platform's call permission.
						String number = "tel:" + about.getPhNo();
						actionAsync = new AddInfoActionAsync(context, appData
								.getModel().getBrandId(),
								wIdl, itemid, "Call", "Android");
						actionAsync.execute();
						Intent callIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse(number));
						startActivity(callIntent);
						dialogInfo.cancel();
					}
				});
			}
			if (mLocationLag != null && mLoctionLan != null
					&& !mLocationLag.equals("") && !mLoctionLan.equals("")) {
				Button directions = (Button) dialogInfo
						.findViewById(R.id.btn_abt_dir);
				directions.setVisibility(View.VISIBLE);
				directions.setText("Directions");
				directions.setTypeface(null, Typeface.BOLD);
				directions.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						actionAsync = new AddInfoActionAsync(context, appData
								.getModel().getBrandId(),
								wIdl, itemid, "Directions",
								"Android");
						actionAsync.execute();

						// The maps URL has an empty start address and a destination of "lat,lng".
						// Each coordinate is URL-encoded separately, so the joining comma stays
						// literal.
						final Intent intent = new Intent(
								android.content.Intent.ACTION_VIEW, Uri
										.parse("http://maps.google.com/maps?"
												+ "saddr="
												+ ""
												+ "&daddr="
												+ URLEncoder.encode(about
														.getLat())
												+ ","
												+ URLEncoder.encode(about
														.getLng())));
						AppLog.v("" + about.getLat(), "" + about.getLng());
						startActivity(intent);
						dialogInfo.cancel();
					}
				});
			}
			// Cancel is the only exit from the info popup that logs "Canceled".
			Button cancel = (Button) dialogInfo.findViewById(R.id.btn_abt_caancel);
			cancel.setTypeface(null, Typeface.BOLD);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					actionAsync = new AddInfoActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Canceled", "Android");
					actionAsync.execute();
					dialogInfo.cancel();
				}
			});
			// Back presses and outside taps cancel the dialog without logging, because this
			// listener is empty.
			dialogInfo.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			dialog = dialogInfo;
			break;
		default:
			// Ids other than 100 and 200 fall back to the platform's default handling.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	protected void shareFb() {
		// A new controller is built on every share, and the field keeps the latest one for
		// onActivityResult. The post carries a brand message, a link to the mobile-web About page
		// built from the brand nickname and tile id, a description with both store links, and an
		// image.
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(),
				this, this, FacebookController.PERMISSIONS);

		facebookController.setMessage("I just found this amazing app from "
				+ appData.getModel().getBrandName() + "!");
		facebookController.setName(appData.getModel().getBrandName());
		facebookController.setCaption(" ");

		String LinkUrl = "http://cms.appbuilder.example/cms/"
				+ "MobileWeb/About.aspx?&brand="
				+ appData.getModel().getSocial().getBrandNickName() + "&TileId="
				+ brandTileId + "&d=320";

		facebookController.setLink(LinkUrl);

		String Desc = appData.getModel().getDescription() + "\n\n iPhone: "
				+ appData.getSocialdata().getAppleStoreLink() + "\n Android: "
				+ appData.getSocialdata().getAndroidStoreLink();

		facebookController.setDescription(Desc);
		facebookController.setApplestoreLink(appData.getSocialdata()
				.getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata()
				.getAndroidStoreLink());
		facebookController.setViewFb("http://www.facebook.com/" + appData.getSocialdata().getFbPageId());
		facebookController.setViewTwts("https://twitter.com/" + appData.getSocialdata()
				.getTwitterBrandPage());

		String url = "";
		// The splash image is preferred, and a splash path without "http" gets the CMS base.
		// Without a splash image, the About image path is used with the same prefix rule as
		// showView; this branch needs about to be loaded already.
		if (appData.getModel().getSplashImg() != null
				&& !appData.getModel().getSplashImg().equals("")) {
			if (!appData.getModel().getSplashImg().contains("http")) {
				facebookController.setImageUrl("http://cms.appbuilder.example/cms/"
						+ appData.getModel().getSplashImg());
			} else {
				facebookController
						.setImageUrl(appData.getModel().getSplashImg());
			}
		} else {
			if (!about.getImagePath().contains("http://cms.appbuilder.example/cms/")) {
				url = "http://cms.appbuilder.example/cms/" + about.getImagePath();

				facebookController.setImageUrl(url);
			} else {
				url = about.getImagePath();
				facebookController.setImageUrl(url);
			}
		}
		// Tracking ids are passed so the controller can report the outcome of the post.
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(itemid);

		facebookController.postMessageOnWall(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Facebook login results are forwarded only once shareFb has created a controller; any
		// other result is ignored.
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode,
				resultCode, data);
	}

	protected boolean shareTwitter() {
		boolean isTwitter = true;
		// Tweet text is the brand sentence, a newline, then both store links separated by a space.
		String subject = "I just found this amazing app from "
				+ appData.getModel().getBrandName() + ".";
		String url = appData.getSocialdata().getAppleStoreLink() + " "
				+ appData.getSocialdata().getAndroidStoreLink();
		String description = subject + "\n" + url;
		TwitterController twitterController = new TwitterController(this,
				description);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(itemid);
		twitterController.postTweet();
		// Always true; posting happens inside TwitterController.
		return isTwitter;
	}

	protected boolean shareMail() {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		sendIntent.putExtra(
				Intent.EXTRA_SUBJECT,
				"I just found this Amazing App from \""
						+ appData.getModel().getBrandName() + "\".");
		// The body is the brand description followed by both store links, each wrapped in single
		// quotes.
		String content = "Hello,\n" + "\n" + "\n "
				+ appData.getModel().getDescription()
				+ "\n\n You can get it here: \n" + "\n"
				+ "\n iPhone: '" + appData.getSocialdata().getAppleStoreLink()
				+ "' \n Android: '"
				+ appData.getSocialdata().getAndroidStoreLink() + "'";
		sendIntent.putExtra(Intent.EXTRA_TEXT, content);
		boolean isShareMail = true;
		try {
			// Lists every activity that accepts this send intent, so a specific mail client can be
			// targeted.
			List<ResolveInfo> matches = this.getPackageManager()
					.queryIntentActivities(sendIntent, 0);
			ResolveInfo best = null;
			// Prefer a Gmail client when one is installed
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
								"gmail"))
					best = info;
			// When a Gmail-like client matches, the intent is pinned to it. Because the loop keeps
			// overwriting best, the last match in the list wins. Otherwise the user picks from a
			// chooser.
			if (best != null) {
				sendIntent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				isShareMail = true;
				startActivity(sendIntent);
			} else {
				final Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT,
						"I just found this Amazing App from \""
								+ appData.getModel().getBrandName() + "\".");
				i.putExtra(Intent.EXTRA_TEXT, content);
				isShareMail = true;
				startActivity(Intent.createChooser(i, "email:"));
			}
		} catch (Exception e) {
			// Any exception during lookup or launch falls back to the chooser and makes the method
			// return false. An exception from this fallback itself propagates to the caller.
			final Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,
					"I just found this Amazing App from \""
							+ appData.getModel().getBrandName() + "\".");
			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));
		}
		return isShareMail;
	}

	protected boolean shareMessage() {
		boolean isSent = false;
		String message = "I just found this amazing app from "
				+ appData.getModel().getBrandName() + ". iPhone:"
				+ appData.getSocialdata().getAppleStoreLink() + " Android:"
				+ appData.getSocialdata().getAndroidStoreLink();
		try {

			// After 100 ms the timer hides the soft keyboard, running on the Timer's own thread
			// rather than the UI thread.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (m != null)
						m.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			}, 100);
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			// Requests the system messaging app by its MIME type, with the text in the "sms_body"
			// extra. isSent becomes true once startActivity returns without throwing.
			smsIntent.setType("vnd.android-dir/mms-sms");

			smsIntent.putExtra("sms_body", message);
			startActivity(smsIntent);
			isSent = true;

		} catch (Exception e1) {
			// When no messaging app accepts the intent, a generic send chooser is shown with the
			// same text, and the method returns false.
			final Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/html");
			share.putExtra(Intent.EXTRA_SUBJECT, "subject");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "sms:"));
		}
		return isSent;
	}

	@Override
	public void onBackPressed() {
		// The exit event is queued before super finishes the activity. Only the back key sends it,
		// so leaving through showError's cancel logs no exit.
		addExitAction = new AddExitAction(context, brandId, wIdl, itemid,
				"Detail", "Android");
		addExitAction.execute();

		super.onBackPressed();

	}

}
