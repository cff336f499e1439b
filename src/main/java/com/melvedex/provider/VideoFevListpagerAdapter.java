/*
 * Builds one pager page per VideoList item, showing a thumbnail, a title and a description. Each
 * page can stream the item's remote video and also lists the clips recorded for that item in an
 * external-storage folder keyed by category name and video id. A single MediaPlayer field is
 * shared by every page: starting a different source stops and releases the current player, while
 * tapping the same source again (matched through tempPath) toggles pause and play. Each page's
 * surface registers its holder in hash under the page position, and playback looks the holder up
 * there. Two Handlers run a 100 ms progress loop and a 3 s auto-hide of the controls, each acting
 * on the views most recently passed to it.
 */
package com.melvedex.provider;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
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

import com.melvedex.activity.VideoFevDetailActivity;
import com.melvedex.model.VideoList;
import com.melvedex.util.AppData;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.melvedex.util.Utils;
import com.velvero.exceedings.everyonematters.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VideoFevListpagerAdapter extends PagerAdapter {
	private Context mContext;
	private VideoFevDetailActivity mActivity;

	private ImageView iv;		
	private FrameLayout.LayoutParams layoutParams;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private SeekBar mSBProgress;
	private LayoutInflater mInflater;
	private String recordedVideoPath;
	private List < VideoList > mVideoList;
	/**
	 * Maps a page position to that page's SurfaceHolder. An entry appears only once surfaceCreated
	 * has run for that page, so a lookup made before the surface exists finds no holder.
	 */
	HashMap < Integer, SurfaceHolder > hash =new HashMap<Integer, SurfaceHolder>();
	/**
	 * Step in milliseconds used by the forward button; backwardTime is the matching step for
	 * rewind.
	 */
	private int forwardTime = 5000; // 5000 milliseconds
	private ImageView streamIVClick;
	private int backwardTime = 5000; // 5000 milliseconds
	/**
	 * Player shared by all pages. It is null when nothing is loaded, and every teardown path
	 * releases it and then sets it back to null.
	 */
	MediaPlayer mediaPlayer;	
	/**
	 * Number of recorded files found by the last fillSSLVItems call. instantiateItem reads it
	 * before that call, so at that point it still holds the count from the previously built page.
	 */
	private int mRecoredVideoSize;
	/**
	 * Data source of the current player. It is compared with the tapped source to choose between
	 * toggling and restarting, and it only matters while mediaPlayer is non-null.
	 */
	private String tempPath;
	ImageView imgDelete;
	public String mRecVideoPath;
	public long widgetId;
	/**
	 * Recorded-clip buttons of the page whose clip was last tapped. Their icons are reset to the
	 * play image when the remote video is started.
	 */
	ImageView[] mIVPlayRecordVideo;
	private boolean isLandscape;
	/**
	 * True while a recorded clip, rather than the remote video, is the current source. It selects
	 * which icon the play button updates, whether the delete button may show, and which sizing
	 * rule the portrait button uses.
	 */
	private boolean isdelete;

	public long brandId;
	public long videoId;	
	/**
	 * Playback position in milliseconds. mUpdateTimeTask refreshes it every 100 ms, and the rewind
	 * and forward buttons read it and step it.
	 */
	public long currentDuration;
	public long totalDuration;
	private Handler mHandler;	
	private Handler hidehandler;	
	/**
	 * Controls and delete button of the page last shown, hidden later by hideControllerThread.
	 */
	private LinearLayout mLlcontrol;	
	private ImageView imgShare;
	private AppData appData;


	/**
	 * Stores the collaborators and computes layoutParams, the portrait size of the video
	 * container.
	 */
	public VideoFevListpagerAdapter(Context context, List < VideoList > imgArray,AppData appDataIn,ImageView imgShareView, VideoFevDetailActivity videoFevDetailActivity) {

		mVideoList = imgArray;
		mContext = context;
		mActivity = videoFevDetailActivity;
		imgShare=imgShareView;
		appData=appDataIn;
		mHandler = new Handler();
		hidehandler=new Handler();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Full screen width with a 4:3 height, for example 720 wide gives 720*240/320 = 540. At
		// 320 or narrower the height is fixed at 240, so 240 wide gives 240x240. The
		// multiplication happens before the integer division.
		int screenWidth=appDataIn.getScreenWidth();
		// The 100x100 default is always replaced, since the two branches below cover every width.
		layoutParams=new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(100, 100));
		if(screenWidth <= 320) {
			layoutParams=new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth, 240));
		} 
		else if(screenWidth > 320) {
			layoutParams=new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth*240/320));
		}
	}


	/**
	 * Removes only the page view; the shared player is not stopped here.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return mVideoList.size();
	}

	/**
	 * Inflates and wires a page, adds it to the container and returns the view itself, which
	 * isViewFromObject then matches by identity.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		final VideoList videoItems = mVideoList.get(position);
		String imgUrl = videoItems.getVideoImage();

		LinearLayout innerL = (LinearLayout) mInflater.inflate(R.layout.activity_fev_videopager_detail, container, false);		
		((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final RelativeLayout rlVideoContainer = (RelativeLayout) innerL.findViewById(R.id.rlVideoContainer);
		final LinearLayout llMainLayout = (LinearLayout) innerL.findViewById(R.id.ll_mainlayout);
		final ImageView imgVideo = (ImageView) innerL.findViewById(R.id.iv_videoImg);
		final TextView tvVideoTitle = (TextView) innerL.findViewById(R.id.tv_video_title);			
		final TextView tv_videoDesc = (TextView) innerL.findViewById(R.id.tv_videoDesc);
		final ImageView imgDelete = (ImageView) innerL.findViewById(R.id.img_delete);				
		final ImageView imgPlayVideo = (ImageView) innerL.findViewById(R.id.imgPlayVideo); 
		final LinearLayout llcontrol = (LinearLayout) innerL.findViewById(R.id.ll_control);
		final SeekBar  sbProgress = (SeekBar) innerL.findViewById(R.id.sbVideoProgress);
		final ImageView imgLandscape = (ImageView) innerL.findViewById(R.id.img_landscape);
		final ImageView imgPortrait = (ImageView) innerL.findViewById(R.id.img_portrait);
		final ImageView imgAddVideo = (ImageView) innerL.findViewById(R.id.imgAddVideo);		
		final TextView txtStartTime = (TextView) innerL.findViewById(R.id.tvStartTime);
		final TextView txtEndTime = (TextView) innerL.findViewById(R.id.tvEndTime);

		final ImageButton ibPlay = (ImageButton) innerL.findViewById(R.id.ib_play);
		final ImageButton ibForward = (ImageButton) innerL.findViewById(R.id.ib_forward);
		final ImageButton ibRewind = (ImageButton) innerL.findViewById(R.id.ib_rewind);

		((Activity) mContext).getWindow().setFormat(PixelFormat.UNKNOWN );
		final VideoView surfaceView = (VideoView) innerL.findViewById(R.id.videoviewer);		
		final SurfaceHolder surfaceHolder = surfaceView.getHolder();

		llMainLayout.setVisibility(View.VISIBLE);
		imgShare.setVisibility(View.VISIBLE);

		// Tapping the video area when the controls are visible cancels the pending hide and
		// schedules a fresh 3 s hide, so they stay up a little longer rather than vanishing at
		// once. When they are hidden, the tap shows them. Returning false lets the touch carry on
		// to other handlers.
		rlVideoContainer.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLlcontrol = llcontrol;
				if(llcontrol.getVisibility() == View.VISIBLE){
					hidehandler.removeCallbacks(hideControllerThread);
					hideControllers();
				}else{
					showMediaControler(mLlcontrol,imgDelete);		
				}
				return false;
			}
		});
		// A relative image path gets the fixed base address prepended, and a full one is used as
		// is. An empty path shows the placeholder drawable instead.
		if(!imgUrl.equals("")) {
			if (!videoItems.getVideoImage().contains("http://cms.videoapp.example/cms/")) { 
				imgUrl = "http://cms.videoapp.example/cms/"+videoItems.getVideoImage();
			}else{
				imgUrl = videoItems.getVideoImage();
			}
			ImageLoader imgloader=new ImageLoader(mContext);
			// The load callback ignores its result.
			imgloader.DisplayImage(imgUrl,mActivity,imgVideo,901,true,new ImgloaderUpdate(){
					@Override
					public void onUpdate(boolean isImageLoaded) {
					}	    
				});			
		}
		else{
			imgVideo.setImageResource(R.drawable.ic_products);
		}
		// With local recording enabled, the add button shows while fewer than 6 clips are counted,
		// and the stream button shows only if the item has a file path. When recording is
		// disabled, both keep their layout defaults.
		if(appData.isLocalRecordEnabled()){
			if (mRecoredVideoSize<6) {
				imgAddVideo.setVisibility(LinearLayout.VISIBLE);				
			}else{
				imgAddVideo.setVisibility(LinearLayout.GONE);
			}
			if(!videoItems.getVideoFilePath().equals("")){
				imgPlayVideo.setVisibility(ImageView.VISIBLE);
			}else{
				imgPlayVideo.setVisibility(ImageView.GONE);				
			}
		}

		//Streams the remote video, or toggles it if it is already loaded
		imgPlayVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isdelete = false;
				streamIVClick = (ImageView)v;
				imgShare.setVisibility(ImageView.VISIBLE);

				final String Path = "http://"+videoItems.getVideoFilePath();
				// The shared player is switching to the remote video, so every recorded-clip
				// button goes back to its play icon.
				if(mIVPlayRecordVideo!=null) {
					for(int i=0; i<mIVPlayRecordVideo.length; i++) {
						mIVPlayRecordVideo[i].setImageResource(R.drawable.ic_rec_play);
					}
				}
				// The same source toggles pause and play and returns. Any other source tears the
				// player down so that a fresh one is created below.
				if(mediaPlayer != null) {
					if (tempPath != null && tempPath.equals(Path)) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
							imgPlayVideo.setImageResource(R.drawable.ic_vid_play);
							ibPlay.setImageResource(R.drawable.ic_media_play);
							return;
						}
						mediaPlayer.start();
						imgPlayVideo.setImageResource(R.drawable.ic_vid_pause);
						ibPlay.setImageResource(R.drawable.ic_media_pause);
						return;
					}
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				// Non-cancelable spinner stays up until onPrepared dismisses it; if
				// asynchronous preparation fails it is never dismissed.
				final ProgressDialog loading = ProgressDialog.show(mContext, null, null, true, false);
				try{
					surfaceView.setBackgroundResource(R.color.black);
					loading.setContentView(R.layout.pb_loader);
					// Always true at this point, since every path above either returned or nulled
					// the player.
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					}
					mediaPlayer.setDataSource(mContext, Uri.parse(Path));
					mediaPlayer.prepareAsync();

					tempPath = Path;
					// The holder is taken by adapter position from hash, which is filled by this
					// page's surfaceCreated.
					mediaPlayer.setDisplay(hash.get(position));
					mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer bgMediaPlayer) {

							// The spinner doubles as a guard: layout, start and controls run only
							// while it is still showing.
							if(loading.isShowing()) {

								loading.dismiss();
								surfaceView.setBackgroundResource(0);
								rlVideoContainer.setVisibility(RelativeLayout.VISIBLE);
								imgVideo.setVisibility(ImageView.GONE);
								// The video is fitted to the screen width and the height is
								// derived from its aspect ratio. For example, a 1280x720 clip on a
								// 1080-wide screen gives 1080 / 1.777 ≈ 607.
								int videoWidth = bgMediaPlayer.getVideoWidth();
								int videoHeight = bgMediaPlayer.getVideoHeight();
								float videoProportion =(float) videoWidth/videoHeight;

								Point size = new Point();
								mActivity.getWindowManager().getDefaultDisplay().getSize(size);
								int screenWidth = size.x;

								LayoutParams lp = surfaceView.getLayoutParams();									
								lp.width = screenWidth;
								lp.height = (int) ((float) screenWidth / videoProportion);
								surfaceView.setLayoutParams(lp);

								mediaPlayer.start();
								// Read after start. The forward button and the progress loop both
								// use it as the upper bound.
								totalDuration =  mediaPlayer.getDuration();	

								showMediaControler(llcontrol,imgDelete);
								imgPlayVideo.setImageResource(R.drawable.ic_vid_pause);
								ibPlay.setImageResource(R.drawable.ic_media_pause);

								// Starts the 100 ms loop bound to this page's time labels and seek
								// bar.
								updateProgressBar(txtStartTime,txtEndTime,sbProgress);
							}
						}
					});
					tempPath = Path;
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Completion fully releases the player. The next tap therefore creates
							// a new one, because the null check comes before the tempPath
							// comparison.
							mp.stop();
							mp.reset();
							imgPlayVideo.setImageResource(R.drawable.ic_vid_play);
							ibPlay.setImageResource(R.drawable.ic_media_play);
							mp.release();
							mediaPlayer = null;
						}
					});
					mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							// Converts the buffered percent into milliseconds and then into
							// seconds. For example, a 120000 ms video at 50% gives 60000 ms, and
							// the secondary progress is set to 60.
							int progress = (int) (mp.getDuration() * (percent/100f));
							sbProgress.setSecondaryProgress(progress/1000);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
					loading.dismiss();
				}
			}
		});	

		// Toggles the shared player no matter which page it belongs to. When a recorded clip is
		// current, its button (held in iv) gets the icon, looked up by resource name; otherwise
		// this page's stream button does.
		ibPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						if(isdelete){
							int id = mActivity.getResources().getIdentifier("ic_rec_play" ,"drawable" , mActivity.getPackageName());
							iv.setImageResource(id);
						}else{
							imgPlayVideo.setImageResource(R.drawable.ic_vid_play);
						}
						ibPlay.setImageResource(R.drawable.ic_media_play);
					} else {
						mediaPlayer.start();
						if(isdelete){
							int id = mActivity.getResources().getIdentifier("ic_rec_pause" ,"drawable" , mActivity.getPackageName());
							iv.setImageResource(id);
						}else{
							imgPlayVideo.setImageResource(R.drawable.ic_vid_pause);
						}
						ibPlay.setImageResource(R.drawable.ic_media_pause);
					}
				}
			}
		});

		// Dragging pauses the progress loop. Releasing converts the bar position to milliseconds
		// through Utils.progressToTimer, seeks there and restarts the loop.
		sbProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Also removed here, because onStartTrackingTouch removes the loop only while the
				// player is playing.
				mHandler.removeCallbacks(mUpdateTimeTask);
				if(mediaPlayer == null) {
					return;
				}
				int totalDuration = mediaPlayer.getDuration();
				int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);
				mediaPlayer.seekTo(currentPosition);
				updateProgressBar(txtStartTime,txtEndTime,sbProgress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if(mediaPlayer != null && mediaPlayer.isPlaying()) {
					mHandler.removeCallbacks(mUpdateTimeTask);	
				}
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {				

			}
		});

		// Records a new clip through the camera app into the same folder that instantiateItem
		// lists. The file is named VID_ plus a timestamp to the second with an .mp4 extension.
		imgAddVideo.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if (hasCamera()){
					//Getting App Name for creation of folder name to store record videos in SD card.
					String path = mActivity.getResources().getString(teste.ndk.R.string.app_name);
					File mStorageDir =  new File(Environment.getExternalStorageDirectory() + "/" +path+"/Video/"+ videoItems.getCategoryName() + "/" + String.valueOf(videoItems.getVideoId()));
					if (! mStorageDir.exists()) {
						// A failed mkdirs only shows a toast, and the capture intent is still
						// sent.
						if (! mStorageDir.mkdirs()) {
							Toast.makeText(mActivity," failed  to create directory LocalFolder.", Toast.LENGTH_LONG).show();
						}
					}    			
					Date date=new Date();    	
					String videoFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Long.valueOf(date.getTime()));
					path =  mStorageDir.getPath()+File.separator+"VID_" + videoFileName + ".mp4";
					// Target path of the capture, kept in a public field. The request code passed
					// below is 0.
					mRecVideoPath = path;
					File mFile=new File(path);
					// Clears any existing file with the same name before handing its Uri to the
					// camera app as EXTRA_OUTPUT.
					if(mFile.exists()) {mFile.delete();}    			
					Uri videoUri  = Uri.fromFile( mFile);    			
					Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);

					// Stops playback before leaving for the camera, but only if the player is
					// currently playing.
					resetPlayer();
					mActivity.startActivityForResult(intent, 0);    			
				}
			}
		});

		// Only surfaceCreated does work, storing the holder under this page's position. A
		// destroyed surface leaves its entry in hash.
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {			
				hash.put(position, holder);	        
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {

			}
		});	

		// Switches to landscape: hides the controls and this button, lets the container fill its
		// parent, then fits the video inside the screen. A video wider in ratio than the screen
		// fills the width; otherwise it fills the height. For example, a 4:3 video on a 1920x1080
		// screen (1.33 < 1.78) becomes 1440x1080.
		imgLandscape.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				isLandscape=true;
				llcontrol.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
				imgPortrait.setVisibility(View.VISIBLE);
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);				
				FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				rlParams.setMargins(0, 0, 0, 0);
				rlVideoContainer.setLayoutParams(rlParams);  

				if (mediaPlayer != null) {
					int videoWidth = mediaPlayer.getVideoWidth();
					int videoHeight = mediaPlayer.getVideoHeight();
					float videoProportion =(float) videoWidth/videoHeight;

					Point size = new Point();
					mActivity.getWindowManager().getDefaultDisplay().getSize(size);
					int screenWidth = size.x;
					int screenHeight = size.y;
					float screenProportion = (float) screenWidth / (float) screenHeight;

					LayoutParams lp = surfaceView.getLayoutParams();

					if (videoProportion > screenProportion) {
						lp.width = screenWidth;
						lp.height = (int) ((float) screenWidth / videoProportion);
					} else {
						lp.width = (int) ((float) screenHeight * videoProportion);
						lp.height = screenHeight;
					}
					surfaceView.setLayoutParams(lp);					
				}
			}
		});

		// Returns to portrait and restores the container to the constructor's size. The remote
		// video is fitted to the screen width. A recorded clip is fitted to the width when wider
		// than tall; otherwise it takes the container height, and width = height * ratio.
		imgPortrait.setOnClickListener(new  OnClickListener() {			
			@Override
			public void onClick(View v) {
				isLandscape=false;
				imgDelete.setVisibility(View.INVISIBLE);
				imgLandscape.setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				rlVideoContainer.setLayoutParams(layoutParams);

				if (mediaPlayer != null) {
					if(!isdelete){
						int videoWidth = mediaPlayer.getVideoWidth();
						int videoHeight = mediaPlayer.getVideoHeight();
						float videoProportion =(float) videoWidth/videoHeight;

						Point size = new Point();
						mActivity.getWindowManager().getDefaultDisplay().getSize(size);
						int screenWidth = size.x;					
						LayoutParams lp = surfaceView.getLayoutParams();									
						lp.width = screenWidth;
						lp.height = (int) ((float) screenWidth / videoProportion);
						surfaceView.setLayoutParams(lp);
					}else{
						int videoWidth = mediaPlayer.getVideoWidth();
						int videoHeight = mediaPlayer.getVideoHeight();
						float videoProportionRatio =(float) videoWidth/ videoHeight;

						Point size = new Point();
						mActivity.getWindowManager().getDefaultDisplay().getSize(size);
						int deviceWidth = size.x;							
						LayoutParams lp = surfaceView.getLayoutParams();
						if(videoWidth>videoHeight){
							lp.width = deviceWidth;
							lp.height = (int) ((float)deviceWidth/videoProportionRatio);
							surfaceView.setLayoutParams(lp);
						}else{									
							// For example, with a 720x540 container and a 720x1280 clip (ratio
							// 0.5625), the clip becomes 303x540. At 320 or narrower, the container
							// width and a height of 240 are used instead.
							if(deviceWidth<= 320) {
								lp.width = layoutParams.width;
								lp.height = 240;
							} 
							else if(deviceWidth > 320) {
								lp.width=(int)(((float)layoutParams.height) * videoProportionRatio);
								lp.height= layoutParams.height;									
							}									
							surfaceView.setLayoutParams(lp);
						}
					}
				}
			}
		});

		// Steps back 5000 ms only when more than that has played. For example, 12000 goes to 7000,
		// while 4000 shows the toast instead.
		ibRewind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int temp = (int) currentDuration;
				if(mediaPlayer == null) {
					return;
				}
				// currentDuration is also updated here, so repeated taps between progress ticks
				// keep stepping back from the new value.
				if((temp - backwardTime) > 0){
					currentDuration = currentDuration - backwardTime;
					// mediaPlayer was null-checked above, like the play button.
					mediaPlayer.seekTo((int) currentDuration);
				}else{
					Toast.makeText(mActivity.getApplicationContext(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT).show();
				}
			}
		});

		ibForward.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				int temp = (int) currentDuration;
				// Allowed only while the step stays within totalDuration. For example, at 58000 of
				// 60000, 63000 would exceed it and the toast is shown.
				if((temp + forwardTime) <= totalDuration){
					currentDuration = currentDuration + forwardTime;
					mediaPlayer.seekTo((int) currentDuration);
				}else{
					Toast.makeText(mActivity.getApplicationContext(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT).show();
				}
			}
		});

		tvVideoTitle.setText(videoItems.getVideoTitle());
		tv_videoDesc.setText(videoItems.getVideoDesc());

		//Getting App Name for getting the recorded video path from SD card.
		String appName = mContext.getResources().getString(teste.ndk.R.string.app_name);
		// Same folder layout as the add-button path. listFiles returns null when the folder is
		// missing, and then no recorded row is built.
		recordedVideoPath = Environment.getExternalStorageDirectory() +"/"+appName+"/Video/"+ videoItems.getCategoryName() + "/" + videoItems.getVideoId() ;
		File[] files = new File(recordedVideoPath).listFiles();
		// The page id is its position, so playVideo can find this page's holder with
		// hash.get(view.getId()).
		innerL.setId(position);
		if(files != null){
			fillSSLVItems(files,innerL,surfaceView,imgDelete);	
		}
		((ViewPager) container).addView(innerL);	
		return innerL;
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	/**
	 * Acts only while playing; a paused player is left loaded. After release, the last selected
	 * recorded-clip button, if any, returns to its play icon.
	 */
	public void resetPlayer() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			if (iv != null){
				iv.setImageResource(R.drawable.ic_rec_play);
			}
		}
	}
	/**
	 * Plays a recorded clip into the given page. The tapped button is matched by comparing each
	 * button's File tag as text with mUrl; it gets the pause icon and is stored in iv, and the
	 * others get the play icon.
	 */
	private void playVideo(final String mUrl, final View iv_VideoImage,final View rlvideo,final VideoView myVideoView,final View view,ImageView[] ivArray) {
		for(int j=0;j<ivArray.length;j++){
			if(ivArray[j].getTag().toString().equals(mUrl)){					
				ivArray[j].setImageResource(R.drawable.ic_rec_pause);
				iv = ivArray[j];					
			}else{							
				ivArray[j].setImageResource(R.drawable.ic_rec_play);
			}
		}
		// Same toggle-or-restart rule as the stream button. The same source pauses or resumes; any
		// other source is released first.
		if(mediaPlayer != null) {
			if (tempPath != null && tempPath.equals(mUrl)) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					iv.setImageResource(R.drawable.ic_rec_play);
					((ImageView) view.findViewById(R.id.ib_play)).setImageResource(R.drawable.ic_media_play);
					return;
				}
				mediaPlayer.start();
				iv.setImageResource(R.drawable.ic_rec_pause);
				((ImageView) view.findViewById(R.id.ib_play)).setImageResource(R.drawable.ic_media_pause);
				return;
			}
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		final ProgressDialog loading =ProgressDialog.show(mContext, null, null, true, false);
		try{
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);						
			}
			myVideoView.setBackgroundResource(R.color.black);
			loading.setContentView(R.layout.pb_loader); 
			mediaPlayer.setDataSource(mContext, Uri.parse(mUrl));
			mediaPlayer.prepareAsync();
			// Uses the page view's id, which instantiateItem set to its position, to find the
			// surface holder.
			mediaPlayer.setDisplay(hash.get(view.getId()));    				

			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Unlike the remote video, the player is rewound to 0 and kept rather than
					// released. The next tap on the same clip therefore takes the toggle branch
					// and starts from the beginning.
					mp.seekTo(0);  
					iv.setImageResource(R.drawable.ic_rec_play);
					((ImageView) view.findViewById(R.id.ib_play)).setImageResource(R.drawable.ic_media_play);
				}
			});
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) { 
					if(loading.isShowing()) {
						loading.dismiss();
						myVideoView.setBackgroundResource(0);
						rlvideo.setVisibility(RelativeLayout.VISIBLE);
						iv_VideoImage.setVisibility(ImageView.GONE);
						int videoWidth = mp.getVideoWidth();
						int videoHeight = mp.getVideoHeight();
						float videoProportionRatio =(float) videoWidth/ videoHeight;

						Point size = new Point();
						mActivity.getWindowManager().getDefaultDisplay().getSize(size);
						int deviceWidth = size.x;							
						LayoutParams lp = myVideoView.getLayoutParams();
						// Same sizing rule as the recorded-clip branch of the portrait button,
						// based on the constructor's container size.
						if(videoWidth>videoHeight){
							lp.width = deviceWidth;
							lp.height = (int) ((float)deviceWidth/videoProportionRatio);
							myVideoView.setLayoutParams(lp);
						}else{									
							if(deviceWidth<= 320) {
								lp.width = layoutParams.width;
								lp.height = 240;
							} 
							else if(deviceWidth > 320) {
								lp.width=(int)(((float)layoutParams.height) * videoProportionRatio);
								lp.height= layoutParams.height;									
							}									
							myVideoView.setLayoutParams(lp);
						}
						mediaPlayer.start();
						totalDuration =  mp.getDuration();	

						((ImageView) view.findViewById(R.id.ib_play)).setImageResource(R.drawable.ic_media_pause);
						showMediaControler((LinearLayout) view.findViewById(R.id.ll_control),(ImageView) view.findViewById(R.id.img_delete));
						updateProgressBar((TextView) view.findViewById(R.id.tvStartTime), 
								(TextView) view.findViewById(R.id.tvEndTime), 
								(SeekBar) view.findViewById(R.id.sbVideoProgress));
					}  					
				}
			});
			mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					int progress = (int) (mp.getDuration() * (percent/100f));
					((SeekBar) view.findViewById(R.id.sbVideoProgress)).setSecondaryProgress(progress/1000);
				}
			});
			// Recorded once setup succeeds, so the next tap on this clip takes the toggle branch.
			tempPath = mUrl;
		}catch(Exception e){
			e.printStackTrace();
			loading.dismiss();
		}
	}


	/**
	 * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
	 * which is what updateResults depends on.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}	

	//Builds the play buttons for the videos recorded for this item.
	public void fillSSLVItems(File[] files, final View view,final VideoView videoView,final ImageView deleteView) {
		// Stored so instantiateItem's later checks see this count, and used right here to show the
		// add button below 6 clips.
		mRecoredVideoSize = files.length;
		if (mRecoredVideoSize<6) {
			((ImageView)view.findViewById(R.id.imgAddVideo)).setVisibility(LinearLayout.VISIBLE);				
		}else{
			((ImageView)view.findViewById(R.id.imgAddVideo)).setVisibility(LinearLayout.GONE);
		}
		if(mRecoredVideoSize > 0){
			final ImageView[] ivPlayRecordVideo = new ImageView[files.length]; 
			// Old rows are removed first, so repeated calls do not add duplicate buttons.
			LinearLayout ll_PlayRecordVideo = (LinearLayout)view.findViewById(R.id.ll_PlayRecordVideo);ll_PlayRecordVideo.removeAllViews();
			ll_PlayRecordVideo.setVisibility(View.VISIBLE);
			for(int i=0;i<files.length;i++){		
				LinearLayout dashboard_item = (LinearLayout) mInflater.inflate(R.layout.row_recorditems, null);
				ivPlayRecordVideo[i] = (ImageView)dashboard_item.findViewById(R.id.imgplayRecord_video);
				ll_PlayRecordVideo.setVisibility(View.VISIBLE);   			  	
				// The File is kept as the tag; clicks read it back to get the path.
				ivPlayRecordVideo[i].setTag(files[i]);
				ivPlayRecordVideo[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks a recorded clip as the current source, hides the share button,
						// remembers this page's buttons and resets the stream button's icon. It
						// then points the delete button at this clip (replacing any earlier
						// listener) and plays it.
						isdelete = true;
						File fileName = (File)v.getTag();
						final String sdCardVideoPath = String.valueOf(fileName);						
						imgShare.setVisibility(ImageView.INVISIBLE);  
						mIVPlayRecordVideo=ivPlayRecordVideo;	
						if(streamIVClick != null) {
							streamIVClick.setImageResource(R.drawable.ic_vid_play);	
						}					
						deleteView.setOnClickListener(new OnClickListener() { 
							@Override
							public void onClick(View v) {	  	  					  		
								// Confirmation dialog. "Yes" deletes the file, while "No" only
								// closes the dialog.
								final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
								dialog.getWindow();
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.getWindow().setGravity(Gravity.CENTER);
								dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								dialog.setContentView(R.layout.layout_defalt_r_u_sure_alert);

								final TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_alert_title);
								final TextView tvMgs = (TextView) dialog.findViewById(R.id.tv_alert_msg);
								final Button ok = (Button) dialog.findViewById(R.id.btn_alert_ok);
								final Button cancel = (Button) dialog.findViewById(R.id.btn_alert_cancle);

								tvTitle.setText("Delete");
								tvMgs.setText("Are you sure you want to delete?");
								ok.setText("Yes");
								cancel.setText("No");

								ok.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										File file = new File(sdCardVideoPath);
										// The delete result is only printed; the activity restarts
										// whether or not the file was removed.
										boolean responce = file.delete();	    	  									
										// The player is released and dropped; the
										// activity is then restarted to rebuild the list from
										// disk.
										if (mediaPlayer != null) {
											mediaPlayer.release();
										}
										mediaPlayer =null;	
										System.out.println("Delete Video:" + responce);        	
										dialog.dismiss();
										// Finishing and restarting with the same intent rebuilds
										// the pages, and so the recorded list, from disk.
										final Intent intent = mActivity.getIntent();
										mActivity.finish();
										mActivity.startActivity(intent);										
									}
								});
								cancel.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						});
						playVideo(v.getTag().toString(),view.findViewById(R.id.iv_videoImg),view.findViewById(R.id.rlVideoContainer),videoView,view,ivPlayRecordVideo);
					}
				});				
				ll_PlayRecordVideo.addView(dashboard_item);
			}
		}
	}

	/**
	 * Shows the controls and schedules them to hide after 3 s, replacing any pending hide. The
	 * delete button is shown only for a recorded clip in landscape. Both views are stored for
	 * hideControllerThread.
	 */
	protected void showMediaControler(LinearLayout controls,ImageView deleteView) {
		if(isdelete && isLandscape){
			deleteView.setVisibility(View.VISIBLE);
		}
		controls.setVisibility(View.VISIBLE);
		mLlcontrol = controls;
		imgDelete =deleteView;	
		hidehandler.removeCallbacks(hideControllerThread);
		hideControllers();
	}

	/**
	 * Hides whichever controls and delete button showMediaControler stored last.
	 */
	private Runnable hideControllerThread = new Runnable() {			
		@Override
		public void run() {
			mLlcontrol.setVisibility(View.GONE);
			imgDelete.setVisibility(View.GONE);
		}
	};

	public void hideControllers() {		
		hidehandler.postDelayed(hideControllerThread,3000);
	}

	/**
	 * Queues the first tick 100 ms ahead and then stores the views. The tick runs later on the
	 * same handler, so the fields are set by the time it reads them.
	 */
	public void updateProgressBar(TextView txtStartTime, TextView txtEndTime, SeekBar sbProgress) {
		mHandler.postDelayed(mUpdateTimeTask, 100);

		tvStartTime = txtStartTime;
		tvEndTime = txtEndTime;
		mSBProgress = sbProgress;
	}

	//Updating seekbar
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			if(mediaPlayer != null){
				currentDuration = mediaPlayer.getCurrentPosition();
				tvEndTime.setText(""+ Utils.milliSecondsToTimer(totalDuration));
				tvStartTime.setText(""+Utils.milliSecondsToTimer(currentDuration));					 
				// Updating progress bar
				int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
				mSBProgress.setProgress(progress);
				mHandler.postDelayed(this, 100);
			}
		}
	};


	/**
	 * Replaces the list, and the change rebuilds every page through getItemPosition.
	 */
	public void updateResults(List < VideoList > results) {
		this.mVideoList = results;

		//Triggers the list update
		notifyDataSetChanged();
	}

	/**
	 * Checks the FEATURE_CAMERA system feature. Without it, the add button does nothing.
	 */
	private boolean hasCamera(){
		return mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
