/*
 * Fetches the event categories for one brand tile over SOAP, shows them sorted in a filterable
 * list, and opens either a calendar screen or a list screen for the tapped category. onCreate
 * reads the launch extras, wires the header and search controls, then starts the category loading
 * task and logs an entry action. The task's doFinish parses the JSON result and hands it to
 * showList, which builds the adapter and then calls showBanners. The adapter field stays null
 * until a non-empty list has been shown, so every search path checks it before filtering. The two
 * header layouts act as a toggle: ablayout shown with searchlayout hidden is the normal state, and
 * the reverse is search mode.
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
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.Events;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.EventCategoryAdapter;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

public class EventsCategoryList extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private EditText searchBox;
	private ImageView imgSearch;
	private Button imgSearchView;
	private RelativeLayout searchlayout;
	private RelativeLayout ablayout;
	private Events events;
	private EventsCategoryLoadingTask eventsCategoryLoadingTask;

	private EventCategoryAdapter adapter;

	private InputMethodManager imm;
	private Typeface typeface;
	private AddExitAction addExitAction;
	private AddEntryAction addEntryAction;
	private Context context;
	/**
	 * Only assigned here, so every entry and exit action in this class reports an item id of 0.
	 */
	private long itemid = 0;
	private long brandId = 0;
	/**
	 * BrandTileId and eventViewType keep their defaults, 0 and null, when the launching intent
	 * carries no extras bundle.
	 */
	private long BrandTileId;
	private String eventViewType;
	/**
	 * Parsed from the string extra "widgetId" and sent with every analytics action and with both
	 * detail intents.
	 */
	private long wIdl = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);

		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		context = this;
		brandId = appData.getModel().getBrandId();
		Bundle bundle=getIntent().getExtras();
		if (bundle != null) {
			String wId = bundle.getString("widgetId");
			BrandTileId = bundle.getLong("BrandTileId");
			// widgetId arrives as a string and must hold a decimal number, so "42" becomes 42L;
			// Long.valueOf throws NumberFormatException for any other text, including a missing
			// key.
			wIdl = Long.valueOf(wId);
			eventViewType = bundle.getString("eventViewType");
		}
		System.out.println("eventsCategory list wIdl:" + wIdl);
		System.out.println("eventsCategory list brandId" + brandId);
		System.out.println("eventsCategory list tileId" + BrandTileId);
		System.out.println("eventsCategory list eventViewType" + eventViewType);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.txt_abar_title);
		ImageView imgList = (ImageView) findViewById(R.id.img_list);
		ImageView img_list_devider = (ImageView) findViewById(R.id.img_list_devider);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);
		searchBox = (EditText) findViewById(R.id.et);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		tvHeaderTitle.setText("Events");
		tvHeaderTitle.setTypeface(typeface);
		imgList.setVisibility(View.GONE);
		img_list_devider.setVisibility(View.GONE);
		searchBox.addTextChangedListener(this);
		imgSearch.setOnClickListener(this);
		imgSearchView.setOnClickListener(this);

		// The list and banners only appear after this task's doFinish runs, because showList and
		// showBanners are reached only from there.
		eventsCategoryLoadingTask = new EventsCategoryLoadingTask(this,
				"Loading EventsCategory...");
		eventsCategoryLoadingTask.execute(new Void[0]);

		// Logged with the label "Listing", which matches the exit action sent from onBackPressed.
		addEntryAction = new AddEntryAction(context, brandId,wIdl,
				itemid, "Listing", "Android");
				addEntryAction.execute(new Void[0]);
	}

	/**
	 * doTask makes the SOAP call and stores its reply in responseObject; doFinish reads that field
	 * afterwards, so the two must run in that order on the same instance.
	 */
	class EventsCategoryLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public EventsCategoryLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider.getEventsCategoriesByBrandTileIdResponse(BrandTileId,brandId,
					appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			List<Events> eventsList = new ArrayList<Events>();
			if (responseObject != null) {
				if (responseObject
						.getProperty("GetEventsCategoriesByBrandTileIdResult") != null) {
					String jsonString = responseObject
							.getProperty("GetEventsCategoriesByBrandTileIdResult")
							.toString();
					try {
						JSONArray eventsObjectArray = new JSONArray(jsonString);
						// Each array element becomes one Events, so an array of three objects
						// yields a three-item list; the outer events field is left holding the
						// last one.
						for (int i = 0; i < eventsObjectArray.length(); i++) {
							events = new Events(
									eventsObjectArray.getJSONObject(i));
							eventsList.add(events);
						}
						
						showList(eventsList);
					} catch (JSONException e) {
						// A parse failure in any element discards the whole list and shows the
						// connectivity dialog instead.
						showError();
					}
				}
			} else {
				showError();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters on every keystroke; before a list has loaded there is no adapter and typing has
		// no effect.
		if (adapter != null)
			adapter.getFilter().filter(s.toString());

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * The reconnect callback does nothing, so the dialog just closes and the screen stays as it
	 * is; cancelling finishes this activity.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(
				_context, new NoConnectivityAlert.OnReconnect() {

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

	public void showList(List<Events> eventsList) {
		TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		ListView listView = (ListView) findViewById(R.id.list);
		// An empty or null list shows the no-content text and also hides the search icon, so
		// search mode cannot be opened.
		if (eventsList != null && eventsList.size() > 0) {
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Sorts in place using the natural ordering of Events, before the adapter receives the
			// list.
			Collections.sort(eventsList);
			adapter = new EventCategoryAdapter(this, 0, eventsList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// A tap first leaves search mode and clears the filter, then reads the item at
					// the tapped position from the list view's adapter.
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					adapter.getFilter().filter("");
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

					Events events = (Events) arg0.getAdapter().getItem(arg2);

					// Only the exact, case-sensitive text "Calender" opens the calendar screen;
					// any other value opens the plain list screen, which does not receive
					// BrandTileId.
					if (eventViewType.equals("Calender")) {
						Intent intent=new Intent(EventsCategoryList.this,EventsCalenderActivity.class);
		            	intent.putExtra("categoryid", events.getCategoryId());
		            	// The "itemid" extra carries the tapped position, not the itemid field.
		            	intent.putExtra("itemid", arg2);
		            	intent.putExtra("wIdl",wIdl);
		            	intent.putExtra("BrandTileId",BrandTileId);
		            	intent.putExtra("categoryName",events.getCategoryName());
		            	intent.putExtra("brandId",brandId);
		            	startActivity(intent);
					}else{
						Intent intent=new Intent(EventsCategoryList.this,EventsListActivity.class);
						intent.putExtra("categoryid", events.getCategoryId());
						intent.putExtra("itemid", arg2);
						intent.putExtra("wIdl",wIdl);
						intent.putExtra("categoryName",events.getCategoryName());
						intent.putExtra("brandId",brandId);
						startActivity(intent);
					}
					
				}
			});
			
			showBanners();
		} else {
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
	 		ImageView img_divider=(ImageView) findViewById(R.id.img_divider1); 
			img_divider.setVisibility(View.GONE);
			ImageView img_search=(ImageView) findViewById(R.id.img_search);
			img_search.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Entering search mode swaps the header layouts and clears the text; clearing fires
		// onTextChanged, which resets any filter.
		case R.id.img_search:
			addEntryAction = new AddEntryAction(context, brandId,wIdl,
					itemid, "search clicked", "Android");
					addEntryAction.execute(new Void[0]);
			searchlayout.setVisibility(View.VISIBLE);
			ablayout.setVisibility(View.GONE);
			searchBox.setText("");
			// The listener shows the keyboard on every focus change, whether the box gains or
			// loses focus; requestFocus below triggers it.
			searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
				}
			});
			searchBox.requestFocus();
			break;
		// Cancelling search logs the action, clears the filter, restores the normal header and
		// hides the keyboard.
		case R.id.img_srch:
			addEntryAction = new AddEntryAction(context, brandId,wIdl,
					itemid, "search cancelled", "Android");
					addEntryAction.execute(new Void[0]);
			// adapter is null-checked here, as in onTextChanged and onBackPressed.
			if (adapter != null)
				adapter.getFilter().filter("");
			ablayout.setVisibility(View.VISIBLE);
			searchlayout.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Each Banner whose widget name equals "Events", case-sensitively, is rendered into the same
	 * two banner layouts; with no stored banner list nothing is shown.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Events")) {
					ArrayList<BannerList> subBannersList = banner
							.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(
							rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,
							appData, this, "Detail");
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The super call runs first, so the activity begins finishing before the exit action is
		// logged and the search UI is reset.
		super.onBackPressed();
		addExitAction = new AddExitAction(context, brandId,wIdl,
				itemid, "Listing", "Android");
				addExitAction.execute(new Void[0]);
	ablayout.setVisibility(View.VISIBLE);
	searchlayout.setVisibility(View.GONE);
	imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		// The adapter is null when the list never loaded or came back empty.
		if (adapter != null) {
			adapter.getFilter().filter("");
		}
	}
}
