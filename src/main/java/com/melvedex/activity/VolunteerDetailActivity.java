/*
 * Shows one volunteer campaign. On creation it reads the campaign, widget and tile ids from the
 * launching intent, logs an entry event, and starts a loading task that fetches the campaign over
 * SOAP, parses its JSON result into a VolunteerDetail and fills the screen with it. The share icon
 * opens dialog 100, whose four options each build a message from the loaded detail, hand it to
 * SMS, email, Twitter or Facebook, and log a share event. The Join button opens JoinActivity for a
 * result; a successful result raises the joined count in place, and a restart flagged through
 * appData reloads the data. Pressing back logs an exit event before closing.
 */
package com.melvedex.activity;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.melvedex.model.VolunteerDetail;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppConstants;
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

public class VolunteerDetailActivity extends BaseActivity {
	private Typeface typeface;
	/**
	 * Filled from the "volunteerid" extra and left at 0 when there are no extras. It is both the
	 * key for the SOAP lookup and the item id on every tracking and share call.
	 */
	private long campaignId;
	/**
	 * Overwritten in onCreate from the app model before any call uses it.
	 */
	private long brandId = 0;
	/**
	 * Read from the "wIdl" extra and passed through unchanged to tracking, sharing and the join
	 * screen.
	 */
	private long wIdl;
	/**
	 * Used only in the mobile-web link of the Facebook post.
	 */
	private long brandTileId;
	/**
	 * Stays null until the loading task parses a response. The share icon checks it, while the
	 * share methods and the join-result handler read it directly.
	 */
	private VolunteerDetail volunteerDetail;
	private Context context;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private ProgressBar progressBar;
	/**
	 * Created only by shareFb. onActivityResult forwards non-join results to it only once it
	 * exists.
	 */
	private FacebookController facebookController;
	/**
	 * Replaced on every share event, so it holds only the most recent task.
	 */
	private AddShareActionAsync shareActionAsync;

	/**
	 * Replaced by a new task when a restart after joining triggers a reload.
	 */
	private VolunteerDetailLoadingTask volunteerDetailLoadingTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_volunteer_detail);
		// This asset typeface is applied to the title, the description and the joined count after
		// a join.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		context = this;

		// Read before the entry event below so that the event carries the brand id.
		brandId = appData.getModel().getBrandId();

		Bundle bun = getIntent().getExtras();
		// Without extras all three ids stay 0, and the lookup then runs with campaignId 0.
		if (bun != null) {
			campaignId = bun.getLong("volunteerid");
			wIdl = bun.getLong("wIdl");
			brandTileId = bun.getLong("brandTileId");
		}
		System.out.println("volunteerdetail campaignId" + campaignId);
		System.out.println("volunteerdetail wIdl" + wIdl);
		System.out.println("volunteerdetail brandId" + brandId);

		// Logs a "Detail" entry on each creation, before the data has loaded. onBackPressed logs
		// the matching exit.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, campaignId, "Detail", "Android");
		addEntryAction.execute();

		TextView txtTitle = (TextView) findViewById(R.id.txt_abard_title);
		txtTitle.setText("Volunteer");
		txtTitle.setTypeface(typeface);

		ImageView imgInfo = (ImageView) findViewById(R.id.img_info);
		imgInfo.setVisibility(View.INVISIBLE);

		progressBar = (ProgressBar) findViewById(R.id.pb_vd);

		ImageView imgShare = (ImageView) findViewById(R.id.img_share);
		imgShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before the detail has loaded do nothing, because dialog 100 needs the
				// detail's name and other fields.
				if (volunteerDetail != null)
					showDialog(100);
			}
		});

		// showView is reached through this task's doFinish.
		volunteerDetailLoadingTask = new VolunteerDetailLoadingTask(this, "Loading.");
		volunteerDetailLoadingTask.execute();

	}

	/**
	 * Shows the no-connectivity alert. Cancel closes this screen, and the reconnect callback is
	 * empty, so only cancel changes anything here.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context, new NoConnectivityAlert.OnReconnect() {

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

	@Override
	protected void onRestart() {
		// Reloads only when appData's from-join flag is set. Clearing the flag right after stops
		// later restarts from reloading again.
		if (appData.isFromJoin()) {
			volunteerDetailLoadingTask = new VolunteerDetailLoadingTask(this, "Updating..");
			volunteerDetailLoadingTask.execute();
			appData.setFromJoin(false);
		}
		super.onRestart();
	}

	/**
	 * Makes the scroll view visible even for a null detail. Banners, image, texts, progress and
	 * the Join button are set up only for a non-null one.
	 */
	public void showView(final VolunteerDetail volunteerDetail) {

		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		sv.setVisibility(View.VISIBLE);

		if (volunteerDetail != null) {

			showBanners();

			String url = volunteerDetail.getImagePath();

			// Prefixes the CMS base URL unless the path already contains it, so a relative path
			// becomes a full URL and a full URL is kept as is.
			if (!volunteerDetail.getImagePath().contains("http://cms.mobilebrand.example/cms/")) {
				url = "http://cms.mobilebrand.example/cms/" + volunteerDetail.getImagePath();
			} else {
				url = volunteerDetail.getImagePath();
			}

			ImageLoader img = new ImageLoader(_context);
			img.DisplayImage(url, this, (ImageView) findViewById(R.id.img_vd), 0, true, new ImgloaderUpdate() {

				@Override
				public void onUpdate(boolean b) {
				}

			});

			ImageView imgVd = (ImageView) findViewById(R.id.img_vd);
			// Image height keeps a 320x240 aspect ratio relative to the screen width
			int screenWidth = appData.getScreenWidth();
			int myHeight = 240;
			// This 100x100 default is always replaced, because the two branches below together
			// cover every width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(100, 100));
			if (screenWidth <= 320) {
				myHeight = 240;
				lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth, myHeight));
			} else if (screenWidth > 320) {
				// Multiplying before dividing keeps integer precision. Width 480 gives 240*480/320
				// = 360, and 720 gives 540. Widths of 320 or less keep 240.
				myHeight = 240 * screenWidth / 320;
				lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth, myHeight));
			}
			imgVd.setLayoutParams(lp);

			TextView tvName = (TextView) findViewById(R.id.txt_vd_title);
			// Concatenating with "" turns the value into a string, so a null name shows as "null".
			tvName.setText("" + volunteerDetail.getName());
			tvName.setTypeface(appData.getHelveticaNeueLTCom());

			TextView tvJoined = (TextView) findViewById(R.id.txt_vd_joined);
			tvJoined.setText("" + volunteerDetail.getJoined());
			tvJoined.setTypeface(appData.getHelveticaNeueLTCom());

			TextView tvNeeded = (TextView) findViewById(R.id.txt_vd_needed);
			tvNeeded.setText("" + volunteerDetail.getNeed());
			tvNeeded.setTypeface(appData.getHelveticaNeueLTCom());

			TextView tvDes = (TextView) findViewById(R.id.txt_vd_des);
			tvDes.setText("" + volunteerDetail.getDescription());
			tvDes.setTypeface(typeface);

			// Both values are cast to int. Need 10 and joined 4 fill the bar to 40%.
			progressBar.setMax((int) volunteerDetail.getNeed());
			progressBar.setProgress((int) volunteerDetail.getJoined());

			Button btnJoin = (Button) findViewById(R.id.btn_join);
			btnJoin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs a "Volunteer-Register" event each time the button is tapped, before the
					// join screen opens.
					addEntryAction = new AddEntryAction(context, brandId, wIdl, campaignId,
							"Volunteer-Register", "Android");
					addEntryAction.execute();
					Intent intent = new Intent(VolunteerDetailActivity.this, JoinActivity.class);
					intent.putExtra("isFrom", "volunteer");
					// Sends the campaign id held by the loaded detail, not the id taken from the
					// intent.
					intent.putExtra("campaignid", volunteerDetail.getCampaignId());

					intent.putExtra("wIdl", wIdl);

					// Request code 100 selects the join branch in onActivityResult.
					startActivityForResult(intent, 100);
				}
			});

		}

	}

	/**
	 * Lays out every banner group whose widget name is "Volunteer" into the small and big banner
	 * layouts. With no global banner list, nothing is shown.
	 */
	private void showBanners() {
		ArrayList<Banner> bannerList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannerList == null) {
			return;
		}

		// If more than one group matches, each builds its own BigBannerData over the same two
		// layouts.
		for (Banner banner : bannerList) {
			if (banner.getWidgetName().equals("Volunteer")) {
				ArrayList<BannerList> blist = banner.getBannerList();
				BigBannerData bigBdata = new BigBannerData(rl_big_banner, rl_banner);
				bigBdata.getBannerFromBottomToTop(blist, appData, VolunteerDetailActivity.this, "Detail");
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {
		case 100:
			shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, campaignId,
					"Popup", "Entry", " ", "Android");
			shareActionAsync.execute();
			final Dialog shareDialog = new Dialog(this);
			shareDialog.getWindow();
			// Window features must be requested before setContentView, or the framework throws.
			shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			shareDialog.setContentView(R.layout.layout_share_pop_main);
			LinearLayout llsmsforvd = (LinearLayout) shareDialog.findViewById(R.id.ll_share_sms);
			llsmsforvd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each option runs in the same order: the share itself, then a share event
					// naming the channel, then dismissing the dialog.
					shareMessage();
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl,
							campaignId, "Entry", "SMS", "Shared", "Android");
					shareActionAsync.execute();
					shareDialog.dismiss();
				}
			});
			LinearLayout llemailforvd = (LinearLayout) shareDialog.findViewById(R.id.ll_share_email);
			llemailforvd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					shareMail();
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl,
							campaignId, "Entry", "Email", "Shared", "Android");
					shareActionAsync.execute();
					shareDialog.dismiss();

				}
			});
			LinearLayout lltwitterforvd = (LinearLayout) shareDialog.findViewById(R.id.ll_share_twitter);
			lltwitterforvd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					shareTwitter();
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl,
							campaignId, "Entry", "Twitter", "Shared", "Android");
					shareActionAsync.execute();
					shareDialog.dismiss();

				}
			});
			LinearLayout ll_share_fbforvd = (LinearLayout) shareDialog.findViewById(R.id.ll_share_fb);
			ll_share_fbforvd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					shareFb();
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl,
							campaignId, "Entry", "Facebook", "Shared", "Android");
					shareActionAsync.execute();
					shareDialog.dismiss();

				}
			});
			dialog = shareDialog;
			break;

		default:
			// Any other id is left to the base implementation.
			dialog = super.onCreateDialog(id);

		}

		return dialog;

	}

	@SuppressLint("NewApi")
	protected void shareFb() {
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this, this,
				FacebookController.PERMISSIONS);
		facebookController.setMessage("I am supporting " + appData.getModel().getBrandName() + " by volunteering for "
				+ volunteerDetail.getName() + ".");
		facebookController.setName(volunteerDetail.getName());
		facebookController.setCaption(" ");
		String Desc;
		// The description, followed by both store links, is set only when the detail has a
		// description. Otherwise no description is set at all.
		if (volunteerDetail.getDescription() != null) {
			Desc = volunteerDetail.getDescription() + "\n\n iPhone: " + appData.getSocialdata().getAppleStoreLink()
					+ "\n Android: " + appData.getSocialdata().getAndroidStoreLink();
			facebookController.setDescription(Desc);
		}

		// The link carries the campaign id, the brand nickname and the tile id as query
		// parameters.
		String mobileWebLink = "http://cms.mobilebrand.example/cms/MobileWeb/Volunteer.aspx?CampaignId=" + campaignId
				+ "&brand=" + appData.getModel().getSocial().getBrandNickName() + "&TileId=" + brandTileId + "&d=320";
		facebookController.setLink(mobileWebLink);
		// The share image is chosen in this order: the volunteer image, then the About Us image,
		// then the splash image. Each is prefixed with the CMS base only when it lacks
		// "http". If all three are empty, no image URL is set.
		if (volunteerDetail.getImagePath() != null && !volunteerDetail.getImagePath().isEmpty()
				&& !volunteerDetail.getImagePath().equals("")) {
			if (!volunteerDetail.getImagePath().contains("http")) {
				facebookController.setImageUrl("http://cms.mobilebrand.example/cms/" + volunteerDetail.getImagePath());
			} else {
				facebookController.setImageUrl(volunteerDetail.getImagePath());
			}
		} else {
			if (appData.getAbtUsImgLink() != null && !appData.getAbtUsImgLink().trim().equals("")) {
				if (!appData.getAbtUsImgLink().contains("http")) {
					facebookController.setImageUrl("http://cms.mobilebrand.example/cms/" + appData.getAbtUsImgLink());
				} else {
					facebookController.setImageUrl(appData.getAbtUsImgLink());
				}
			} else {
				if (appData.getModel() != null && appData.getModel().getSplashImg() != null
						&& !appData.getModel().getSplashImg().equals("")) {
					if (!appData.getModel().getSplashImg().contains("http")) {
						facebookController.setImageUrl("http://cms.mobilebrand.example/cms/"
								+ appData.getModel().getSplashImg());
					} else {
						facebookController.setImageUrl(appData.getModel().getSplashImg());
					}
				}

			}
		}

		facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());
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

		// Request code 100 is the join screen started from the Join button. Every other result
		// goes to the Facebook login callback, once shareFb has created facebookController.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				TextView tvJoined = (TextView) findViewById(R.id.txt_vd_joined);
				// A successful join adds one to the joined count locally instead of reloading. The
				// detail is set here, because the Join button exists only after showView has run
				// with a loaded detail.
				volunteerDetail.setJoined(volunteerDetail.getJoined() + 1);

				tvJoined.setText("" + volunteerDetail.getJoined());
				// Uses the asset typeface, not the one showView gave this text.
				tvJoined.setTypeface(typeface);
				// Records in static AppConstants fields that a join happened and what the new
				// count is.
				AppConstants.iSJOinedIncreament = true;
				AppConstants.joinedcount = volunteerDetail.getJoined();
				// The bar is redrawn against the same need, so joined 4 of 10 becomes 5 of 10.
				progressBar.setMax((int) volunteerDetail.getNeed());
				progressBar.setProgress((int) volunteerDetail.getJoined());
			}

		} else if (facebookController != null) {
			facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
		}
	}

	/**
	 * Tweets the campaign name together with the brand's Facebook page link in quotes. It returns
	 * true in every case where postTweet returns normally.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter = true;
		String message;

		String title = "I'm volunteering for '" + volunteerDetail.getName() + "'!";

		String link = "'www.facebook.com/" + appData.getSocialdata().getFbPageId() + "'";

		message = title + "\n" + link;

		TwitterController twitterController = new TwitterController(this, message);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(campaignId);
		twitterController.postTweet();
		return isTwitter;
	}

	/**
	 * Shows an untitled alert saying the application was not found, whose Ok button cancels it.
	 */
	private void showAppnotFoundDialog() {
		DialogInterface.OnClickListener onClickPositive = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = builder.setTitle("").setMessage("Application is not found")
				.setPositiveButton("Ok", onClickPositive).create();
		alertDialog.show();

	}

	/**
	 * Sends the campaign details by email. It returns true when an intent was started on the
	 * normal path and false when the exception fallback ran.
	 */
	protected boolean shareMail() {
		boolean isShareMail = false;
		final Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "I wanted to share something with you.");
		
		String content = "";
		// The body is plain text with newlines, even though the type is text/html. The start and
		// end dates are formatted through HtmlShare.getDate.
		content += volunteerDetail.getName() + "\n\n\n I am supporting " + appData.getModel().getBrandName() + " with volunteering for " + volunteerDetail.getName()
				+ " and thought you might be interested in learning more. Here are the Details: " + "\n\n Start Date: "
				+ HtmlShare.getDate(volunteerDetail.getStartDate()) + "\n End Date: "
				+ HtmlShare.getDate(volunteerDetail.getEndDate()) + "\n Needed: " + volunteerDetail.getNeed()
				+ "\n Joined: " + volunteerDetail.getJoined() + "\n\n Description: \n"
				+ volunteerDetail.getDescription() + "\n\n\n\n"
				+ "Download their mobile app and see how they are making a difference. \n\n iPhone: '"
				+ appData.getSocialdata().getAppleStoreLink() + "' \n Android: '"
				+ appData.getSocialdata().getAndroidStoreLink() + "'";
		
		emailIntent.putExtra(Intent.EXTRA_TEXT, content);
		try {
			final PackageManager pm = getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
			ResolveInfo best = null;
			// Prefer a Gmail client when one is installed
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
					best = info;
				}
			}
			if (best != null) {
				emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				isShareMail = true;
				startActivity(emailIntent);
				return isShareMail;
			}
			// With no preferred client, a plain ACTION_SEND with the same MIME type is offered through a
			// chooser. It carries the same body, and the subject gets a suffix.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, "I wanted to share something with you." + " Violent mail");
			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = true;
			startActivity(Intent.createChooser(i, "email:"));
		} catch (Exception e) {

			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_SUBJECT, "I wanted to share something with you." + " Violent mail");
			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));

		}

		return isShareMail;
	}

	/**
	 * Opens the SMS app with the campaign name and the Facebook page link as the body. If starting
	 * it throws, a generic text chooser is offered instead.
	 */
	protected boolean shareMessage() {
		boolean isSent = false;
		String message = "I'm volunteering for " + volunteerDetail.getName() + ". "
				+ "http://www.facebook.com/" + appData.getSocialdata().getFbPageId();
		try {
			// After 100 ms the soft keyboard is toggled from the timer's thread. This is scheduled
			// before the SMS intent starts.
			Timer t = new Timer();
			t.schedule(new TimerTask() {

				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}, 100);
			Intent s = new Intent(Intent.ACTION_VIEW);
			// This MIME type, with the "sms_body" extra, targets the messaging app directly
			// instead of showing a chooser.
			s.setType("vnd.android-dir/mms-sms");
			s.putExtra("sms_body", message);
			isSent = true;
			startActivity(s);
		} catch (Exception ex) {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/html");
			it.putExtra(Intent.EXTRA_SUBJECT, "subject");
			it.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(it, "sms:"));
		}
		return isSent;
	}

	@Override
	public void onBackPressed() {

		// The exit event matches the entry logged in onCreate. It is logged only on back press,
		// not when showError's cancel finishes the screen.
		addExitAction = new AddExitAction(context, brandId, wIdl, campaignId, "Detail", "Android");
		addExitAction.execute();
		super.onBackPressed();
	}

	/**
	 * doTask stores the SOAP response in a field, and doFinish reads that field to show the view
	 * or an error.
	 */
	class VolunteerDetailLoadingTask extends CustomAsyncTask {
		private SoapObject volunteerDetailResponseObject;

		public VolunteerDetailLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// Looks up the campaign by the "campaignId" parameter. The namespace, method name and
			// service URL come from appData.
			volunteerDetailResponseObject = SoapObjProvider.getDetailresponseById("campaignId", campaignId, true,
					appData.getNameApace(), appData.getMnAGetVolunteerInfoByCampaignId(), appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			if (volunteerDetailResponseObject != null) {
				// A response without this result property leads to neither a view nor an error.
				if (volunteerDetailResponseObject.getProperty("GetVolunteerInfoByCampaignIdResult") != null) {
					String jsonString = volunteerDetailResponseObject.getProperty(
							"GetVolunteerInfoByCampaignIdResult").toString();
					try {
						// Invalid JSON leads to the connectivity error alert. Other exceptions
						// thrown by the VolunteerDetail constructor are not caught here.
						JSONObject json = new JSONObject(jsonString);
						volunteerDetail = new VolunteerDetail(json);
						showView(volunteerDetail);
					} catch (JSONException e) {
						showError();
					}
				}
			} else {
				showError();
			}

		}

	}
	
}
