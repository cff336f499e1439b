/*
 * Shows the details of one paid audio item, lets the user preview it, buy it through in-app
 * billing, download it once bought, and share it through Facebook, SMS, email or Twitter. onCreate
 * logs an entry action, starts AudioPurchaseLoadingTask to fetch the item, and sets up IabHelper,
 * whose finished setup queries the inventory. When the fetch finishes, showView fills the screen,
 * stores the product id in SKU_SONG and wires the preview, stop and purchase controls. A confirmed
 * purchase for SKU_SONG starts DownloadMusicfromInternet, which saves the file and then opens
 * AudioPlayerActivity. Most user actions also send AddShareActionAsync or entry/exit actions
 * tagged with brandId, wIdl and audioId.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.inapppurchase.IabHelper;
import com.melvedex.inapppurchase.IabResult;
import com.melvedex.inapppurchase.Inventory;
import com.melvedex.inapppurchase.Purchase;
import com.melvedex.model.AudioPlayer;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.NoConnectivityAlert.OnCancel;
import com.melvedex.network.NoConnectivityAlert.OnReconnect;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppConstants;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class AudioPurchaseActivity extends BaseActivity {
	private Typeface typeface;
	private ProgressDialog progress;
	private Handler mHandler;
	private Context context;
	private AudioPurchaseLoadingTask audioPurchaseLoadingTask;
	/**
	 * Brand id read from the app model in onCreate and sent with every entry, exit and share
	 * action.
	 */
	private long brandId = 0;
	/**
	 * Widget id passed in the "widgetId" extra; it is sent with analytics and forwarded to
	 * SMSActivity and AudioPlayerActivity.
	 */
	private long wIdl = 0;
	/**
	 * Starts as the "audioId" extra and is overwritten in purchaseClicked from the loaded item, so
	 * later actions and the player screen use the item's own id.
	 */
	private long audioId;
	private MediaPlayer mPlayer;
	private FacebookController facebookController;
	private TextView tvDownProgress;
	private ProgressBar pbDownload;
	private Dialog mDialog;
	/**
	 * Pending task that ends a preview. It is posted on mHandler when playback starts, and removed
	 * by the stop button, onPause and itself.
	 */
	private Runnable audioStopPreview;

	/**
	 * Path of the audio file, stored by purchaseClicked so the purchase listener can hand it to
	 * the download task after billing returns.
	 */
	private String file_url;
	/**
	 * Item title, stored with file_url; the download uses it as the file name and shows it in the
	 * progress dialog.
	 */
	private String name;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private TextView tvAuidoTitle;
	private AddShareActionAsync shareActionAsync;
	private File file;
	private ImageView imgPreview;
	private ImageView img_stop;
	private ProgressBar pb_preview;
	/**
	 * Running byte count shared between the download thread and the UI runnables that update the
	 * progress bar.
	 */
	private int total;

	/**
	 * Read once per instance; PlayOnlineUrl picks its URL scheme and reset steps from it.
	 */
	int currentapiVersion = Build.VERSION.SDK_INT;

	// inapp billing
	private static final int RC_REQUEST = 10001;
	/**
	 * Static, so it holds the product id of the last item shown by any instance; showView sets it
	 * from getAndroidProductId.
	 */
	public static String SKU_SONG = "";
	/**
	 * Set from the inventory query or from a finished purchase, and returned to the caller in the
	 * result intent.
	 */
	private boolean mIsPremium = false;

	private IabHelper mHelper;
	private AudioPlayer audioItems;
	/**
	 * Runs when the inventory query started in onCreate finishes; marks the item as owned when the
	 * inventory holds a purchase for SKU_SONG that passes verifyDeveloperPayload.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Purchase premiumPurchase = inventory.getPurchase(SKU_SONG);
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
		}
	};

	/**
	 * Receives the result of launchPurchaseFlow. It acts only when the helper still exists, the
	 * result is not a failure, the payload check passes and the SKU matches SKU_SONG.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// The helper is nulled nowhere in this class, but the check keeps a late callback from
			// acting once the helper is gone.
			if (mHelper == null)
				return;
			if (result.isFailure()) {
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				return;
			}
			if (purchase.getSku().equals(SKU_SONG)) {
				// file_url and name were stored by purchaseClicked before the flow was launched,
				// so the download gets the item that was bought.
				new DownloadMusicfromInternet().execute(file_url, name);
				mIsPremium = true;
				Intent intent = new Intent();
				// The extra key is spelled "ispurcahsed"; the screen reading the result must use
				// this same spelling.
				intent.putExtra("ispurcahsed", mIsPremium);
				
				// hands the purchase status back to the calling screen
				
				setResult(RESULT_OK, intent);				
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_audio_purchase_activity);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");

		progress = new ProgressDialog(this);
		mHandler = new Handler();
		mPlayer = new MediaPlayer();

		context = this;
		// appData is inherited from BaseActivity and must already hold a model by the time this
		// screen is created.
		brandId = appData.getModel().getBrandId();
		Bundle bun = getIntent().getExtras();

		// The launching Intent must carry extras, otherwise getExtras returns null and these reads
		// throw.
		wIdl = bun.getLong("widgetId");
		audioId = bun.getLong("audioId");
		System.out.println("audio wIdl" + wIdl);
		System.out.println("audio brandId" + brandId);
		System.out.println("audio audioId" + audioId);
		TextView tvAboutTitle = (TextView) findViewById(R.id.txt_audio_acb_title);
		tvAboutTitle.setText("Audio Details");
		tvAboutTitle.setTypeface(typeface);

		ImageView imgShare = (ImageView) findViewById(R.id.img_share);
		imgShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(100);
			}
		});

		// Logs that the user entered the "Detail" screen; onBackPressed logs the matching exit
		// with the same ids.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, audioId, "Detail", "Android");
		addEntryAction.execute();

		audioPurchaseLoadingTask = new AudioPurchaseLoadingTask(this, "Loading..");
		// The loaded item reaches the UI only through doFinish, which calls showView or showError.
		audioPurchaseLoadingTask.execute();

		// The public key constant is passed through unchanged to the billing helper.
		mHelper = new IabHelper(this, AppConstants.base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		// The inventory query needs a finished setup, so it is started from the setup callback
		// rather than right after startSetup.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	/**
	 * Fills the detail screen from the loaded item and attaches all of its handlers. A null item
	 * shows the connectivity alert instead. It also sets SKU_SONG, which the billing listeners
	 * compare against.
	 */
	public void showView(final AudioPlayer padiAudioItems) {

		if (padiAudioItems != null) {
			SKU_SONG = padiAudioItems.getAndroidProductId();
			((ScrollView) findViewById(R.id.sv)).setVisibility(View.VISIBLE);
			ImageView audioImage = (ImageView) findViewById(R.id.img_audio_purcahse);
			audioImage.setBackgroundResource(R.drawable.white_empty);
			String url = padiAudioItems.getAudioImage();
			if (url.equals("")) {
				audioImage.setBackgroundResource(R.drawable.white_empty);
			} else {
				String url1;
				// Relative image paths get the CMS base prefix; values that already contain it are
				// used as they are.
				if (!padiAudioItems.getAudioImage().contains("http://cms.appmaker.example/cms/")) {
					url1 = "http://cms.appmaker.example/cms/" + padiAudioItems.getAudioImage();
				} else
					url1 = padiAudioItems.getAudioImage();
				new ImageLoader(_context).DisplayImage(url1, this, audioImage, 190, true,
						new ImgloaderUpdate() {
					@Override
					public void onUpdate(boolean isImageLoaded) {
					}
				});

				// Sizes the image to the full screen width at a 320:240 ratio. Example: width 480
				// gives 480 x 360; width 320 or less keeps height 240, so width 300 gives 300 x
				// 240.
				int screenWidth = appData.getScreenWidth();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(100, 100));
				if (screenWidth <= 320) {
					layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth, 240));
				} else {
					if (screenWidth > 320) {
						layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth, (screenWidth * 240) / 320));
					}
				}
				audioImage.setLayoutParams(layoutParams);
			}
			TextView TitleView = (TextView) findViewById(R.id.tvProductTitle);
			TitleView.setText("" + padiAudioItems.getTitle());
			TitleView.setTypeface(typeface);

			TextView viewPrice = (TextView) findViewById(R.id.tvProductPrice);
			// The price string is parsed as a double and shown with two decimals, so "4.5" becomes
			// "Price: $4.50"; a non-numeric price throws here.
			String stringdouble = String.format("%.2f", Double.valueOf(padiAudioItems.getAudioPrice()));
			viewPrice.setText("Price: $" + stringdouble);
			viewPrice.setTypeface(typeface);

			TextView desView = (TextView) findViewById(R.id.tv_audioDesc);
			desView.setText("" + padiAudioItems.getDescription());
			desView.setTypeface(typeface);

			imgPreview = (ImageView) findViewById(R.id.img_preview);
			img_stop = (ImageView) findViewById(R.id.img_stop);
			pb_preview = (ProgressBar) findViewById(R.id.pb_preview);

			imgPreview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// For Online play
					PlayOnlineUrl(padiAudioItems);
				}
			});

			img_stop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops and resets the player so PlayOnlineUrl can set a new data source,
					// restores the play icon and drops the pending auto-stop.
					if (mPlayer != null) {
						imgPreview.setVisibility(View.VISIBLE);
						img_stop.setVisibility(View.GONE);
						pb_preview.setVisibility(View.GONE);
						mPlayer.stop();
						mPlayer.reset();
						mHandler.removeCallbacks(audioStopPreview);
					}
				}
			});
			Button btnPurchase = (Button) findViewById(R.id.btnpurchase);
			btnPurchase.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The purchase popup is built fresh on every click with a translucent,
					// title-less theme, and sized to wrap its content in the screen centre.
					final Dialog dialog = new Dialog(AudioPurchaseActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					dialog.setContentView(R.layout.layout_popup_purchase);

					Button btn_restore = (Button) dialog.findViewById(R.id.btn_purchase_recstore);
					btn_restore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					TextView tv_ProductName = (TextView) dialog.findViewById(R.id.tv_ProductName);
					tv_ProductName.setText("" + padiAudioItems.getTitle());
					tv_ProductName.setTypeface(typeface);

					TextView tv_ProductPrice = (TextView) dialog.findViewById(R.id.tv_ProductPrice);
					String stringdouble = String.format("%.2f", Double.valueOf(padiAudioItems.getAudioPrice()));
					tv_ProductPrice.setText("$" + stringdouble);
					tv_ProductPrice.setTypeface(typeface);

					LinearLayout ll_product = (LinearLayout) dialog.findViewById(R.id.ll_product);
					// Tapping the product row starts the billing flow for this item and closes the
					// popup; the restore and cancel buttons only close it.
					ll_product.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							purchaseClicked(padiAudioItems);
							dialog.dismiss();
						}
					});
					Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel_purchase);
					btn_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			// Banners are laid out only after the item loaded, since this branch runs only when
			// the item is not null.
			ShowBanners();
		} else {
			showError();
		}

	}

	// Shows the banners configured for the Audio widget.
	private void ShowBanners() {
		// Iterates every configured banner group and hands each one named "Audio" to BigBannerData
		// with the "Detail" screen tag. Nothing is drawn when the list is null.
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Audio")) {
					ArrayList<BannerList> bannerList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(bannerList, appData, this, "Detail");
				}
			}
		}
	}

	/**
	 * Streams the item's file as a preview. It shows a cancelable loader, prepares the player
	 * asynchronously, and on prepare starts playback and schedules the auto-stop.
	 */
	private void PlayOnlineUrl(final AudioPlayer padiAudioItems) {
		System.out.println("Preview Time:" + padiAudioItems.getPreviewInterval());
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
			String UrlKItkat = "http://" + padiAudioItems.getFilePath();
			try {
				progress = ProgressDialog.show(this, null, null, true, true);
				progress.setContentView(R.layout.loader);
				mPlayer.stop();
				mPlayer.reset();
				mPlayer.setDataSource(UrlKItkat);
				mPlayer.prepareAsync();

			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {

				e.printStackTrace();
			}
		} else {
			// Exceptions from setDataSource or prepareAsync are caught, so a bad path leaves the
			// loader showing and playback never starts.
			try {
				String url = "https://" + padiAudioItems.getFilePath();
				progress = ProgressDialog.show(this, null, null, true, true);
				progress.setContentView(R.layout.loader);
				mPlayer.setDataSource(url);
				mPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				// The loader was created cancelable; if the user dismissed it before preparation
				// finished, this check skips playback entirely.
				if (progress.isShowing()) {
					progress.dismiss();
					imgPreview.setVisibility(View.GONE);
					img_stop.setVisibility(View.VISIBLE);
					pb_preview.setVisibility(View.VISIBLE);
					mp.start();

					// Restores the idle preview controls and resets the player so the next preview
					// can set its data source again.
					audioStopPreview = new Runnable() {
						@Override
						public void run() {
							if (mPlayer != null) {
								mPlayer.stop();
								mPlayer.reset();
								imgPreview.setVisibility(View.VISIBLE);
								pb_preview.setVisibility(View.GONE);
								img_stop.setVisibility(View.GONE);
								mHandler.removeCallbacks(audioStopPreview);
							}
						}
					};

					// The preview length is given in seconds and is converted to milliseconds, and
					// the stop is posted after the shorter of that and the track length. Example:
					// "30" gives 30000 ms; a 20000 ms track stops at 20000, a 180000 ms track at
					// 30000.
					long interval = Long.parseLong(padiAudioItems.getPreviewInterval()) * 1000;
					long songActuvalInterval = mPlayer.getDuration();
					if (interval > songActuvalInterval) {
						mHandler.postDelayed(audioStopPreview, songActuvalInterval);
					} else if (songActuvalInterval > interval) {
						mHandler.postDelayed(audioStopPreview, interval);
					} else {
						mHandler.postDelayed(audioStopPreview, interval);
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		// Drops the pending auto-stop when the screen goes to the background.
		mHandler.removeCallbacks(audioStopPreview);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the native player, and nulls the field so the stop handlers' null checks skip
		// it afterwards.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 100:
			// Opening the share menu logs a "Popup" "Entry" action. Each share option then logs
			// "Popup" "Exit" followed by an "Entry" for its own channel.
			shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl,
					audioId, "Popup", "Entry", " ", "Android");
			shareActionAsync.execute();

			final Dialog dialog2 = new Dialog(this);
			dialog2.getWindow();
			dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog2.setContentView(R.layout.layout_share_pop_main);

			LinearLayout ll_fb = (LinearLayout) dialog2.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),
							wIdl, audioId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();

					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),
							wIdl, audioId, "Facebook", "Entry", " ", "Android");
					shareActionAsync.execute();

					shareFb();
					dialog2.dismiss();
				}
			});

			LinearLayout ll_sms = (LinearLayout) dialog2.findViewById(R.id.ll_share_sms);
			ll_sms.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),
							wIdl, audioId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();

					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),
							wIdl, audioId, "SMS", "Entry", " ", "Android");
					shareActionAsync.execute();
					// With app data present, the message goes to SMSActivity and is logged as
					// "Shared" at once. The other branch uses the system SMS app and logs "Shared"
					// or "Canceled" from shareMessage's result.
					if (appData != null) {
						String message = "Check out "
								+ audioItems.getTitle()
								+ " from "
								+ appData.getModel().getBrandName()
								+ "!\n"
								+ "iPhone: "
								+ appData.getSocialdata().getAppleStoreLink()
								+ " "
								+ "Android: "
								+ appData
								.getSocialdata().getAndroidStoreLink();
						Intent smsIntent = new Intent(AudioPurchaseActivity.this, SMSActivity.class);
						smsIntent.putExtra("message", message);
						smsIntent.putExtra("id", audioId);
						smsIntent.putExtra("wIdl", wIdl);
						startActivity(smsIntent);

						shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),
								wIdl, audioId, "SMS", " ", "Shared", "Android");
						shareActionAsync.execute();
					} else {
						if (shareMessage()) {
							shareActionAsync = new AddShareActionAsync(context, appData.getModel()
									.getBrandId(), wIdl, audioId, "SMS", " ", "Shared", "Android");
							shareActionAsync.execute();
						} else {
							shareActionAsync = new AddShareActionAsync(context, appData.getModel()
									.getBrandId(), wIdl, audioId, "SMS", " ", "Canceled", "Android");
							shareActionAsync.execute();
						}
					}
					dialog2.dismiss();
				}
			});

			LinearLayout ll_email = (LinearLayout) dialog2.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),
							wIdl, audioId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();

					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),
							wIdl, audioId, "Email", "Entry", " ", "Android");
					shareActionAsync.execute();

					// The result only reflects whether a mail activity could be started, not
					// whether a mail was sent.
					boolean isShared = shareMail();
					if (isShared) {
						shareActionAsync = new AddShareActionAsync(context, appData.getModel()
								.getBrandId(), wIdl, audioId, "Email", " ", "Shared", "Android");
						shareActionAsync.execute();
					} else {
						shareActionAsync = new AddShareActionAsync(context, appData.getModel()
								.getBrandId(), wIdl, audioId, "Email", " ", "Canceled", "Android");
						shareActionAsync.execute();
					}
					dialog2.dismiss();
				}
			});

			LinearLayout ll_twitter = (LinearLayout) dialog2.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Twitter logs only the exit and entry here; TwitterController receives the
					// brand, widget and item ids for its own tracking.
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),
							wIdl, audioId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),
							wIdl, audioId, "Twitter", "Entry", " ", "Android");
					shareActionAsync.execute();

					shareTwitter();
					dialog2.dismiss();
				}
			});

			return dialog2;
		case 700:
			// Uses the same layout as the purchase button's popup but sets no product text; only
			// its cancel button closes it.
			final Dialog dialog1 = new Dialog(this);
			dialog1.getWindow();
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.layout_popup_purchase);

			LinearLayout ll_product = (LinearLayout) dialog1.findViewById(R.id.ll_product);
			ll_product.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("clicked on purchase app button");
				}
			});

			Button btn_restore = (Button) dialog1.findViewById(R.id.btn_purchase_recstore);
			btn_restore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			Button btn_cancel = (Button) dialog1.findViewById(R.id.btn_cancel_purchase);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});

			return dialog1;
		}

		return super.onCreateDialog(id);
	}

	/**
	 * Configures a FacebookController with message, description, store links, page links and a
	 * picture, then posts to the wall. audioItems must already be loaded, since its title is read
	 * before any null check.
	 */
	protected void shareFb() {
		facebookController = new FacebookController();

		facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this, this,
				FacebookController.PERMISSIONS);

		facebookController.setMessage("Check out " + audioItems.getTitle() + " from "
				+ appData.getModel().getBrandName() + "!");
		facebookController.setName(audioItems.getTitle());
		facebookController.setCaption(" ");
		facebookController.setDescription("\n" + audioItems.getDescription() + "\n\n IPhone: "
				+ appData.getSocialdata().getAppleStoreLink() + "\n Android: "
				+ appData.getSocialdata().getAndroidStoreLink());
		facebookController.setLink(appData.getSocialdata().getAppleStoreLink());
		facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());
		facebookController.setViewFb("http://www.facebook.com/"
				+ appData.getSocialdata().getFbPageId());
		facebookController.setViewTwts("https://twitter.com/"
				+ appData.getSocialdata().getTwitterBrandPage());
		String url;
		// Picture choice: the item image (with the CMS prefix added when missing) if it is set,
		// otherwise the splash image from the app model, which gets the prefix when it lacks
		// "http".
		if (audioItems != null
				&& (audioItems.getAudioImage() != null && !audioItems.getAudioImage().equals(""))) {
			if (!audioItems.getAudioImage().contains("http://cms.appmaker.example/cms/")) {
				url = "http://cms.appmaker.example/cms/" + audioItems.getAudioImage();
				facebookController.setImageUrl(url);
			} else {
				url = audioItems.getAudioImage();
				facebookController.setImageUrl(url);
			}
		} else {
			if (!appData.getModel().getSplashImg().contains("http")) {
				facebookController.setImageUrl("http://cms.appmaker.example/cms/"
						+ appData.getModel().getSplashImg());
			} else {
				facebookController.setImageUrl(appData.getModel().getSplashImg());
			}

		}
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(audioId);
		facebookController.postMessageOnWall(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
		if (mHelper != null
				&& !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Builds the same "Check out ... from ..." text used for SMS and hands it to TwitterController
	 * with the tracking ids; it returns true whatever happens.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter = true;
		String message = "Check out " + audioItems.getTitle() + " from "
				+ appData.getModel().getBrandName() + "!\n" + "iPhone: "
				+ appData.getSocialdata().getAppleStoreLink() + " " + "Android: "
				+ appData.getSocialdata().getAndroidStoreLink();

		TwitterController twitterController = new TwitterController(this, message);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(audioId);
		twitterController.postTweet();

		return isTwitter;
	}

	/**
	 * Sends the item description and store links by email, preferring a matching mail app over the
	 * chooser. It returns true once an activity was started and false if the lookup or launch
	 * threw.
	 */
	protected boolean shareMail() {
		boolean isShareMail = false;
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		String content = audioItems.getDescription() + " \n\niPhone: "
				+ appData.getSocialdata().getAppleStoreLink() + "\nAndroid: "
				+ appData.getSocialdata().getAndroidStoreLink();

		intent.putExtra(Intent.EXTRA_SUBJECT, "Check out " + audioItems.getTitle() + " from "
				+ appData.getModel().getBrandName() + "!");
		intent.putExtra(Intent.EXTRA_TEXT, content);

		try {
			final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
			ResolveInfo best = null;
			// Looks for activities whose package ends with ".gm" or whose name contains "gmail".
			// When several match, the last one in the list wins.
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null) {
				intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				isShareMail = true;
				startActivity(intent);
			} else {
				// With no match, a plain text/html chooser titled "email:" is shown; this still
				// counts as shared.
				isShareMail = true;
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT, "Check out" + audioItems.getTitle() + "from"
						+ appData.getModel().getBrandName() + " !");
				i.putExtra(Intent.EXTRA_TEXT, content);
				startActivity(Intent.createChooser(i, "email:"));
			}

		} catch (Exception e) {
			// On any exception the same chooser is opened, but the result is reported as not
			// shared.
			isShareMail = false;
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, "Check out" + audioItems.getTitle() + "from"
					+ appData.getModel().getBrandName() + " !");
			i.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(Intent.createChooser(i, "email:"));
		}

		return isShareMail;
	}

	/**
	 * Opens the SMS app with the share text in "sms_body". It returns true when that launch
	 * succeeds; on an exception it falls back to a generic chooser and returns false.
	 */
	protected boolean shareMessage() {
		boolean isSent = false;
		String message = "Check out " + audioItems.getTitle() + " from "
				+ appData.getModel().getBrandName() + "!\n" + "iPhone: "
				+ appData.getSocialdata().getAppleStoreLink() + " " + "Android: "
				+ appData.getSocialdata().getAndroidStoreLink();
		try {
			// After 100 ms a Timer thread toggles the soft keyboard with HIDE_IMPLICIT_ONLY, so a
			// keyboard shown implicitly by the SMS screen is hidden.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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

	@Override
	public void onBackPressed() {
		// Logs the exit that matches the entry logged in onCreate, and stops any preview before
		// leaving.
		addExitAction = new AddExitAction(context, brandId, wIdl, audioId, "Detail", "Android");

		addExitAction.execute();
		mPlayer.stop();
		super.onBackPressed();
	}

	/**
	 * Shows the no-connectivity alert. Reconnect does nothing, and cancel closes this screen.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context, new OnReconnect() {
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
	 * Remembers the title, file path and item id for the purchase listener, then opens the billing
	 * flow with request code RC_REQUEST. onActivityResult routes the result back through mHelper.
	 */
	public void purchaseClicked(AudioPlayer padiAudioItems) {
		name = padiAudioItems.getTitle();
		file_url = padiAudioItems.getFilePath();
		audioId=Long.parseLong(padiAudioItems.getAudioId());
		// The payload sent with the purchase is empty, and verifyDeveloperPayload only reads it
		// back.
		String payload = "";
		mHelper.launchPurchaseFlow(this, padiAudioItems.getAndroidProductId(), RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}

	/**
	 * Loads the audio item for audioId through CustomAsyncTask, showing the "Loading.." message.
	 * The SOAP response is kept in responseObject between doTask and doFinish.
	 */
	class AudioPurchaseLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public AudioPurchaseLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// Passes true, the "Android" platform tag and the widget service URL from app data
			// along with the item id.
			responseObject = SoapObjProvider.getAudiosByAudioId(audioId, true, "Android",
					appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// The result property holds a JSON string that is parsed into an AudioPlayer and kept
			// in audioItems for the share methods. A null response or bad JSON shows the
			// connectivity alert.
			if (responseObject != null) {
				if (responseObject.getProperty("GetAudioByAudioIdResult") != null) {
					String abtJsonStr = responseObject.getProperty("GetAudioByAudioIdResult").toString();
					try {
						JSONObject jObj = new JSONObject(abtJsonStr);
						audioItems = new AudioPlayer(jObj);
						showView(audioItems);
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
	 * Downloads the bought file with params[0] as the host-relative path and params[1] as the file
	 * name, updates a progress dialog, then opens AudioPlayerActivity and closes this screen.
	 */
	class DownloadMusicfromInternet extends AsyncTask<String, String, String> {
		private int count;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is only built for a non-empty name; the progress views are looked up from
			// it after it is shown.
			if (name != null && !name.isEmpty()) {
				mDialog = new Dialog(context);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.download_progress_custome);
				TextView txt = (TextView) mDialog.findViewById(R.id.tv1);
				txt.setText("Downloading... ");
				tvAuidoTitle = (TextView) mDialog.findViewById(R.id.cur_pg_tv);
				tvAuidoTitle.setText("" + name);
				mDialog.show();
				pbDownload = (ProgressBar) mDialog.findViewById(R.id.progress_bar);
				tvDownProgress = (TextView) mDialog.findViewById(R.id.tvPercentage);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Files go into an AppManager/audios folder on external storage, created on first
				// use.
				String PATH = Environment.getExternalStorageDirectory() + "/AppManager/audios/";
				file = new File(PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
				URL url = new URL("http://" + params[0]);

				URLConnection conection = url.openConnection();
				conection.connect();
				// The length from this first connection sets the progress maximum; the bytes are
				// then read from a separate stream opened on the same URL.
				int lenghtOfFile = conection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream(), 10 * 1024);
				// The title plus ".nomedia" names the file, so an existing file with the same
				// title is overwritten.
				String fileName = params[1] + ".nomedia";
				File outputFile = new File(file, fileName);
				OutputStream output = new FileOutputStream(outputFile);

				// Progress views belong to the UI thread, so every update is posted with
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pbDownload.setMax(lenghtOfFile);
					}
				});

				byte data[] = new byte[1024];

				// Each 1 KB chunk adds to total before it is written. Example: 512000 of 1024000
				// bytes shows "(50%)".
				while ((count = input.read(data)) != -1) {
					total += count;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pbDownload.setProgress(total);
							// The percentage is computed as a float and truncated to an int for
							// display.
							final float percentage = (float) total / (float) lenghtOfFile * 100;
							tvDownProgress.setText("  (" + (int) (percentage) + "%)");
						}
					});
					output.write(data, 0, count);
				}
				output.flush();
				output.close();

			} catch (Exception e) {
				// Download errors are only printed; onPostExecute still runs and opens the player
				// screen.
				System.out.println("error:" + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// Moves on to the player only while the progress dialog is still showing, passing the
			// item and widget ids, and finishes this screen.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				Intent intent = new Intent(context, AudioPlayerActivity.class);
				intent.putExtra("audioId", audioId);
				intent.putExtra("widgetId", wIdl);
				startActivity(intent);
				finish();
			}
		}
	}
}
