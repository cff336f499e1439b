/*
 * Shows a swipeable pager of videos passed in by the launching intent, with page dots, banners and
 * a share popup. onCreate reads ids and the list from the extras, gives the list to the pager
 * adapter and logs an entry event; a back press logs the matching exit event. Each page change
 * updates mPagerCount, which the dot row and the edge-swipe checks share, and resets the adapter's
 * player. The share popup logs tracking events around SMS, email, Twitter and Facebook sharing,
 * and each of these builds the same mobile-web link from the video, category, brand nickname and
 * tile ids. onActivityResult passes Facebook login results on and discards a recorded video when
 * the recorder returns canceled for request code 0.
 */
package com.melvedex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.VideoList;
import com.melvedex.provider.VideoFevListpagerAdapter;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.velvero.exceedings.everyonematters.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoFevDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private Context mContext;
	private ViewPager mViewPager;

	private LinearLayout llDotContainer;
	
	private int mDotCount;
	private long widgetId;
	private long brandId;
	private long videoId;
	private String pagetitle;
	/**
	 * mPosition is the page to open first, read from the "itemId" extra; mPagerCount is the index
	 * of the page now shown, starting at 0 and updated only by onPageSelected.
	 */
	private int mPosition,mPagerCount=0;
	private long brandTileId;

	private long categoryId;
	
	private ArrayList<VideoList> mListItems;
	private AddShareActionAsync shareActionAsync;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private VideoFevListpagerAdapter mAdapter;
	private RelativeLayout rlHeader;
	
	/**
	 * Both come from the intent extras and are used only by the Facebook share to fill in the post
	 * description and image.
	 */
	private String description ,imagePath;
	/**
	 * Set to true when a scroll starts settling at the first or last page and to false when the
	 * pager goes idle there.
	 */
	private boolean swipeRight=false;
	private FacebookController facebookController;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// super call
		super.onCreate(savedInstanceState);
		//  Assign layout file
		setContentView(R.layout.activity_fev_video_detail);
		this.mContext		= this;
		//  get handles to ui controls
		this.mViewPager		= (ViewPager)findViewById(R.id.vpContainer);
		this.rlHeader		= (RelativeLayout)findViewById(R.id.rlHeader);
		this.llDotContainer = (LinearLayout)findViewById(R.id.llDotsContainer);
		ImageView imgShare = (ImageView) findViewById(R.id.img_share);
		
		// set listener on view pager
		this.mViewPager.setOnPageChangeListener(this);
		// All ids keep their default of 0, and the list stays null, when the intent has no extras;
		// in that case the pager gets no adapter and no dots or banners are built.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null)
		{
			this.widgetId		= bundle.getLong("widgetId");
			this.brandId		= bundle.getLong("brandId");
			this.videoId		= bundle.getLong("videoId");
			this.mPosition		= bundle.getInt("itemId");
			this.brandTileId	= bundle.getLong("BrandTileId");
			this.categoryId		= bundle.getLong("categoryId");
			this.pagetitle		=bundle.getString("videoTitle");
			this.description	=	bundle.getString("Desc");
			this.imagePath		=	bundle.getString("ImagePath");
			this.mListItems		= (ArrayList<VideoList>)getIntent().getSerializableExtra("mList");
		}
		// The adapter, dots and banners are set up only for a non-empty list, so later code that
		// uses mAdapter checks it for null first.
		if (mListItems != null && mListItems.size() > 0)
		{
			// pass received parameters to adapter
			this.mAdapter = new VideoFevListpagerAdapter(mContext, mListItems, appData,imgShare,this);
			// set adapter to view pager
			this.mViewPager.setAdapter(mAdapter);
			// set current item to view pager
			this.mViewPager.setCurrentItem(mPosition);
			// There is one dot per video, so showDotsHover draws exactly mListItems.size()
			// indicators.
			this.mDotCount = mListItems.size();
			// provide a hover effect
			this.showDotsHover(mPagerCount);
			showBannersLayout();
		}
		imgShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dialog id 100 is the share popup built in onCreateDialog; managed dialogs are
				// created once and then reused on later shows.
				showDialog(100);
			}
		});
		// track entry into the detail screen
		this.addEntryAction = new AddEntryAction(mContext,brandId,widgetId,videoId,"Detail", "Android");
		this.addEntryAction.execute();
	}//end onCreate

	//  Shows the page indicator dots, highlighting the current page
	private void showDotsHover(int postion)
	{
		// Every call rebuilds the whole dot row from scratch, so old dots are removed first to
		// keep exactly mDotCount of them.
		llDotContainer.removeAllViews();
		//  get density dp
		final int dp_margin	= (int)getResources().getDimension(R.dimen._3dp);
		//  loop for creating dots
		for (int i = 0; i < mDotCount; i++)
		{
			// allocate dot
			ImageView mDot				= new ImageView(this);
			// assign layout to the dot
			LinearLayout.LayoutParams mParms	 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// set margin to dot with density parameter
			mParms.setMargins(dp_margin, dp_margin, dp_margin, dp_margin);
			mParms.gravity	= Gravity.CENTER;
			// attach layout to the dot
			mDot.setLayoutParams(mParms);
			// Only the dot whose index matches the given position gets the hover image; for
			// example, with 4 videos and position 2, the third dot is highlighted and the other
			// three use the plain image.
			if (i == postion)
			{
				//  set dot to hover background
				mDot.setImageResource(R.drawable.page_viewer_dot_hover);
			}
			else
			{
				//  set dot to simple background
				mDot.setImageResource(R.drawable.page_viewer_dot);
			}
			//  Add dot to the main view
			llDotContainer.addView(mDot);
		}// end for
		
	}//end showDotsHover
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Landscape hides the header so the video gets the full height, and portrait shows it
		// again; any other orientation leaves it unchanged. The platform calls this method only
		// when the activity handles configuration changes itself.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			rlHeader.setVisibility(View.GONE);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			rlHeader.setVisibility(View.VISIBLE);
		}
	}
	
	/*
	 * OnPageChangeListener methods
	 */
	@Override
	public void onPageScrollStateChanged(int state) 
	{
		// Swipes are tracked only at the edges: page 0 and the last page, whose index is count
		// minus 1. For example, with 5 pages the checks run on pages 0 and 4.
		if (mPagerCount == 0) 
		{
			showTutorialAlert(state,mPagerCount,"Exit Page?");
		} 
		else if (mPagerCount == mViewPager.getAdapter().getCount()-1)
		{
			showTutorialAlert(state,mPagerCount,"End of Page");
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{
	}

	@Override
	public void onPageSelected(int position) 
	{
		// remember the current page
		mPagerCount = position;	
		showDotsHover(position);
		// The player is reset before the pages refresh, so a video on the page just left does not
		// keep playing.
		mAdapter.resetPlayer();
		mAdapter.notifyDataSetChanged();
	}
	
	private void showTutorialAlert(int state,int pagerCount, String msg)
	{
		// ViewPager state 2 is settling and 0 is idle, so swipeRight is true while an edge swipe
		// settles and goes back to false once the pager is idle.
		if(mPagerCount==pagerCount&&state==2)
		{
			swipeRight=true;
		}
		else if(mPagerCount==pagerCount&&state==0)
		{
			swipeRight=false;
		}
	}
	@Override
	protected Dialog onCreateDialog(int i)
	{
		Dialog sharePopDialog = null;
		switch (i)
		{
		// The "Popup"/"Entry" event is logged only when the dialog is built, which is the first
		// time it is shown.
		case 100:
			shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(),
					widgetId, videoId, "Popup", "Entry"," ","Android");						
			shareActionAsync.execute();
			sharePopDialog = new Dialog(this);
			sharePopDialog.getWindow();
			sharePopDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			sharePopDialog.setContentView(R.layout.layout_share_pop_main);
			// SMS Layout			
			LinearLayout ll_sms = (LinearLayout) sharePopDialog
					.findViewById(R.id.ll_share_sms);
			// A final copy is needed so the anonymous click listeners can close the dialog after
			// they act.
			final Dialog dismissDialog=sharePopDialog;
			ll_sms.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The SMS app is opened before the share is logged, and the log records
					// "Shared" whatever shareMessage returns.
					shareMessage();
					shareActionAsync = new AddShareActionAsync(_context, appData.getModel().getBrandId(),
							widgetId, videoId, "Entry", "SMS","Shared","Android");						
					shareActionAsync.execute();
					dismissDialog.dismiss();
				}
			});			
			// EMAIL Layout
			LinearLayout ll_email = (LinearLayout) sharePopDialog
					.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{	
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(),
							widgetId, videoId, "Popup", "Exit"," ","Android");						
					shareActionAsync.execute();
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(),
							widgetId, videoId, "Email", "Entry"," ","Android");						
					shareActionAsync.execute();
					
					// shareMail returns false only when starting the mail app threw and the
					// fallback chooser was used, so that path is logged as "Canceled".
					if(shareMail())
					{
						shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(),
								widgetId, videoId, "Email", " ","Shared","Android");						
						shareActionAsync.execute();	
					}
					else
					{
						shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(),
								widgetId, videoId, "Email", " ","Canceled","Android");						
						shareActionAsync.execute();		
					}
					dismissDialog.dismiss();
				}
			});
			// TWITTER Layout
			LinearLayout ll_twitter = (LinearLayout) sharePopDialog
					.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(),
							widgetId, videoId, "Popup", "Exit"," ","Android");						
					shareActionAsync.execute();
					
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(),
							widgetId, videoId, "Twitter", "Entry"," ","Android");						
					shareActionAsync.execute();
					// The return value of shareTwitter is ignored here, and no "Shared" event is
					// logged for Twitter.
					shareTwitter();
					dismissDialog.dismiss();
				}
			});
			
			// FACEBOOK Layout
			LinearLayout ll_fb = (LinearLayout) sharePopDialog
					.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(),
							widgetId, videoId, "Popup", "Exit"," ","Android");						
					shareActionAsync.execute();
					
					shareActionAsync = new AddShareActionAsync(mContext, appData.getModel().getBrandId(),
							widgetId, videoId, "Facebook", "Entry"," ","Android");						
					shareActionAsync.execute();
					
					shareFb();
					dismissDialog.dismiss();

				}
			});
			break;
	
		default:
			sharePopDialog = super.onCreateDialog(i);
			break;
		}
		return sharePopDialog;
	}
	
	/**
	 * Shares the video on Facebook
	 */
	protected void shareFb()
	{
		// A new controller is made on each share and kept in the field so onActivityResult can
		// pass the login callback on to it.
		this.facebookController		= new FacebookController();							
		this.facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this, this, FacebookController.PERMISSIONS);
		this.facebookController.setMessage("Check this out from " + appData.getModel().getBrandName()+"!");
		this.facebookController.setName(pagetitle);
		this.facebookController.setCaption("");
		if (description != null)
		{
			// The description is sent only when the "Desc" extra was present; it is followed by
			// the two store links.
			String mMsg=description+"\n\n iPhone: "+appData.getSocialdata().getAppleStoreLink()+ "\n Android: "+appData.getSocialdata().getAndroidStoreLink();
			this.facebookController.setDescription(mMsg);
		}
		// For example, videoId 12, categoryId 3 and tileId 7 give
		// ...VideoDetails.aspx?videoId=12&CatId=3&brand=<nickname>&TileId=7&d=320; shareTwitter,
		// shareMail and shareMessage build the same link.
		String mobWebLink = "http://cms.platform.example/cms/MobileWeb/VideoDetails.aspx?videoId="+videoId+"&CatId="+categoryId+"&brand="+ appData.getModel().getSocial().getBrandNickName()+"&TileId="+brandTileId+"&d=320";
		this.facebookController.setLink(mobWebLink);
		// The image is chosen in this order: the video's own image path, then the about-us image,
		// then the splash image. A relative path such as "img/a.jpg" gets the CMS base URL put in
		// front of it, and a value that already contains "http" is used as it is.
		if (imagePath != null && !imagePath.equals("")) {
			this.facebookController
					.setImageUrl("http://cms.platform.example/cms/" + imagePath);
		} else if (appData.getAbtUsImgLink() != null
				&& !appData.getAbtUsImgLink().equals("")) {
			if(!appData.getAbtUsImgLink().contains("http")){
				this.facebookController
						.setImageUrl("http://cms.platform.example/cms/" + appData.getAbtUsImgLink());	
			}else{
				this.facebookController
				.setImageUrl(appData.getAbtUsImgLink());
			}
			

		}else if ( appData.getModel() != null &&
				appData.getModel().getSplashImg() != null && !appData.getModel().getSplashImg().equals("") ) {
			
			if(!appData.getModel().getSplashImg().contains("http")){
				this.facebookController
				.setImageUrl("http://cms.platform.example/cms/" + appData.getModel().getSplashImg());
			}else{
				this.facebookController
				.setImageUrl(appData.getModel().getSplashImg());
			}
		}
		
		this.facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
		this.facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());
		this.facebookController.setViewFb("");
		this.facebookController.setViewTwts("");
		this.facebookController.setContext(mContext);
		this.facebookController.setbrandId(brandId);
		this.facebookController.setWID(widgetId);
		this.facebookController.setitemid(videoId);
		// All fields must be set before this call, since it posts the message using the values
		// collected above.
		this.facebookController.postMessageOnWall(1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The Facebook login result is passed on only when a share has made the controller and the
		// result carries data.
		if(this.facebookController!=null && data!=null)
		{
			this.facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
		}
		if (mAdapter != null) 
		{
			mAdapter.notifyDataSetChanged();
		}	
		
		// path of the recorded video
		if (resultCode==0&&mAdapter!=null&&mAdapter.mRecVideoPath!=null) 
		{
			String path = mAdapter.mRecVideoPath;
			if (resultCode != RESULT_OK) 
			{
				if (requestCode == 0) 
				{
					//delete video
					mAdapter.resetPlayer();
					
					// For request code 0 the canceled recording is deleted, and the activity
					// restarts with its original intent so the pager is rebuilt from the same
					// extras.
					File file = new File(path);
					file.delete();
					
					Intent intent = getIntent();
					finish();
					startActivity(intent);
				}
				else
				{
					mAdapter.resetPlayer();
				}
			}
		}
	}//end OnActivityResult
	
	protected boolean shareTwitter()
	{
		// Always returns true; the result of the tweet is not checked here.
		boolean isTwitter=true;
		String link = "http://cms.platform.example/cms/MobileWeb/VideoDetails.aspx?videoId="+videoId+"&CatId="+categoryId+"&brand="+appData.getModel().getSocial().getBrandNickName()+"&TileId="+brandTileId+"&d=320";
		String msg="Check this out from " + appData.getModel().getBrandName()+"!"+"\n"+link;
		TwitterController twitterController			= new TwitterController(this,msg);
		twitterController.setContext(mContext);
		twitterController.setbrandId(brandId);
		twitterController.setWID(widgetId);
		twitterController.setitemid(videoId);
		twitterController.postTweet();
		return isTwitter;
	}
	
	protected boolean shareMail()
	{
		boolean isShareMail = true;
		Intent emailIntent	= new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);						
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check this out from " + appData.getModel().getBrandName()+"!");
		
		String link = "http://cms.platform.example/cms/MobileWeb/VideoDetails.aspx?videoId="+videoId+"&CatId="+categoryId+"&brand="+appData.getModel().getSocial().getBrandNickName()+"&TileId="+brandTileId+"&d=320";
		String content=""+pagetitle+"\n\n "+link+"\n\n iPhone: '"+appData.getSocialdata().getAppleStoreLink()+"' \n Android: '"+appData.getSocialdata().getAndroidStoreLink()+"'";
		emailIntent.putExtra(Intent.EXTRA_TEXT,content);
	 
		try 
		{			    	
			// Search for Gmail
			 List<ResolveInfo> matches = this.getPackageManager().queryIntentActivities(emailIntent, 0);
			 ResolveInfo best = null;
			    // The loop keeps the last match, not the first: a package ending in ".gm" or an
			    // activity name containing "gmail" picks Gmail directly, and without such a match
			    // the system chooser opens instead.
			    for (ResolveInfo info : matches)
			        if (info.activityInfo.packageName.endsWith(".gm") || 
			                info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
			    if (best != null)
			    {
			        emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			        isShareMail = true;
			        startActivity(emailIntent);
			        return isShareMail;
			    }
			    // No Gmail found, open the email chooser
			    Intent chooserIntent = new Intent(Intent.ACTION_SEND);
			    chooserIntent.setType("text/html");
			    chooserIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"I just found this Amazing App from " + "\""+ appData.getModel().getBrandName()+"\".");
			    chooserIntent.putExtra(android.content.Intent.EXTRA_TEXT,content);
			    isShareMail = true;
			    startActivity(Intent.createChooser(chooserIntent, "email:"));
			    return isShareMail;
		}
		
		catch (Exception ex) 
		{				
			String chooserTitle	= "email:";
			Intent chooserIntent = new Intent(Intent.ACTION_SEND);
			// Open EMAIL CLIENT
			chooserIntent.setType("text/html");
			chooserIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"I just found this Amazing App from " + "\""+ appData.getModel().getBrandName()+"\".");
			chooserIntent.putExtra(android.content.Intent.EXTRA_TEXT,content);
			isShareMail = false;
			startActivity(Intent.createChooser(chooserIntent, chooserTitle));
		}
		return isShareMail;
	}
	protected boolean shareMessage()
	{
		boolean isSent=false;

		String subject = "Check this out from " + appData.getModel().getBrandName()+"!";
		String link = "http://cms.platform.example/cms/MobileWeb/VideoDetails.aspx?videoId="+videoId+"&CatId="+categoryId+"&brand="+appData.getModel().getSocial().getBrandNickName()+"&TileId="+brandTileId+"&d=320";
		String appDetails="\n" + link +"\n" + "iPhone : "+ appData.getSocialdata().getAppleStoreLink() + "\n" + "Android : "+ appData.getSocialdata().getAndroidStoreLink()+"'" ;
		String msg = subject + " " + appDetails;
		try
		{
			//show Keyboard
			Timer timer = new Timer();
	        timer.schedule(new TimerTask() 
	        {
	            @Override
	            public void run() 
	            {
	                InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	                if (manager != null)
	                	manager.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
	            }
	        }, 100);
	        
		    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		    sendIntent.setType("vnd.android-dir/mms-sms");
		    sendIntent.putExtra("sms_body", msg);
		    // isSent is set before the launch, so once this line runs the method returns true,
		    // even if startActivity then throws and the chooser is used.
		    isSent = true;
	        startActivity(sendIntent);
		  }
		  catch (Exception ex)
		  {
			    // The fallback sends the message text through any app that accepts ACTION_SEND,
			    // with the literal subject "subject".
			    Intent sendIntent = new Intent(Intent.ACTION_SEND);
			    sendIntent.setType("text/html");
			    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
			    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
			    startActivity(Intent.createChooser(sendIntent, "sms:"));
		  }
		return isSent;
	}
	@Override
	public void onBackPressed() 
	{
		// The exit event is logged after the default back handling, which finishes the activity;
		// it is not logged when the activity closes any other way.
		super.onBackPressed();
		this.addExitAction = new AddExitAction(mContext,brandId,widgetId,videoId,"Detail", "Android");
		addExitAction.execute();
		
	}
	@Override
	protected void onDestroy()
	{
		// The player is released before the activity is torn down; mAdapter is null when the list
		// was empty.
		if (mAdapter != null)
			mAdapter.resetPlayer();
		super.onDestroy();
	}
	
	private void showBannersLayout()
	{
		ArrayList<Banner> bannersList		= AppData.getBannerList();
		RelativeLayout rl_banner		= (RelativeLayout)this.findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner	= (RelativeLayout)this.findViewById(R.id.rl_big_banner);
		if (bannersList != null)
		{
			for(Banner banner : bannersList)
			{
				// Only banners for the "Video" widget are loaded; if several match, each one fills
				// the same two banner containers in turn.
				if(banner.getWidgetName().equals("Video"))
				{
					ArrayList<BannerList> subBannersList	= banner.getBannerList();
					BigBannerData bigBannerData				= new BigBannerData(rl_big_banner,rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList, appData,this,"Detail");
				}	
			}
		}
	}
}
