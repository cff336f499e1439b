/*
 * Shows the list of video categories for the current brand. On creation it reads the widget id,
 * brand tile id and page title from the intent and starts a loading task. That task fetches
 * categories over SOAP, parses the JSON result into Video objects and hands them to showList, or
 * calls showError. A search box filters the adapter as text changes; cancelling search, picking a
 * category or going back clears the filter and hides the keyboard. Entry actions are sent on
 * opening and on search open or cancel, and an exit action on back.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.Video;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.VideosAdapter;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

public class VideoCategoryListActivity extends BaseActivity implements
		OnClickListener, TextWatcher {
	private VideosAdapter adapter;
	private RelativeLayout searchlayout, ablayout;
	private EditText searchBox;
	private ImageView imgSearch;
	private InputMethodManager imm;
	private Button imgSearchView;
	private Context context;
	
	private VideosCategoryLoadingTask videoCategoryLoadingTask;
	private Video video;
	private long brandTileId;
	/**
	 * Never changed from 0 in this class; every entry and exit action receives it as is.
	 */
	private long itemid=0;
	private long brandId=0;
	/**
	 * Stays 0 when the intent has no extras, and Bundle.getLong also yields 0 for a missing key.
	 */
	private long wIdl = 0;
	private String pageTitle;
	private Typeface typeface;
	
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		typeface=Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		context = this;
		// The brand id comes from the shared model, not the intent, so the category request and
		// the tracking actions use the model's brand.
		brandId = appData.getModel().getBrandId();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			wIdl = bundle.getLong("widgetId");
			brandTileId = bundle.getLong("BrandTileId");
			pageTitle = bundle.getString("PageTitle");
		}
		System.out.println("couponsCategory list wIdl" + wIdl);
		System.out.println("couponsCategory list brandId" + brandId);
		System.out.println("couponsCategory list pageTitle" + pageTitle);
		
		
		TextView tvHeaderTitle = (TextView) findViewById(R.id.txt_abar_title);
		ImageView imgList = (ImageView) findViewById(R.id.img_list);
		ImageView img_list_devider = (ImageView) findViewById(R.id.img_list_devider);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);
		searchBox = (EditText) findViewById(R.id.et);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		
		// A null or empty title both fall back to the fixed header "Videos".
		if(pageTitle!=null && !pageTitle.equals("")) {
			tvHeaderTitle.setText(pageTitle);
		}else {
			tvHeaderTitle.setText("Videos");
		}
		tvHeaderTitle.setTypeface(typeface);
		imgList.setVisibility(View.GONE);
		img_list_devider.setVisibility(View.GONE);
		searchBox.addTextChangedListener(this);
		imgSearch.setOnClickListener(this);
		imgSearchView.setOnClickListener(this);
		
		// Must run after brandId and brandTileId are set, because doTask reads those fields
		// directly.
		videoCategoryLoadingTask = new VideosCategoryLoadingTask(this,"Loading VideosCategory...");
		videoCategoryLoadingTask.execute();
		
		addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "Listing", "Android");
		addEntryAction.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_search:
			 addEntryAction = new AddEntryAction(context, brandId, wIdl,itemid, "search clicked", "Android");
			 addEntryAction.execute();
			 searchlayout.setVisibility(View.VISIBLE);
			 ablayout.setVisibility(View.GONE);
			 searchBox.setText("");
			 // The listener is installed again on every search click. It calls showSoftInput on
			 // any focus change, gained or lost, so the requestFocus call below brings up the
			 // keyboard.
			 searchBox.setOnFocusChangeListener(new OnFocusChangeListener() {
			 public void onFocusChange(View v, boolean hasFocus) {
			 imm.showSoftInput(searchBox,
			 InputMethodManager.SHOW_IMPLICIT);
			
			 }
			 });
			 searchBox.requestFocus();
			break;
		case R.id.img_srch:
			 addEntryAction = new AddEntryAction(context, brandId, wIdl,itemid, "search cancelled", "Android");
			 addEntryAction.execute();
			 // The adapter exists only after showList received a non-empty list, so a cancel
			 // before loading or on an empty result skips filtering.
			 if (adapter != null) {
				 adapter.getFilter().filter("");
			 }
			 ablayout.setVisibility(View.VISIBLE);
			 searchlayout.setVisibility(View.GONE);
			 imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			break;

		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change filters again with the box's full current text, not just the typed
		// characters.
		if (adapter != null) {
			adapter.getFilter().filter(s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Reconnect does nothing here, while cancel closes the screen, so the load is not retried from
	 * this dialog.
	 */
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
	
	public void showList(List<Video> videoList) {
		TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		ListView listView = (ListView) findViewById(R.id.list);
		
		// A null or empty list hides the search icon and its divider and shows the no-content text
		// instead. No adapter is created in that case, so search stays unavailable.
		if (videoList != null && videoList.size() > 0) {
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new VideosAdapter(this, 0, videoList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					// Clearing the filter before leaving means the full list shows again when the
					// user returns to this screen.
					adapter.getFilter().filter("");
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					// The item is read from the list's own adapter at the clicked row. The itemid
					// extra below carries that row position, not the itemid field.
					Video videos = (Video) parent.getAdapter().getItem(
							position);
					Intent intent = new Intent(
							VideoCategoryListActivity.this,
							VideoListActivity.class);
					intent.putExtra("categoryId",videos.getCategoryId());
					intent.putExtra("itemid", position);
					intent.putExtra("widgetId", wIdl);
					intent.putExtra("brandTileId", brandTileId);
					intent.putExtra("CategoryName",videos.getCategoryName());
					intent.putExtra("brandId", brandId);
					startActivity(intent);

				}
			});
			// Banners are shown only when there are categories; the empty branch skips them.
			showBanners();
		} else {
			ImageView img_divider1=(ImageView) findViewById(R.id.img_divider1);
			
			img_divider1.setVisibility(View.GONE);
			ImageView img_search=(ImageView) findViewById(R.id.img_search);
			img_search.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}
	
	public void showBanners(){
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout  rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if(bannersList != null) {
		for (Banner banner : bannersList) {
			// Every banner whose widget name is exactly "Video" is rendered, and each one draws
			// into the same two banner layouts.
			if (banner.getWidgetName().equals("Video")) {
				ArrayList<BannerList> subBannersList = banner.getBannerList();
				BigBannerData bigBannerData = new BigBannerData(rl_big_banner,rl_banner);
				bigBannerData.getBannerFromBottomToTop(subBannersList,appData,VideoCategoryListActivity.this,"Detail");
			}
		}
		}
	}
	
	
	
	class VideosCategoryLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public VideosCategoryLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// Runs in doTask and only stores the response; doFinish does all parsing and every UI
			// change.
			responseObject = SoapObjProvider.getVideoCategoryListbyBrandID(brandId, brandTileId,appData.getVideoServiceUrl());

		}

		public void doFinish() {

			List<Video> videoList = new ArrayList<Video>();
			// A null response leads to the error dialog. A response without the
			// GetCategoriesByBrandResult property shows neither a list nor an error.
			if (responseObject != null) {
				if (responseObject.getProperty("GetCategoriesByBrandResult") != null) {
					String jsonString = responseObject.getProperty("GetCategoriesByBrandResult").toString();
					try {
						// Each array element becomes one Video; for example, an array of three
						// objects gives a three-row list. A JSONException on any element drops the
						// whole list and shows the error dialog.
						JSONArray videosObjectArray = new JSONArray(jsonString);
						for (int i = 0; i < videosObjectArray.length(); i++) {
							// The field video is overwritten on each pass, so after the loop it
							// holds the last parsed category.
							video = new Video(videosObjectArray.getJSONObject(i));
							videoList.add(video);
						}
						showList(videoList);
					} catch (JSONException e) {
						showError();
					}
					
					
				} 
			} else {
				showError();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// The superclass handling runs first, yet the exit action and the reset of the search UI
		// below still execute afterwards.
		super.onBackPressed();
		addExitAction = new AddExitAction(context, brandId, wIdl, itemid, "Listing", "Android");
		addExitAction.execute();
		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		if (adapter != null) {
			adapter.getFilter().filter("");
		}
	}
	
}
