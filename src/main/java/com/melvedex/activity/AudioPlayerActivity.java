/*
 * Streams one audio item, fetched by the id passed in the launching intent, and lets the user mix
 * it with a looping background track picked from a grid of free and paid backgrounds. onCreate
 * starts two loading tasks. One fetches the item's JSON and hands it to showPlayerDetails, which
 * shows the title, image and banners and prepares the main MediaPlayer. The other fetches the
 * background list; an in-app billing inventory query then marks paid entries as purchased before
 * the grid is built. The main track plays on the music stream and the background on the alarm
 * stream, so each has its own system volume bar, and a 100 ms handler loop keeps the time labels
 * and track seek bar in step with playback. Entry, exit and each sharing step are reported through
 * the async action tasks.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.inapppurchase.IabHelper;
import com.melvedex.inapppurchase.IabResult;
import com.melvedex.inapppurchase.Inventory;
import com.melvedex.inapppurchase.Purchase;
import com.melvedex.model.Audio;
import com.melvedex.model.AudioItems;
import com.melvedex.model.AudioParse;
import com.melvedex.model.AudioPlayer;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.BGAdapter;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppConstants;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.melvedex.util.Utils;
import com.velvero.exceedings.everyonematters.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Implements the track seek bar listener itself and the billing inventory callback, so the query
 * started in verifyPurchasedBackgrounds lands in onQueryInventoryFinished.
 */
public class AudioPlayerActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
                                 IabHelper.QueryInventoryFinishedListener {
    /**
     * Main track player. It is created in onCreate, given its source only in showPlayerDetails and
     * released in onDestroy; play, seek and the update loop read it directly.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Parsed details of the current item. It stays null until the item load succeeds, and the
     * sharing methods read its title and description.
     */
    private AudioPlayer audioItems;
    private SeekBar mTackProgress, mVolumeProgaress;
    private ImageView  imgmute, imgunmute,img_background;
    private ImageView imgPlay, imgshare, img_BGvolume, img_BGMute;
    private TextView tvStartTime, tvEndTime;
    private AudioManager mAudioManager;
    private Handler mHandler;
    private DrawerLayout mDrawerLayout;
    private LinearLayout llButtom;
    private SeekBar mBgVolumeProgress;
    private ImageView imgRep, img_ibutton;
    /**
     * Read by the main player's completion listener: true restarts the track, false rewinds it to
     * the start and shows the play icon.
     */
    private boolean isRepeat;
    /**
     * Data behind the background grid. Free entries are added first and the paid ones appended
     * after the billing query, so grid positions index straight into this list, as
     * onActivityResult relies on.
     */
    private ArrayList<AudioItems> backgroundList;
    /**
     * Plays the chosen background on the alarm stream with looping on. One instance is reused
     * across selections by stopping and resetting it.
     */
    private MediaPlayer bgMediaPlayer;
    /**
     * Replaced wholesale by the parsed paid list when backgrounds load, then flagged per purchase
     * before being appended to backgroundList.
     */
    private ArrayList<AudioItems> paidBGList;
    private BGAdapter bgAdapter;
    /**
     * Frame image of the last tapped grid cell; the unpurchased path resets its border before
     * opening the purchase screen.
     */
    private ImageView imgFrameBG;
    private BackgroundLoadingTask backgroundLoadingTask;
    /**
     * Billing helper created by verifyPurchasedBackgrounds; onQueryInventoryFinished returns at
     * once while it is null.
     */
    private IabHelper mHelper;
    /**
     * Brand id from app data. The widget and item ids below come from the launching intent and are
     * sent with every analytics and share call.
     */
    private long brandId = 0;
    private long audioId;
    private long wIdl = 0;
    private boolean isSuccess;
    /**
     * Grid position of the last tapped paid entry, read back in onActivityResult to mark that
     * entry purchased.
     */
    private int selectedItemPosition;
    private FacebookController facebookController;
    private AddEntryAction addEntryAction;
    private AudioCustomePlayerLoadingTask audioCustomePlayerLoadingTask;
    private Typeface typeface;
    private Context context;
    private AddShareActionAsync shareActionAsync;
    private AddExitAction addExitAction;
    /**
     * Grid positions of the current and previous background taps. The -1 start means no background
     * has been tapped, so the first tap never equals the previous one.
     */
    private int currentItemId;
    /**
     * Passed to the adapter's setSelected; it is true only when the tapped background was the one
     * playing and has just been stopped.
     */
    private boolean selected;
    private int previousItemId = -1;
    private ScrollView sv;
    /**
     * Shared by every loader dialog. Each prepare replaces it, and the prepared and error
     * callbacks act on whichever dialog was shown last.
     */
    private ProgressDialog progress;

    /**
     * Read once per instance; it picks the URL scheme and the prepare sequence in
     * showPlayerDetails and playBGAudio.
     */
    int currentapiVersion = Build.VERSION.SDK_INT;

    /**
     * Expects widgetId and audioId longs in the intent extras. Bundle.getLong returns 0 for a
     * missing key, and getExtras returns null when the intent has no extras at all. Views and
     * listeners are wired before the two loading tasks start, since both tasks' results write into
     * these views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test_purchase);
        context = this;
        // Created on the UI thread; it runs the 100 ms progress loop posted by updateProgressBar.
        mHandler = new Handler();
        // Both players start idle here so they can be stopped, reset and given a source later;
        // onDestroy releases them.
        mPlayer = new MediaPlayer();
		bgMediaPlayer = new MediaPlayer();
		progress = new ProgressDialog(this);
        brandId = appData.getModel().getBrandId();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
        backgroundList = new ArrayList<AudioItems>();
        paidBGList = new ArrayList<AudioItems>();
        Bundle bundle = getIntent().getExtras();
        wIdl = bundle.getLong("widgetId");
        audioId = bundle.getLong("audioId");
        System.out.println("audio wIdl" + wIdl);
        System.out.println("audio brandId" + brandId);
        System.out.println("audio audioId" + audioId);
        TextView tvAboutTitle = (TextView) findViewById(R.id.txt_audio_acb_title);
        tvAboutTitle.setText("Audio");
        tvAboutTitle.setTypeface(typeface);
        // Records entry to this detail screen; onBackPressed sends the matching exit action with
        // the same ids.
        addEntryAction = new AddEntryAction(context, brandId, wIdl, audioId, "Detail", "Android");
        addEntryAction.execute();
		sv = (ScrollView)findViewById(R.id.sv);
        img_BGvolume = (ImageView) findViewById(R.id.img_BGvolume);
        img_BGMute = (ImageView) findViewById(R.id.img_BGMute);
        img_background = (ImageView)findViewById(R.id.img_background);
		imgshare = (ImageView) findViewById(R.id.img_share);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		imgmute = (ImageView) findViewById(R.id.img_ap_mute);
		imgunmute = (ImageView) findViewById(R.id.img_ap_unmute);
		mTackProgress = (SeekBar) findViewById(R.id.sbTrack);
		mVolumeProgaress = (SeekBar) findViewById(R.id.sbAudioVolume);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		llButtom = (LinearLayout) findViewById(R.id.ll_Buttom);
		mBgVolumeProgress = (SeekBar) findViewById(R.id.sbBackGround);
		img_BGvolume = (ImageView) findViewById(R.id.img_BGvolume);
		img_BGMute = (ImageView) findViewById(R.id.img_BGMute);
        imgRep = (ImageView)findViewById(R.id.imgRep);
         img_ibutton=(ImageView)findViewById(R.id.img_ibutton);
		imgshare.setOnClickListener(this);
        img_background.setOnClickListener(this);
		imgmute.setOnClickListener(this);
		imgunmute.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		mTackProgress.setOnSeekBarChangeListener(this);
		img_BGvolume.setOnClickListener(this);
		img_BGMute.setOnClickListener(this);
        imgRep.setOnClickListener(this);
        img_ibutton.setOnClickListener(this);
		// The drawer stays locked closed until the background image is tapped in onClick.
		mDrawerLayout.setFocusable(false);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Each seek bar ranges over its stream's device volume steps, so a progress value is a
		// stream index that can be passed straight to setStreamVolume.
		int maxAudioVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxBGVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		int curBGVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		mVolumeProgaress.setMax(maxAudioVolume);
		mVolumeProgaress.setProgress(curAudioVolume);
		mBgVolumeProgress.setMax(maxBGVolume);
		mBgVolumeProgress.setProgress(curBGVolume);
		mVolumeProgaress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Sets the player's own gain to full, so the stream index alone sets loudness.
				// This listener also runs on code-driven changes, such as the volume keys and the
				// mute buttons calling setProgress.
				mPlayer.setVolume(1, 1);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});
		mBgVolumeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same scheme for the background: full player gain, with loudness taken from the
				// alarm stream index.
				bgMediaPlayer.setVolume(1, 1);
				mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
			}
		});
		// Loading Audio And Backgrounds
		audioCustomePlayerLoadingTask = new AudioCustomePlayerLoadingTask(this, "Loading..");
		// The item and background loads run independently and may finish in either order; the item
		// load fills the player, the background load fills the grid.
		audioCustomePlayerLoadingTask.execute();
		backgroundLoadingTask = new BackgroundLoadingTask(this, "Loading..");
		backgroundLoadingTask.execute();
	}

	/**
	 * Volume keys step the track volume bar by one stream index; the bar's listener then applies
	 * the level, and returning true consumes the key. For example, progress 7 becomes 8 on volume
	 * up, and at the ends setProgress clamps, so 0 stays 0.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _return = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			int _index = mVolumeProgaress.getProgress();
			mVolumeProgaress.setProgress(_index + 1);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			int _index = mVolumeProgaress.getProgress();
			mVolumeProgaress.setProgress(_index - 1);
		} else
			_return = super.onKeyDown(keyCode, event);
		return _return;
	}

	/**
	 * Dispatches on the clicked view's id; every view handled here was registered in onCreate.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_share:
				// Dialog id 100 is built by onCreateDialog; through showDialog that dialog is
				// created once and reused on later taps.
				showDialog(100);
				break;
			case R.id.imgPlay:
				if (mPlayer != null) {
					// Toggles playback. Starting also posts the update loop, and the icon shows
					// the action the next tap will take.
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
						imgPlay.setImageResource(R.drawable.icon_play);
					} else {
						mPlayer.start();
						updateProgressBar();
						imgPlay.setImageResource(R.drawable.icon_pause);
					}
				}
				break;
			case R.id.img_ap_mute:
				mPlayer.setVolume(0, 0);
				// Moving the bar to 0 makes its listener set the music stream index to 0.
				mVolumeProgaress.setProgress(0);
				break;
			case R.id.img_ap_unmute:
				mPlayer.setVolume(1, 1);
				// setProgress clamps 100 to the bar's max, so the bar and, through its listener,
				// the music stream go to full volume.
				mVolumeProgaress.setProgress(100);
				break;
			case R.id.img_BGMute:
				// img_BGMute restores the background: the alarm stream goes to the bar's max,
				// since 100 is clamped.
				bgMediaPlayer.setVolume(1, 1);
				mBgVolumeProgress.setProgress(100);
				break;
			case R.id.img_BGvolume:
				// img_BGvolume silences the background by moving its bar, and through the listener
				// the alarm stream, to 0.
				bgMediaPlayer.setVolume(0, 0);
				mBgVolumeProgress.setProgress(0);
				break;
			case R.id.imgRep:
				// Only the flag and icon change here; the completion listener reads the flag when
				// the track ends.
				if (isRepeat) {
					imgRep.setImageResource(R.drawable.ic_rep_un);
					isRepeat = false;
				} else {
					isRepeat = true;
					imgRep.setImageResource(R.drawable.ic_rep_sec);
				}
				break;
			case R.id.img_ibutton:
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				break;
            case R.id.img_background:
                // Opens the bottom drawer only when it is closed. A scrim colour of 0x00000000 is
                // fully transparent, so the content behind is not dimmed.
                if (!mDrawerLayout.isDrawerOpen(llButtom)) {
                    mDrawerLayout.openDrawer(llButtom);
                    mDrawerLayout.setScrimColor(0x00000000);
                    mDrawerLayout.setDrawerLockMode(66);
                }
                break;
		}
    }
	/**
	 * Loads the current item's details. The SOAP response is kept in a field so doFinish can read
	 * what doTask fetched.
	 */
	class AudioCustomePlayerLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public AudioCustomePlayerLoadingTask(Activity activity, String message) {
			super(activity, message);
		}

		@Override
		public void doTask() throws Exception {
			// Queries by the intent's audio id against the widget service URL from app data.
			responseObject = SoapObjProvider.getAudiosByAudioId(audioId, true,"Android",appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// A null response shows the connectivity alert. A response without the result property
			// leaves the screen unchanged, and JSON that fails to parse also shows the alert.
			if (responseObject != null) {
				if (responseObject.getProperty("GetAudioByAudioIdResult") != null) {
					String abtJsonStr = responseObject.getProperty("GetAudioByAudioIdResult").toString();
					try {
						JSONObject jObj = new JSONObject(abtJsonStr);
                        audioItems = new AudioPlayer(jObj);
                        showPlayerDetails(audioItems);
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
     * Fills in the item's image, title and description, prepares the main player without starting
     * it, then loads banners. Playback begins only when the user taps Play.
     */
    public void showPlayerDetails(AudioPlayer palyItems){
        sv.setVisibility(View.VISIBLE);
        ImageView audioImage = (ImageView) findViewById(R.id.iv_audioImg);
        audioImage.setBackgroundResource(R.drawable.white_empty);
        String url = palyItems.getAudioImage();
        // An empty path keeps the blank placeholder. A relative path gets the CMS base prefix, and
        // a path already containing it is used as is.
        if (url.equals("")) {
            audioImage.setBackgroundResource(R.drawable.white_empty);
        } else {
            if (!palyItems.getAudioImage().contains("http://cms.media-host.example/cms/")) {
                url = "http://cms.media-host.example/cms/" + palyItems.getAudioImage();
            } else {
                url = palyItems.getAudioImage();
            }
            ImageLoader imageLoader = new ImageLoader( _context);
            imageLoader.DisplayImage(url, this, audioImage, 90, true, new ImgloaderUpdate() {
                @Override
                public void onUpdate(boolean b) {
                }
            });
            // Sets the image size. Widths up to 320 px keep a 240 px height, and wider screens
            // scale to 4:3: 480 gives 480×360, 720 gives 720×540. The two branches cover every
            // width, so the 100×100 default is always replaced.
            int screenWidth = appData.getScreenWidth();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(100, 100));
            if(screenWidth<=320){
                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth , 240 ));
            }else if (screenWidth > 320) {
                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth , screenWidth*240/320)) ;
            }
            audioImage.setLayoutParams(layoutParams);
        }
        TextView TitleView = (TextView) findViewById(R.id.tv_audio_title);
        // Concatenating with "" turns a null title into the text null instead of passing null to
        // setText.
        TitleView.setText("" + palyItems.getTitle());
        TitleView.setTypeface(typeface);
        TextView desView = (TextView) findViewById(R.id.tv_audioDesc);
        desView.setText("" + palyItems.getDescription());
        desView.setTypeface(typeface);
        // Stream Audio
        imgPlay.setVisibility(View.VISIBLE);
        // Play keeps its play icon until the user starts the prepared track.
        imgPlay.setImageResource(R.drawable.icon_play);
		// KitKat and above stream over http, and stop and reset first so the player is idle again
		// before setDataSource. Older versions use https and set the source directly, which is
		// accepted only while the player is still idle as created in onCreate.
		if(currentapiVersion >= Build.VERSION_CODES.KITKAT) {
			String UrlKItkat = "http://"+palyItems.getFilePath();
			try {
				// The loader is cancelable (last argument true). If the user cancels it,
				// onPrepared sees it closed and skips posting the time updates, which then begin
				// on the first Play tap.
				progress = ProgressDialog.show(AudioPlayerActivity.this, null, null, true, true);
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
			// onPrepared is delivered later through the main looper, so registering the listener
			// after prepareAsync still catches it.
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					if (progress.isShowing()) {
						progress.dismiss();
						updateProgressBar();
					}

				}
			});
			// Calling start() after completion plays again from the beginning. Without repeat, the
			// track is rewound so the next Play starts from zero.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (isRepeat) {
						mp.start();
						imgPlay.setImageResource(R.drawable.icon_pause);
					} else {
						imgPlay.setImageResource(R.drawable.icon_play);
						mp.seekTo(0);
					}
				}
			});
		}
		else {
			String AuidoUrl = "https://"+palyItems.getFilePath();
			try {
				progress = ProgressDialog.show(AudioPlayerActivity.this, null, null, true, true);
				progress.setContentView(R.layout.loader);
				mPlayer.setDataSource(AuidoUrl);
				mPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					if (progress.isShowing()) {
						progress.dismiss();
						updateProgressBar();
					}
				}
			});
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (isRepeat) {
						mp.start();
						imgPlay.setImageResource(R.drawable.icon_pause);
					} else {
						imgPlay.setImageResource(R.drawable.icon_play);
						mp.seekTo(0);
					}
				}
			});
		}
		// Banners load only after a successful item load, since this method is reached only from
		// that load.
		ShowBannres();
    }

	/**
	 * Sets up billing and, once setup reports back, queries owned purchases; the result arrives in
	 * onQueryInventoryFinished. The query is issued whatever the setup result was.
	 */
	public void verifyPurchasedBackgrounds() {
		mHelper = new IabHelper(this, AppConstants.base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				mHelper.queryInventoryAsync(AudioPlayerActivity.this);
			}
		});
	}

	/**
	 * Marks each paid background whose product id equals a purchase's SKU, appends the paid list
	 * after the free entries and builds the grid. On failure, or while mHelper is null, it returns
	 * first, so the grid is not shown, free backgrounds included.
	 */
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		if (mHelper == null)
			return;
		if (result.isFailure()) {
			return;
		}
		ArrayList<Purchase> purchaseList = (ArrayList<Purchase>) inventory.getAllPurchases();
		for (int j = 0; j < paidBGList.size(); j++) {
			AudioItems aItem = paidBGList.get(j);
			for (int i = 0; i < purchaseList.size(); i++) {
				Purchase premiumPurchase = purchaseList.get(i);
				boolean mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
				// Entries with no matching SKU keep the flag they were parsed with; if several
				// purchases match one entry, the last one sets it.
				if (aItem.getAndroidProductId().equals(premiumPurchase.getSku())) {
					paidBGList.get(j).setPurchased(mIsPremium);
				}
			}
		}
		// Free entries were added by BackgroundLoadingTask, so the paid ones land after them in
		// grid order.
		backgroundList.addAll(paidBGList);
		showBackgroundAudioDetails(backgroundList);
	}

	/**
	 * Fetches the brand's backgrounds with the app's access key and the widget service URL.
	 */
	class BackgroundLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;
		public BackgroundLoadingTask(Activity activity, String message) {
			super(activity, message);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider.GetBackgroundsByBrandId(appData.getWidgetServiceUrl(), appData.getAccessKey(),true);
		}

		@Override
		public void doFinish() {
			// A null response shows the connectivity alert. A missing result property, or any
			// exception while parsing, leaves the grid unbuilt with no alert.
			if (responseObject != null) {
				if (responseObject.getProperty("GetBackgroundsByBrandIdResult") != null) {
					String abtJsonStr = responseObject.getProperty("GetBackgroundsByBrandIdResult").toString();
					try {
						JSONObject jObj = new JSONObject(abtJsonStr);
						AudioParse parse = new AudioParse();
						Audio backgrounds = parse.getAudioParse(jObj);
						// The parsed paid list replaces the empty one made in onCreate; purchase
						// flags are applied to it before it joins backgroundList.
						paidBGList = backgrounds.getPaidList();
						ArrayList<AudioItems> freeList = backgrounds.getFreeList();
						backgroundList.addAll(freeList);
                        // The grid is built only after the billing query returns, so free
                        // backgrounds also wait for it.
                        verifyPurchasedBackgrounds();
					} catch (Exception e) {
					}
				}
			} else {
                showError();
			}
		}
	}
	/**
	 * Builds the background grid and its tap handling. A null or empty list leaves the grid and
	 * background image without being made visible.
	 */
	private void showBackgroundAudioDetails(ArrayList<AudioItems> bgAudio) {
		GridView gvBackground = (GridView) findViewById(R.id.gv_BG);
		if (bgAudio != null && bgAudio.size() > 0) {
            img_background.setVisibility(View.VISIBLE);
			gvBackground.setVisibility(View.VISIBLE);
            ImageView iv_banner;
            LinearLayout ll;
            iv_banner = (ImageView)findViewById(R.id.iv_banner);
            ll= (LinearLayout) findViewById(R.id.ll_BG_volume);
            // Only an 800×1280 screen gets these fixed margins on the banner image and the
            // background volume row.
            if(appData.getScreenWidth()==800 && appData.getScreenHeight()==1280) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(21,0,21,0);
                iv_banner.setLayoutParams(lp);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp2.setMargins(17,0,15,0);
                ll.setLayoutParams(lp2);
            }
			bgAdapter = new BGAdapter(this, R.layout.layout_row_free_bg,bgAudio);
			gvBackground.setAdapter(bgAdapter);
			// Paid entries first record their position for onActivityResult. Purchased paid
			// entries and free entries share one toggle. Tapping the background that is playing
			// stops it; tapping another stops the current one and plays the new one; with nothing
			// playing, the tap plays it. For example, with 2 playing, tapping 2 stops it and
			// passes selected true, while tapping 3 plays 3 and passes false.
			gvBackground.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View view, int position, long arg3) {
					AudioItems BG = (AudioItems) av.getAdapter().getItem(position);
					if (BG.getFee().equals("Paid")) {
						selectedItemPosition = position;
						if (BG.isPurchased()) {
							imgFrameBG = (ImageView) view.findViewById(R.id.iv_audioBgFrame);
							// Invalidates the grid so its cells are redrawn after the new choice.
							bgAdapter.notifyDataSetInvalidated();
                            currentItemId = position;
                            if (bgMediaPlayer != null && bgMediaPlayer.isPlaying()) {
                                bgMediaPlayer.stop();
                                bgMediaPlayer.reset();
                                bgMediaPlayer.setLooping(true);
                                selected = true;
                                if (previousItemId != currentItemId) {
                                    selected = false;
                                        playBGAudio(BG, imgFrameBG);
                                    }
                                }
                            else {
                                playBGAudio(BG, imgFrameBG);
                                selected = false;
                                }
                            previousItemId = currentItemId;
                            bgAdapter.setSelected(position, selected);
						} else {

							// An unpurchased paid entry clears the last frame, stops the
							// background and opens the purchase screen; its result comes back to
							// onActivityResult with request code 0.
							if (imgFrameBG != null) {
								imgFrameBG.setBackgroundResource(R.drawable.empty_img);
							}
							bgMediaPlayer.stop();
							bgMediaPlayer.reset();
							Intent intent = new Intent(AudioPlayerActivity.this, BGAudioPurchaseActivity.class);
							// This local parses the entry's id as a long and hides the field
							// audioId; the field itself is left unchanged.
							long audioId = Long.valueOf(BG.getAudioId());
							intent.putExtra("widgetId", wIdl);
							intent.putExtra("audioId", audioId);
							intent.putExtra("Title", "Backgrounds");
							startActivityForResult(intent, 0);
						}
					} else {
                        imgFrameBG = (ImageView) view.findViewById(R.id.iv_audioBgFrame);
                        bgAdapter.notifyDataSetInvalidated();
                        currentItemId = position;
                        if (bgMediaPlayer != null && bgMediaPlayer.isPlaying()) {
                            bgMediaPlayer.stop();
                            bgMediaPlayer.reset();
                            bgMediaPlayer.setLooping(true);
                            selected = true;
                            if (previousItemId != currentItemId) {
                                selected = false;
                                playBGAudio(BG, imgFrameBG);
                            }
                        }
                        else{
                            playBGAudio(BG, imgFrameBG);
                            selected = false;
                        }
                        previousItemId = currentItemId;
                        bgAdapter.setSelected(position, selected);
					}
				}
			});
		}
	}
    /**
     * Uses the app-wide banner list. Each entry whose widget name is Audio has its sub-banners
     * handed to BigBannerData, which fills the small and big banner layouts for the Detail screen.
     * A null list shows no banners.
     */
    private void ShowBannres() {
        ArrayList<Banner> bannersList= AppData.getBannerList();
        RelativeLayout rl_banner =(RelativeLayout)findViewById(R.id.rl_banner);
        RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
        if(bannersList!=null) {
            for (Banner banner : bannersList) {
                if(banner.getWidgetName().equals("Audio")){
                    ArrayList<BannerList> subBannersList=banner.getBannerList();
                    BigBannerData bigBannerData = new BigBannerData(rl_big_banner, rl_banner);
                    bigBannerData.getBannerFromBottomToTop(subBannersList, appData, this, "Detail");
                }
            }
        }

    }
	/**
	 * Marks the tapped cell with a grey border and prepares the background on the alarm stream.
	 * The stream type is set before preparing, as MediaPlayer requires. The loader here cannot be
	 * cancelled (last argument false), and playback starts when onPrepared finds it still showing.
	 */
	protected void playBGAudio(AudioItems bG, ImageView view) {
		view.setBackgroundResource(R.drawable.grey_border);
		bgMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		if(currentapiVersion >= Build.VERSION_CODES.KITKAT){
		 String  bgUrlKitKat = "http://"+bG.getFilePath();
			try {

				progress = ProgressDialog.show(AudioPlayerActivity.this, null, null, true, false);
				progress.setContentView(R.layout.loader);
				bgMediaPlayer.setLooping(true);
				// Stop and reset return the reused player to idle so setDataSource accepts the new
				// track.
				bgMediaPlayer.stop();
				bgMediaPlayer.reset();
				bgMediaPlayer.setDataSource(bgUrlKitKat);
				bgMediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bgMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer bgMediaPlayer) {
					if (progress.isShowing()) {
						progress.dismiss();
						bgMediaPlayer.start();
					}
				}
			});
			// A preparation or playback error shows the alert naming the background; returning
			// false tells MediaPlayer the error was not handled here.
			bgMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					showAudioErrorAlert(view, bG);
					return false;
				}
			});
		}
		else{
			String bgUrl = "https://"+bG.getFilePath();
			try {

				progress = ProgressDialog.show(AudioPlayerActivity.this, null, null, true, false);
				progress.setContentView(R.layout.loader);
				bgMediaPlayer.setLooping(true);
				// Unlike the branch above, there is no stop and reset here; a player that was
				// playing has already been stopped and reset by the grid handler.
				bgMediaPlayer.setDataSource(bgUrl);
				bgMediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bgMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer bgMediaPlayer) {
					if (progress.isShowing()) {
						progress.dismiss();
						bgMediaPlayer.start();
					}
				}
			});
			bgMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					showAudioErrorAlert(view, bG);
					return false;
				}
			});
		}

	}

	/**
	 * Shows a non-cancelable alert titled with the item. OK clears the cell's border and closes
	 * the loader if it is still up, since a failed prepare never reaches onPrepared.
	 */
	private void showAudioErrorAlert(final ImageView view, AudioItems item2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_error);
		builder.setMessage("Unable to Load the Audio (or) Background Music");
		builder.setTitle(item2.getTitle()).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						view.setBackgroundResource(R.drawable.empty_img);
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * Stops the update loop while dragging so it does not move the thumb under the finger. When
	 * the track is paused, the loop is left running, because the check is on isPlaying.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (mPlayer.isPlaying())
			mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * Converts the thumb position to milliseconds with Utils.progressToTimer against the track
	 * length, seeks there and restarts the loop. Removing the callbacks first leaves a single loop
	 * running after the seek.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mPlayer.getDuration();
		int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);
		mPlayer.seekTo(currentPosition);
		updateProgressBar();
	}

	/**
	 * Schedules one loop step 100 ms ahead. Each step reposts itself, so one call starts a loop
	 * that runs until the callbacks are removed.
	 */
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Refreshes the elapsed and total time labels and the track bar from the player every 100 ms,
	 * including while paused. Only the seek handlers and onDestroy remove it.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = mPlayer.getDuration();
			long currentDuration = mPlayer.getCurrentPosition();
			tvEndTime.setText("" + Utils.milliSecondsToTimer(totalDuration));
			tvStartTime.setText("" + Utils.milliSecondsToTimer(currentDuration));
			int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
			mTackProgress.setProgress(progress);
			mHandler.postDelayed(this, 100);
		}
	};
    /**
     * Shows the no-connectivity alert; reconnect does nothing and cancel closes this screen.
     */
    public void showError(){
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

    /**
     * Builds the share popup for id 100; any other id falls through to the default. The popup
     * entry is logged here, so with showDialog reuse it is logged only when the dialog is first
     * built. Each option logs the popup exit and its own entry, shares, then dismisses.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 100:
                shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Popup", "Entry", " ", "Android");
                shareActionAsync.execute();
                final Dialog dialog = new Dialog(this);
                dialog.getWindow();
                // FEATURE_NO_TITLE has to be requested before setContentView, or the window
                // rejects it.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_share_pop_main);
                LinearLayout ll_fb = (LinearLayout) dialog.findViewById(R.id.ll_share_fb);
                ll_fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Popup", "Exit", " ", "Android");
                        shareActionAsync.execute();
                        shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Facebook", "Entry", " ", "Android");
                        shareActionAsync.execute();

                        shareFb();
                        dialog.dismiss();
                    }
                });
                LinearLayout ll_sms = (LinearLayout) dialog.findViewById(R.id.ll_share_sms);
                ll_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Popup", "Exit", " ", "Android");
                        shareActionAsync.execute();
                        shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "SMS", "Entry", " ", "Android");
                        shareActionAsync.execute();
                        if (appData != null) {
                            // The message names the item and the brand and carries both store
                            // links. It goes to SMSActivity with the ids, and Shared is logged as
                            // soon as that screen is started.
                            String message = "Check out " + audioItems.getTitle() + " from " + appData.getModel().getBrandName() + "!"
                                    + "\niPhone: " + appData.getSocialdata().getAppleStoreLink() + " Android: " + appData.getSocialdata().getAndroidStoreLink();
                            Intent smsIntent = new Intent(AudioPlayerActivity.this, SMSActivity.class);
                            smsIntent.putExtra("message", message);
                            smsIntent.putExtra("id", audioId);
                            smsIntent.putExtra("wIdl", wIdl);
                            startActivity(smsIntent);
                            shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "SMS", " ", "Shared", "Android");
                            shareActionAsync.execute();
                        } else {
                            if (shareMessage()) {
                                shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "SMS", " ", "Shared", "Android");
                                shareActionAsync.execute();
                            } else {
                                shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "SMS", " ", "Canceled", "Android");
                                shareActionAsync.execute();
                            }
                        }
                        dialog.dismiss();
                    }
                });
                LinearLayout ll_email = (LinearLayout) dialog.findViewById(R.id.ll_share_email);
                ll_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Popup", "Exit", " ", "Android");
                        shareActionAsync.execute();
                        shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Email", "Entry", " ", "Android");
                        shareActionAsync.execute();
                        // shareMail's result picks Shared or Canceled. It reports whether an email
                        // screen was started without an exception, not whether mail was sent.
                        if (shareMail()) {
                            shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Email", " ", "Shared", "Android");
                            shareActionAsync.execute();
                        } else {
                            shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Email", " ", "Canceled", "Android");
                            shareActionAsync.execute();
                        }
                        dialog.dismiss();
                    }
                });
                LinearLayout ll_twitter = (LinearLayout) dialog.findViewById(R.id.ll_share_twitter);
                ll_twitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Popup", "Exit", " ", "Android");
                        shareActionAsync.execute();
                        shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, audioId, "Twitter", "Entry", " ", "Android");
                        shareActionAsync.execute();
                            shareTwitter();
                        dialog.dismiss();
                    }
                });
                return dialog;

            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Fills the Facebook controller with the item's text, both store links and the brand's page
     * links, then posts. For the image it uses the item image, prefixed with the CMS base when
     * relative; otherwise the splash image, prefixed when it lacks http. The controller is kept in
     * a field so onActivityResult can pass the login result back to it.
     */
    protected void shareFb() {
        facebookController = new FacebookController();
        facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this, this, FacebookController.PERMISSIONS);
        facebookController.setMessage("Check out " + audioItems.getTitle() + " from " + appData.getModel().getBrandName() + "!");
        facebookController.setName(audioItems.getTitle());
        facebookController.setCaption(" ");
        facebookController.setLink(appData.getSocialdata().getAppleStoreLink());
        facebookController.setDescription("\n" + audioItems.getDescription()+"\n\n IPhone: " + appData.getSocialdata().getAppleStoreLink() + "\n Android: " + appData.getSocialdata().getAndroidStoreLink());
        facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
        facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());
        facebookController.setViewFb("http://www.facebook.com/" + appData.getSocialdata().getFbPageId());
        facebookController.setViewTwts("https://twitter.com/" + appData.getSocialdata().getTwitterBrandPage());
        if (audioItems != null && audioItems.getAudioImage() != null && !audioItems.getAudioImage().equals("")) {
            if (!audioItems.getAudioImage().contains("http://cms.media-host.example/cms/")) {
                String url = "http://cms.media-host.example/cms/" + audioItems.getAudioImage();
                facebookController.setImageUrl(url);
            } else {
                String url = audioItems.getAudioImage();
                facebookController.setImageUrl(url);
            }
        } else if (!appData.getModel().getSplashImg().contains("http")) {
            facebookController.setImageUrl("http://cms.media-host.example/cms/" + appData.getModel().getSplashImg());
        } else {
            facebookController.setImageUrl(appData.getModel().getSplashImg());
        }
        facebookController.setContext(context);
        facebookController.setbrandId(brandId);
        facebookController.setWID(wIdl);
        facebookController.setitemid(audioId);
        facebookController.postMessageOnWall(1);
    }
    /**
     * Forwards every result to the Facebook login callback once a Facebook share has started. Any
     * result carrying data, once the grid exists, sets the entry at selectedItemPosition to the
     * ispurcahsed extra, false when absent, and refreshes the grid.
     */
    @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookController != null) {
            facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
        }
        if (data != null && bgAdapter != null) {
            isSuccess = data.getBooleanExtra("ispurcahsed", false);
            System.out.println("list paidBGList " + paidBGList.size());
            System.out.println("selectedItemPosition " + selectedItemPosition);
            backgroundList.get(selectedItemPosition).setPurchased(isSuccess);
            bgAdapter.UpdatedAdapter(backgroundList);
        }
}
    /**
     * Posts a tweet through TwitterController with the same message as SMS, tagged with the ids;
     * it returns true in every case.
     */
    protected boolean shareTwitter() {
        boolean isTwitter = true;
        String message = "Check out " + audioItems.getTitle() + " from " + appData.getModel().getBrandName() + "!" + "\niPhone: " + appData.getSocialdata().getAppleStoreLink() + " Android: " + appData.getSocialdata().getAndroidStoreLink();
        TwitterController twitterController = new TwitterController(this, message);
        twitterController.setContext(context);
        twitterController.setbrandId(brandId);
        twitterController.setWID(wIdl);
        twitterController.setitemid(audioId);
        twitterController.postTweet();
        return isTwitter;
    }
    /**
     * Launches the last installed activity whose package ends in .gm or whose name contains gmail.
     * If none matches, or the lookup or launch throws, it opens a chooser for a text/html send.
     * Returns true once the direct launch or chooser starts, false after an exception.
     */
    protected boolean shareMail() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        String content = audioItems.getDescription()
                + " \n\niPhone: " + appData.getSocialdata().getAppleStoreLink() + "\nAndroid: "
                + appData.getSocialdata()
                .getAndroidStoreLink();
        intent.putExtra(Intent.EXTRA_SUBJECT, "Check out " + audioItems.getTitle() + " from " + appData.getModel().getBrandName() + "!");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        boolean isShareMail;
        try {
            final List<ResolveInfo> matches = getPackageManager()
                    .queryIntentActivities(intent, 0);
            // The loop keeps overwriting best, so among several matches the last one listed is
            // used.
            ResolveInfo best = null;
            // prefer a Gmail client when one is installed
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm")
                        || info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;
            if (best != null) {
                intent.setClassName(best.activityInfo.packageName,
                        best.activityInfo.name);
                isShareMail = true;
                startActivity(intent);
            }else
            {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/html");
                i.putExtra(Intent.EXTRA_SUBJECT, "Check out" + audioItems.getTitle() + "from" + appData.getModel().getBrandName() + " !");
                i.putExtra(Intent.EXTRA_TEXT, content);
                isShareMail = true;
                startActivity(Intent.createChooser(i, "email:"));
            }
        } catch(Exception e)
        {
            isShareMail = false;
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/html");
            i.putExtra(Intent.EXTRA_SUBJECT, "Check out" + audioItems.getTitle() + "from" + appData.getModel().getBrandName() + " !");
            i.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(i, "email:"));

        }
        return isShareMail;
    }
    /**
     * Opens the SMS app with the message prefilled and, 100 ms later on a Timer thread, asks the
     * input method to hide the keyboard. If starting the SMS app throws, a generic text chooser
     * opens and false is returned.
     */
    protected boolean shareMessage() {
        boolean isSent = false;
        String message = "Check out " + audioItems.getTitle() + " from " + appData.getModel().getBrandName() + "!" + "\niPhone: " + appData.getSocialdata().getAppleStoreLink() + " Android: " + appData.getSocialdata().getAndroidStoreLink();
        try {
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
     * super finishes the activity first. The exit is still logged and the players stopped in the
     * same call, before onDestroy releases them.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        addExitAction = new AddExitAction(context, brandId, wIdl, audioId, "Detail", "Android");
        addExitAction.execute();
        mPlayer.stop();
        if (bgMediaPlayer != null && bgMediaPlayer.isPlaying()) {
            bgMediaPlayer.stop();
        }
    }

    /**
     * Removes the update loop before releasing, so no later step queries a released player.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (bgMediaPlayer != null) {
            bgMediaPlayer.release();
        }
        super.onDestroy();
    }

}
