/*
 * Shows one video's details, fetched by videoId from a SOAP service, and plays either that video
 * as a stream or clips the user recorded for it, all through one shared MediaPlayer drawn on the
 * VideoView's surface. onCreate reads the ids from the intent and starts the loading task, whose
 * doFinish parses the JSON into a VideoList and hands it to showDetailView. onResume lists the
 * recorded clips on external storage and fillSSLVItems builds one play row per file.
 * PlayRecordedVideo loads a source and prepares it asynchronously, then onPrepared sizes the view,
 * starts playback and begins the 100 ms progress loop. Fields such as tempPath, isdelete and
 * isVideoStreamPlayerCreated record which source is loaded, and entry, exit and share actions are
 * sent to the tracking tasks.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.VideoList;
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

import java.io.File;
import java.io.IOException;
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
 * Handles its own clicks, surface callbacks, buffering updates and seek bar drags, so every
 * control is wired to this one instance.
 */
public class VideoDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener, Callback,
		OnBufferingUpdateListener, OnSeekBarChangeListener {
	/**
	 * Used only for its surface and its layout size; playback itself always goes through
	 * mRecordingPlayer, never through the VideoView's own player.
	 */
	private VideoView mViwer;
	private VideoDetailLoadingTask videoDetailLoadingTask;
	private VideoList mVideoItems;
	/**
	 * PlayRecordedVideo replaces this with a fresh dialog, and onPrepared only starts playback
	 * while it is still showing.
	 */
	private ProgressDialog mDialog;
	private Context mContext;
	private TextView tvStartTime, tvEndTime;
	public ImageView imgVideo, imgPlayVideo, imgShare, imgAddVideo,
			imgLandscape, imgPortrait, img_PlayRecordVideo, imgDelete;
	private LinearLayout ll_control;
	/**
	 * Step size in milliseconds for the forward and rewind buttons.
	 */
	private int forwardTime = 5000; // 5 seconds
	private int backwardTime = 5000;
	private SeekBar sbProgress;
	private ImageButton ibPlay, ibForward, ibRewind;
	private Handler mHandler;
	/**
	 * Milliseconds, refreshed every 100 ms by mUpdateTimeTask and read by the forward and rewind
	 * buttons.
	 */
	private long currentDuration, totalDuration;
	/**
	 * Portrait size of the video box, computed once in onCreate from the screen width and reused
	 * whenever portrait layout is restored.
	 */
	private FrameLayout.LayoutParams layoutParams;
	private RelativeLayout rlHeader, rlVideoContainer;
	/**
	 * Posts hideControllerThread so the playback controls disappear after a delay.
	 */
	private Handler hidehandler;
	/**
	 * The single player shared by the stream and the recorded clips; it is set to null after
	 * onPause stops it, after back, after destroy and before a new recording.
	 */
	public MediaPlayer mRecordingPlayer;
	/**
	 * One icon per recorded file, in the same order as the files; each icon's tag holds its File.
	 */
	private ImageView[] ivPlayRecordVideo;
	/**
	 * isdelete is true while a recorded clip is the selected source, which selects the row icons
	 * and allows the delete button; ispause marks that onPause released a playing player.
	 */
	private boolean isdelete, isLandscapePlay, ispause;
	/**
	 * Number of recorded files; the add button is shown only while this is below 6.
	 */
	private int mRecoredVideoSize;
	private String sdCardVideoPath, mRecVideoPath, mVideoUrlPath, pagetitle,
			recordedVideoPath, categoryName;
	private LayoutInflater inflater;
	private LinearLayout ll_RecordPlayItems;
	private Typeface typeface;
	private AddShareActionAsync shareActionAsync;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	/**
	 * Read from the intent extras; getLong gives 0 for any missing key.
	 */
	private long brandId, widgetId, videoId, brandTileId;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Path last loaded through a row click or the stream button; a click on the same path pauses
	 * or resumes instead of reloading.
	 */
	private String tempPath;
	/**
	 * Set when the camera returns without a result, so the next click on the current row reloads
	 * the clip instead of calling start.
	 */
	private boolean isBack;
	private FacebookController facebookController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		// Keeps the screen on while the page is open, so playback is not cut off by the screen
		// timeout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		String FONT_NAME = "fonts/HelveticaCondensed.otf";
		typeface = Typeface.createFromAsset(getAssets(), FONT_NAME);
		inflater = LayoutInflater.from(this);
		mHandler = new Handler();
		hidehandler = new Handler();
		mDialog = new ProgressDialog(this);
		mContext = this;
		// Without extras the ids stay 0 and categoryName stays null, so the header falls back to
		// "Videos".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			videoId = bundle.getLong("videoId");
			categoryName = bundle.getString("CategoryName");
			brandId = bundle.getLong("brandId");
			widgetId = bundle.getLong("wIdl");
			brandTileId = bundle.getLong("brandTileId");
		}
		System.out.println("VideoDetail Page videoId:" + videoId);
		System.out.println("VideoDetail Page categoryName:" + categoryName);
		System.out.println("VideoDetail Page brandId:" + brandId);
		System.out.println("VideoDetail Page widgetId:" + widgetId);
		rlVideoContainer = (RelativeLayout) findViewById(R.id.rlVideoContainer);
		rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
		mViwer = (VideoView) findViewById(R.id.videoviewer);
		ll_control = (LinearLayout) findViewById(R.id.ll_control);
		imgPlayVideo = (ImageView) findViewById(R.id.imgPlayVideo);
		imgAddVideo = (ImageView) findViewById(R.id.imgAddVideo);
		imgShare = (ImageView) findViewById(R.id.img_share);
		imgLandscape = (ImageView) findViewById(R.id.img_landscape);
		imgPortrait = (ImageView) findViewById(R.id.img_portrait);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		sbProgress = (SeekBar) findViewById(R.id.sbVideoProgress);
		ibPlay = (ImageButton) findViewById(R.id.ib_play);
		ibForward = (ImageButton) findViewById(R.id.ib_forward);
		ibRewind = (ImageButton) findViewById(R.id.ib_rewind);
		imgVideo = (ImageView) findViewById(R.id.iv_videoImg);
		imgDelete = (ImageView) findViewById(R.id.img_delete);
		mSurfaceHolder = mViwer.getHolder();

		TextView tvHeaderTitle = (TextView) findViewById(R.id.txt_video_ad_title);
		if (categoryName != null && !categoryName.equals(""))
			tvHeaderTitle.setText(categoryName);
		else
			tvHeaderTitle.setText("Videos");
		tvHeaderTitle.setTypeface(typeface);
		imgLandscape.setOnClickListener(this);
		imgPortrait.setOnClickListener(this);
		// surfaceCreated attaches the shared player to this surface once it exists.
		mSurfaceHolder.addCallback(this);
		ibPlay.setOnClickListener(this);
		ibRewind.setOnClickListener(this);
		ibForward.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		sbProgress.setOnSeekBarChangeListener(this);
		rlHeader.setVisibility(View.VISIBLE);
		getWindow().setFormat(PixelFormat.UNKNOWN);
		mViwer.requestFocus();
		// The video box keeps a 4:3 shape. For example, a width of 320 or less gives screenWidth
		// by 240, and a width of 720 gives 720 by 540. The two branches cover every width, so the
		// 100 by 100 value is always replaced.
		int screenWidth = appData.getScreenWidth();
		layoutParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(
				100, 100));
		if (screenWidth <= 320) {
			layoutParams = new FrameLayout.LayoutParams(
					new ViewGroup.LayoutParams(screenWidth, 240));
		} else if (screenWidth > 320) {
			layoutParams = new FrameLayout.LayoutParams(
					new ViewGroup.LayoutParams(screenWidth, (screenWidth * 240)
							/ 320));
		}
		// showDetailView runs only from this task's doFinish, and only when the response parses.
		videoDetailLoadingTask = new VideoDetailLoadingTask(VideoDetailActivity.this,
				"VideoDetails Loading ");
		videoDetailLoadingTask.execute();
		// Records the entry to this page as "Detail" with the brand, widget and video ids.
		addEntryAction = new AddEntryAction(mContext, brandId, widgetId,
				videoId, "Detail", "Android");
		addEntryAction.execute();
	}

	/**
	 * Fills the page from the parsed item and stores its file path and title, which the stream
	 * button and the share texts use later.
	 */
	public void showDetailView(final VideoList mVideoItems) {
		mVideoUrlPath = mVideoItems.getVideoFilePath();
		pagetitle = mVideoItems.getVideoTitle();
		LinearLayout ll_mainlayout = (LinearLayout) findViewById(R.id.ll_mainlayout);
		ll_mainlayout.setVisibility(View.VISIBLE);
		imgVideo.setLayoutParams(layoutParams);
		// Image paths that lack the CMS base are treated as relative and get that base put in
		// front; full URLs are used as they are.
		if (!mVideoItems.getVideoImage().equals("")) {
			String imUrl = "";
			if (!mVideoItems.getVideoImage().contains(
					"http://cms.appmaker.example/cms/")) {
				imUrl = "http://cms.appmaker.example/cms/"
						+ mVideoItems.getVideoImage();
			} else {
				imUrl = mVideoItems.getVideoImage();
			}

			ImageLoader imageLoader = new ImageLoader(_context);
			imageLoader.DisplayImage(imUrl, this, imgVideo, 190, true,
					new ImgloaderUpdate() {

						@Override
						public void onUpdate(boolean isImageLoaded) {
						}
					});
		} else {
			imgVideo.setImageResource(R.drawable.ic_products);
		}
		TextView TitleView = (TextView) findViewById(R.id.tv_video_title);
		TitleView.setText(mVideoItems.getVideoTitle() + "");
		TitleView.setTypeface(typeface);
		TextView tvDesc = (TextView) findViewById(R.id.tv_videoDesc);
		tvDesc.setText(mVideoItems.getVideoDesc() + "");
		tvDesc.setTypeface(typeface);

		// mRecoredVideoSize holds whatever count fillSSLVItems last stored, or 0 if it has not run
		// yet. The play button appears only when the item has a file path.
		if (appData.isLocalRecordEnabled()) {
			if (mRecoredVideoSize < 6) {
				imgAddVideo.setVisibility(View.VISIBLE);
				imgAddVideo.setOnClickListener(this);
			} else
				imgAddVideo.setVisibility(View.GONE);
			if (!mVideoItems.getVideoFilePath().equals("")) {
				imgPlayVideo.setVisibility(View.VISIBLE);
				imgPlayVideo.setOnClickListener(this);
			} else
				imgPlayVideo.setVisibility(View.GONE);
		} else {
			// With local recording off, the play button is shown even if the file path is empty.
			imgPlayVideo.setVisibility(View.VISIBLE);
			imgPlayVideo.setOnClickListener(this);
			imgShare.setOnClickListener(this);
		}
		showBannersLayout();
	}

	@Override
	protected void onResume() {
		// onPause clears isVideoStreamPlayerCreated at the same moment it sets ispause, so the
		// first resume after such a pause relaunches the activity with the same intent to rebuild
		// the player and the rows.
		if (ispause && !isVideoStreamPlayerCreated ) {
			ispause = false;
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
		if (appData.isLocalRecordEnabled()) {
			String appName = getResources().getString(teste.ndk.R.string.app_name);
			// Layout is app name, then Video, then category, then videoId under external storage;
			// imgAddVideo records into the same folder. listFiles gives null when the folder is
			// missing, and then no rows are built.
			recordedVideoPath = Environment.getExternalStorageDirectory() + "/"
					+ appName + "/Video/" + categoryName + "/" + videoId;
			File mStorageDir = new File(recordedVideoPath);
			File[] files = mStorageDir.listFiles();
			if (files != null)
				fillSSLVItems(files);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Only a player that is playing is stopped and released; a paused player is kept. Either
		// way the UI goes back to the thumbnail.
		if (mRecordingPlayer != null) {
			if (mRecordingPlayer.isPlaying()) {
				mRecordingPlayer.stop();
				mRecordingPlayer.reset();
				mRecordingPlayer.release();
				mRecordingPlayer = null;
				isVideoStreamPlayerCreated = false;
				ispause = true;
			}
		}
		imgPlayVideo.setImageResource(R.drawable.ic_vid_play);
		if (img_PlayRecordVideo != null)
			img_PlayRecordVideo.setImageResource(R.drawable.ic_rec_play);
		rlVideoContainer.setVisibility(View.GONE);
		imgVideo.setVisibility(View.VISIBLE);
		if (mDialog.isShowing())
			mDialog.dismiss();
		super.onPause();
	}

	/**
	 * Rebuilds the recorded-clip rows from the files. An empty array leaves the existing rows and
	 * player as they are.
	 */
	public void fillSSLVItems(final File[] files) {
		int size = files.length;
		mRecoredVideoSize = size;
		if (size > 0) {
			if (mRecoredVideoSize < 6){
				imgAddVideo.setVisibility(View.VISIBLE);
			}else {
				imgAddVideo.setVisibility(View.GONE);
			}
			// The icons array and the row layout are rebuilt together, so their counts match,
			// which the stream button's loop relies on.
			ivPlayRecordVideo = new ImageView[size];
			ll_RecordPlayItems = (LinearLayout) findViewById(R.id.ll_PlayRecordVideo);
			ll_RecordPlayItems.removeAllViews();
			ll_RecordPlayItems.setVisibility(View.VISIBLE);
			// Swaps in a fresh idle player and clears tempPath and the stream flag, so the next
			// click loads its source from scratch.
			if (mRecordingPlayer != null)
				mRecordingPlayer.release();
			mRecordingPlayer = new MediaPlayer();
			tempPath = null;
			isVideoStreamPlayerCreated = false;
			for (int i = 0; i < size; i++) {
				LinearLayout dashboard_item = (LinearLayout) inflater.inflate(
						R.layout.row_recorditems, null);
				ivPlayRecordVideo[i] = (ImageView) dashboard_item
						.findViewById(R.id.imgplayRecord_video);
				ivPlayRecordVideo[i].setTag(files[i]);
				ivPlayRecordVideo[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// A row click switches to recorded-clip mode: portrait box, hidden share
						// button, stream icon reset to play.
						rlVideoContainer.setLayoutParams(layoutParams);
						ll_control.setVisibility(View.INVISIBLE);
						isdelete = true;
						isVideoStreamPlayerCreated = false;
						imgPlayVideo.setImageResource(R.drawable.ic_vid_play);
						imgShare.setVisibility(View.INVISIBLE);
						File fileName = (File) view.getTag();
						sdCardVideoPath = String.valueOf(fileName);
						// The listener is set again on every row click. The OK handler reads
						// sdCardVideoPath when it runs, so it deletes whichever clip was selected
						// last, then relaunches the activity so the rows are rebuilt.
						imgDelete.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final Dialog dialog = new Dialog(mContext,android.R.style.Theme_Translucent_NoTitleBar);
								dialog.getWindow();
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.getWindow().setGravity(Gravity.CENTER);
								dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								dialog.setContentView(R.layout.layout_defalt_r_u_sure_alert);
								TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_alert_title);
								TextView tvMgs = (TextView) dialog.findViewById(R.id.tv_alert_msg);
								Button ok = (Button) dialog.findViewById(R.id.btn_alert_ok);
								Button cancel = (Button) dialog.findViewById(R.id.btn_alert_cancle);
								tvTitle.setText("Delete");
								tvMgs.setText("Are you sure you want to delete?");
								ok.setText("Yes");
								cancel.setText("No");
								ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										File file = new File(sdCardVideoPath);
										boolean responce = file.delete();
										System.out.println("Delete Video:"+ responce);
										dialog.dismiss();
										Intent intent = getIntent();
										finish();
										startActivity(intent);
									}
								});
								cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						});
						// Finds the clicked icon by comparing File tags. Playing with the same
						// path pauses; playing with another path loads that path; stopped with the
						// same path resumes, or reloads if isBack is set; stopped with another
						// path loads it. Every other row is set back to the play icon.
						for (int j = 0; j < ivPlayRecordVideo.length; j++) {
							if (view.getTag().equals(
									ivPlayRecordVideo[j].getTag())) {
								img_PlayRecordVideo = ivPlayRecordVideo[j];
								if (mRecordingPlayer != null
										&& mRecordingPlayer.isPlaying()) {
									if (tempPath != null
											&& sdCardVideoPath
													.equals(tempPath)) {
										mRecordingPlayer.pause();
										ivPlayRecordVideo[j].setImageResource(R.drawable.ic_rec_play);
										ibPlay.setImageResource(R.drawable.ic_media_play);
									} else {
										ivPlayRecordVideo[j].setImageResource(R.drawable.ic_rec_pause);
										ibPlay.setImageResource(R.drawable.ic_media_pause);
										PlayRecordedVideo(sdCardVideoPath);
									}
								} else {
									ivPlayRecordVideo[j].setImageResource(R.drawable.ic_rec_pause);
									ibPlay.setImageResource(R.drawable.ic_media_pause);
									if (tempPath != null
											&& sdCardVideoPath
													.equals(tempPath)) {
										if (isBack) {
											PlayRecordedVideo(sdCardVideoPath);
											isBack = false;
										} else {
											mRecordingPlayer.start();
										}
									} else
										PlayRecordedVideo(sdCardVideoPath);
								}
								// Remembered so a second click on this row pauses or resumes
								// instead of reloading.
								tempPath = sdCardVideoPath;
							} else {
								ivPlayRecordVideo[j]
										.setImageResource(R.drawable.ic_rec_play);
								ibPlay.setImageResource(R.drawable.ic_media_play);
							}
						}
					}
				});
				ll_RecordPlayItems.addView(dashboard_item);
			}
		}
	}

	protected void PlayRecordedVideo(final String mPath) {
		mRecordingPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		Uri uriPath = Uri.parse(mPath);
		if (mPath != null) {
			try {
				// A modal, non-cancelable spinner; onPrepared checks that it is still showing
				// before it starts playback.
				mDialog = ProgressDialog.show(this, null, null, true, false);
				mViwer.setBackgroundResource(R.color.black);
				mDialog.setContentView(R.layout.pb_loader);
				// stop and reset return the shared player to the idle state, so setDataSource is
				// accepted even when a source was already loaded.
				mRecordingPlayer.stop();
				mRecordingPlayer.reset();
				mRecordingPlayer.setDataSource(this, uriPath);
				mRecordingPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				showPlayError();
			} catch (SecurityException e) {
				e.printStackTrace();
				showPlayError();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				showPlayError();
			} catch (IOException e) {
				e.printStackTrace();
				showPlayError();
			}

			mRecordingPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(final MediaPlayer mp) {
					// If the error alert or onPause has already dismissed the spinner, the
					// prepared player is left unstarted.
					if (mDialog.isShowing()) {
						mDialog.dismiss();
						mViwer.setBackgroundResource(0);
						rlVideoContainer.setVisibility(View.VISIBLE);
						imgVideo.setVisibility(View.GONE);
						ibPlay.setImageResource(R.drawable.ic_media_pause);
						// The stream fills the screen width and its height follows the aspect
						// ratio. For example, 1080 wide at 16:9 gives a height of 607.
						if (mPath.contains("http://")) {
							imgPlayVideo
									.setImageResource(R.drawable.ic_vid_pause);
							int videoWidth = mp.getVideoWidth();
							int videoHeight = mp.getVideoHeight();
							float videoProportion = (float) videoWidth
									/ (float) videoHeight;

							Point size = new Point();
							getWindowManager().getDefaultDisplay().getSize(size);
							int screenWidth = size.x;

							ViewGroup.LayoutParams lp = mViwer
									.getLayoutParams();
							lp.width = screenWidth;
							lp.height = (int) (((float) screenWidth) / videoProportion);
							mViwer.setLayoutParams(lp);
						} else {
							int id = getResources().getIdentifier(
									"ic_rec_pause", "drawable", getPackageName());
							img_PlayRecordVideo.setImageResource(id);
							int videoWidth = mp.getVideoWidth();
							int videoHeight = mp.getVideoHeight();
							float videoProportionRatio = (float) videoWidth
									/ (float) videoHeight;
							Point size = new Point();
							getWindowManager().getDefaultDisplay().getSize(size);
							int deviceWidth = size.x;
							ViewGroup.LayoutParams lp = mViwer
									.getLayoutParams();
							// A wide clip fills the width. A tall clip fits the portrait box
							// height: with the box at 720 by 540 and a 9:16 clip (ratio 0.5625),
							// the view becomes 303 by 540. Devices 320 wide or less use the box
							// width by 240.
							if (videoWidth > videoHeight) {
								lp.width = deviceWidth;
								lp.height = (int) (((float) deviceWidth) / videoProportionRatio);
								mViwer.setLayoutParams(lp);
							} else {
								if (deviceWidth <= 320) {
									lp.width = layoutParams.width;
									lp.height = 240;
								} else if (deviceWidth > 320) {
									lp.width = (int) (layoutParams.height * videoProportionRatio);
									lp.height = layoutParams.height;
								}
								mViwer.setLayoutParams(lp);
							}
						}
						// Playback starts only here, after preparation; the controls are then
						// shown and the progress loop begins.
						mp.start();
						showMediaControler();
						updateProgressBar(mp);
					}
				}
			});

			mRecordingPlayer.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// Rewinds to the start and resets the icons; the player stays prepared, so the
					// play button can restart it.
					mp.seekTo(0);
					if (mPath.contains("http://")) {
						imgPlayVideo.setImageResource(R.drawable.ic_vid_play);
					} else {
						int id = getResources().getIdentifier("ic_rec_play",
								"drawable", getPackageName());
						img_PlayRecordVideo.setImageResource(id);
					}
					ibPlay.setImageResource(R.drawable.ic_media_play);
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch while the controls are visible does not hide them at once; it restarts the 3
		// second countdown. A touch while they are hidden shows them. Returns false, so the touch
		// is not consumed.
		if (ll_control.getVisibility() == View.VISIBLE) {
			hidehandler.removeCallbacks(hideControllerThread);
			hideControllers();
		} else {
			showMediaControler();
		}
		return false;
	}

	/**
	 * Hides the controls and the delete button; it runs on the main thread through hidehandler.
	 */
	private Runnable hideControllerThread = new Runnable() {
		public void run() {
			ll_control.setVisibility(View.GONE);
			imgDelete.setVisibility(View.GONE);
		}
	};

	protected void showMediaControler() {
		// The delete button appears only for a recorded clip played in landscape.
		if (isdelete && isLandscapePlay)
			imgDelete.setVisibility(View.VISIBLE);
		ll_control.setVisibility(View.VISIBLE);
		// Removing the pending hide before posting a new one keeps the controls up for 3 seconds
		// after the last call, not after the first.
		hidehandler.removeCallbacks(hideControllerThread);
		hideControllers();
	}

	public void hideControllers() {
		hidehandler.postDelayed(hideControllerThread, 3000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share:
			// Managed dialog id 100; onCreateDialog builds the share dialog.
			showDialog(100);
			break;

		case R.id.ib_rewind:
			// Relies on currentDuration from the progress loop. At 7000 ms it seeks to 2000; at
			// 4000 ms it shows the toast instead.
			int temp = (int) currentDuration;
			if ((temp - backwardTime) > 0) {
				currentDuration = currentDuration - backwardTime;
				mRecordingPlayer.seekTo((int) currentDuration);
			} else {
				Toast.makeText(getApplicationContext(),
						"Cannot jump backward 5 seconds", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.ib_play:
			// isdelete decides whether the recorded row's icon or the stream's icon tracks the
			// play state.
			if (mRecordingPlayer.isPlaying()) {
				mRecordingPlayer.pause();
				if (isdelete) {
					int id = getResources().getIdentifier("ic_rec_play",
							"drawable", getPackageName());
					img_PlayRecordVideo.setImageResource(id);
				} else
					imgPlayVideo.setImageResource(R.drawable.ic_vid_play);
				ibPlay.setImageResource(R.drawable.ic_media_play);
			} else {
				mRecordingPlayer.start();
				if (isdelete) {
					int id = getResources().getIdentifier("ic_rec_pause",
							"drawable", getPackageName());
					img_PlayRecordVideo.setImageResource(id);
				} else
					imgPlayVideo
							.setImageResource(R.drawable.ic_vid_pause);
				ibPlay.setImageResource(R.drawable.ic_media_pause);
			}
			break;
		case R.id.ib_forward:
			int temp1 = (int) currentDuration;
			// With a total of 60000 ms, a jump from 56000 would reach 61000, which is over the
			// total, so the toast is shown.
			if ((temp1 + forwardTime) <= totalDuration) {
				currentDuration = currentDuration + forwardTime;
				mRecordingPlayer.seekTo((int) currentDuration);
			} else {
				Toast.makeText(getApplicationContext(),
						"Cannot jump forward 5 seconds", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.img_landscape:
			isLandscapePlay = true;
			ll_control.setVisibility(View.GONE);
			imgLandscape.setVisibility(View.GONE);
			imgPortrait.setVisibility(View.VISIBLE);
			rlHeader.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			// Fits the video inside the screen. For example, a 4:3 clip (1.33) on a 1920 by 1080
			// screen (1.78) is limited by height, giving 1440 by 1080; a clip wider than the
			// screen is limited by width instead.
			int videoWidth1 = mRecordingPlayer.getVideoWidth();
			int videoHeight1 = mRecordingPlayer.getVideoHeight();
			float videoProportion1 = (float) videoWidth1 / (float) videoHeight1;
			Point size1 = new Point();
			getWindowManager().getDefaultDisplay().getSize(size1);
			int screenWidth1 = size1.x;
			int screenHeight1 = size1.y;
			float screenProportion1 = (float) screenWidth1
					/ (float) screenHeight1;
			ViewGroup.LayoutParams lp1 = mViwer
					.getLayoutParams();
			if (videoProportion1 > screenProportion1) {
				lp1.width = screenWidth1;
				lp1.height = (int) ((float) screenWidth1 / videoProportion1);
			} else {
				lp1.width = (int) (videoProportion1 * (float) screenHeight1);
				lp1.height = screenHeight1;
			}
			mViwer.setLayoutParams(lp1);
			// The container fills its parent in landscape, with no margins.
			FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rlParams.setMargins(0, 0, 0, 0);
			rlVideoContainer.setLayoutParams(rlParams);
			break;
		case R.id.img_portrait:
			isLandscapePlay = false;
			imgDelete.setVisibility(View.INVISIBLE);
			imgLandscape.setVisibility(View.VISIBLE);
			imgPortrait.setVisibility(View.GONE);
			rlHeader.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Restores the 4:3 box. The stream and recorded clips are sized by the same rules as
			// in onPrepared.
			rlVideoContainer.setLayoutParams(layoutParams);
			if (!isdelete) {
				int videoWidth = mRecordingPlayer.getVideoWidth();
				int videoHeight = mRecordingPlayer.getVideoHeight();
				float videoProportion = (float) videoWidth / (float) videoHeight;
				Point size = new Point();
				getWindowManager().getDefaultDisplay().getSize(size);
				int screenWidth = size.x;
				ViewGroup.LayoutParams lp = mViwer
						.getLayoutParams();
				lp.width = screenWidth;
				lp.height = (int) (((float) screenWidth) / videoProportion);
				mViwer.setLayoutParams(lp);
			} else {
				int videoWidth = mRecordingPlayer.getVideoWidth();
				int videoHeight = mRecordingPlayer.getVideoHeight();
				float videoProportionRatio = (float) videoWidth
						/ (float) videoHeight;
				Point size = new Point();
				getWindowManager().getDefaultDisplay().getSize(size);
				int deviceWidth = size.x;
				ViewGroup.LayoutParams lp = mViwer
						.getLayoutParams();
				if (videoWidth > videoHeight) {
					lp.width = deviceWidth;
					lp.height = (int) (((float) deviceWidth) / videoProportionRatio);
					mViwer.setLayoutParams(lp);
				} else {
					if (deviceWidth <= 320) {
						lp.width = layoutParams.width;
						lp.height = 240;
					} else if (deviceWidth > 320) {
						lp.width = (int) (layoutParams.height * videoProportionRatio);
						lp.height = layoutParams.height;
					}
					mViwer.setLayoutParams(lp);
				}
			}
			break;
		case R.id.imgPlayVideo:
			// Switches to stream mode: the delete button is hidden, share is shown, and every
			// recorded row shows the play icon.
			imgDelete.setVisibility(View.GONE);
			imgShare.setVisibility(View.VISIBLE);
			isdelete = false;
			ll_control.setVisibility(View.INVISIBLE);
			rlVideoContainer.setLayoutParams(layoutParams);
			if (ivPlayRecordVideo != null) {
				// The child count equals the icon array length, because fillSSLVItems rebuilds
				// both together.
				for (int j = 0; j < ll_RecordPlayItems.getChildCount(); j++) {
					int id = getResources().getIdentifier("ic_rec_play",
							"drawable", getPackageName());
					ivPlayRecordVideo[j].setImageResource(id);
				}
			}
			if (mRecordingPlayer == null) {
				mRecordingPlayer = new MediaPlayer();
			}
			if (mRecordingPlayer.isPlaying()) {
				mRecordingPlayer.pause();
				imgPlayVideo.setImageResource(R.drawable.ic_vid_play);
				ibPlay.setImageResource(R.drawable.ic_media_play);
			} else {
				mRecordingPlayer.start();
				imgPlayVideo.setImageResource(R.drawable.ic_vid_pause);
				ibPlay.setImageResource(R.drawable.ic_media_pause);
			}
			if (!isVideoStreamPlayerCreated) {
				imgPlayVideo.setImageResource(R.drawable.ic_vid_pause);
				ibPlay.setImageResource(R.drawable.ic_media_pause);
				PlayRecordedVideo("http://" + mVideoUrlPath);
				tempPath = "http://" + mVideoUrlPath;
				isVideoStreamPlayerCreated = true;
			}
			break;
		case R.id.imgAddVideo:
			if (hasCamera()) {
				// Only a playing player is released before the camera opens; the UI is reset to
				// the thumbnail either way.
				if (mRecordingPlayer != null) {
					if (mRecordingPlayer.isPlaying()) {
						mRecordingPlayer.stop();
						mRecordingPlayer.reset();
						mRecordingPlayer.release();
						mRecordingPlayer = null;
						isVideoStreamPlayerCreated = false;
					}
				}
				imgPlayVideo.setImageResource(R.drawable.ic_vid_play);
				if (img_PlayRecordVideo != null)
					img_PlayRecordVideo.setImageResource(R.drawable.ic_rec_play);
				rlVideoContainer.setVisibility(View.GONE);
				imgVideo.setVisibility(View.VISIBLE);
				if (mDialog.isShowing())
					mDialog.dismiss();
				String path = getResources().getString(teste.ndk.R.string.app_name);
				File mStorageDir = new File(
						Environment.getExternalStorageDirectory() + "/" + path
								+ "/" + "Video/" + categoryName + "/"
								+ String.valueOf(videoId));
				// A failed mkdirs only shows a toast; the camera is still launched with the path.
				if (!mStorageDir.exists()) {
					if (!mStorageDir.mkdirs()) {
						Toast.makeText(this,
								" failed  to create directory LocalFolder.",
								Toast.LENGTH_LONG).show();
					}
				}
				Date date = new Date();
				// File names are VID_ followed by the yyyyMMdd_HHmmss timestamp and .mp4, so names
				// differ for captures made in different seconds.
				final String videoFileName = new SimpleDateFormat(
						"yyyyMMdd_HHmmss").format(date.getTime());
				path = mStorageDir.getPath();
				mRecVideoPath = path + File.separator + "VID_" + videoFileName
						+ ".mp4";
				File mRecVideoFile = new File(mRecVideoPath);
				if (mRecVideoFile.exists()) {
					mRecVideoFile.delete();
				}
				Uri videoUri = Uri.fromFile(mRecVideoFile);
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
				// Request code 0 is the one onActivityResult treats as a video capture; the new
				// clip is listed by onResume.
				startActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Without the camera feature, the add-video click does nothing.
	 */
	private boolean hasCamera() {
		return getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	// Periodically refreshes the time labels and the seek bar
	private Runnable mUpdateTimeTask = new Runnable() {
		// Reposts itself every 100 ms. An exception, such as a NullPointerException after the
		// player is set to null, skips the repost, so the loop ends quietly.
		public void run() {
			try {
				totalDuration = mRecordingPlayer.getDuration();
				currentDuration = mRecordingPlayer.getCurrentPosition();
				tvEndTime.setText("" + Utils.milliSecondsToTimer(totalDuration));
				tvStartTime.setText("" + Utils.milliSecondsToTimer(currentDuration));
				// Updating progress bar
				int progress = (Utils.getProgressPercentage(currentDuration, totalDuration));
				sbProgress.setProgress(progress);
				// Running this thread after 100 milliseconds
				mHandler.postDelayed(this, 100);
			} catch (Exception e) {

			}
		}
	};
	/**
	 * True once the stream has been loaded into the shared player; cleared when a recorded clip is
	 * selected, when the player is released, or when the error alert closes.
	 */
	boolean isVideoStreamPlayerCreated = false;

	/**
	 * Starts the progress loop and stores the player that was just prepared; each call posts a new
	 * run of the loop.
	 */
	public void updateProgressBar(MediaPlayer mplayer) {
		mHandler.postDelayed(mUpdateTimeTask, 100);
		mRecordingPlayer = mplayer;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The display is attached only if a player exists when the surface is created.
		if (mRecordingPlayer != null)
			mRecordingPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Converts a buffering percentage to seconds. For example, a 120000 ms video at 50 percent
		// gives 60000 ms, so the secondary progress is set to 60.
		int progress = (int) (mp.getDuration() * (percent / 100.0f));
		sbProgress.setSecondaryProgress(progress / 1000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape stretches the container to its parent; portrait restores the 4:3 box.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rlParams.setMargins(0, 0, 0, 0);
			rlVideoContainer.setLayoutParams(rlParams);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rlVideoContainer.setLayoutParams(layoutParams);
		}
	}

	// Fetches the video details from the service
	class VideoDetailLoadingTask extends CustomAsyncTask {
		/**
		 * Holds the response stored by doTask for doFinish; a null value means nothing was
		 * returned.
		 */
		SoapObject mSoapObject;

		public VideoDetailLoadingTask(Activity activity,String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			mSoapObject = SoapObjProvider.getVideobyVideoId(videoId,
					appData.getVideoServiceUrl());
		}

		@Override
		public void doFinish() {
			// A missing response, a missing GetVideoByIdResult or bad JSON each end in
			// Utils.showError, and showDetailView is not called.
			if (mSoapObject != null) {
				if (mSoapObject.getProperty("GetVideoByIdResult") != null) {
					String responceObj = (mSoapObject
							.getProperty("GetVideoByIdResult")).toString();
					try {
						JSONObject mJsonObj = new JSONObject(responceObj);
						mVideoItems = new VideoList(mJsonObj);
						showDetailView(mVideoItems);
					} catch (JSONException e) {
						Utils.showError(mContext);
					}
				} else
					Utils.showError(mContext);
			} else
				Utils.showError(mContext);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the progress loop while the user drags, so the loop does not move the thumb under
		// the finger.
		if (mRecordingPlayer.isPlaying())
			mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The seek bar position is converted to milliseconds by Utils, the player seeks there, and
		// the loop is restarted; the local totalDuration hides the field of the same name.
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mRecordingPlayer.getDuration();
		int currentPosition = Utils.progressToTimer(seekBar.getProgress(),totalDuration);
		mRecordingPlayer.seekTo(currentPosition);
		updateProgressBar(mRecordingPlayer);
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first; the exit action is then sent and a playing player is
		// stopped and released.
		super.onBackPressed();
		addExitAction = new AddExitAction(mContext, brandId, widgetId, videoId,
				"Detail", "Android");
		addExitAction.execute();
		if (mRecordingPlayer != null && mRecordingPlayer.isPlaying()) {
			mRecordingPlayer.stop();
			mRecordingPlayer.release();
			mRecordingPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases whatever player is left, including a paused one that onPause kept.
		if (mRecordingPlayer != null) {
			mRecordingPlayer.release();
			mRecordingPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Dismisses the loading spinner before showing the alert, so the two dialogs are not shown
	 * together.
	 */
	private void showPlayError() {
		if (mDialog.isShowing())
			mDialog.dismiss();
		showErrorAlert("Unable to play this video.", mRecordingPlayer);
	}

	public void showErrorAlert(String msg, MediaPlayer mp) {
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.codelogin_error_popup);
		Button cancel = (Button) dialog.findViewById(R.id.btn_cancel_purchase);
		TextView tvMgs = (TextView) dialog.findViewById(R.id.tv_error_codelogin_msg);
		tvMgs.setText(msg);
		// Closing the alert restores the thumbnail and clears the stream flag, so the next play
		// tap reloads the stream.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				rlVideoContainer.setVisibility(View.INVISIBLE);
				imgVideo.setVisibility(View.VISIBLE);
				mDialog.dismiss();
				isVideoStreamPlayerCreated = false;
			}
		});
		dialog.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 100:
			// Android builds a managed dialog only on the first showDialog call for an id and
			// reuses it after that, so this "Popup" "Entry" action is sent only the first time.
			shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(), widgetId, videoId, "Popup", "Entry", " ", "Android");
			shareActionAsync.execute();
			dialog = new Dialog(this);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_share_pop_main);
			LinearLayout ll_sms = (LinearLayout) dialog.findViewById(R.id.ll_share_sms);
			// A final alias so the listeners below can dismiss the dialog.
			final Dialog dialog2 = dialog;
			ll_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareMessage();
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(), widgetId, videoId, "Entry", "SMS", "Shared", "Android");
					shareActionAsync.execute();
					dialog2.dismiss();
				}
			});
			LinearLayout ll_email = (LinearLayout) dialog2.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View arg0) {
					// Sends the popup-exit and email-entry actions before opening mail, then sends
					// "Shared" or "Canceled" based on shareMail's return value.
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(), widgetId, videoId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					shareActionAsync = new AddShareActionAsync(mContext,appData.getModel().getBrandId(), widgetId, videoId,"Email", "Entry", " ", "Android");
					shareActionAsync.execute();
					boolean shared = shareMail();
					if (shared) {
						shareActionAsync = new AddShareActionAsync(mContext,appData.getModel().getBrandId(), widgetId, videoId, "Email", " ", "Shared", "Android");
						shareActionAsync.execute();
					} else {
						shareActionAsync = new AddShareActionAsync(mContext,appData.getModel().getBrandId(), widgetId, videoId, "Email", " ", "Canceled", "Android");
						shareActionAsync.execute();
					}
					dialog2.dismiss();
				}
			});
			LinearLayout ll_twitter = (LinearLayout) dialog2.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel()
							.getBrandId(), widgetId, videoId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel()
							.getBrandId(), widgetId, videoId, "Twitter", "Entry", " ",
							"Android");
					shareActionAsync.execute();
					shareTwitter();
					dialog2.dismiss();
				}
			});
			LinearLayout ll_fb = (LinearLayout) dialog2
					.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel()
									.getBrandId(), widgetId, videoId, "Popup", "Exit", " ",
							"Android");
					shareActionAsync.execute();
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel()
							.getBrandId(), widgetId, videoId, "Facebook", "Entry", " ",
							"Android");
					shareActionAsync.execute();
					shareFb();
					dialog2.dismiss();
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
	 * Fills the Facebook post from the loaded item. The image comes from the video image, or else
	 * the about-us image, or else the splash image, and relative paths get the CMS base put in
	 * front.
	 */
	protected void shareFb() {
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(),this, this, FacebookController.PERMISSIONS);
		facebookController.setMessage("Check this out from "+ appData.getModel().getBrandName() + "!");
		facebookController.setName(pagetitle);
		facebookController.setCaption("");
		if (mVideoItems.getVideoDesc() != null) {
			String Desc = mVideoItems.getVideoDesc()
					+ "\n\n iPhone: "
					+ appData.getSocialdata().getAppleStoreLink()
					+ "\n Android: "
					+ appData.getSocialdata().getAndroidStoreLink();
			facebookController.setDescription(Desc);
		}
		// The same page link, built from videoId, the category id, the brand nickname and
		// brandTileId, is also built for Twitter, mail and SMS.
		String mobileWebLink = "http://cms.appmaker.example/cms/MobileWeb/VideoDetails.aspx?videoId="
				+ videoId
				+ "&CatId="
				+ mVideoItems.getCategoryId()
				+ "&brand="
				+ appData.getModel().getSocial().getBrandNickName()
				+ "&TileId="
				+ brandTileId + "&d=320";
		facebookController.setLink(mobileWebLink);
		if ((mVideoItems != null) && (mVideoItems.getVideoImage() != null)
				&& (!mVideoItems.getVideoImage().equals(""))) {
			facebookController.setImageUrl("http://cms.appmaker.example/cms/"
					+ mVideoItems.getVideoImage());
		} else if ((appData.getAbtUsImgLink() != null)
				&& (!appData.getAbtUsImgLink().equals(""))) {
			if (!appData.getAbtUsImgLink().contains("http"))
				facebookController.setImageUrl("http://cms.appmaker.example/cms/"
						+ appData.getAbtUsImgLink());
			else
				facebookController.setImageUrl(appData.getAbtUsImgLink());
		} else if ((appData.getModel() != null)
				&& (appData.getModel().getSplashImg() != null)
				&& (!appData.getModel().getSplashImg().equals(""))) {
			if (!appData.getModel().getSplashImg().contains("http"))
				facebookController.setImageUrl("http://cms.appmaker.example/cms/"
						+ appData.getModel().getSplashImg());
			else {
				facebookController.setImageUrl(appData.getModel()
						.getSplashImg());
			}
		}
		facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());
		facebookController.setViewFb("");
		facebookController.setViewTwts("");
		facebookController.setContext(mContext);
		facebookController.setbrandId(brandId);
		facebookController.setWID(widgetId);
		facebookController.setitemid(videoId);
		facebookController.postMessageOnWall(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the video capture. Any result other than OK deletes the file reserved
		// for the clip and sets isBack; both branches do the same thing.
		if (requestCode == 0) {
			if (resultCode != RESULT_OK) {
				if (resultCode == RESULT_CANCELED) {
					isBack = true;
					File file = new File(mRecVideoPath);
					boolean responce = file.delete();
					System.out.println("responce" + responce);
				} else {
					isBack = true;
					File file = new File(mRecVideoPath);
					boolean responce = file.delete();
					System.out.println("responce" + responce);
				}
			}
		}
		// Other results are passed to the Facebook authorization only when a share was started and
		// data came back.
		if (facebookController != null) {
			if (data != null) {
				facebookController.getFacebook().authorizeCallback(requestCode,resultCode, data);
			}
		}
	}

	/**
	 * Returns true in every case; the tweet itself is posted by TwitterController.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter = true;
		String url = "http://cms.appmaker.example/cms/MobileWeb/VideoDetails.aspx?videoId="
				+ videoId
				+ "&CatId="
				+ mVideoItems.getCategoryId()
				+ "&brand="
				+ appData.getModel().getSocial().getBrandNickName()
				+ "&TileId=" + brandTileId + "&d=320";
		String description = "Check this out from "
				+ appData.getModel().getBrandName() + "!" + "\n" + url;
		TwitterController twitterController = new TwitterController(this,
				description);
		twitterController.setContext(mContext);
		twitterController.setbrandId(brandId);
		twitterController.setWID(widgetId);
		twitterController.setitemid(videoId);
		twitterController.postTweet();
		return isTwitter;
	}

	protected boolean shareMail() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Check this out from "
				+ appData.getModel().getBrandName() + "!");
		String url = "http://cms.appmaker.example/cms/MobileWeb/VideoDetails.aspx?videoId="
				+ videoId
				+ "&CatId="
				+ mVideoItems.getCategoryId()
				+ "&brand="
				+ appData.getModel().getSocial().getBrandNickName()
				+ "&TileId=" + brandTileId + "&d=320";
		String content = pagetitle + "\n\n " + url + "\n\n "
				+ "iPhone: '"
				+ appData.getSocialdata().getAppleStoreLink() + "' \n "
				+ "Android: '"
				+ appData.getSocialdata().getAndroidStoreLink() + "'";
		intent.putExtra(Intent.EXTRA_TEXT, content);
		boolean isShareMail;
		try {
			// Looks for a mail activity whose package ends in ".gm" or whose name contains
			// "gmail"; the last match wins. Without a match, a chooser opens with a plain-text
			// variant.
			final List<ResolveInfo> matches = getPackageManager()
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
			} else {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT,"I just found this Amazing App from \""
								+ appData.getModel().getBrandName()
								+ "\".");
				i.putExtra(Intent.EXTRA_TEXT, content);
				isShareMail = true;
				startActivity(Intent.createChooser(i, "email:"));
			}
		} catch (Exception e) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT,"I just found this Amazing App from \""
							+ appData.getModel().getBrandName()
							+ "\".");
			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));
		}
		return isShareMail;
	}

	protected boolean shareMessage() {
		boolean isSent = false;
		String subject = "Check this out from "
				+ appData.getModel().getBrandName() + "!";
		String url = "http://cms.appmaker.example/cms/MobileWeb/VideoDetails.aspx?videoId="
				+ videoId
				+ "&CatId="
				+ mVideoItems.getCategoryId()
				+ "&brand="
				+ appData.getModel().getSocial().getBrandNickName()
				+ "&TileId=" + brandTileId + "&d=320";
		String mUrl = "\n"
				+ url
				+ "\n"
				+ "iPhone : "
				+ appData.getSocialdata().getAppleStoreLink()
				+ "\n"
				+ "Android : "
				+ appData.getSocialdata().getAndroidStoreLink() + "'";
		String message = subject + " " + mUrl;
		try {
			// Hides the soft keyboard 100 ms later on the Timer's thread, while the SMS app opens.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (m != null) {
						m.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}
			}, 100);
			Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("sms_body", message);
			isSent = true;
			startActivity(smsIntent);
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
	 * A new BigBannerData is built for each banner whose widget name is "Video", using that
	 * banner's sub-list and the "Detail" page name; a null list shows no banners.
	 */
	private void showBannersLayout() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Video")) {
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner,rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,
							appData, this, "Detail");
				}
			}
		}
	}

}
