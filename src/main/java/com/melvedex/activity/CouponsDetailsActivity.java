/*
 * Shows one coupon fetched from a SOAP service, and lets the user share it or redeem it. onCreate
 * reads the intent extras, logs an entry action and starts CouponsDetailLoadingTask. That task
 * parses the JSON result into couponsDetail and hands it to showView, which fills in the image,
 * description, end date, and a QR or bar code decoded from Base64. Share and info taps open
 * dialogs 100 and 200 through showDialog and onCreateDialog, but only once couponsDetail is set. A
 * tap on a code image opens dialog 400, whose redeem button opens dialog 500, whose OK button runs
 * RedemLoadingTask against the redeem service. The fields couponId, wIdl, brandTileId, imeNo and
 * redeemCount carry the values set in onCreate into every later call.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.CouponsDetails;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.melvedex.util.Utils;
import com.velvero.exceedings.everyonematters.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * appData and _context are not declared in this class; they come from BaseActivity. The class
 * itself listens for clicks only on the share and info icons.
 */
public class CouponsDetailsActivity extends BaseActivity implements
		OnClickListener {
	private FacebookController facebookController;
	private ImageView imageInfo, imageShare;
	private ImageView imgQrCode, imgBarCode;
	/**
	 * brandId stays 0 when no extras arrive, and RedemLoadingTask later overwrites it with the
	 * loaded coupon's brand. categoryId is filled only by that task.
	 */
	private long brandId = 0, wIdl, couponId, itemid = 0, itemId,
			brandTileId, categoryId;
	private CouponsDetails couponsDetail;
	private String code;
	private Context context;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	/**
	 * Starts as the "redeemCount" extra, which is 0 when absent. showView replaces a zero with the
	 * server's count, and any positive value marks the coupon as already redeemed.
	 */
	private int redeemCount;
	private AddInfoActionAsync actionAsync;
	private CouponsDetailLoadingTask couponsDetailLoadingTask;
	/**
	 * Built in onCreate from the screen width and applied to the coupon image in showView.
	 */
	private FrameLayout.LayoutParams layoutParams;
	private Typeface typeface;
	private String categoryName;
	private ImageView imageInfoDivider,img_divider;
	private TextView tvredeemText;
	private ImageView imageReddemed;
	/**
	 * Device id sent with both the detail request and the redeem request.
	 */
	private String imeNo;
	/**
	 * Set as soon as the redeem confirmation dialog is built. From then on, both code images show
	 * the already-redeemed alert instead of opening the redeem prompt.
	 */
	private boolean isReddemed;
	private AddShareActionAsync shareActionAsync;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponsdetails);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		context = this;
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission granted to the app.
		imeNo = mngr.getDeviceId();
		// Keys missing from the bundle read back as 0 for numbers and null for strings, so absent
		// extras fall back to those defaults.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			brandId = bundle.getLong("brandId");
			wIdl = bundle.getLong("wIdl");
			couponId = bundle.getLong("couponsId");
			categoryName = bundle.getString("categoryName");
			itemId = bundle.getLong("itemId");
			brandTileId = bundle.getLong("BrandTileId");
			redeemCount = bundle.getInt("redeemCount");
		}

		System.out.println("Coupons Details brandId" + brandId);
		System.out.println("Coupons Details wIdl" + wIdl);
		System.out.println("Coupons Details couponId" + couponId);
		System.out.println("Coupons Details itemId" + itemId);

		TextView tvHeader = (TextView) findViewById(R.id.txt_abard_title);
		imageInfoDivider = (ImageView) findViewById(R.id.img_info_devider);
		img_divider = (ImageView) findViewById(R.id.img_divider2);

		imageInfo = (ImageView) findViewById(R.id.img_info);
		imageShare = (ImageView) findViewById(R.id.img_share);
		imgQrCode = (ImageView) findViewById(R.id.iv_cv_img_qrcode);
		imgBarCode = (ImageView) findViewById(R.id.iv_cv_img_barcode);
		tvredeemText = (TextView) findViewById(R.id.txt_redeem_text);
		// A null or empty category name falls back to the fixed "Coupons" title.
		if (categoryName != null && !categoryName.equals("")) {
			tvHeader.setText(categoryName);
		} else {
			tvHeader.setText("Coupons");
		}
		tvHeader.setTypeface(typeface);
		imageInfo.setVisibility(View.VISIBLE);
		imageInfoDivider.setVisibility(View.GONE);

		img_divider.setVisibility(View.GONE);

		imageShare.setOnClickListener(this);
		imageInfo.setOnClickListener(this);

		// Logs the entry before loading starts; onBackPressed sends the matching exit action.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, couponId,
				"Detail", "Android");
		addEntryAction.execute();
		
		couponsDetailLoadingTask = new CouponsDetailLoadingTask(
				CouponsDetailsActivity.this, "Loading.");
		couponsDetailLoadingTask.execute();
		
		// The two branches cover every int, so the 100 by 100 params are always replaced. Widths
		// up to 320 get a fixed height of 240. Wider screens keep a 4:3 shape: for a width of 480,
		// the height is 480*240/320 = 115200/320 = 360.
		int screenWidth = appData.getScreenWidth();
		layoutParams = new FrameLayout.LayoutParams(new LayoutParams(100, 100));
		if (screenWidth <=320){
			layoutParams = new FrameLayout.LayoutParams(new LayoutParams(
					screenWidth, 240));
		}else if(screenWidth >320){
			layoutParams = new FrameLayout.LayoutParams(new LayoutParams(
					screenWidth, (screenWidth*240/320)));
		}
	

	}

	@Override
	public void onClick(View v) {
		// Both dialogs read fields of couponsDetail, so taps are ignored until the load task has
		// set it.
		switch (v.getId()) {
		case R.id.img_share:
			if (couponsDetail != null) {
				showDialog(100);
			}
			break;

		case R.id.img_info:
			if (couponsDetail != null) {
				showDialog(200);
			}
			break;
		}
	}

	/**
	 * Builds a title-less, centred dialog with an OK button that dismisses it.
	 * requestWindowFeature has to run before setContentView, or Android throws.
	 */
	public void showAleredyReddemAlert(){
		final Dialog dialog = new Dialog(CouponsDetailsActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.dialog_aleady_redeem);

		TextView textTitle = (TextView) dialog
				.findViewById(R.id.tvTitleReedem);
		textTitle.setText("Redeem");
		textTitle.setTypeface(typeface);

		TextView text = (TextView) dialog.findViewById(R.id.tvTextRedeem);
		text.setText("Already Redeemed.");
		textTitle.setTypeface(typeface);
		Button declineButton = (Button) dialog.findViewById(R.id.btnRedem);
		declineButton.setText("OK");
		declineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}
	

	/**
	 * Cancelling the no-connectivity alert closes this activity.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect() {
					public void onReconnect() {
					}
				}, new NoConnectivityAlert.OnCancel() {
					public void onCancel() {
						finish();
					}
				});
	}

	/**
	 * Fills the detail views from a loaded coupon. With null, nothing is changed.
	 */
	public void showView(CouponsDetails couponsDetail) {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		ImageView img_coupon = (ImageView) findViewById(R.id.iv_cv_image);
		imageReddemed = (ImageView) findViewById(R.id.iv_cv_imageReddemed);

		if (couponsDetail != null) {
			sv.setVisibility(View.VISIBLE);

			String url = couponsDetail.getImage();
			img_coupon.setLayoutParams(layoutParams);
			// A nonzero intent value wins over the server's value. For example, an intent value of
			// 0 and a server value of 2 give 2, which shows the redeemed stamp.
			if(redeemCount == 0){
				redeemCount = couponsDetail.getRedeemed();
			}
			if(redeemCount != 0){
				if(redeemCount > 0){
					 imageReddemed.setBackgroundResource(R.drawable.ic_redeem);

				}
			}

			// qrcode
			imgQrCode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				if(redeemCount != 0 && redeemCount > 0){
					Utils.showDefaultAlert(context, "Redeem", "Already Redeemed.");
				}else if(isReddemed){
					Utils.showDefaultAlert(context, "Redeem", "Already Redeemed.");
				}else{
					showDialog(400);
				}
				}
			});

			imgBarCode.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				if(redeemCount != 0 && redeemCount > 0){
					Utils.showDefaultAlert(context, "Redeem", "Already Redeemed.");
				}else if(isReddemed){
					Utils.showDefaultAlert(context, "Redeem", "Already Redeemed.");
				}else{
					showDialog(400);
				}
				}
			});

			// An empty image path shows the placeholder drawable. A relative path gets the CMS
			// base URL put in front, unless it already contains that base.
			if (!url.equals("")) {
				if (!couponsDetail.getImage().contains(
						"http://cms.app-backend.example/cms/")) {
					url = "http://cms.app-backend.example/cms/"
							+ couponsDetail.getImage();
				} else {
					url = couponsDetail.getImage();
				}

				// Loads the Coupon image to the ImageView container
				new ImageLoader(_context).DisplayImage(url, this, img_coupon,
						0, true, new ImgloaderUpdate() {

							@Override
							public void onUpdate(boolean isImageLoaded) {
							}
						});
			} else {
				img_coupon.setBackgroundResource(R.drawable.ic_products);
			}

			TextView Description = (TextView) findViewById(R.id.txt_cd_des);
			Description.setText(couponsDetail.getDescription());
			Description.setTypeface(appData.getHelveticaNeueLTCom());

			TextView validUntil = (TextView) findViewById(R.id.txt_cv_Enddate);
			// Keeps only the part of the end date before "T". If parsing fails, the stack trace is
			// printed and the label keeps its layout text.
			String date = couponsDetail.getEndDate().split("T")[0];
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
			Date testDate;
			try {
				testDate = sdf.parse(date);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"mm/dd/yy");
				String newFormat = formatter.format(testDate);
				validUntil.setText("Valid Until: " + newFormat);

			} catch (Exception e) {
				e.printStackTrace();
			}
			validUntil.setTypeface(appData.getHelveticaNeueLTCom());

			// An empty barcode means the coupon uses a QR code: the QR image is shown and the
			// redeem text is hidden. Otherwise, the bar code image is set and the coupon code is
			// shown as text. Both images come from getStringToBitMap, so an undecodable string
			// sets a null bitmap.
			if (couponsDetail.getBarcode().equals("")) {
				imgQrCode.setVisibility(View.VISIBLE);
				code = couponsDetail.getQrCode();
				System.out.println("QR Code" + code);
				Bitmap bitmap = getStringToBitMap(code);
				imgQrCode.setImageBitmap(bitmap);
				imgQrCode.invalidate();
				tvredeemText.setVisibility(View.GONE);
			} else {
				code = couponsDetail.getBarcode();
				System.out.println("BAR Code" + code);
				Bitmap bitmapbar = getStringToBitMap(code);
				imgBarCode.setImageBitmap(bitmapbar);
				imgBarCode.invalidate();
				tvredeemText.setText(couponsDetail.getCuponCode());
				tvredeemText.setTypeface(appData.getHelveticaNeueLTCom());
			}

			showBanners();
		}
	}

	/**
	 * Scans the static banner list for widgets named "Coupons". Each match fills both banner
	 * containers through BigBannerData, tagged with the "Detail" screen, so a later match redraws
	 * over an earlier one.
	 */
	private void showBanners() {

		ArrayList<Banner> bannersList = AppData.getBannerList();

		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);

		if (bannersList != null) {
			for (Banner bannerObj : bannersList) {

				// for widget coupons
				if (bannerObj.getWidgetName().equals("Coupons")) {
					ArrayList<BannerList> subBannersList = bannerObj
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
	 * Dialog ids are 100 share, 200 info, 400 redeem prompt and 500 redeem confirmation. Other ids
	 * go to super. With showDialog, Activity builds each id once and reuses it, so the listeners
	 * capture the dialog made on the first call.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {

		case 100:
			dialog = new Dialog(this);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_share_pop_main);
			LinearLayout ll_sms = (LinearLayout) dialog
					.findViewById(R.id.ll_share_sms);
			// Each share row runs its channel's share method, logs a share action naming that
			// channel, then dismisses the dialog.
			ll_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareMessage();
					shareActionAsync = new AddShareActionAsync(_context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Entry", "SMS", "Shared", "Android");
					shareActionAsync.execute();

					dialog.dismiss();
				}
			});

			LinearLayout ll_email = (LinearLayout) dialog
					.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareMail();
					shareActionAsync = new AddShareActionAsync(_context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Entry", "Email", "Shared", "Android");
					shareActionAsync.execute();
					dialog.dismiss();
				}
			});

			LinearLayout ll_twitter = (LinearLayout) dialog
					.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareTwitter();
					shareActionAsync = new AddShareActionAsync(_context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Entry", "Twitter", "Shared", "Android");
					shareActionAsync.execute();
					dialog.dismiss();
				}
			});

			LinearLayout ll_fb = (LinearLayout) dialog
					.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareFb();
					shareActionAsync = new AddShareActionAsync(_context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Entry", "Facebook", "Shared", "Android");
					shareActionAsync.execute();
					dialog.dismiss();
				}
			});

			break;

		case 200:

			// The Activity caches this dialog, so the info "Entry" action is logged only the first
			// time it is shown.
			actionAsync = new AddInfoActionAsync(context, appData.getModel()
					.getBrandId(), wIdl, itemid, "Entry", "Android");
			actionAsync.execute();

			dialog = new Dialog(CouponsDetailsActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_coupon_info_popup);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			TextView contactTxt = (TextView) dialog
					.findViewById(R.id.txt_cv_couponinfo);
			// Shows the coupon's getTc text; onClick opens this dialog only after couponsDetail is
			// loaded.
			contactTxt.setText(couponsDetail.getTc());
			contactTxt.setTextSize(17);
			contactTxt.setTypeface(typeface);

			Button cancel = (Button) dialog
					.findViewById(R.id.btn_couponinfo_cancel);
			cancel.setTypeface(null,Typeface.BOLD);

			// Logs "Canceled" before cancelling. Dismissing with the Back key calls only the empty
			// cancel listener and logs nothing.
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionAsync = new AddInfoActionAsync(context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Canceled", "Android");
					actionAsync.execute();
					dialog.cancel();
				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
				}
			});
			break;

		case 400:
			dialog = new Dialog(CouponsDetailsActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_image_popup_redeem);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			final Button btn_reddem = (Button) dialog
					.findViewById(R.id.btn_redeem);
			// Opens the confirmation dialog first, then logs the "Redeem" click and closes this
			// prompt.
			btn_reddem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(500);
					shareActionAsync = new AddShareActionAsync(_context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Entry", "Redeem", "Clicked", "Android");
					shareActionAsync.execute();
					dialog.dismiss();
				}
			});

			final Button btn_reddem_cancel = (Button) dialog
					.findViewById(R.id.btn_redeem_cancel);
			btn_reddem_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			break;

		case 500:
			// Set when the dialog is first built, whichever button the user then presses.
			isReddemed = true;
			dialog = new Dialog(CouponsDetailsActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_redeemed_pop);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			final Button btn_reddem_2 = (Button) dialog
					.findViewById(R.id.btn_redeem_ok);
			btn_reddem_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Logs the success click, closes the dialog, then starts the server redeem.
					shareActionAsync = new AddShareActionAsync(_context, appData
							.getModel().getBrandId(),
							wIdl, itemid, "Entry", "Redeem Success", "Clicked", "Android");
					shareActionAsync.execute();
					dialog.dismiss();
					new RedemLoadingTask().execute();
				}
			});

			final Button btn_reddem_cancel_2 = (Button) dialog
					.findViewById(R.id.btn_redeem_caancel);
			btn_reddem_cancel_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}

	/**
	 * Configures a new FacebookController and posts to the wall. The controller is kept in a field
	 * so that onActivityResult can forward the login result to it. The image falls back in this
	 * order: the coupon image, always prefixed with the CMS base; then the about-us image; then
	 * the splash image. Those last two are prefixed only when they do not contain "http".
	 */
	protected void shareFb() {
		facebookController = new FacebookController();

		facebookController.initializeAll(appData.getSocialdata().getFbAppId(),
				this, this, FacebookController.PERMISSIONS);

		facebookController.setMessage("Check out this coupon from "
				+ appData.getModel().getBrandName() + "!");

		facebookController.setName(couponsDetail.getTitle());

		facebookController.setCaption("");

		// The link carries the coupon id, category id, brand nickname and tile id, plus a fixed
		// d=320.
		String LinkUrl = "http://cms.app-backend.example/cms/MobileWeb/CouponDetails.aspx?couponId="
				+ couponId + "&CatId="
				+ couponsDetail.getCategoryId() + "&brand="
				+ appData.getModel().getSocial().getBrandNickName() + "&TileId="
				+ brandTileId + "&d=320";

		facebookController.setLink(LinkUrl);

		if (couponsDetail.getDescription()!= null) {
			String Desc = couponsDetail.getDescription() + "\n\n iPhone: "
					+ appData.getSocialdata().getAppleStoreLink()
					+ "\n Android: "
					+ appData.getSocialdata().getAndroidStoreLink();
			facebookController.setDescription(Desc);
		}

		if (couponsDetail != null && couponsDetail.getImage() != null
				&& !couponsDetail.getImage().equals("")) {
			facebookController.setImageUrl("http://cms.app-backend.example/cms/"
					+ couponsDetail.getImage());
		} else {
			if (appData.getAbtUsImgLink() != null
					&& !appData.getAbtUsImgLink().equals("")) {
				if (!appData.getAbtUsImgLink().contains("http")) {
					facebookController.setImageUrl("http://cms.app-backend.example/cms/"
							+ appData.getAbtUsImgLink());
				} else {
					facebookController.setImageUrl(appData.getAbtUsImgLink());
				}
			} else {
				if (appData.getModel() != null
						&& appData.getModel().getSplashImg() != null
						&& !appData.getModel().getSplashImg().equals("")) {
					if (!appData.getModel().getSplashImg().contains("http")) {
						facebookController.setImageUrl("http://cms.app-backend.example/cms/"
								+ appData.getModel().getSplashImg());
					} else {
						facebookController.setImageUrl(appData.getModel()
								.getSplashImg());
					}
				}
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
		facebookController.setitemid(couponId);
		facebookController.postMessageOnWall(1);
	}

	/**
	 * Forwards every result, whatever its request code, to Facebook authorization.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// facebookController is assigned only in shareFb().
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode,
				resultCode, data);
	}

	// call this method to share with twitter
	protected void shareTwitter() {
		// The tweet text is the title line followed by the coupon link.
		String title = "Check this coupon out from "
				+ appData.getModel().getBrandName()
						+ "!";

		String LinkUrl = "http://cms.app-backend.example/cms/MobileWeb/CouponDetails.aspx?couponId="
				+ couponId + "&CatId="
				+ couponsDetail.getCategoryId() + "&brand="
				+ appData.getModel().getSocial().getBrandNickName() + "&TileId="
				+ brandTileId + "&d=320";

		String description = title + "\n" + LinkUrl;
		TwitterController twitterController = new TwitterController(this,
				description);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(couponId);
		twitterController.postTweet();
	}

	// call this method to share coupon details via mail
	protected boolean shareMail() {
		boolean isShareMail;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Check this out coupon from "
				+ appData.getModel().getBrandName()
						+ "!");

		String LinkUrl = "http://cms.app-backend.example/cms/MobileWeb/CouponDetails.aspx?couponId="
				+ couponId + "&CatId="
				+ couponsDetail.getCategoryId() + "&brand="
				+ appData.getModel().getSocial().getBrandNickName() + "&TileId="
				+ brandTileId + "&d=320";

		String mobilelinks = "\niPhone : "
				+ appData.getSocialdata().getAppleStoreLink() + "\nAndroid : "
				+ appData.getSocialdata().getAndroidStoreLink();

		String content = LinkUrl + "\n" + mobilelinks;
		intent.putExtra(Intent.EXTRA_TEXT, content);

		// start Gmail directly when it is installed, otherwise let the user
		// pick a mail client from a chooser
		try {
			final List<ResolveInfo> matches = getPackageManager()
					.queryIntentActivities(intent, 0);
			ResolveInfo best = null;
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			}
			if (best != null) {
				intent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				isShareMail = true;
				startActivity(intent);
			} else {
				// With no such app, a chooser over all ACTION_SEND handlers is used, and it gets a
				// different subject line.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT,
						"I just found this Amazing App from \""
								+ appData.getModel().getBrandName() + "\".");
				i.putExtra(Intent.EXTRA_TEXT, content);
				isShareMail = true;
				startActivity(Intent.createChooser(i, "email:"));
			}
		} catch (Exception e) {
			Intent i = new Intent(Intent.ACTION_SEND);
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

	/**
	 * call this method to share the coupon via message
	 */
	protected void shareMessage() {
		
			// Builds one SMS body: the subject, then the coupon link, then the two store links.
			String subject = "Check this out coupon from  " + appData.getModel().getBrandName()
					+ "!";
			String LinkUrl = "http://cms.app-backend.example/cms/MobileWeb/CouponDetails.aspx?couponId="
					+ couponId + "&CatId="
					+ couponsDetail.getCategoryId() + "&brand="
					+ appData.getModel().getSocial().getBrandNickName() + "&TileId="
					+ brandTileId + "&d=320";

			String mobilelinks = "\niPhone : "
					+ appData.getSocialdata().getAppleStoreLink() + "\nAndroid : "
					+ appData.getSocialdata().getAndroidStoreLink() + "'";

			String message = subject + "\n" + LinkUrl + "\n" + mobilelinks;
		// starting the send message intent
		try {

			// The Timer fires the keyboard toggle on its own thread 100 ms later, while the SMS
			// screen is opening.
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
			// If no app handles the SMS intent, startActivity throws and the catch offers a
			// chooser that sends the same message as text.
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("sms_body", message);
			startActivity(smsIntent);

		} catch (Exception e) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/html");
			share.putExtra(Intent.EXTRA_SUBJECT, "subject");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "sms:"));
		}
	}

	/**
	 * A null string, invalid Base64 or bytes that are not an image all give null: the first two
	 * through the caught exception, the last because decodeByteArray returns null.
	 */
	private Bitmap getStringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			return bitmap;

		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * The exit action is sent only for the Back key, after the superclass has started finishing
	 * the activity.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		addExitAction = new AddExitAction(context, brandId, wIdl, couponId,
				"Detail", "Android");
		addExitAction.execute();
	}

	/**
	 * doTask requests the coupon by couponId with the device id. doFinish reads the
	 * GetCouponsByCouponIdResult property as JSON.
	 */
	class CouponsDetailLoadingTask extends CustomAsyncTask {

		private SoapObject responseObject;

		public CouponsDetailLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider
					.getCouponsresponseByCouponId(couponId, Boolean.TRUE, imeNo,appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// A null response or invalid JSON opens the connectivity alert. A response without the
			// result property leaves the screen untouched.
			if (responseObject != null) {
				if (responseObject.getProperty("GetCouponsByCouponIdResult") != null) {
					String jsonString = responseObject.getProperty(
							"GetCouponsByCouponIdResult").toString();
					try {
						JSONObject couponObject = new JSONObject(jsonString);
						couponsDetail = new CouponsDetails(couponObject);
						showView(couponsDetail);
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
	 * The progress dialog is created along with the task, shown in onPreExecute and dismissed in
	 * onPostExecute. The SOAP call runs in doInBackground.
	 */
	private  class RedemLoadingTask extends AsyncTask<Void, Void, Void> {
		private SoapObject responseObject;
		ProgressDialog pdLoading = new ProgressDialog(CouponsDetailsActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdLoading.setMessage("Registering with the Server....");
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Copies the coupon's category and brand into the fields before calling the service,
			// so a later exit action sends the coupon's brand.
			if (couponsDetail != null) {
				categoryId = couponsDetail.getCategoryId();
				brandId = couponsDetail.getBrandId();
				responseObject = SoapObjProvider.getRedeemresponse(couponId,
						categoryId, imeNo, brandId,appData.getWidgetServiceUrl());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdLoading.dismiss();
			// A present result sets the redeemed stamp and toasts the raw result string. A missing
			// property only closes the progress dialog, and a null response opens the connectivity
			// alert.
			if (responseObject != null) {
				if (responseObject.getProperty("RedeemCouponResult") != null) {
					String jsonString = responseObject.getProperty(
							"RedeemCouponResult").toString();

					imageReddemed.setBackgroundResource(R.drawable.ic_redeem);

					Toast.makeText(getApplicationContext(),
							"Redeem Coupon : " + jsonString, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				showError();
			}
		}
	}
}
