/*
 * Shows a paged, searchable list of locations near the device, fetched from a SOAP service with
 * the device's latitude and longitude. onCreate wires up the pull-to-refresh list, the search bar
 * and the banners, then starts the first load only if the GPS provider is on.
 * LocationDataLoadingTask fetches the page numbered by location_startIndex, parses its JSON,
 * appends the rows to locationList and hands the whole list to showList. When scrolling stops at
 * the bottom, isScrollCompleted asks for the next page until endScroll is set. AddEntryAction and
 * AddExitAction record entry, search and exit events.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.LocationData;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.NoConnectivityAlert.OnCancel;
import com.melvedex.network.NoConnectivityAlert.OnReconnect;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.LocationAdapter;
import com.melvedex.refresh.PullToRefreshListView;
import com.melvedex.refresh.PullToRefreshListView.OnRefreshListener;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.DeviceLocation;
import com.melvedex.util.LocationUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

public class LocationsListActivity extends BaseActivity implements
		OnItemClickListener, OnScrollListener {
	/**
	 * Holds every row loaded since the last reset. showList always receives this whole list, not
	 * just the newest page.
	 */
	private ArrayList<LocationData> locationList;
	private PullToRefreshListView listView;
	/**
	 * The three aa fields are a snapshot of the scroll position. onScroll writes them and
	 * isScrollCompleted reads them once scrolling goes idle.
	 */
	private int aaTotalCount = 0;
	private int aaVisibleCount = 0;
	private int aaFirstVisibleItem = 0;
	private LocationAdapter adapter;
	private LocationDataLoadingTask locationdataLoadingTask;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private long wIdl = 0;
	private long brandId = 0;
	/**
	 * Never reassigned in this class, so every tracking action gets 0 here.
	 */
	private long itemid = 0;
	private Typeface typeface;
	private ImageView imgSearch;
	private EditText searchBox;
	private Context context;
	private RelativeLayout ablayout;
	private RelativeLayout searchlayout;
	private Button imgSearchView;
	private InputMethodManager imm;
	/**
	 * Page number sent to the service. It starts at 1, goes back to 1 on refresh or reconnect, and
	 * goes up by one for each bottom-of-list load.
	 */
	private int location_startIndex = 1;
	/**
	 * Once true, scrolling to the bottom requests no more pages. Only a refresh or reconnect
	 * clears it.
	 */
	private boolean endScroll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_location_list);
		this.typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/HelveticaCondensed.otf");
		context = this;
		locationList = new ArrayList<LocationData>();
		brandId = appData.getModel().getBrandId();
		// onCreate needs a numeric "widgetId" extra. If extras are missing or the text is not a
		// number, this line or the next throws.
		String wId = this.getIntent().getExtras().getString("widgetId");
		wIdl = Long.valueOf(wId);
		System.out.println("locationlist wIdl" + wIdl);
		System.out.println("locationlist brandId" + brandId);
		System.out.println("locationlist itemid" + itemid);
		addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid,
				"Listing", "Android");
		addEntryAction.execute();
		TextView tvHeader = (TextView) findViewById(R.id.txt_abar_title);
		tvHeader.setText("Locations");
		tvHeader.setTypeface(this.typeface);
		ImageView img_view_as_list = (ImageView) this
				.findViewById(R.id.img_list);
		img_view_as_list.setVisibility(View.GONE);
		ImageView img_view_divider = (ImageView) this
				.findViewById(R.id.img_list_devider);
		img_view_divider.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setLockScrollWhileRefreshing(true);
		// Set a listener to be invoked when the list should be refreshed.
		listView.setTextPullToRefresh("Pull to Refresh");
		listView.setTextReleaseToRefresh("Release to Refresh");
		listView.setTextRefreshing("Refreshing");
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After a one-second delay, paging restarts from page 1. The clear resets the rows
				// already held so the reloaded first page is not added to them. onRefreshComplete
				// is called without waiting for the task.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						LocationUpdate
								.init(getApplicationContext());
						location_startIndex = 1;
						endScroll = false;
						listView.setVisibility(View.GONE);
						locationdataLoadingTask = new LocationDataLoadingTask(
								LocationsListActivity.this,
								"Loading..");
						locationdataLoadingTask.execute();
						locationList.clear();
						listView.onRefreshComplete();
					}
				}, 1000);
			}
		});
		showBanners();
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		this.imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		this.imgSearch = (ImageView) findViewById(R.id.img_search);
		this.imgSearchView = (Button) findViewById(R.id.img_srch);
		this.searchBox = (EditText) findViewById(R.id.et);
		this.searchlayout = (RelativeLayout) this
				.findViewById(R.id.search_view_lo);
		this.ablayout = (RelativeLayout) this.findViewById(R.id.search_lo);
		// Opening search swaps the action bar for the search layout and empties the box. It then
		// focuses the box so the focus listener raises the soft keyboard.
		imgSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addEntryAction = new AddEntryAction(context, brandId, wIdl,
						itemid, "search clicked", "Android");
				addEntryAction.execute();
				LocationsListActivity.this.searchlayout
						.setVisibility(View.VISIBLE);
				LocationsListActivity.this.ablayout.setVisibility(View.GONE);
				LocationsListActivity.this.searchBox.setText("");
				LocationsListActivity.this.searchBox
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							@Override
							public void onFocusChange(View arg0, boolean arg1) {
								LocationsListActivity.this.imm.showSoftInput(
										LocationsListActivity.this.searchBox,
										InputMethodManager.SHOW_IMPLICIT);
							}
						});
				LocationsListActivity.this.searchBox.requestFocus();
			}
		});
		imgSearchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addEntryAction = new AddEntryAction(context, brandId, wIdl,
						itemid, "search cancelled", "Android");
				addEntryAction.execute();
				// Filtering with an empty string brings back every row after a search. The null
				// check is needed because the adapter only exists once a non-empty load has run.
				if (adapter != null) {
					adapter.getFilter().filter("");
				}
				LocationsListActivity.this.ablayout.setVisibility(View.VISIBLE);
				LocationsListActivity.this.searchlayout
						.setVisibility(View.GONE);
				LocationsListActivity.this.imm.hideSoftInputFromWindow(
						LocationsListActivity.this.searchBox
								.getWindowToken(),
						0);
			}
		});
		// Each keystroke refilters the adapter with the full text of the box.
		this.searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (LocationsListActivity.this.adapter != null) {
					LocationsListActivity.this.adapter.getFilter().filter(
							arg0.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// Without the GPS provider, no load starts here. The settings alert is shown instead, and
		// rows appear only after a pull-to-refresh.
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			LocationUpdate
					.init(LocationsListActivity.this);
			locationdataLoadingTask = new LocationDataLoadingTask(this,
					"Loading..");
			locationdataLoadingTask.execute();
		} else {
			showSettingsAlert();
		}
	}

	/**
	 * Reuses the existing LocationAdapter when the list already has one and creates it otherwise.
	 * The adapter is reached through HeaderViewListAdapter, whose wrapped adapter is the
	 * LocationAdapter. For example, a first page of 50 rows creates the adapter, and a second page
	 * of 20 passes all 70 rows to updateAdapter. An empty or null list stops paging, hides the
	 * search icon and divider, and shows the no-content text.
	 */
	public void showList(final List<LocationData> locationDatas) {
		TextView noContent = (TextView) this.findViewById(R.id.txt_invisible);
		if (locationDatas != null && locationDatas.size() > 0) {
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listView
					.getAdapter();
			if (headerViewListAdapter != null
					&& headerViewListAdapter.getWrappedAdapter() != null) {
				adapter = (LocationAdapter) headerViewListAdapter
						.getWrappedAdapter();
				adapter.updateAdapter(locationDatas);
				listView.invalidateViews();
			} else {
				adapter = new LocationAdapter(this, 0, locationDatas);
				listView.setAdapter(adapter);
			}
		} else {
			endScroll = true;
			ImageView img_divider1 = (ImageView) this
					.findViewById(R.id.img_divider1);
			img_divider1.setVisibility(View.GONE);
			ImageView img_search = (ImageView) this
					.findViewById(R.id.img_search);
			img_search.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * For each banner whose widget name is exactly "Locations", BigBannerData fills the small and
	 * big banner layouts. A null banner list leaves both layouts untouched.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Locations")) {
					ArrayList<BannerList> subBannersList = banner
							.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner,
							rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,
							appData, LocationsListActivity.this, "Detail");

				}
			}
		}
	}

	/**
	 * Offers a retry or a cancel. Cancel closes the activity.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context, new OnReconnect() {
			@Override
			public void onReconnect() {
				// Retrying refreshes the location and restarts paging from page 1. Rows already in
				// locationList are cleared, so page one is not appended to them again.
				LocationUpdate.init(LocationsListActivity.this);
				location_startIndex = 1;
				endScroll = false;
				locationList.clear();
				locationdataLoadingTask = new LocationDataLoadingTask(
						LocationsListActivity.this, "Loading..");
				locationdataLoadingTask.execute();
			}

		}, new OnCancel() {
			@Override
			public void onCancel() {
				LocationsListActivity.this.finish();
			}
		});
	}

	// Async Task
	class LocationDataLoadingTask extends CustomAsyncTask {
		/**
		 * Passes the activity and loading message to CustomAsyncTask, which calls doTask and then
		 * doFinish.
		 */
		public LocationDataLoadingTask(final Activity activity,
				final String loadingMessage) {
			super(activity, loadingMessage);
		}

		/**
		 * Set by doTask and read by doFinish. If the service returned nothing it stays null, and
		 * doFinish goes to showError.
		 */
		private SoapObject responseObject;

		@Override
		public void doTask() throws Exception {
			// Reads location_startIndex when the task runs, so the page requested is whatever the
			// index holds at that moment.
			responseObject = SoapObjProvider.getNearestLocations(brandId,
					AppData.getDeviceLatitude(), AppData.getDeviceLongitude(),
					location_startIndex, 50,
					appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// This local list holds only the new page. It shadows the field of the same name,
			// which holds every page.
			List<LocationData> locationList = new ArrayList<LocationData>();
			if (responseObject != null) {
				if (responseObject.getProperty("GetNearestLocationsResult") != null) {
					final String ldJsonStr = responseObject.getProperty(
							"GetNearestLocationsResult").toString();
					try {
						JSONArray ldObjectArray = new JSONArray(ldJsonStr);

						for (int i = 0; i < ldObjectArray.length(); i++) {
							LocationData locationData = new LocationData(
									ldObjectArray.getJSONObject(i));
							locationList.add(locationData);
						}
						// Rows are appended only after the whole array parses. A JSONException
						// partway through therefore adds none of that page.
						LocationsListActivity.this.locationList
								.addAll(locationList);
						// The list is redrawn if the page had rows, or if nothing has been loaded
						// at all, which lets showList show the no-content state. For example, an
						// empty page 3 after 100 rows leaves the list as it is and only sets
						// endScroll.
						if (locationList.size() > 0
								|| LocationsListActivity.this.locationList.isEmpty()) {
							showList(LocationsListActivity.this.locationList);
						} else {
							endScroll = true;
						}
					} catch (JSONException e) {
						showError();
					}
				} else {
					showError();
				}
			} else {
				showError();
			}
		}
	}

	/**
	 * super.onBackPressed runs first. The exit event and the search-bar reset follow it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		addExitAction = new AddExitAction(context, brandId, wIdl, itemid,
				"Listing", "Android");
		addExitAction.execute();
		this.ablayout.setVisibility(View.VISIBLE);
		this.searchlayout.setVisibility(View.GONE);
		this.imm.hideSoftInputFromWindow(this.searchBox.getWindowToken(), 0);
		if (adapter != null) {
			adapter.getFilter().filter("");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared device location tracking when the screen is destroyed.
		DeviceLocation.getDeviceLocation().stop();
	}

	@Override
	public void onItemClick(final AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		this.ablayout.setVisibility(View.VISIBLE);
		this.searchlayout.setVisibility(View.GONE);
		this.imm.hideSoftInputFromWindow(this.searchBox.getWindowToken(), 0);
		// The position from the click is used as-is to get the row from the adapter and is also
		// sent as "itemid".
		LocationData locationData = adapter.getItem(arg2);
		if (locationData != null) {
			TextView txt_re_time = (TextView) arg1
					.findViewById(R.id.txt_re_time);
			// The distance is taken from the text already shown in the clicked row, so the detail
			// screen gets the same string.
			String distance = txt_re_time.getText().toString();
			Intent intent = new Intent(LocationsListActivity.this,
					LocationDetailsActivity.class);
			intent.putExtra("locationid", locationData.getLocationId());
			intent.putExtra("distance", distance);
			intent.putExtra("lat", locationData.getLatitude());
			intent.putExtra("lng", locationData.getLongitude());
			intent.putExtra("itemid", arg2);
			intent.putExtra("brandId", brandId);
			intent.putExtra("wIdl", wIdl);
			startActivity(intent);
		}
	}

	public void showSettingsAlert() {
		// The title shows the brand name when the model has one and is otherwise an empty centred
		// title.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		TextView myMsg = new TextView(this);
		if (appData.getModel() != null
				&& appData.getModel().getBrandName() != null) {
			myMsg.setText(appData.getModel().getBrandName());
		}
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		myMsg.setTextSize(20);
		myMsg.setTextColor(Color.WHITE);
		alertDialog.setCustomTitle(myMsg);
		alertDialog
				.setMessage("GPS is not enabled. Do you want to go Settings to Enable GPS?");
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.cancel();
						final Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.cancel();
					}
				});
		final AlertDialog alert11 = alertDialog.create();
		alert11.show();
		// The message view exists only after show() has built the dialog, so the lookup has to
		// come after it.
		TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A page load is considered only when scrolling comes to rest, not on every scroll
		// callback.
		if (scrollState == SCROLL_STATE_IDLE) {
			isScrollCompleted();
		}
	}

	private void isScrollCompleted() {
		// The bottom is reached when the first visible position plus the visible count equals the
		// total. For example, first 42 plus visible 8 equals a total of 50, so location_startIndex
		// goes from 1 to 2 and the next page loads.
		if (((aaTotalCount) == (aaFirstVisibleItem + aaVisibleCount))
				&& !endScroll) {
			location_startIndex++;
			locationdataLoadingTask = new LocationDataLoadingTask(this,
					"Loading..");
			locationdataLoadingTask.execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int vsibleItemCount, int totalItemCount) {
		// Only records the latest position. Any loading is decided later by isScrollCompleted.
		aaTotalCount = totalItemCount;
		aaVisibleCount = vsibleItemCount;
		aaFirstVisibleItem = firstVisibleItem;
	}

}
