/*
 * Activity that shows a media listing with up to three tabs (YouTube, video, audio). Each tab is
 * shown only when its channel name or feed URL in the social data is non-empty. On creation it
 * logs an entry event and picks the first tab to show from the tabs that are present, then starts
 * that tab's background load. Each loader stores its result in an activity field and calls the
 * matching show*List method. That method sets the isYT/isVideo/isAudio flags, which choose the
 * adapter that search filtering, search cancel and item clicks act on. Tab clicks reuse a list
 * once it has loaded, and analytics tasks are fired on entry, tab switch, search open and cancel,
 * item clicks and back.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddMediaActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.PoadcastAudio;
import com.melvedex.model.PoadcastVideo;
import com.melvedex.model.YouTubeFeed;
import com.melvedex.network.MediaDataProvider;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.PoadcastAudioAdapter;
import com.melvedex.provider.PoadcastVideoAdapter;
import com.melvedex.provider.YoutubeFeedAdapter;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both to tab clicks (onClick) and to row clicks (onItemClick), so these two callbacks
 * serve every tab through the active-tab flags.
 */
public class MediaYAVListActivity extends BaseActivity implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView header,audioTv,vedioTv,youtubeTv,noContent;
	private ListView listView;
	private ImageView imgSearch,img_list,img_list_devider,img_divider1,img_search;
	private AddMediaActionAsync addMediaActionAsync;
	/**
	 * isFirstTime is read by the audio and video loader constructors to turn off their loading
	 * dialog, and by the audio loader to skip displaying its result. The *Loaded flags are set in
	 * each loader's doFinish, and onClick only reloads a tab while its flag is still false and its
	 * list is empty.
	 */
	private boolean isFirstTime,isAudioLoaded,isVedioLoaded,isYtLoaded;
	private YtubeDataLoadingtask ytubeDataLoadingtask;
	/**
	 * isYT is the active-tab flag alongside isAudio and isVideo, and each show*List call sets
	 * exactly one of the three. isYtube must be true before the YouTube adapter is built or its
	 * list shown, and every shown caller sets it just before calling showYouTubeFeedList.
	 */
	private boolean isYT,isYtube;
	private boolean isVideo;
	private VideoDataLoadingtask videoDataLoadingtask;
	private boolean isAudio;
	private AudioDataLoadingtask audioDataLoadingtask;
	private List<PoadcastAudio>audioList;
	private List<PoadcastVideo>videoList;
	private PoadcastAudioAdapter audioAdapter;
	private PoadcastVideoAdapter videoAdapter;
	private AddEntryAction addEntryAction;
	private Typeface typeface;
	private Button imgSearchView;
	private EditText searchBox;
	private RelativeLayout ablayout,searchlayout;
	private InputMethodManager imm;
	private BannerClickAsync BannerClickLoad;
	private List<YouTubeFeed>youTubeFeeds;
	private YoutubeFeedAdapter youtubeFeedAdapter;
	private AddExitAction addExitAction;
	private Context context;
	/**
	 * Stays 0 in this activity and is passed unchanged to every entry and exit event.
	 */
	long itemid=0;
	long brandId=0,bnId,wIdl;
	long bannerWId=18;
	/**
	 * Widget type reported with the entry event in onCreate and the exit event in onBackPressed.
	 */
	String widgetType="Listing";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_media);

		// The font is loaded once here and reused for the header, the tab labels and the
		// no-content label in setUpTabsInit.
		typeface=Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		context=this;
		brandId=appData.getModel().getBrandId();
		// Requires a "widgetId" extra holding a decimal number as a string; a non-numeric value
		// makes Long.valueOf throw NumberFormatException, so the activity cannot start.
		String wId=getIntent().getExtras().getString("widgetId");
		wIdl=Long.valueOf(wId);
		System.out.println("medialist wIdl"+wIdl);

		System.out.println("medialist brandId"+brandId);
		System.out.println("medialist itemid"+itemid);
		// Entry event for this widget; later events reuse the same brand, widget and item ids with
		// a different action label.
		addEntryAction=new AddEntryAction(context, brandId,wIdl,itemid,widgetType ,"Android");
		addEntryAction.execute();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		noContent=(TextView) findViewById(R.id.txt_invisible);
		header=(TextView) findViewById(R.id.txt_abar_title);
		audioTv=(TextView) findViewById(R.id.txt_audio);
		vedioTv=(TextView) findViewById(R.id.txt_video);
		youtubeTv=(TextView) findViewById(R.id.txt_yt);
		listView=(ListView) findViewById(R.id.list);
		imgSearch=(ImageView) findViewById(R.id.img_search);
		imgSearchView=(Button) findViewById(R.id.img_srch);
		searchBox=(EditText) findViewById(R.id.et);
		searchlayout=(RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout=(RelativeLayout) findViewById(R.id.search_lo);
		img_list=(ImageView) findViewById(R.id.img_list);
		img_list_devider=(ImageView) findViewById(R.id.img_list_devider);
		img_divider1=(ImageView) findViewById(R.id.img_divider1);
		img_search=(ImageView) findViewById(R.id.img_search);

		header.setText("Media");
		audioTv.setText("Audio");
		vedioTv.setText("Video");
		youtubeTv.setText("Youtube");

		header.setTypeface(typeface);
		audioTv.setTypeface(typeface);
		vedioTv.setTypeface(typeface);
		youtubeTv.setTypeface(typeface);


		// The list icon and its divider are hidden, while the search icon and its divider stay
		// visible.
		img_list.setVisibility(View.GONE);
		img_list_devider.setVisibility(View.GONE);
		img_divider1.setVisibility(View.VISIBLE);
		img_search.setVisibility(View.VISIBLE);
		audioTv.setOnClickListener(this);
		vedioTv.setOnClickListener(this);
		youtubeTv.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Both lists start empty rather than null, so the size checks in onClick and onItemClick
		// work before any load has replaced them.
		audioList=new ArrayList<PoadcastAudio>();
		videoList=new ArrayList<PoadcastVideo>();
		// Opening search logs an event and swaps the action bar for the search bar. Clearing the
		// text fires onTextChanged with an empty string, so the active adapter drops any earlier
		// filter.
		imgSearch.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				addEntryAction=new AddEntryAction(context, brandId,wIdl,itemid,"search clicked" ,"Android");
				addEntryAction.execute();
				searchlayout.setVisibility(View.VISIBLE);
				ablayout.setVisibility(View.GONE);
				searchBox.setText("");

				// A new focus listener replaces the previous one each time search is opened; it
				// asks for the soft keyboard whenever focus changes.
				searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {        
					@Override
					public void onFocusChange(View v, boolean hasFocus) 
					{
						imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);

					}
				});

				// Focusing the search box opens the software keyboard
				searchBox.requestFocus();
			}
		});
		// Cancel clears the filter of the active tab only, then logs the cancel, restores the
		// action bar and hides the keyboard.
		imgSearchView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(isAudio)
					audioAdapter.getFilter().filter("");
				else if(isVideo)
					videoAdapter.getFilter().filter("");
				else if(isYT)
					youtubeFeedAdapter.getFilter().filter("");
				addEntryAction=new AddEntryAction(context, brandId,wIdl,itemid,"search cancelled" ,"Android");
				addEntryAction.execute();
				ablayout.setVisibility(View.VISIBLE);
				searchlayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			}
		});

		

		// Black marks the selected tab, but setUpTabsInit hands these colours to whichever tabs
		// are actually present.
		setUpTabsInit(R.color.black, R.color.tab_unselected, R.color.tab_unselected);//MEDIA LISTING
		

		
		
		// Filters live on every keystroke, and only the active tab's adapter is filtered.
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(isAudio)
					audioAdapter.getFilter().filter(s.toString());
				else if(isVideo)
					videoAdapter.getFilter().filter(s.toString());
				else if(isYT)
					youtubeFeedAdapter.getFilter().filter(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});

	}

	/**
	 * Decides which tabs exist, colours them and starts the first load. Tabs are ranked YouTube,
	 * then video, then audio, and the first present tab gets firstColor (selected). For example,
	 * with only video and audio present, video gets black, audio gets tab_unselected, and the
	 * video list is loaded.
	 */
	private void setUpTabsInit(int firstColor, int secondColor,int thirdColor) {
		TextView nocontent=(TextView) findViewById(R.id.txt_nocontent);
		nocontent.setTypeface(typeface);
		nocontent.setVisibility(View.GONE);
		boolean isYtTab = false,isVideoTab = false,isAudioTab = false;
		
		// A null or empty value hides the tab, and that source is then never offered.
		if(appData.getSocialdata().getYoutubeChannelUsername()!=null&&!appData.getSocialdata().getYoutubeChannelUsername().equals("")){
			isYtTab = true;
			youtubeTv.setBackgroundColor(getResources().getColor(firstColor));
		}
		else
			youtubeTv.setVisibility(View.GONE);
		
		if(appData.getSocialdata().getVideoUrl()!=null&&!appData.getSocialdata().getVideoUrl().equals("")){
			isVideoTab = true;
			vedioTv.setBackgroundColor(getResources().getColor(secondColor));

		}
		else
			vedioTv.setVisibility(View.GONE);
		
		if(appData.getSocialdata().getAudioUrl() !=null&&!appData.getSocialdata().getAudioUrl().equals("")){
			isAudioTab = true;
			audioTv.setBackgroundColor(getResources().getColor(thirdColor));
		}
		else
			audioTv.setVisibility(View.GONE);
		
			// A second colour pass: the highest-ranked present tab gets firstColor and the next
			// gets secondColor. In the YouTube-plus-audio case, audio therefore gets secondColor
			// rather than thirdColor.
			if(isYtTab && isVideoTab && isAudioTab){
				youtubeTv.setBackgroundColor(getResources().getColor(firstColor));
				vedioTv.setBackgroundColor(getResources().getColor(secondColor));
				audioTv.setBackgroundColor(getResources().getColor(thirdColor));
				
			}
			else if(isYtTab && isVideoTab){
				youtubeTv.setBackgroundColor(getResources().getColor(firstColor));
				vedioTv.setBackgroundColor(getResources().getColor(secondColor));
				
			}
			else if(isYtTab && isAudioTab){
				youtubeTv.setBackgroundColor(getResources().getColor(firstColor));
				audioTv.setBackgroundColor(getResources().getColor(secondColor));
				
			}
			else if(isVideoTab && isAudioTab){
				vedioTv.setBackgroundColor(getResources().getColor(firstColor));
				audioTv.setBackgroundColor(getResources().getColor(secondColor));
				
			}
			else if(isYtTab){
				youtubeTv.setBackgroundColor(getResources().getColor(firstColor));
				
				
			}
			else if(isVideoTab){
				vedioTv.setBackgroundColor(getResources().getColor(firstColor));
				
				
			}
			else if(isAudioTab){
				audioTv.setBackgroundColor(getResources().getColor(firstColor));
				
				
			}

		// Stays true only in the branches that load YouTube first, until
		// YtubeDataLoadingtask.doFinish resets it. If the user opens the audio or video tab before
		// then, that loader runs without a dialog, and an audio result is then not displayed.
		isFirstTime=true;
		
		if(isYtTab && isVideoTab && isAudioTab){//YU, VI, AU
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(),"YouTube", "Android");
			addMediaActionAsync.execute();
			ytubeDataLoadingtask=new YtubeDataLoadingtask(this,"Loading..");
			ytubeDataLoadingtask.execute();
		}
		else if(isYtTab && isVideoTab){	//YU VI 
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(),"YouTube", "Android");
			addMediaActionAsync.execute();
			ytubeDataLoadingtask=new YtubeDataLoadingtask(this,"Loading..");
			ytubeDataLoadingtask.execute();
			
		}
		else if(isYtTab && isAudioTab){	//YU AU
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(),"YouTube", "Android");
			addMediaActionAsync.execute();
			ytubeDataLoadingtask=new YtubeDataLoadingtask(this,"Loading..");
			ytubeDataLoadingtask.execute();
		}
		else if(isVideoTab && isAudioTab){ //AU VI
			// Cleared before the loader is constructed so the video loader keeps its loading
			// dialog and shows its result.
			isFirstTime=false;
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(), "Video","Android");
			addMediaActionAsync.execute();
			videoDataLoadingtask=new VideoDataLoadingtask(this,"Loading..");
			videoDataLoadingtask.execute();
		}
		else if(isYtTab){  //YU
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(), "YouTube","Android");
			addMediaActionAsync.execute();
			ytubeDataLoadingtask=new YtubeDataLoadingtask(this,"Loading..");
			ytubeDataLoadingtask.execute();
		}
		else if(isVideoTab){  //VI
			isFirstTime=false;
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(), "Video","Android");
			addMediaActionAsync.execute();
			videoDataLoadingtask=new VideoDataLoadingtask(this,"Loading..");
			videoDataLoadingtask.execute();			
		}
		else if(isAudioTab){ //AU
			isFirstTime=false;
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(), "Audio","Android");
			addMediaActionAsync.execute();
			audioDataLoadingtask=new AudioDataLoadingtask(this,"Loading..");
			audioDataLoadingtask.execute();
		}
		else {
			nocontent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Takes colours in YouTube, video, audio order; hidden tabs are also coloured, but they stay
	 * hidden.
	 */
	private void setUpTabs(int firstColor, int secondColor,int thirdColor) {
		youtubeTv.setBackgroundColor(getResources().getColor(firstColor));
		vedioTv.setBackgroundColor(getResources().getColor(secondColor));
		audioTv.setBackgroundColor(getResources().getColor(thirdColor));
		
	}
	/** To handle Error In server connectivity */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect() {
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
	 * The adapter is built once, from whichever list instance the first call passes, and later
	 * calls reuse it. Banners are refreshed only when there are rows to show.
	 */
	public void showYouTubeFeedList(List<YouTubeFeed>youTubeFeeds){
		//called from onPause()
		isYT=true;isAudio=false;isVideo=false;
		if(youtubeFeedAdapter==null && isYtube)
			youtubeFeedAdapter=new YoutubeFeedAdapter(this, 0, youTubeFeeds);
		
		if(youTubeFeeds!=null && youTubeFeeds.size()>0 && isYtube){
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(youtubeFeedAdapter);
			showBanners();
			
		}
		else {
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		}
	}

	/**
	 * Shows banners only for entries whose widget name is "Media". Each match builds a
	 * BigBannerData over the small and big banner layouts, and a null banner list shows nothing.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner=(RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner=(RelativeLayout) findViewById(R.id.rl_big_banner);
		if(bannersList!=null){
		for (Banner banner : bannersList) {
			if (banner.getWidgetName().equals("Media")) {
				ArrayList<BannerList> subBannersList = banner.getBannerList();
				BigBannerData bigBannerData=new BigBannerData(rl_big_banner,rl_banner);
				bigBannerData.getBannerFromBottomToTop(subBannersList, appData, this,"Detail");
			}

		}
		}
	}

	/**
	 * The adapter is built on the first call even when audios is empty, and it keeps that list
	 * instance. Banners are shown before the adapter is attached.
	 */
	public void showAudioList(List<PoadcastAudio>audios){
		//called from onPause()
		isAudio=true;isVideo=false;isYT=false;
		if(audioAdapter==null)
			audioAdapter=new PoadcastAudioAdapter(this, 0, audios);
		
		if((audios!=null && audios.size()>0) && isAudio){
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			showBanners();
			listView.setAdapter(audioAdapter);
		}
		else {
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		}
	}
	/**
	 * Same pattern as showAudioList: the adapter is created once from the first list passed, and
	 * the no-content label replaces the list when the list is null or empty.
	 */
	public void showVideoList(List<PoadcastVideo> videos){
		//called from onPause()
		isVideo=true;isAudio=false;isYT=false;
		if(videoAdapter==null)
			videoAdapter=new PoadcastVideoAdapter(this, 0, videos);
		
		if(videos!=null &&videos.size()>0 && isVideo){
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			showBanners();
			listView.setAdapter(videoAdapter);
		}
		else {
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		}
	}
	/**To handle items click action*/
	@Override
	public void onClick(View v) {
		// Any tab click closes the search bar and keyboard and clears the filter first, so search
		// never stays open across a tab switch.
		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		if(videoAdapter!=null)
			videoAdapter.getFilter().filter("");
		if(audioAdapter!=null)
			audioAdapter.getFilter().filter("");
		if(youtubeFeedAdapter!=null)
			youtubeFeedAdapter.getFilter().filter("");
		switch (v.getId()) {

		// A banner click is reported in the background; the task's result is ignored.
		case R.id.imgBanner:
			BannerClickLoad = new BannerClickAsync();
			BannerClickLoad.execute();
			break;

		case R.id.txt_yt:
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(),"YouTube", "Android");
			addMediaActionAsync.execute();
			setUpTabs(R.color.black, R.color.tab_unselected, R.color.tab_unselected);//YOUTUBE

			// Reloads only if no YouTube load has finished and nothing is cached. After a load
			// that produced an empty list, isYtLoaded is true, so the tab just shows the
			// no-content label instead of fetching again.
			if(!isYtLoaded && (youTubeFeeds == null || youTubeFeeds.size() <=0)){
				ytubeDataLoadingtask=new YtubeDataLoadingtask(this,"Loading..");
				ytubeDataLoadingtask.execute();			
			}else{
				isYtube=true;
				showYouTubeFeedList(youTubeFeeds);	
			}
			break;
		case R.id.txt_video:
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(), "Video","Android");
			addMediaActionAsync.execute();
			setUpTabs(R.color.tab_unselected, R.color.black, R.color.tab_unselected);//VIDEO

			// Same rule as the YouTube tab: once isVedioLoaded is set, even an empty videoList is
			// shown rather than fetched again.
			if(!isVedioLoaded&& (videoList==null || videoList.size() <=0)){
				videoDataLoadingtask=new VideoDataLoadingtask(this,"Loading..");
				videoDataLoadingtask.execute();
			}else{
				showVideoList(videoList);
			}
			break;
		case R.id.txt_audio:
			addMediaActionAsync=new AddMediaActionAsync(context, appData.getModel().getBrandId(), "Audio","Android");
			addMediaActionAsync.execute();
			// Audio becomes the active tab at once, before its load finishes; showAudioList sets
			// it again later.
			isAudio=true;
			setUpTabs(R.color.tab_unselected, R.color.tab_unselected, R.color.black);//AUDIO

			if(!isAudioLoaded &&  (audioList==null || audioList.size() <=0))
			{
				audioDataLoadingtask=new AudioDataLoadingtask(this,"Loading..");
				audioDataLoadingtask.execute();
			}else{
				showAudioList(audioList);
			}
			break;

		default:
			break;
		}

	}
	/**
	 * position indexes the active tab's adapter, whose list search may have filtered. The size
	 * checks only guard against an empty list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the branch of the active tab runs. Audio opens an in-app detail screen, while video
		// and YouTube hand their link to any app that can view it.
		if(isAudio && audioList.size() >0){
			PoadcastAudio audio=audioAdapter.getItem(position);
			Intent intent=new Intent(this,PoadcastAudioDetail.class);
			intent.putExtra("link", audio.getAudioLink());
			intent.putExtra("des", audio.getDescription());
			intent.putExtra("img", audio.getThumbnail());
			intent.putExtra("title", audio.getTitle());
			// The row position is passed as the item id, so after filtering it is the position
			// within the filtered list.
			intent.putExtra("itemid", position);
			intent.putExtra("wIdl", wIdl);
			startActivity(intent);
		}else if(isVideo && videoList.size() >0){
			addEntryAction=new AddEntryAction(context, brandId,wIdl,itemid,"Video-Detail" ,"Android");
			addEntryAction.execute();
			PoadcastVideo video=videoAdapter.getItem(position);
			// The video link comes from getAudioLink on the video item and is opened with
			// ACTION_VIEW.
			Intent videView = new Intent(Intent.ACTION_VIEW,
					Uri.parse(video.getAudioLink()));
			startActivity(videView);
		}else if(isYT &&(youTubeFeeds.size() > 0) ){
			addEntryAction=new AddEntryAction(context, brandId,wIdl,itemid,"YouTube-Detail" ,"Android");
			addEntryAction.execute();
			YouTubeFeed youTubeFeed=youtubeFeedAdapter.getItem(position);
			System.out.println("youTubeFeed.getVideoLink() is "+youTubeFeed.getVideoLink());
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(youTubeFeed.getVideoLink()));
			startActivity(intent);
		}

	}
	/**To set Default Layout*/
	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first and finishes the activity, so the exit event and the
		// search-bar reset below run during finishing.
		super.onBackPressed();
		addExitAction=new AddExitAction(context, brandId,wIdl,itemid,widgetType,"Android");
		addExitAction.execute();
		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		if(videoAdapter!=null)
			videoAdapter.getFilter().filter("");
		if(audioAdapter!=null)
			audioAdapter.getFilter().filter("");
		if(youtubeFeedAdapter!=null)
			youtubeFeedAdapter.getFilter().filter("");
	}
	/**
	 * Loads the audio list: the fetch happens in doTask and the display in doFinish, which both
	 * write to the activity's fields.
	 */
	class AudioDataLoadingtask extends CustomAsyncTask{

		public AudioDataLoadingtask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
			// Built while the YouTube tab is still the first load, so no loading dialog is shown.
			if(isFirstTime)
				enableLoadingDialog(false);
		}
		@Override
		public void doTask() throws Exception {
			audioList=MediaDataProvider.getAudioList(appData.getSocialdata().getAudioUrl());
		}
		@Override
		public void doFinish() {
			isAudioLoaded=true;

			// While the first YouTube load is pending, the audio result is only stored; the next
			// audio tab click shows it from the cache.
			if(!isFirstTime)
				showAudioList(audioList);
		}
	}
	class VideoDataLoadingtask extends CustomAsyncTask{

		public VideoDataLoadingtask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
			if(isFirstTime)
				enableLoadingDialog(false);
		}
		@Override
		public void doTask() throws Exception {
			videoList=MediaDataProvider.getVideoList(appData.getSocialdata().getVideoUrl());
		}
		@Override
		public void doFinish() {
			// Unlike audio, the video result is always displayed, even when the loader was started
			// during the first YouTube load.
			isVedioLoaded=true;

			showVideoList(videoList);
		}
	}
	/**
	 * Fetches the channel's uploads as JSON and parses them into YouTubeFeed items in doFinish.
	 */
	class YtubeDataLoadingtask extends CustomAsyncTask{
	private JSONObject responseJsonObject;
		public YtubeDataLoadingtask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}
		@Override
		public void doTask() {
			// The channel user name is inserted into the feed path as is, and the query asks for
			// version 2 of the feed in JSON form.
			responseJsonObject= MediaDataProvider.getResponseObj("http://gdata.youtube.com/feeds/api/users/"+appData.getSocialdata().getYoutubeChannelUsername()+"/uploads?v=2&alt=json");
		}
		@Override
		public void doFinish() {
			// The first load is over, so audio and video loaders built from now on keep their
			// dialog.
			isFirstTime=false;
			isYtLoaded=true;

			// A null response leaves youTubeFeeds as it was (null on the first load), so
			// showYouTubeFeedList shows the no-content label.
			if(responseJsonObject!=null){
				youTubeFeeds=new ArrayList<YouTubeFeed>();

				try {
					JSONObject jsonObjFeed=responseJsonObject.getJSONObject("feed");
					JSONArray entryArray=jsonObjFeed.getJSONArray("entry");
					// Each entry needs media$group with title, description and player objects. A
					// missing key throws JSONException, which stops parsing, yet the entries added
					// so far stay in youTubeFeeds and are shown after the error dialog.
					for (int i = 0; i < entryArray.length(); i++) {
						YouTubeFeed youTubeFeed=new YouTubeFeed();
						JSONObject entryobj=entryArray.getJSONObject(i);
						JSONObject mediagroupObj=entryobj.getJSONObject("media$group");
						JSONObject titleJsonObject=mediagroupObj.getJSONObject("media$title");
						String title=titleJsonObject.getString("$t");
						youTubeFeed.setTitle(title);

						JSONObject mediaDesObject=mediagroupObj.getJSONObject("media$description");
						String des=mediaDesObject.getString("$t");
						youTubeFeed.setDescription(des);


						JSONObject mediaPlayerObject=mediagroupObj.getJSONObject("media$player");
						String videoLink=mediaPlayerObject.getString("url");
						youTubeFeed.setVideoLink(videoLink);

						JSONArray mediaThumbnailArray=mediagroupObj.getJSONArray("media$thumbnail");
						// Only the first thumbnail is used; an entry with an empty thumbnail array
						// keeps no image.
						if(mediaThumbnailArray.length()>0){
							JSONObject thumbNailObj=mediaThumbnailArray.getJSONObject(0);
							String image=thumbNailObj.getString("url");
							youTubeFeed.setThumbNail(image);
						}
						youTubeFeeds.add(youTubeFeed);
					}
				} catch (JSONException e) {
					showError();
				}
				// Set in both branches so showYouTubeFeedList will build and attach the adapter.
				isYtube=true;
				showYouTubeFeedList(youTubeFeeds);
			}else{
				isYtube=true;
				showYouTubeFeedList(youTubeFeeds);
			}

		}
	}
	/**
	 * Calls the same show method that the active tab last used, with its cached list.
	 */
	@Override
	protected void onPause() {
		// Re-show the list of the current tab before pausing
		if(isYT)
			showYouTubeFeedList(youTubeFeeds);
		else if(isVideo)
			showVideoList(videoList);
		else if(isAudio)
			showAudioList(audioList);
		super.onPause();
	}
	/**
	 * Sends the banner click with the brand id, bnId and the widget service URL; nothing is done
	 * with the result.
	 */
	private class BannerClickAsync extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			SoapObjProvider.getBannerClick(brandId, bnId,( appData.getWidgetServiceUrl()));
			return null;
		}

	}
}
