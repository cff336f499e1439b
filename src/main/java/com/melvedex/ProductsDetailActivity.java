/*
 * Shows the detail screen for one product. onCreate reads the product and widget ids from the
 * launching intent, records an entry event and starts ProductDetailedAsyncTask. That task's result
 * arrives through detailsHandlers, is kept in productsDetails and is written into the views by
 * setData. The share icon opens dialog 100 (SMS, email, Twitter, Facebook) and the info icon opens
 * dialog 200 (website, email, call), where most choices fire AddShareActionAsync or
 * AddInfoActionAsync with the same brand, widget and product ids. Pressing back records an exit
 * event before leaving.
 */
package com.melvedex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvedex.activity.BaseActivity;
import com.melvedex.activity.SMSActivity;
import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.async.ProductDetailedAsyncTask;
import com.melvedex.model.ListProducts;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener only for the action button; the share icon, the info icon and the
 * buttons inside both dialogs use their own anonymous listeners.
 */
public class ProductsDetailActivity extends BaseActivity implements
		OnClickListener {

	private TextView tv_title, tv_price, tv_AboutUs, title_titlebar;
	private ImageView iv_main;
	/**
	 * Null until detailsHandlers receives the fetched product. The share, info and action-button
	 * paths all read from it, and most of them check it for null because they can be tapped before
	 * the fetch returns.
	 */
	private ListProducts productsDetails;
	private Button bt_ContactUs;
	private Typeface typeface;
	private ProductDetailedAsyncTask detailedAsyncTask;
	private Context context;
	/**
	 * Set from the int 'selected' extra in getIntentValue and 0 before that, so anything that
	 * sends it must run after that call.
	 */
	private long productId = 0;
	/**
	 * wIdl is parsed from the 'widgetId' string extra, and brandId is copied from the app model in
	 * onCreate. Both travel with the tracking tasks and are handed to the social controllers.
	 */
	long wIdl = 0, brandId = 0;
	private ImageView shareImage, infoImage;
	private FacebookController facebookController;
	Dialog dialog;
	private AddInfoActionAsync actionAsync;
	private AddShareActionAsync shareActionAsync;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		
			context = this;
			// initUI must run first, because the title bar view it looks up is styled on the next
			// lines and the click listeners below attach to views it finds.
			initUI();
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/HelveticaCondensed.otf");
			title_titlebar.setTypeface(typeface);
			// brandId is read before getIntentValue because that call at once builds
			// AddEntryAction with brandId; reversing the order would send 0.
			brandId = appData.getModel().getBrandId();

			// getIntentValue sets productId, so it has to precede fetchDetails, which passes
			// productId to the task.
			getIntentValue();
			fetchDetails();
			shareImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Ids 100 and 200 select the share and info dialogs in onCreateDialog. With
					// the showDialog API the platform builds a dialog once per id and reuses it,
					// so the 'Entry' tracking in onCreateDialog runs only on the first show.
					showDialog(100);
				}
			});
			infoImage.setVisibility(View.VISIBLE);

			infoImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showDialog(200);

				}
			});

			
		
	}

	/**
	 * Runs asynchronously and reports back through detailsHandlers rather than a return value, so
	 * productsDetails is still null when this method returns.
	 */
	private void fetchDetails() {
		detailedAsyncTask = new ProductDetailedAsyncTask(context,
				detailsHandlers, productId, true, "Android");
		detailedAsyncTask.execute();
	}

	/**
	 * Fills the screen from productsDetails and does nothing while it is null. The scroll view is
	 * made visible only here.
	 */
	private void setData() {
		if(productsDetails!=null){
		 
			((ScrollView) findViewById(R.id.psv)).setVisibility(View.VISIBLE);

			title_titlebar.setText(productsDetails.getPageTitle());
			if (productsDetails.getproductImage() != null
					&& !productsDetails.getproductImage().equalsIgnoreCase("")) {

				iv_main.setVisibility(View.VISIBLE);
				productsDetails.getproductImage();
				String imgUrl;
				// An image path that does not already contain the fixed prefix is treated as
				// relative and gets the prefix prepended; a value that already holds it is used as
				// is.
				if (!productsDetails.getproductImage().contains(
						"http://cms.provider.example/cms/")) {
					imgUrl = "http://cms.provider.example/cms/"
							+ productsDetails.getproductImage();

				} else {
					imgUrl = productsDetails.getproductImage();
				}

				ImageLoader imgloader = new ImageLoader(_context);
				imgloader.DisplayImage(imgUrl, this, iv_main, 0, true,
						new ImgloaderUpdate() {

							@Override
							public void onUpdate(boolean isImageLoaded) {

							}
						});
				// The image takes the full screen width at a 320:240 ratio. A width of 320 or less
				// gets a fixed height of 240, e.g. 320 gives 240; a wider screen scales, e.g. 480
				// gives 480 * 240 / 320 = 360. The two branches cover every width, so the 100x100
				// default is always replaced.
				int SCREEN_WIDTH = appData.getScreenWidth();
				LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(100, 100));
				if (SCREEN_WIDTH <= 320) {
					ivLp = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(SCREEN_WIDTH, 240));

				} else if (SCREEN_WIDTH > 320) {
					ivLp = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(SCREEN_WIDTH,
									(SCREEN_WIDTH * 240) / 320));
				}
				iv_main.setLayoutParams(ivLp);

			} else {
				iv_main.setVisibility(View.GONE);
			}

			if (productsDetails.getproductName() != null) {
				tv_title.setText(productsDetails.getproductName());
			}
			if (productsDetails.getAboutUs() != null) {
				tv_AboutUs.setText(productsDetails.getAboutUs());
			}
			if (productsDetails.getAboutUs() != null) {
				tv_price.setText(String.valueOf(productsDetails.getPrice()));
			}
			// The button shows the custom title only when the action type is exactly 'Custom' and
			// that title is non-empty. Every other case, including a missing action type, shows
			// 'Action Button'.
			if (productsDetails.getActionButton() != null
					&& !productsDetails.getActionButton().equals("")
					&& productsDetails.getActionButton().length() != 0) {
				if (productsDetails.getActionButton().equals("Custom")) {
					if (productsDetails.getCustomActionButtonTitle() != null
							&& !productsDetails.getCustomActionButtonTitle()
									.equals("")
							&& productsDetails.getCustomActionButtonTitle()
									.length() > 0) {
						bt_ContactUs.setText(productsDetails
								.getCustomActionButtonTitle());
					} else {
						bt_ContactUs.setText("Action Button");
					}
				} else {
					bt_ContactUs.setText("Action Button");
				}
			} else {
				bt_ContactUs.setText("Action Button");
			}
		}
	}

	/**
	 * Looks up every view the activity uses and wires the action button to this activity's
	 * onClick. It must run after setContentView, because findViewById searches the layout set
	 * there.
	 */
	private void initUI() {

		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		iv_main = (ImageView) findViewById(R.id.piv_main);
		tv_title = (TextView) findViewById(R.id.ptv_title);
		tv_price = (TextView) findViewById(R.id.ptv_price);
		tv_AboutUs = (TextView) findViewById(R.id.ptv_aboutus);
		title_titlebar = (TextView) findViewById(R.id.txt_abard_title);
		shareImage = (ImageView) findViewById(R.id.img_share);

		infoImage = (ImageView) findViewById(R.id.img_info);
		tv_title.setTypeface(appData.getHelveticaNeueLTCom());
		tv_AboutUs.setTypeface(appData.getHelveticaNeueLTCom());
		bt_ContactUs = (Button) findViewById(R.id.pbt_actionbutton);
		bt_ContactUs.setOnClickListener(this);
	}

	/**
	 * The launching intent must carry extras with an int 'selected' and a 'widgetId' string
	 * holding a decimal number; Long.valueOf throws NumberFormatException for a missing or
	 * non-numeric id. Once both are parsed, AddEntryAction records the entry to the detail screen.
	 */
	private void getIntentValue() {
		Bundle b = getIntent().getExtras();
		productId = Long.valueOf(b.getInt("selected"));
		System.out.println("sponsor details id is " + productId);

		String wId = b.getString("widgetId");
		wIdl = Long.valueOf(wId);
		addEntryAction=new AddEntryAction(context, brandId,
				wIdl, productId, "Detail", "Android");
		addEntryAction.execute();
	}

	/**
	 * Only the action button is routed here. Before details load a tap does nothing; afterwards
	 * the page title and the action-button URL go to Product_WebView_Activity together with the
	 * product and widget ids.
	 */
	@Override
	public void onClick(View v) {
		if (v == bt_ContactUs) {
			if (productsDetails != null) {
				System.out.println("a email"
						+ productsDetails.getActionButtonEmail());
				System.out.println("a url"
						+ productsDetails.getActionButtonURL());
				String pt = productsDetails.getPageTitle();
				String pu = productsDetails.getActionButtonURL();

					Intent intent = new Intent(ProductsDetailActivity.this,
							Product_WebView_Activity.class);
					intent.putExtra("pagetitle", pt);
					intent.putExtra("pageurl", pu);
					intent.putExtra("id", productId);
					intent.putExtra("wIdl", wIdl);
					startActivity(intent);
			}
		}
	}

	/**
	 * Builds a plain-text send intent addressed to the given recipient. Its subject and body are
	 * composed from the product fields plus the app model's brand name and store links.
	 * productsDetails must already be loaded, since it is read without a null check.
	 */
	protected void sendEmail(String email) {
		String[] TO = { email };

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent
				.putExtra(
						Intent.EXTRA_SUBJECT,
						"'" + productsDetails.getproductName()
								+ "' is making difference by supporting  '"
								+ appData.getModel().getBrandName() + "'.");
		String content = "Content:\n\n\n I am telling everyone about '"
				+ productsDetails.getproductName() + "'" + "  because they support '"
				+ appData.getModel().getBrandName()
				+ "', "
				+ "which is an organization I believe in and support too.Here is more info on them.\n\n"
				+ productsDetails.getAboutUs()
				+ "\n\nWebsite : "
				+ productsDetails.getWebsite()
				+ "\nEmail :"
				+ productsDetails.getEmail()
				+ "\nPhone Number : "
				+ productsDetails.getPhone()
				+ "\n\n\nAlso, download "
				+ appData.getModel().getBrandName()
				+ "'s mobile app and learn how they are making a difference.\niPhone Mobile App : "
				+ appData.getSocialdata().getAppleStoreLink()
				+ "\nAndroid Mobile App : "
				+ appData.getSocialdata().getAndroidStoreLink();
		emailIntent.putExtra(Intent.EXTRA_TEXT, content);

		// Once the chooser starts, finish() closes this detail screen. If no activity can take the
		// intent, the toast appears and the screen stays open.
		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			finish();
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There is no email client installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the share dialog for id 100 and the info dialog for id 200; any other id falls to the
	 * platform default. Both dialogs are untitled and pinned to the bottom at full width.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dia;
		switch (id) {
		case 100:
			// In every AddShareActionAsync call here, the three strings after the ids are a
			// channel ('Popup', 'SMS', 'Email', 'Twitter', 'Facebook'), an 'Entry' or 'Exit' value
			// and a 'Shared' or 'Canceled' value. A single space fills whichever slot a call does
			// not set.
			shareActionAsync = new AddShareActionAsync(context, appData
					.getModel().getBrandId(), wIdl, productId, "Popup",
					"Entry", " ", "Android");

			shareActionAsync.execute();
			final Dialog shareDialog = new Dialog(this);
			shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			shareDialog.setContentView(R.layout.layout_share);
			shareDialog.getWindow().setGravity(Gravity.BOTTOM);
			shareDialog.getWindow().setLayout(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView txt_share_msg = (TextView) shareDialog
					.findViewById(R.id.txt_share_msg);
			// Each channel option follows the same order: record leaving the popup, record
			// entering the channel, launch the channel, then dismiss. dismiss() does not fire the
			// cancel listener, so the popup exit is not logged a second time.
			txt_share_msg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareActionAsync = new AddShareActionAsync(context,
							appData.getModel().getBrandId(), wIdl, productId,
							"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					shareActionAsync = new AddShareActionAsync(context,
							appData.getModel().getBrandId(), wIdl, productId,
							"SMS", "Entry", " ", "Android");
					shareActionAsync.execute();
					// The SMS text is built here and passed to SMSActivity with both ids. If
					// details have not loaded, only the tracking events are sent and the dialog
					// closes.
					if (appData != null && productsDetails != null) {
						String message = "I am telling everyone about '"
								+ productsDetails.getproductName()
								+ "' because they support  '"
								+ appData.getModel().getBrandName()
								+ "', "
								+ "which is an organization I believe in and support too."
								+ productsDetails.getWebsite();
						Intent intent = new Intent(ProductsDetailActivity.this,
								SMSActivity.class);
						intent.putExtra("message", message);
						intent.putExtra("id", productId);
						intent.putExtra("wIdl", wIdl);
						startActivity(intent);

					}

					shareDialog.dismiss();
				}
			});
			TextView txt_share_mail = (TextView) shareDialog
					.findViewById(R.id.txt_share_mail);
			txt_share_mail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareActionAsync = new AddShareActionAsync(context,
							appData.getModel().getBrandId(), wIdl, productId,
							"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					shareActionAsync = new AddShareActionAsync(context,
							appData.getModel().getBrandId(), wIdl, productId,
							"Email", "Entry", " ", "Android");
					shareActionAsync.execute();

					// The email outcome comes from shareMail's result: 'Shared' when an activity
					// was launched normally, 'Canceled' when details were missing or the fallback
					// chooser was used.
					if (shareMail()) {
						shareActionAsync = new AddShareActionAsync(context,
								appData.getModel().getBrandId(), wIdl,
								productId, "Email", " ", "Shared", "Android");
						shareActionAsync.execute();
					} else {
						shareActionAsync = new AddShareActionAsync(context,
								appData.getModel().getBrandId(), wIdl,
								productId, "Email", " ", "Canceled", "Android");
						shareActionAsync.execute();
					}
					shareDialog.dismiss();
				}
			});
			TextView txt_share_twtr = (TextView) shareDialog
					.findViewById(R.id.txt_share_twtr);
			txt_share_twtr.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareActionAsync = new AddShareActionAsync(context,
							appData.getModel().getBrandId(), wIdl, productId,
							"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					shareActionAsync = new AddShareActionAsync(context,
							appData.getModel().getBrandId(), wIdl, productId,
							"Twitter", "Entry", " ", "Android");
					shareActionAsync.execute();
					// shareTwitter's return value is not used here, so no outcome event is
					// recorded for Twitter.
					shareTwitter();
					shareDialog.dismiss();
				}
			});
			TextView txt_share_fb = (TextView) shareDialog
					.findViewById(R.id.txt_share_fb);
			txt_share_fb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareActionAsync = new AddShareActionAsync(context,
							appData.getModel().getBrandId(), wIdl, productId,
							"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					shareActionAsync = new AddShareActionAsync(context,
							appData.getModel().getBrandId(), wIdl, productId,
							"Facebook", "Entry", " ", "Android");
					shareActionAsync.execute();
					// shareFb returns without posting when details are missing; the dialog closes
					// in either case.
					shareFb();
					shareDialog.dismiss();
				}
			});
			Button btn_share_caancel = (Button) shareDialog
					.findViewById(R.id.btn_share_caancel);
			btn_share_caancel.setTypeface(null, Typeface.BOLD);

			btn_share_caancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logs the cancel outcome. cancel(), unlike dismiss(), then triggers the
					// OnCancelListener below, which adds a popup 'Exit' event, so this path
					// records both.
					shareActionAsync = new AddShareActionAsync(_context,
							appData.getModel().getBrandId(), wIdl, productId,
							"Popup", " ", "Canceled", "Android");
					shareActionAsync.execute();
					shareDialog.cancel();
				}
			});

			// Also runs when the user closes the popup with back, recording the popup exit.
			shareDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					shareActionAsync = new AddShareActionAsync(context,
							appData.getModel().getBrandId(), wIdl, productId,
							"Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
				}
			});
			dia = shareDialog;

			break;
		case 200:
			// Logs entry into the info popup. As in the share case, this runs only when the dialog
			// is first built.
			actionAsync = new AddInfoActionAsync(context, appData.getModel()
					.getBrandId(), wIdl, productId, "Entry", "Android");
			actionAsync.execute();
			dia = new Dialog(this);
			dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dia.setContentView(R.layout.layout_info_about);
			dia.getWindow().setGravity(Gravity.BOTTOM);
			dia.getWindow().setLayout(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView contact = (TextView) dia.findViewById(R.id.txt_contact);
			contact.setText("Contact");
			contact.setTextSize(20);
			contact.setTypeface(typeface);

			Button web = (Button) dia.findViewById(R.id.btn_abt_web);
			web.setText("Visit Our Website");
			web.setVisibility(View.GONE);
			web.setTypeface(null, Typeface.BOLD);
			// Anonymous listeners can capture only a final or effectively final local, so the
			// dialog is copied into one before the listeners are attached.
			final Dialog dialogInfo = dia;
			web.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						actionAsync = new AddInfoActionAsync(context,
								appData.getModel().getBrandId(), wIdl,
								productId, "Website", "Android");
						actionAsync.execute();
						// A non-empty website is trimmed and opened with ACTION_VIEW; otherwise an
						// alert titled with the brand name says the site is not available. Any
						// exception from either branch is caught and ignored, and the info popup
						// is cancelled in all cases.
						if (productsDetails != null
								&& productsDetails.getWebsite() != null
								&& !productsDetails.getWebsite().equals("")) {
							String url = productsDetails.getWebsite();
							url = url.trim();
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(url)));
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ProductsDetailActivity.this);

							TextView myMsg = new TextView(
									ProductsDetailActivity.this);
							myMsg.setText(appData.getModel().getBrandName());
							myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
							myMsg.setTextSize(20);
							myMsg.setTextColor(Color.WHITE);
							builder.setCustomTitle(myMsg);
							builder.setMessage("Website not available.");
							builder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
							// The alert's message view exists only after show(), so centring it
							// has to follow that call.
							TextView textView = (TextView) alert
									.findViewById(android.R.id.message);
							textView.setGravity(Gravity.CENTER);
						}
					} catch (Exception ex) {

					}
					dialogInfo.cancel();

				}
			});
			Button contactus = (Button) dia.findViewById(R.id.btn_abt_dir);
			contactus.setText("Email");
			contactus.setTypeface(null, Typeface.BOLD);
			contactus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Email is composed only when an address is present, and sendEmail finishes
					// this screen once the chooser opens. No tracking event is sent for this
					// button.
					if (productsDetails != null
							&& productsDetails.getEmail() != null
							&& !productsDetails.getEmail().equals("")
							&& productsDetails.getEmail().length() > 0) {
						sendEmail(productsDetails.getEmail());
					}
					dialogInfo.cancel();

				}
			});
			Button call = (Button) dia.findViewById(R.id.btn_abt_call);
			call.setText("Call");
			call.setTypeface(null, Typeface.BOLD);
			call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly rather than opening the dialer, which
					// the platform allows only with the CALL_PHONE permission. The number is the
					// product phone prefixed with 'tel:'.
					if (productsDetails != null) {
						actionAsync = new AddInfoActionAsync(context, appData
								.getModel().getBrandId(), wIdl, productId,
								"Call", "Android");
						actionAsync.execute();
						String number = "tel:" + productsDetails.getPhone();
						Intent callIntent = new Intent(
								android.content.Intent.ACTION_CALL,
								Uri.parse(number));
						startActivity(callIntent);
					}
					dialogInfo.cancel();

				}
			});
			Button btn_cancel = (Button) dia.findViewById(R.id.btn_abt_caancel);
			btn_cancel.setTypeface(null, Typeface.BOLD);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					actionAsync = new AddInfoActionAsync(context, appData
							.getModel().getBrandId(), wIdl, productId,
							"Canceled", "Android");
					actionAsync.execute();
					dialogInfo.cancel();

				}
			});
			// Unlike the share popup, cancelling the info popup records nothing; only the Cancel
			// button sends 'Canceled'.
			dia.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
				}
			});

			break;
		default:
			dia = super.onCreateDialog(id);
		}
		return dia;
	}

	/**
	 * Posts to Facebook through FacebookController. It initialises the controller with the app id,
	 * fills the message, name, link, image, description and phone fields, hands over the brand,
	 * widget and product ids, then posts. A fresh controller is made on each call and kept in
	 * facebookController so onActivityResult can forward the login result to it.
	 */
	protected void shareFb() {
		if (productsDetails == null)
			return;
		//code for facebook
		System.out.println("fb app id is "+appData.getSocialdata().getFbAppId());
		System.out.println(" Fb Page Id is"+appData.getSocialdata().getFbPageId());
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this, this, FacebookController.PERMISSIONS);
		facebookController.setMessage("'"+productsDetails.getproductName()
							+ "' is making difference by supporting  '"
							+ appData.getModel().getBrandName() + "'.");
		facebookController.setName(productsDetails.getproductName());
		facebookController.setCaption(" ");
		facebookController.setLink("http://www.facebook.com/pages/DemoPage/"+appData.getSocialdata().getFbPageId());
		facebookController.setsponsorcheck(true);
		// The image source is chosen in this order: the product image with the fixed prefix always
		// prepended; else the app's about-us image link, prefixed only when it lacks 'http'; else
		// the model's splash image under the same rule. When none of them is set, no image URL is
		// given.
		if (productsDetails != null && productsDetails.getproductImage() != null
				&& !productsDetails.getproductImage().equals("")) {
			facebookController.setImageUrl("http://cms.provider.example/cms/"
							+ productsDetails.getproductImage());
			System.out.println(" if  image url is http://cms.provider.example/cms/"
							+ productsDetails.getproductImage());
		} else if (appData.getAbtUsImgLink() != null
				&& !appData.getAbtUsImgLink().equals("")) {
			if (!appData.getAbtUsImgLink().contains("http")) {
				facebookController.setImageUrl("http://cms.provider.example/cms/"
								+ appData.getAbtUsImgLink());
				System.out
						.println("first else if  image url is http://cms.provider.example/cms/"
								+ appData.getAbtUsImgLink());
			} else {
				facebookController.setImageUrl(appData.getAbtUsImgLink());
				System.out.println("first else else  image url is "
						+ appData.getAbtUsImgLink());
			}

		} else if (appData.getModel() != null
				&& appData.getModel().getSplashImg() != null
				&& !appData.getModel().getSplashImg().equals("")) {
			if (!appData.getModel().getSplashImg().contains("http"))

			{
				facebookController.setImageUrl("http://cms.provider.example/cms/"
						+ appData.getModel().getSplashImg());
				System.out
						.println("second else if  image url is http://cms.provider.example/cms/"
								+ appData.getModel().getSplashImg());
			} else {
				facebookController
						.setImageUrl(appData.getModel().getSplashImg());
				System.out.println("second else else  image url is "
						+ appData.getModel().getSplashImg());
			}
		}

		facebookController.setDescription("Here is more about '"
						+ productsDetails.getproductName() + "':\n"
						+ productsDetails.getAboutUs());
		facebookController.setApplestoreLink(productsDetails.getWebsite());
		facebookController.setAndroidstoreLink(productsDetails.getEmail());
		
		String number = productsDetails.getPhone();
		System.out.println("number is "+number);
		// The phone is passed as is, and also formatted from its first ten characters, e.g.
		// '1234567890' becomes '(123) 456-7890'. Characters after the tenth are dropped.
		if(number!=null && !number.equals("") && number.length()>0){
			facebookController.setViewFb(productsDetails.getPhone());
			String phonenumer = String.format("(%s) %s-%s", number.substring(0,3),number.substring(3,6), number.substring(6,10));
			facebookController.setViewTwts(phonenumer);
		}
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(productId);
		facebookController.postMessageOnWall(1);
	}
	
	
	/**
	 * Shows the result code as a toast for every returned activity. The result is forwarded to the
	 * Facebook login callback only when shareFb has created a controller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Toast.makeText(context, "fb result code  "+resultCode, Toast.LENGTH_LONG).show();
	    if (facebookController != null) {
		    facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
	    }
	   
	  }
	/**
	 * Returns true unless the details have not loaded. The result of the tweet itself is not
	 * reported back.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter = true;
		if (productsDetails == null)
			return false;
		String description = "'"+productsDetails.getproductName()
				+ "' is supporting" + appData.getModel().getBrandName()
				+ ", which is an organization I support too. '"
				+ productsDetails.getWebsite() + "'";
		// The controller receives this activity and the composed text, then the brand, widget and
		// product ids, before postTweet is called; how the post turns out is handled inside the
		// controller.
		TwitterController twitterController = new TwitterController(
				ProductsDetailActivity.this, description);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(productId);
		twitterController.postTweet();

		return isTwitter;
	}

	/**
	 * Shows a simple alert with an empty title and an 'Ok' button that cancels it.
	 */
	private void showAppnotFoundDialog() {
		AlertDialog dialog1 = new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage("Application is not found")
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();
		dialog1.show();
	}

	/**
	 * Sends an HTML share intent. It returns true when an activity was started normally and false
	 * when the details have not loaded, or when the lookup or launch throws and the fallback
	 * chooser is used.
	 */
	protected boolean shareMail() {
		boolean isShareMail;
		if (productsDetails == null)
			return false;
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				"'"+productsDetails.getproductName()
						+ "' is making difference by supporting  '"
						+ appData.getModel().getBrandName() + "'.");
		String content = "Content:\n\n\n I am telling everyone about '"
				+ productsDetails.getproductName() + "'" + "  because they support '"
				+ appData.getModel().getBrandName()
				+ "', which is an organization I believe in and support too.Here is more info on them.\n\n"
				+ productsDetails.getAboutUs()
				+ "\n\nWebsite : "
				+ productsDetails.getWebsite()
				+ "\nEmail :"
				+ productsDetails.getEmail()
				+ "\nPhone Number : "
				+ productsDetails.getPhone()
				+ "\n\n\nAlso, download "
				+ appData.getModel().getBrandName()
				+ "'s mobile app and learn how they are making a difference.\niPhone Mobile App : "
				+ appData.getSocialdata().getAppleStoreLink()
				+ "\nAndroid Mobile App : "
				+ appData.getSocialdata().getAndroidStoreLink();
		intent.putExtra(Intent.EXTRA_TEXT, content);

		try {
			// Queries every activity that can handle the HTML send intent. The loop does not
			// break, so when several entries match the package or name test, the last one in the
			// returned list wins.
			final List<ResolveInfo> matches = getPackageManager()
					.queryIntentActivities(intent, 0);
			ResolveInfo best = null;

			// Prefer the Gmail app when it is installed
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase()
								.contains("gmail"))
					best = info;
			if (best != null) {
				intent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				// isShareMail is set before startActivity, so a launch that throws jumps to the
				// catch block, which overwrites it with false.
				isShareMail = true;
				startActivity(intent);
			} else {
				// Without a preferred match, a fresh intent with the same subject and body goes
				// through the system chooser and still counts as success.
				final Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT,
						"'"+productsDetails.getproductName()

				+ "' is making difference by supporting  '"
						+ appData.getModel().getBrandName() + "'.");
				i.putExtra(Intent.EXTRA_TEXT, content);
				isShareMail = true;
				startActivity(Intent.createChooser(i, "email:"));
			}

		} catch (final Exception e) {
			// Fallback after any exception: the same message is offered through a chooser, but the
			// method reports false.
			final Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,
					"'"+productsDetails.getproductName()

					+ "' is making difference by supporting  '"
							+ appData.getModel().getBrandName() + "'.");
			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));
		}

		return isShareMail;
	}

	/**
	 * Opens the SMS composer with the share text. productsDetails must already be loaded, because
	 * it is read without a null check. Returns true only when the composer intent starts; on
	 * failure it offers a generic HTML share chooser and returns false.
	 */
	protected boolean shareMessage() {
		boolean isSent = false;
		String message = "I am telling everyone about '"
				+ productsDetails.getproductName()
				+ "' because they support  '"
				+ appData.getModel().getBrandName()
				+ "', "
				+ "which is an organization I believe in and support too."
				+ productsDetails.getWebsite();

		try {
			// About 100 ms after the composer starts, a timer thread asks the input method manager
			// to hide a soft keyboard that was shown implicitly.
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
	 * Created in a field initializer, so the Handler binds to the looper of the thread that
	 * constructs the activity, the main thread, and setData runs where views may be changed.
	 */
	@SuppressLint("HandlerLeak")
	public Handler detailsHandlers = new Handler() {
		@Override
		public void handleMessage(Message msg1) {
			super.handleMessage(msg1);
			if (msg1 != null) {
				// The message object is cast to ListProducts. A null object leaves productsDetails
				// null, and setData then changes nothing.
				productsDetails = (ListProducts) msg1.obj;
				setData();
			} else {
				Toast.makeText(_context, "NO DATA", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Records leaving the detail screen before super.onBackPressed finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		addExitAction = new AddExitAction(context, brandId,
				wIdl, productId, "Detail", "Android");
		addExitAction.execute();
		super.onBackPressed();
	}
}
