/*
 * Shows one sponsor's detail screen. The sponsor id and widget id arrive as intent extras, an
 * async task fetches the sponsor record and hands it back through detailsHandlers, and setData
 * then fills in the image, name, about text and banners. A share popup and an info popup, both
 * built in onCreateDialog, let the user share the sponsor by SMS, mail, Twitter or Facebook, open
 * its website, call it or reach the contact screen. Nearly every user action also starts a small
 * async action task carrying brandId, wIdl and sponsorId plus a label, so those three fields must
 * be set before any of these run. The sponsor record in sponsorDetails stays null until the fetch
 * answers, and each handler that reads it checks for null first.
 */
package com.melvedex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvedex.activity.BaseActivity;
import com.melvedex.activity.ContactUsActivity;
import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.async.SponserDetailedAsyncTask;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.ListSponsors;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SponsersDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Sponsor to show, read from the "selected" int extra in getIntentValue; it is 0 until then
	 * and is sent with every action task and to the contact screen.
	 */
	private long sponsorId = 0;
	private ImageView iv_main;
	private TextView tv_title, tv_AboutUs;
	private Typeface typeface;
	private Context context;
	private Button bt_ContactUs;
	/**
	 * Sponsor record delivered by the fetch task; null until the handler receives it.
	 */
	private ListSponsors sponsorDetails;
	/**
	 * Widget id parsed from the "widgetId" string extra; passed with brandId and sponsorId to
	 * every action task.
	 */
	long wIdl = 0;
	private ImageView shareImage, infoImage;
	private TextView title_titlebar;
	/**
	 * Brand id copied from the app model in onCreate before getIntentValue runs, because the entry
	 * action started there reads it.
	 */
	long brandId = 0;
	long bnId = 0;
	private FacebookController facebookController;
	long bannerWId = 18;
	Dialog dialog;

	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private AddShareActionAsync shareActionAsync;
	private AddInfoActionAsync actionAsync;
	private SponserDetailedAsyncTask detailedAsyncTask;

	/**
	 * The handler is created with the activity on the main thread, so setData can touch views
	 * here; msg.obj is cast to the ListSponsors record the fetch task produced.
	 */
	@SuppressLint("HandlerLeak")
	public Handler detailsHandlers = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				sponsorDetails = (ListSponsors) msg.obj;
				setData();
			} else {
				Toast.makeText(_context, "NO DATA", Toast.LENGTH_SHORT).show();
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sponsers_detail);
		context = this;
		// initUI must come first because the title bar and image views used below are looked up
		// there.
		initUI();
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		title_titlebar.setText("Sponsor");
		title_titlebar.setTypeface(typeface);
		// Must be read before getIntentValue, whose entry action sends brandId.
		brandId = appData.getModel().getBrandId();
		// Sets sponsorId, which fetchDetails needs, so this call must stay ahead of it.
		getIntentValue();
		fetchDetails();
		shareImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Managed dialog id 100 maps to the share popup in onCreateDialog; the activity
				// builds it there on first show and reuses it afterwards.
				showDialog(100);

			}
		});
		infoImage.setVisibility(View.VISIBLE);
		infoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Id 200 maps to the info popup, built the same way.
				showDialog(200);
			}
		});

	}

	private void fetchDetails() {
		// The task is given the handler, so its result comes back through detailsHandlers and then
		// setData; the boolean and "Android" arguments are passed as given.
		detailedAsyncTask = new SponserDetailedAsyncTask(context,
				detailsHandlers, sponsorId, true, "Android");
		detailedAsyncTask.execute();
	}

	/**
	 * Fills the screen from sponsorDetails and does nothing while it is still null, leaving the
	 * scroll view in its layout state.
	 */
	private void setData() {
		if (sponsorDetails != null) {
			ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
			scrollView.setVisibility(View.VISIBLE);
			// A null or empty image hides the image view and skips the sizing below.
			if (sponsorDetails.getSponserImage() != null
					&& !sponsorDetails.getSponserImage().equalsIgnoreCase("")) {
				iv_main.setVisibility(View.VISIBLE);

				String url = sponsorDetails.getSponserImage();

				// Relative image paths get the CMS base prefixed, e.g. "img/a.png" becomes the
				// base followed by "img/a.png"; values that already contain the base are used as
				// is.
				if (!sponsorDetails.getSponserImage().contains(
						"http://cms.example/cms/")) {
					url = "http://cms.example/cms/"
							+ sponsorDetails.getSponserImage();
				} else {
					url = sponsorDetails.getSponserImage();

				}

				// Loads the image asynchronously into iv_main; the update callback ignores the
				// result.
				new ImageLoader(_context).DisplayImage(url, SponsersDetailActivity.this, iv_main,0, true,new ImgloaderUpdate() {

					@Override
					public void onUpdate(boolean isImageLoaded) {
						
					}
				});

				// Keep a 320x240 aspect ratio scaled to the screen width
				int screenWidth = appData.getScreenWidth();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
						 100, 100));

				// Widths up to 320 get a fixed height of 240, while wider screens scale the
				// height; e.g. 480 gives 480*240/320 = 360, and integer division truncates, so 481
				// also gives 360.
				if (screenWidth <= 320) {
					layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
							screenWidth, 240));
				} else if (screenWidth > 320) {

					layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
							screenWidth, screenWidth * 240 / 320));
				}

				iv_main.setLayoutParams(layoutParams);
			} else {
				iv_main.setVisibility(View.GONE);
			}

			// Name and about text keep their layout values when the record's fields are null.
			if (sponsorDetails.getSponserName() != null)
				tv_title.setText(sponsorDetails.getSponserName());
			if (sponsorDetails.getAboutUs() != null)
				tv_AboutUs.setText(sponsorDetails.getAboutUs());
			// Banners are shown only after the record arrives.
			showBanner();
		}
	}

	public void showBanner() {

		// Static banner list; when it is null, no banner is added.
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if(bannersList!=null){
		for (Banner banner : bannersList) {

			// Every entry whose widget name is exactly "Sponsors" is rendered into the two banner
			// containers with the "Detail" label; if several match, each gets its own
			// BigBannerData over the same containers.
			if (banner.getWidgetName().equals("Sponsors")) {

				ArrayList<BannerList> subBannersList = banner.getBannerList();

				BigBannerData bigBannerData = new BigBannerData(rl_big_banner,
						rl_banner);
				bigBannerData.getBannerFromBottomToTop(subBannersList, appData,
						this, "Detail");

			}

		}
	}
	}

	/**
	 * Looks up the views and routes the contact button to this activity's onClick.
	 */
	private void initUI() {
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		iv_main = (ImageView) findViewById(R.id.iv_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_ContactUs = (Button) findViewById(R.id.bt_contactus);
		tv_AboutUs = (TextView) findViewById(R.id.tv_aboutus);
		title_titlebar = (TextView) findViewById(R.id.txt_abard_title);
		shareImage = (ImageView) findViewById(R.id.img_share);
		infoImage = (ImageView) findViewById(R.id.img_info);

		tv_title.setTypeface(appData.getHelveticaNeueLTCom());
		tv_AboutUs.setTypeface(appData.getHelveticaNeueLTCom());
		bt_ContactUs.setOnClickListener(this);

	}

	/**
	 * Reads the extras and logs the screen entry; getInt widens into the long sponsorId, and the
	 * widget id must be a numeric string for Long.valueOf.
	 */
	private void getIntentValue() {
		Bundle b = getIntent().getExtras();
		sponsorId = b.getInt("selected");

		System.out.println("sponsor details id is " + sponsorId);
		String wId = b.getString("widgetId");

		wIdl = Long.valueOf(wId);

		// Entry action labelled "Detail"; onBackPressed sends the matching exit action.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, sponsorId,
				"Detail", "Android");
		addEntryAction.execute();

	}

	@Override
	public void onClick(View v) {

		// Only the contact button is routed to this listener.
		if (v == bt_ContactUs) {
			// The name stays null if the record has not arrived, and ContactUsActivity receives it
			// that way.
			String ss = null;
			if (sponsorDetails != null)
				ss = sponsorDetails.getSponserName();
			// Logged as "Sponsor-ContactUs"; the info popup's contact button repeats this same
			// sequence, so a change here belongs there too.
			addEntryAction = new AddEntryAction(this, brandId, wIdl, sponsorId,
					"Sponsor-ContactUs", "Android");
			addEntryAction.execute();
			Intent intent = new Intent(this, ContactUsActivity.class);
			intent.putExtra("sponsorname", ss);
			intent.putExtra("id", sponsorId);
			intent.putExtra("wIdl", wIdl);
			startActivity(intent);

		}

	}

	/**
	 * Builds the popups for ids 100 and 200 and leaves other ids to the superclass; the action
	 * task at the top of each case runs when the popup is built, not on every later showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 100:
			// Logs the popup opening as a "Popup"/"Entry" share action.
			shareActionAsync = new AddShareActionAsync(context, appData
					.getModel().getBrandId(), wIdl, sponsorId, "Popup", "Entry",
					" ", "Android");
			shareActionAsync.execute();
			final Dialog shareDialog = new Dialog(SponsersDetailActivity.this);

			shareDialog.getWindow();

			// Must come before setContentView, since window features have to be requested before
			// content is added.
			shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			shareDialog.setContentView(R.layout.layout_share_pop_main);

			LinearLayout ll_sms = (LinearLayout) shareDialog
					.findViewById(R.id.ll_share_sms);
			// Each share row follows the same order: run the share method, log a "Shared" action
			// that names the channel, then dismiss the popup.
			ll_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareMessage();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, sponsorId,
							"Entry", "SMS", "Shared", "Android");
					shareActionAsync.execute();
					shareDialog.dismiss();
				}
			});

			LinearLayout ll_email = (LinearLayout) shareDialog
					.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareMail();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, sponsorId,
							"Entry", "Email", "Shared", "Android");
					shareActionAsync.execute();
					shareDialog.dismiss();
				}
			});

			LinearLayout ll_twitter = (LinearLayout) shareDialog
					.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareTwitter();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, sponsorId,
							"Entry", "Twitter", "Shared", "Android");
					shareActionAsync.execute();
					shareDialog.dismiss();
				}
			});

			LinearLayout ll_fb = (LinearLayout) shareDialog
					.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareFb();
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, sponsorId,
							"Entry", "Facebook", "Shared", "Android");
					shareActionAsync.execute();
					shareDialog.dismiss();
				}
			});
			dialog = shareDialog;
			break;
		case 200:
			// Logs the info popup opening as an "Entry" info action.
			actionAsync = new AddInfoActionAsync(context, appData.getModel()
					.getBrandId(), wIdl, sponsorId, "Entry", "Android");
			actionAsync.execute();
			final Dialog dialogInfo = new Dialog(SponsersDetailActivity.this);
			dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInfo.setContentView(R.layout.layout_info_about);
			// Bottom gravity with full width and wrapped height makes the popup sit along the
			// bottom edge.
			dialogInfo.getWindow().setGravity(Gravity.BOTTOM);
			dialogInfo.getWindow().setLayout(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView contactTxt = (TextView) dialogInfo
					.findViewById(R.id.txt_contact);
			contactTxt.setText("Contact");
			contactTxt.setTextSize(20.0f);
			contactTxt.setTypeface(typeface);
			Button web = (Button) dialogInfo.findViewById(R.id.btn_abt_web);
			web.setText("Visit Our Website");
			web.setTypeface(null, Typeface.BOLD);

			web.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Logs the "Website" action, then opens the trimmed website URL with whatever
					// app handles ACTION_VIEW; any exception is swallowed and the popup is
					// cancelled in every case.
					try {
						actionAsync = new AddInfoActionAsync(context, appData
								.getModel().getBrandId(), wIdl, sponsorId,
								"Website", "Android");
						actionAsync.execute();
						if (sponsorDetails != null
								&& sponsorDetails.getWebsite() != null
								&& !sponsorDetails.getWebsite().equals("")) {
							String url = sponsorDetails.getWebsite();
							url = url.trim();

							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(url)));
						} else {

							// With no website, an alert titled with the brand name in white says
							// it is not available.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									SponsersDetailActivity.this);
							TextView myMsg = new TextView(
									SponsersDetailActivity.this);
							myMsg.setText(appData.getModel().getBrandName());
							myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
							myMsg.setTextSize(20.0f);
							myMsg.setTextColor(Color.WHITE);
							builder.setCustomTitle(myMsg);
							builder.setMessage("Website not available.");
							builder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
							// The message view can be looked up only once the alert is shown, so
							// centering it must come after show.
							TextView messageText = (TextView) alert
									.findViewById(android.R.id.message);
							messageText.setGravity(Gravity.CENTER);
						}
					} catch (Exception e) {
					}
					dialogInfo.cancel();

				}
			});
			// Same logging and intent as the contact button in onClick, and it also closes the
			// popup.
			Button contactus = (Button) dialogInfo.findViewById(R.id.btn_abt_dir);
			contactus.setText("Contact Us");
			contactus.setTypeface(null, Typeface.BOLD);
			contactus.setOnClickListener(new View.OnClickListener() {

				@Override	
				public void onClick(View arg0) {

					String ss = null;
					if(sponsorDetails != null){
						ss = sponsorDetails.getSponserName();
					}
					addEntryAction = new AddEntryAction(SponsersDetailActivity.this, brandId, wIdl,sponsorId,"Sponsor-ContactUs","Android");
					addEntryAction.execute();
					Intent intent = new Intent(SponsersDetailActivity.this,ContactUsActivity.class);
					intent.putExtra("sponsorname", ss);
					intent.putExtra("id", sponsorId);
					intent.putExtra("wIdl", wIdl);
					startActivity(intent);
					dialogInfo.cancel();

				}
			});
			Button call = (Button) dialogInfo.findViewById(R.id.btn_abt_call);
			call.setText("Call Us");
			call.setTypeface(null, Typeface.BOLD);
			call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Nothing is logged or dialled until the record has arrived; the popup closes
					// either way.
					if (sponsorDetails != null) {
						actionAsync = new AddInfoActionAsync(context, appData
								.getModel().getBrandId(), wIdl, sponsorId,
								"Call", "Android");
						actionAsync.execute();
						// The phone value goes straight after "tel:"; ACTION_CALL dials without
						// confirmation and needs the call-phone permission.
						String number = "tel:"
								+ sponsorDetails.getPhone();
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
								.parse(number));

						startActivity(callIntent);
					}
					dialogInfo.cancel();

				}
			});

			Button cancel = (Button) dialogInfo.findViewById(R.id.btn_abt_caancel);
			cancel.setTypeface(null, Typeface.BOLD);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Cancelling is logged under its own info action label.
					actionAsync = new AddInfoActionAsync(context, appData
							.getModel().getBrandId(), wIdl, sponsorId,
							"Canceled", "Android");
					actionAsync.execute();
					dialogInfo.cancel();

				}
			});

			// Back-key or outside-touch cancels come through here and log nothing.
			dialogInfo.setOnCancelListener(new Dialog.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});

			dialog = dialogInfo;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Posts the sponsor to the Facebook wall through FacebookController and returns at once when
	 * the record is missing.
	 */
	protected void shareFb() {
		if (sponsorDetails == null)
			return;
		System.out.println("fb app id is "
				+ appData.getSocialdata().getFbAppId());
		System.out.println(" Fb Page Id is"
				+ appData.getSocialdata().getFbPageId());
		// The controller is kept in the field so onActivityResult can forward the login result to
		// it.
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(),
				this, this, FacebookController.PERMISSIONS);

		facebookController.setMessage("'" + sponsorDetails.getSponserName()
				+ "' is making difference by supporting  '"
				+ appData.getModel().getBrandName() + "'.");
		facebookController.setName(sponsorDetails.getSponserName());
		facebookController.setCaption(" ");
		facebookController
				.setLink("http://www.facebook.com/pages/SampleDemo/"

				+ appData.getSocialdata().getFbPageId());
		facebookController.setsponsorcheck(true);
		// Image fallback order: the sponsor image, always prefixed with the base; otherwise the
		// about-us image, prefixed unless it already contains "http"; otherwise the model's splash
		// image by the same rule; otherwise no image is set.
		if (sponsorDetails != null && sponsorDetails.getSponserImage() != null
				&& !sponsorDetails.getSponserImage().equals("")) {
			facebookController.setImageUrl("http://cms.example/cms/"
					+ sponsorDetails.getSponserImage());
			System.out
					.println(" if  image url is http://cms.example/cms/"
							+ sponsorDetails.getSponserImage());
		}

		else {
			if (appData.getAbtUsImgLink() != null
					&& !appData.getAbtUsImgLink().equals("")) {
				if (!appData.getAbtUsImgLink().contains("http")) {
					facebookController
							.setImageUrl("http://cms.example/cms/"
									+ appData.getAbtUsImgLink());

					System.out
							.println("first else if  image url is http://cms.example/cms/"
									+ appData.getAbtUsImgLink());

				} else {
					facebookController.setImageUrl(appData.getAbtUsImgLink());
					System.out.println("first else else  image url is "
							+ appData.getAbtUsImgLink());
				}

			} else if (appData.getModel() != null) {
				if (appData.getModel().getSplashImg() != null
						&& !appData.getModel().getSplashImg().equals("")) {
					if (!appData.getModel().getSplashImg().contains("http")) {
						facebookController
								.setImageUrl("http://cms.example/cms/"
										+ appData.getModel().getSplashImg());
						System.out
								.println("second else if  image url is http://cms.example/cms/"
										+ appData.getModel().getSplashImg());
					} else {
						facebookController.setImageUrl(appData.getModel()
								.getSplashImg());
						System.out.println("second else else  image url is "
								+ appData.getModel().getSplashImg());
					}
				}
			}
		}
		facebookController.setDescription("Here is more about '"
				+ sponsorDetails.getSponserName() + "':" + "\n"
				+ sponsorDetails.getAboutUs());
		// Setter names are used as they stand: the website goes to setApplestoreLink, the email to
		// setAndroidstoreLink, the raw phone to setViewFb and the formatted phone to setViewTwts.
		facebookController.setApplestoreLink(sponsorDetails.getWebsite());

		facebookController.setAndroidstoreLink(sponsorDetails.getEmail());
		String number = sponsorDetails.getPhone();
		System.out.println("number is " + number);
		if (number != null && !number.equals("") && number.length() > 0) {
			facebookController.setViewFb(sponsorDetails.getPhone());

			// Needs at least ten characters; e.g. "5551234567" becomes "(555) 123-4567", and
			// anything after the tenth character is dropped.
			String phonenumer = String.format("(%s) %s-%s",
					number.substring(0, 3), number.substring(3, 6),
					number.substring(6, 10));

			facebookController.setViewTwts(phonenumer);
		}
		facebookController.setContext(context);

		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(sponsorId);
		// All setup must be done before this call, which starts the post with argument 1.
		facebookController.postMessageOnWall(1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The toast shows the result code of every returned activity, not only the login one.
		Toast.makeText(context, "fb result code  " + resultCode,
				Toast.LENGTH_LONG).show();

		// facebookController is assigned only in shareFb.
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode,
				resultCode, data);
	}

	/**
	 * Tweets a description of the sponsor and its website through TwitterController; returns true
	 * once posting starts and false when there is no record.
	 */
	protected boolean shareTwitter() {

		boolean isTwitter = true;
		if (sponsorDetails == null)
			return false;
		String description = "'"
				+ sponsorDetails.getSponserName()
				+ "' is supporting"
				+ appData.getModel().getBrandName()
				+ ", which is an organization I support too. '"
				+ sponsorDetails.getWebsite() + "'";

		final TwitterController twitterController = new TwitterController(this,
				description);
		twitterController.setContext(context);

		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		// The same three ids as the Facebook path are handed to the controller.
		twitterController.setitemid(sponsorId);
		twitterController.postTweet();
		return isTwitter;
	}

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
	 * Opens a mail composer with the sponsor's details and the brand's store links. Returns true
	 * when an intent starts normally, false when the first attempt threw and the chooser fallback
	 * ran, and false with nothing started when there is no record.
	 */
	protected boolean shareMail() {

		boolean isShareMail;
		if (sponsorDetails == null)
			return false;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(
				Intent.EXTRA_SUBJECT,
				"'"+sponsorDetails.getSponserName()
				+ "' is making difference by supporting  '"+
						appData.getModel().getBrandName()+"'.");

		// Null fields such as email appear as "null" in the text, because string concatenation
		// converts them that way.
		String content = "Content:\n\n\n "+"I am telling everyone about '" +sponsorDetails.getSponserName()+"'  because they support '"+
		appData.getModel().getBrandName()+"', which is an organization I believe in and support too."+
		"Here is more info on them.\n\n"
				+sponsorDetails.getAboutUs()+"\n\nWebsite : "+sponsorDetails.getWebsite()+"\nEmail :"+sponsorDetails.getEmail()+"\nPhone Number : "+sponsorDetails.getPhone()
				+ "\n\n\n"
				+ "Also, download "+appData.getModel().getBrandName()+"'s mobile app and learn how they are making a difference."
				+ "\n"+"iPhone Mobile App : "+appData.getSocialdata().getAppleStoreLink()+"\nAndroid Mobile App : "+appData.getSocialdata().getAndroidStoreLink();

		intent.putExtra(Intent.EXTRA_TEXT, content);
		try {
			// Prefer the Gmail app when it is installed
			List<ResolveInfo> matches = getPackageManager()
					.queryIntentActivities(intent, 0);
			ResolveInfo best = null;
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null) {
				intent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);

				isShareMail = true;
				startActivity(intent);
				return isShareMail;
			}

			// When nothing matches, a fresh intent with the same subject and text goes through a
			// chooser so the user picks the app.
			final Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(
					Intent.EXTRA_SUBJECT,
					"'"+sponsorDetails.getSponserName()
					+ "' is making difference by supporting  '"+
							appData.getModel().getBrandName()+"'.");

			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = true;
			startActivity(Intent.createChooser(i, "email:"));

		} catch (Exception e) {

			// Any exception from the query or the start above lands here and retries through the
			// chooser, reporting false.
			final Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(
					Intent.EXTRA_SUBJECT,
					"'"+sponsorDetails.getSponserName()
					+ "' is making difference by supporting  '"+
							appData.getModel().getBrandName()+"'.");

			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));
		}

		return isShareMail;
	}

	/**
	 * Opens the SMS composer with a prefilled message; returns true if it started, and false when
	 * there is no record or when the fallback chooser was used.
	 */
	protected boolean shareMessage() {

		boolean isSent = false;
		if (sponsorDetails == null)
			return isSent;
		String message = "I am telling everyone about '"+ sponsorDetails.getSponserName()+"' because they support  '"+

		appData.getModel().getBrandName()+"', which is an organization I believe in and support too." + sponsorDetails.getWebsite();

		try {
			// After 100 ms a timer thread hides the soft keyboard.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (m != null) {
						m.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}
			}, 100);

			// The mms-sms type with an "sms_body" extra opens a messaging composer; if no app
			// handles it, startActivity throws and the catch offers a generic send chooser.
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

	@Override
	public void onBackPressed() {
		// Logs the exit with the same "Detail" label as the entry action, then lets the activity
		// finish.
		addExitAction = new AddExitAction(context, brandId, wIdl, sponsorId,
				"Detail", "Android");
		addExitAction.execute();
		super.onBackPressed();
	}

}
