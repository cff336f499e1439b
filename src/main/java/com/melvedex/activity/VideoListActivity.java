/*
 * Shows the videos of one category, reloading them from a SOAP service each time the screen
 * returns to the foreground. A background task fetches a JSON array, turns each element into a
 * VideoList row and hands the rows to showList. showList uses a swipe adapter with a favourites
 * star when local recording is enabled, and a plain adapter otherwise. Both paths open
 * VideoDetailActivity with the same extras. An entry action is sent once on creation and an exit
 * action on the back press. Failed loads raise a connectivity alert whose cancel closes the
 * screen.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.VideoList;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.VideoListSwipeAdapter;
import com.melvedex.provider.VideosListAdapter;
import com.melvedex.swipelistview.SwipeListView;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

public class VideoListActivity extends BaseActivity implements SwipeListView.SwipeListViewCallback {

    /**
     * Filled from the launch extras, with wIdl read from the "widgetId" key. They stay 0 when the
     * intent has no extras, and are passed on unchanged to the service call, the tracking actions
     * and every launched screen.
     */
    private long brandId, wIdl, categoryId, brandTileId;
    private String categoryName;
    private Context context;
    private VideoListLoadingTask VideoListLoadingTask;
    private Typeface typeface;
    private ListView mListView;
	/**
	 * Assigned only in the local-recording branch of showList, so it stays null when the plain
	 * adapter is used.
	 */
	private VideoListSwipeAdapter mListSwipeAdapter;
	private ImageView imgFev;
    private AddEntryAction addEntryAction;
    private AddExitAction addExitAction;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
        context = this;

        // With no extras, categoryName stays null and the header shows the "Videos" fallback.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            brandId = bundle.getLong("brandId");
            wIdl = bundle.getLong("widgetId");
            categoryId = bundle.getLong("categoryId");
            categoryName = bundle.getString("CategoryName");
            brandTileId = bundle.getLong("brandTileId");

        }


        System.out.println("videosList  brandId" + brandId);
        System.out.println("videosList  categoryId" + categoryId);
        System.out.println("videosList  categoryName" + categoryName);
        System.out.println("videosList  wIdl" + wIdl);

        TextView tvHeader = (TextView) findViewById(R.id.txt_abar_videoList_title);
        mListView = (ListView) findViewById(R.id.list);
       	imgFev=(ImageView)findViewById(R.id.img_videolist_headerStar);
        if (categoryName != null && !categoryName.equals("")) {
            tvHeader.setText(categoryName);
        } else {
            tvHeader.setText("Videos");
        }
        tvHeader.setTypeface(typeface);
        
        // Runs once per activity creation, so a rotation or re-creation sends another entry action
        // with the same "Listing" and "Android" labels.
        addEntryAction = new AddEntryAction(context, brandId, wIdl, categoryId, "Listing", "Android");
        addEntryAction.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is built on every resume, so the list is fetched again after returning from a
        // detail or favourites screen.
        VideoListLoadingTask = new VideoListLoadingTask(this, "Loading VideosList...");
        VideoListLoadingTask.execute();
    }

    /**
     * doTask stores the service response in responseObject, and doFinish reads that field to build
     * the rows.
     */
    class VideoListLoadingTask extends CustomAsyncTask {
        private SoapObject responseObject;

        public VideoListLoadingTask(Activity activity, String loadingMessage) {
            super(activity, loadingMessage);
        }

        @Override
        public void doTask() throws Exception {
            // appData and the service URL come from the base activity. The query is keyed by the
            // category and brand ids taken from the extras.
            responseObject = SoapObjProvider.getVideosListbyVideoCategoryId(categoryId, brandId, context,
                    appData.getVideoServiceUrl());
        }

        @Override
        public void doFinish() {
            List<VideoList> videosList = new ArrayList<VideoList>();

            // A null response raises the alert. A response without the result property shows
            // nothing at all: no list, no placeholder and no alert. An empty JSON array reaches
            // showList and shows the no-content text.
            if (responseObject != null) {

                if (responseObject.getProperty("GetVideosByCategoryIdResult") != null) {
                    String jsonString = responseObject.getProperty("GetVideosByCategoryIdResult").toString();

                    try {
                        // Each array element becomes one row, in array order; for example, an
                        // array of three objects gives three rows.
                        JSONArray videosObjectArray = new JSONArray(jsonString);
                        for (int i = 0; i < videosObjectArray.length(); i++) {
                            VideoList videosItems = new VideoList(
                                    videosObjectArray.getJSONObject(i));
                            videosList.add(videosItems);
                        }

                        // Reached only if every element parsed. One malformed element throws
                        // JSONException, which discards all rows and shows the alert instead.
                        showList(videosList);

                    } catch (JSONException e) {
                        showError();
                    }
                }
            } else {
                showError();
            }
        }
    }

    public void showList(List<VideoList> videosList) {

        TextView noContent = (TextView) findViewById(R.id.txt_invisible);
        ListView listView = (ListView) findViewById(R.id.list);

        // An empty list shows the placeholder text, hides the list and skips the banners.
        if (videosList.size() > 0) {
            noContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (appData.isLocalRecordEnabled()) {
                // This activity is passed as the callback, so SwipeListView gets the ListView from
                // getListView and reports swipes and clicks back through onSwipeItem and
                // onItemClickListener.
                SwipeListView swipeLV = new SwipeListView(
                        VideoListActivity.this, this);
                swipeLV.exec();
                mListSwipeAdapter = new VideoListSwipeAdapter(
                        VideoListActivity.this, R.layout.row_video_file,
                        videosList, brandId,imgFev);
                listView.setAdapter(mListSwipeAdapter);
                mListSwipeAdapter.notifyDataSetChanged();
                // Show the favourites star only if at least one video is marked as favourite
                for (VideoList videoItems : videosList) {
    				if (videoItems.isFevEnabled()) {
    					imgFev.setVisibility(View.VISIBLE);
    					break;
    				} else {
    					imgFev.setVisibility(View.INVISIBLE);
    				}
    			}
    			// Opens the favourites screen with the current ids. The tile id here goes under
    			// "BrandTileId", not the "brandTileId" key used for the detail screen.
    			imgFev.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					Intent intent = new Intent(VideoListActivity.this,
    							VideoFavouriteListActivity.class);
    					intent.putExtra("widgetId", wIdl);
    					intent.putExtra("brandId", brandId);
    					intent.putExtra("BrandTileId", brandTileId);
    					intent.putExtra("categoryId", categoryId);
    					startActivity(intent);
    				}
    			});
            } else {
            	final VideosListAdapter mAdapter = new VideosListAdapter(
                        VideoListActivity.this, 1, videosList);
            	listView.setAdapter(mAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    	// Clears any text filter before the item is read. The item is then taken
                    	// from the ListView's own adapter at the clicked position.
                    	mAdapter.getFilter().filter("");
                        VideoList mVideoItems = (VideoList) ((Adapter) parent.getAdapter()).getItem(position);
                        Intent intent = new Intent(VideoListActivity.this, VideoDetailActivity.class);
                        intent.putExtra("videoId", mVideoItems.getVideoId());
                        intent.putExtra("wIdl", wIdl);
                        intent.putExtra("CategoryName", categoryName);
                        intent.putExtra("brandId", brandId);
                        intent.putExtra("brandTileId", brandTileId);
                        startActivity(intent);
                    }
                });
            }
            // Banners are laid out only after a non-empty list has been shown.
            showBannersLayout();
        } else {
            noContent.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void showError() {

        // Reconnect does nothing, so the user must leave and return to trigger the reload in
        // onResume. Cancel closes the activity. _context is inherited from the base activity.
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

    private void showBannersLayout() {
        // The banner list is read from a static AppData accessor. Every banner whose widget name
        // is "Video" gets its own BigBannerData pass over the same two layouts, using the "Detail"
        // label.
        ArrayList<Banner> bannersList=	AppData.getBannerList();
        RelativeLayout rl_banner=(RelativeLayout)findViewById(R.id.rl_banner);
        RelativeLayout rl_big_banner=(RelativeLayout)findViewById(R.id.rl_big_banner);
        if(bannersList!=null){
            for(Banner banner : bannersList){
                if(banner.getWidgetName().equals("Video")){
                    ArrayList<BannerList> subBannersList=	banner.getBannerList();
                    BigBannerData bigBannerData=new BigBannerData(rl_big_banner, rl_banner);
                    bigBannerData.getBannerFromBottomToTop(subBannersList, appData, this,"Detail");

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sent after the default back handling. Leaving the screen by any other route, such as the
        // favourites star or a detail launch, sends no exit action.
        addExitAction = new AddExitAction(context, brandId, wIdl, categoryId, "Listing", "Android");
        addExitAction.execute();
    }

    @Override
    public ListView getListView() {
        // Returns the list found in onCreate, which is the same ListView that showList fills.
        return mListView;
    }

    @Override
    public void onSwipeItem(boolean isRight, int position) {
        // The guard covers swipe events arriving when the plain adapter is in use and no swipe
        // adapter exists.
        if (mListSwipeAdapter != null){
            mListSwipeAdapter.onSwipeItem(isRight, position);
        }
    }

    @Override
    public void onItemClickListener(ListAdapter adapter, int position) {
    	// Mirrors the plain-list click: clears the filter, then opens the detail screen with the
    	// same extras keyed by the clicked row's video id.
    	mListSwipeAdapter.getFilter().filter("");
        VideoList mVideoItems = (VideoList) adapter.getItem(position);
        Intent intent = new Intent(this, VideoDetailActivity.class);
        intent.putExtra("videoId", mVideoItems.getVideoId());
        intent.putExtra("wIdl", wIdl);
        intent.putExtra("CategoryName", categoryName);
        intent.putExtra("brandTileId", brandTileId);
        intent.putExtra("brandId", brandId);
        startActivity(intent);
    }

}
