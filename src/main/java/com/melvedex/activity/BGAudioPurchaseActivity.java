/*
 * Shows one audio item fetched by its id, lets the user stream a timed preview and buy it through
 * in-app billing, then downloads the bought file. onCreate reads the ids from the intent, logs an
 * entry action, starts AudioPurchaseLoadingTask and sets up IabHelper. The task's doFinish parses
 * the reply into an AudioPlayer and hands it to showView, which fills the screen, sets SKU_SONG
 * and wires the preview, stop and purchase buttons. purchaseClicked saves the title and path in
 * name and file_url, which the purchase listener later passes to DownloadMusicfromInternet. The
 * download task finishes the activity when it is done.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.inapppurchase.IabHelper;
import com.melvedex.inapppurchase.IabResult;
import com.melvedex.inapppurchase.Inventory;
import com.melvedex.inapppurchase.Purchase;
import com.melvedex.model.AudioPlayer;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class BGAudioPurchaseActivity extends BaseActivity {
	private AudioPurchaseLoadingTask audioPurchaseLoadingTask;
	private AudioPlayer audioItems;
	private Context context;
	private Handler mHandler;
	/**
	 * Created anew on each prepared preview; stop, onPause and the runnable itself remove it from
	 * mHandler.
	 */
	private Runnable audioStopPreview;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	/**
	 * Read from the "audioId" intent extra; it keys the service request, the entry and exit
	 * actions.
	 */
	private long audioId;
	private long wIdl = 0;
	private long brandId = 0;
	private MediaPlayer mPlayer;
	private ProgressDialog progress;
	private File file;
	private Typeface typeface;
	private TextView tvAuidoTitle;
	private String file_url;
	private String name;
	private ProgressBar pbDownload;
	private TextView tvDownProgress;
	/**
	 * Running byte count written by the download loop on the background thread and read by the
	 * UI-thread progress updates.
	 */
	private int total;
	private Dialog mDialog;
	/**
	 * Set by the inventory query when a verified purchase for SKU_SONG exists, and set to true by
	 * a completed purchase.
	 */
	boolean mIsPremium = false;
	ImageView imgPreview;
	ImageView img_stop;
	private ProgressBar pb_preview;
	/**
	 * Picks the URL scheme and the reset steps in PlayOnlineUrl.
	 */
	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Static and shared; showView fills it from the item's product id, and both billing listeners
	 * look it up.
	 */
	public static String  SKU_SONG= "";
	private IabHelper mHelper;

	/**
	 * Bundle.getLong returns 0 for a missing key, so absent extras leave wIdl or audioId at 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bgpurchase_activity);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		context = this;
		mHandler = new Handler();
		mPlayer = new MediaPlayer();
		progress = new ProgressDialog(this);
		brandId = appData.getModel().getBrandId();
		Bundle bundle = getIntent().getExtras();
		wIdl = bundle.getLong("widgetId");
		audioId = bundle.getLong("audioId");
		System.out.println("audio wIdl"+wIdl);
		System.out.println("audio brandId"+brandId);
		System.out.println("audio audioId"+audioId);
		TextView tvAboutTitle = (TextView) findViewById(R.id.txt_audio_acb_title);
		tvAboutTitle.setText("Background Music");
		tvAboutTitle.setTypeface(typeface);
		
		// Add Entry Action
		addEntryAction = new AddEntryAction(context, brandId, wIdl, audioId,
				"Detail", "Android");
		// Paired with the AddExitAction sent from onBackPressed, using the same ids and "Detail"
		// tag.
		addEntryAction.execute();
		
		audioPurchaseLoadingTask = new AudioPurchaseLoadingTask(this,
				"Loading..");
		// Runs the service call off the UI thread; doFinish then drives showView or showError.
		audioPurchaseLoadingTask.execute();
		
		// In app Puchasing
		mHelper = new IabHelper(this,AppConstants.base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		// Setup is asynchronous; the inventory query is only issued from its finished callback,
		// and it reads SKU_SONG at that moment.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	/**
	 * Receives the parsed item, or null when parsing produced nothing, in which case it shows the
	 * no-connectivity alert.
	 */
	public void showView(final AudioPlayer padiAudioItems) {
		if (padiAudioItems != null) {
			
			SKU_SONG = padiAudioItems.getAndroidProductId();
			
			ScrollView sv = (ScrollView) findViewById(R.id.sv);
			sv.setVisibility(View.VISIBLE);
			ImageView audioImage = (ImageView) findViewById(R.id.img_audio_purcahse);
			audioImage.setBackgroundResource(R.drawable.white_empty);
			String url = padiAudioItems.getAudioImage();
			// An empty image URL keeps the blank placeholder; otherwise a relative path gets the
			// CMS base prepended before loading.
			if (url.equals("")) {
				audioImage.setBackgroundResource(R.drawable.white_empty);
			} else {
				String url1;
				if (!padiAudioItems.getAudioImage().contains(
						"http://cms.appvendor.example/cms/")) {
					url1 = "http://cms.appvendor.example/cms/"
							+ padiAudioItems.getAudioImage();
				} else {
					url1 = padiAudioItems.getAudioImage();
				}
				new ImageLoader(_context).DisplayImage(url1, this, audioImage, 190,
						true,new ImgloaderUpdate() {
							@Override
							public void onUpdate(boolean isImageLoaded) {}
						});
				int screenWidth = appData.getScreenWidth();
				android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(100, 100));

				// Keeps a 4:3 box across the screen width, e.g. width 480 gives height 480*240/320
				// = 360, and width 320 or less gives 240.
				if (screenWidth <= 320) {
					layoutParams = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(screenWidth, 240));
				} else if (screenWidth > 320) {

					layoutParams = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(screenWidth, (screenWidth * 240) / 320));
				}

				audioImage.setLayoutParams(layoutParams);
			}

			TextView TitleView = (TextView) findViewById(R.id.tvProductTitle);
			TitleView.setText("" + padiAudioItems.getTitle());
			TitleView.setTypeface(typeface);

			TextView viewPrice = (TextView) findViewById(R.id.tvProductPrice);
			// The price arrives as a string; "4.5" parses to 4.5 and displays as "Price: $4.50".
			String stringdouble = String.format("%.2f", Double.valueOf(padiAudioItems.getAudioPrice()));
			viewPrice.setText("Price: $" + stringdouble);
			viewPrice.setTypeface(typeface);
			
			TextView desView = (TextView) findViewById(R.id.tv_audioDesc);
			desView.setText("" + padiAudioItems.getDescription());
			desView.setTypeface(typeface);
			
			imgPreview = (ImageView) findViewById(R.id.img_preview);
			img_stop = (ImageView) findViewById(R.id.img_stop);
			pb_preview = (ProgressBar) findViewById(R.id.pb_preview);
			
			imgPreview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PlayOnlineUrl(padiAudioItems);
				}
			});
			// stop then reset returns the player to its idle state so the next preview can set a
			// new data source; the pending auto-stop is cancelled too.
			img_stop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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
			btnPurchase.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Builds the purchase popup: the product row starts the billing flow, while
					// the restore and cancel buttons only close the popup.
					final Dialog dialog = new Dialog(
							BGAudioPurchaseActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					dialog.setContentView(R.layout.layout_popup_purchase);
					Button btn_restore = (Button) dialog
							.findViewById(R.id.btn_purchase_recstore);
					btn_restore.setOnClickListener(new View.OnClickListener() {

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

					LinearLayout ll_product = (LinearLayout) dialog
							.findViewById(R.id.ll_product);
					ll_product.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Launches billing before dismissing; the outcome arrives later in
							// mPurchaseFinishedListener.
							purchaseClicked(padiAudioItems);
							dialog.dismiss();

						}
					});

					// if button is clicked, close the custom dialog
					Button btn_cancel = (Button) dialog
							.findViewById(R.id.btn_cancel_purchase);
					btn_cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});
			// Show Banners
			ShowBanners();
		} else {
			showError();
		}
	}

	/**
	 * For each banner whose widget name is "Audio", hands its sub-list to BigBannerData, which
	 * fills the big and small banner containers under the "Detail" tag.
	 */
	private void ShowBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Audio")) {
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(
							rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,appData,this, "Detail");
				}
			}	
		}
	}

	/**
	 * Streams the item's file asynchronously behind a loader dialog; the prepared listener starts
	 * playback and schedules the automatic stop.
	 */
	private void PlayOnlineUrl(final AudioPlayer padiAudioItems) {
		System.out.println("Preview Time:"+ padiAudioItems.getPreviewInterval());
		// KitKat and later stream over http and first stop and reset the player, since MediaPlayer
		// accepts setDataSource only when idle; earlier versions use https and set the source
		// directly.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
			String UrlKItkat = "http://" + padiAudioItems.getFilePath();
			try {
				// The dialog is indeterminate and cancelable; onPrepared checks isShowing, so a
				// preview the user cancelled before it was ready does not start.
				progress = ProgressDialog.show(this, null, null, true, true);
				progress.setContentView(R.layout.loader);
				mPlayer.stop();
				mPlayer.reset();
				mPlayer.setDataSource(UrlKItkat);
				mPlayer.prepareAsync();
			} catch (IllegalArgumentException e1) {
			} catch (SecurityException e1) {
			} catch (IllegalStateException e1) {
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				String url = "https://" + padiAudioItems.getFilePath();
				progress = ProgressDialog.show(this, null, null, true, true);
				progress.setContentView(R.layout.loader);
				mPlayer.setDataSource(url);
				mPlayer.prepareAsync();
			} catch (IllegalArgumentException e1) {
			} catch (SecurityException e1) {
			} catch (IllegalStateException e1) {
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// The listener is registered after prepareAsync returns; onPrepared runs on the main
		// thread after preparation completes.
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				if (progress.isShowing()) {
					progress.dismiss();
					imgPreview.setVisibility(View.GONE);
					img_stop.setVisibility(View.VISIBLE);
					pb_preview.setVisibility(View.VISIBLE);
					mp.start();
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
					// Stop the preview after the preview interval or at the end of the song, whichever comes first
					long interval = Long.parseLong(padiAudioItems.getPreviewInterval())* 1000;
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
		// Cancels the scheduled auto-stop so it does not fire while the activity is paused.
		mHandler.removeCallbacks(audioStopPreview);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// After release the field is nulled, which the mPlayer != null checks in the stop handlers
		// rely on.
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/*
	 * In-app billing
	 */
	
	private static final int RC_REQUEST = 10001;

	/**
	 * The helper consumes results for its own purchase request (RC_REQUEST); any other result goes
	 * to the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Decides ownership by looking up SKU_SONG in the returned inventory and passing the purchase
	 * through verifyDeveloperPayload.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Purchase premiumPurchase = inventory.getPurchase(SKU_SONG);
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
		}
	};

	/**
	 * Returns quietly when the helper is gone or the flow failed; a verification failure shows an
	 * alert; only a purchase whose SKU matches SKU_SONG starts the download.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				return;
			}
			
			// get the authenticity of the purchase
			if(!verifyDeveloperPayload(purchase)){
				alert("Audio Purchase Canceled Due To Authenticity verification failed.");
				return;
			} 
			if (purchase.getSku().equals(SKU_SONG)) {
				// star downloading.
				new DownloadMusicfromInternet().execute(file_url,name);
				mIsPremium = true;
				Intent intent = new Intent();
				intent.putExtra("ispurcahsed",mIsPremium);
				// Reports the purchase to the caller through the "ispurcahsed" extra with
				// RESULT_OK.
				setResult(Activity.RESULT_OK, intent);
			}
		}
	};

	/**
	 * Sends the exit action and stops any preview before the default back handling closes the
	 * activity.
	 */
	public void onBackPressed() {
		// Add Exit Action
		addExitAction = new AddExitAction(context, brandId, wIdl, audioId,
				"Detail", "Android");
		addExitAction.execute();
		// Stop playback
		if (mPlayer != null) {
			mPlayer.stop();
		}
		super.onBackPressed();
	}

	/*
	 * NoConnectivity
	 */
	public void showError() {

		// Only the cancel choice acts: it finishes the activity; the reconnect callback does
		// nothing.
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

	/*
	 * AudioPurchaseLoadingTask
	 */
	class AudioPurchaseLoadingTask extends CustomAsyncTask {
		/**
		 * CustomAsyncTask takes the activity and a loading message, calling doTask and then
		 * doFinish.
		 */
		public AudioPurchaseLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		private SoapObject responseObject;

		@Override
		public void doTask() throws Exception {
			// Requests the audio by id with the TRUE flag and "Android" platform against the
			// widget service URL from appData.
			responseObject = SoapObjProvider.getAudiosByAudioId(audioId,Boolean.TRUE, "Android",appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// A null response or unparsable JSON leads to showError; a present result property is
			// parsed into an AudioPlayer and shown.
			if (responseObject != null) {
				String abtJsonStr = "";
				if (responseObject.getProperty("GetAudioByAudioIdResult") != null) {
					abtJsonStr = responseObject.getProperty("GetAudioByAudioIdResult").toString();
					JSONObject jObj;
					try {
						jObj = new JSONObject(abtJsonStr);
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

	/*
	 * Purchase
	 */
	public void purchaseClicked(final AudioPlayer padiAudioItems) {
		// The title and path are stored in fields because the purchase listener runs later and
		// needs them for the download.
		name = padiAudioItems.getTitle();
		file_url = padiAudioItems.getFilePath();
		String payload = "";
		// An empty payload is sent, and RC_REQUEST ties the result back to onActivityResult.
		mHelper.launchPurchaseFlow(this, padiAudioItems.getAndroidProductId(), RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	/** Accepts every purchase; the developer payload is not checked. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}

	/**
	 * Prefixes the message with "Error: " and shows it through alert.
	 */
	void complain(String message) {
		alert("Error: " + message);
	}

	/**
	 * Shows a plain message dialog whose OK button has no listener, so it just closes.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	/*
	 * Download File
	 */
	class DownloadMusicfromInternet extends
			AsyncTask<String, String, String> {
		/**
		 * Bytes returned by the latest read; -1 ends the loop.
		 */
		private int count;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog and its views are created only when a title exists; the download
			// proceeds either way.
			if (name != null && !name.isEmpty()) {
				mDialog = new Dialog(context);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.download_progress_custome);
				TextView tv = (TextView) mDialog.findViewById(R.id.tv1);
				tv.setText("Downloading... ");
				tvAuidoTitle = (TextView) mDialog.findViewById(R.id.cur_pg_tv);
				tvAuidoTitle.setText("" + name);
				mDialog.show();
				pbDownload = (ProgressBar) mDialog
						.findViewById(R.id.progress_bar);
				tvDownProgress = (TextView) mDialog.findViewById(R.id.tvPercentage);
			}
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// Files go to an "AppManager/audios" folder on external storage, which mkdirs
				// creates along with any missing parents.
				String PATH = Environment.getExternalStorageDirectory()
						+ "/AppManager/audios/";
				file = new File(PATH);
  				if (!file.exists()) {
					file.mkdirs();
				}
				URL url = new URL("http://" + params[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				final int lenghtOfFile = conection.getContentLength();
				// download the file
				InputStream input = new BufferedInputStream(url.openStream(),
						10240);
				// The saved file is named after the item's title with a ".nomedia" extension.
				String fileName = params[1] + ".nomedia";
				File outputFile = new File(file, fileName);
				OutputStream output = new FileOutputStream(
						outputFile);
				// Views may only be touched on the UI thread, so the progress maximum is posted
				// there with the reported content length.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pbDownload.setMax(lenghtOfFile);
					}
				});
				byte data[] = new byte[1024];
				// Reads in 1024-byte chunks; e.g. 512000 of 1024000 bytes read shows "  (50%)".
				while ((count = input.read(data)) != -1) {
					total += count;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pbDownload.setProgress(total);
							float percentage = ((float) total / lenghtOfFile) * 100;
							tvDownProgress.setText("  ("
									+ (int) percentage + "%)");
						}
					});
					output.write(data, 0, count);
				}
				// flushing output
				output.flush();
				output.close();
			} catch (Exception e) {
				// Any failure during the download is printed and the task still returns null, so
				// onPostExecute runs as usual.
				System.out.println("error:" + e);
			}
			return null;
		}

		/**
		 * Closes the progress dialog and finishes the activity when that dialog is showing.
		 */
		protected void onPostExecute(String file_url) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				finish();
			}
		}

	}

}
