/*
 * Lists the events of one category fetched from a SOAP service, with text search and a GPS button
 * that switches between date order and a distance-aware order. onCreate reads the intent extras,
 * logs a "Listing" entry action and calls getLocationDetails, which wires the GPS toggle and the
 * search bar and starts EventsLoadingTask. The task fetches in doTask, then doFinish parses the
 * JSON array into EventList objects and hands them to showListView, which sorts them and binds
 * them through EventAdapter before banners are shown. The static eventJsonStr keeps the last raw
 * response for the toggle to re-parse, and the static gpsenable mirrors the "flag" preference,
 * which back navigation resets to false.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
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
import com.melvedex.model.EventList;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.EventAdapter;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.LocationUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class EventsListActivity extends BaseActivity {

	private Typeface typeface;
	/**
	 * Stays null until a non-empty list is bound, so filter calls outside the item click check it
	 * first.
	 */
	private EventAdapter adapter = null;
	private ListView listView;
	private EditText searchBox;
	private InputMethodManager imm;
	private RelativeLayout ablayout, searchlayout;
	/**
	 * Read from the intent extras in onCreate; brandId, wIdl and itemid go to every entry and exit
	 * action, and categoryId selects the events to load.
	 */
	private long brandId = 0, wIdl = 0, categoryId;
	private String categoryName;
	/**
	 * Last raw JSON from the service, shared across instances because it is static; the GPS toggle
	 * re-parses it rather than fetching again.
	 */
	private static String eventJsonStr = null;
	private ImageView imgSearch, mImg_NeabrBy;
	private Button imgSearchView;
	/**
	 * Static list rebuilt from eventJsonStr on each toggle touch and sorted in place there.
	 */
	private static List<EventList> events;
	/**
	 * Whether distance ordering is on; loaded from the "flag" preference in getLocationDetails and
	 * written back whenever it changes, so showListView picks the order last chosen.
	 */
	private static boolean gpsenable = false;
	private AddEntryAction addEntryAction = null;
	private AddExitAction addExitAction = null;
	private EventsLoadingTask eventsLoadingTask = null;
	private Context context = null;
	private long itemid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		context = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getLong returns 0 for a missing key, so absent ids fall back to 0, while
			// categoryName may stay null.
			brandId = bundle.getLong("brandId");
			wIdl = bundle.getLong("wIdl");
			categoryId = bundle.getLong("categoryid");
			categoryName = bundle.getString("categoryName");
			itemid = bundle.getLong("itemId");
		}
		System.out.println("eventlist wIdl" + wIdl);
		System.out.println("eventlist brandId" + brandId);
		System.out.println("eventlist itemid" + itemid);
		// Records that the listing was opened; the same action logs search clicks and cancels
		// later, and AddExitAction pairs with it on back press.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "Listing", "Android");
		addEntryAction.execute();
		
		TextView tvHeader = (TextView) findViewById(R.id.txt_abar_title);
	
        mImg_NeabrBy =(ImageView) findViewById(R.id.img_list);
        // A null or empty category name falls back to the generic "Events" title.
        if(categoryName!=null && !categoryName.equals("") ){
        	tvHeader.setText(categoryName);
        }else{
        	tvHeader.setText("Events");
        }
		tvHeader.setTypeface(typeface);
		// Hidden until showListView finds at least one event.
		mImg_NeabrBy.setVisibility(View.INVISIBLE);

		getLocationDetails();
	}

	/**
	 * Binds a freshly loaded list, or shows the empty-state text and hides the list, search icon
	 * and divider when the list is null or empty. Three stable sorts run in sequence, so the last
	 * key (start date) ends up primary, start time breaks date ties, and distance, when enabled,
	 * breaks the remaining ties.
	 */
	public void showListView(List<EventList> eventList) {
	
		listView = (ListView) findViewById(R.id.list);
		TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		if (eventList != null && eventList.size() > 0) {
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			mImg_NeabrBy.setVisibility(View.VISIBLE);
			if (eventList != null && eventList.size() > 0) {
				// Without GPS ordering the list is sorted by start time and then by start date,
				// giving date order with times ascending inside each day.
				if (!gpsenable) {
					mImg_NeabrBy.setBackgroundResource(R.drawable.whitegps);
					Comparator<EventList> comperator1 = new Comparator<EventList>() {

						public int compare(EventList object1, EventList object2) {
							// Uses the 12-hour pattern with AM/PM in the US locale; the comparison
							// itself is left to compareParsed.
							DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
							return EventsCalenderListActivity.compareParsed(sdf, object1.getStartTime(), object2.getStartTime());

						}
					};
					Collections.sort(eventList, comperator1);

					Comparator<EventList> comperator2 = new Comparator<EventList>() {

						public int compare(EventList object1, EventList object2) {
							DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							return EventsCalenderListActivity.compareParsed(sdf, object1.getStartDate(), object2.getStartDate());
						}
					};
					Collections.sort(eventList, comperator2);

					// A new adapter is built on every bind, with 0 as the resource id argument.
					adapter = new EventAdapter(EventsListActivity.this, 0, eventList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				} else {

					mImg_NeabrBy.setBackgroundResource(R.drawable.bluegps);

					Comparator<EventList> comperator3 = new Comparator<EventList>() {

						public int compare(EventList object1, EventList object2) {

							// Subtracting parsed mile values puts nearer events first, for example
							// "3" against "10" gives -7; both values must be integer strings for
							// parseInt.
							int s = Integer.parseInt(object1.getMiles()) - Integer.parseInt(object2.getMiles());
							return s;
						}
					};
					Collections.sort(eventList, comperator3);

					Comparator<EventList> comperator1 = new Comparator<EventList>() {

						public int compare(EventList object1, EventList object2) {
							DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
							return EventsCalenderListActivity.compareParsed(sdf, object1.getStartTime(), object2.getStartTime());

						}
					};
					Collections.sort(eventList, comperator1);

					Comparator<EventList> comperator2 = new Comparator<EventList>() {

						public int compare(EventList object1, EventList object2) {
							DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							return EventsCalenderListActivity.compareParsed(sdf, object1.getStartDate(), object2.getStartDate());
						}
					};
					// Example: A and B share a date and a 10:00 AM start at 5 and 2 miles, and C
					// falls on an earlier date; after the distance, time and date sorts the order
					// is C, B, A.
					Collections.sort(eventList, comperator2);

					adapter = new EventAdapter(EventsListActivity.this, 0, eventList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}
			}
			// Set only when there is something to tap.
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Before leaving, the search bar is closed, the keyboard hidden and the filter
					// cleared so the list comes back unfiltered.
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					adapter.getFilter().filter("");
					// Reading the item through the view's own adapter keeps the position aligned
					// with the filtered rows; that filtered position is what goes out as "itemid".
					EventList event = (EventList) parent.getAdapter().getItem(position);
					Intent intent = new Intent(EventsListActivity.this, EventDetailActivity.class);
					intent.putExtra("eventid", event.getEventId());
					intent.putExtra("itemid", position);
					intent.putExtra("wIdl", wIdl);
					intent.putExtra("categoryName", categoryName);
					intent.putExtra("brandId", brandId);
					startActivity(intent);

				}
			});

		} else {
			// An empty or missing list hides the search entry point and divider along with the
			// list.
			ImageView divider = (ImageView) findViewById(R.id.img_divider1);
			divider.setVisibility(View.GONE);
			ImageView searchicon = (ImageView) findViewById(R.id.img_search);
			searchicon.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports a failed load with the connectivity dialog; reconnecting does nothing here, while
	 * cancelling closes the screen.
	 */
	public void showError() {		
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
	 * Fetches the category's events in doTask and turns the response into the list in doFinish;
	 * categoryId, the access key and the service URL are read when doTask runs.
	 */
	class EventsLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public EventsLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider.getEventresponseById(categoryId, appData.getAccessKey(),
					appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			List<EventList> eventList = new ArrayList<EventList>();
			// Three outcomes: a null response shows the connectivity error, a missing result
			// property leaves the screen untouched with the adapter still null, and unparseable
			// JSON also shows the error.
			if (responseObject != null) {
				if (responseObject.getProperty("GetEventsByCategoryIdResult") != null) {
					// Stored in the static field before parsing so the GPS toggle can rebuild the
					// list later without another request.
					eventJsonStr = responseObject.getProperty("GetEventsByCategoryIdResult").toString();
					System.out.println("eventJsonStr is " + eventJsonStr);
					try {

						JSONArray evetsArray = new JSONArray(eventJsonStr);
						for (int i = 0; i < evetsArray.length(); i++) {
							JSONObject eventJson = evetsArray.getJSONObject(i);
							EventList event = new EventList(eventJson);
							eventList.add(event);
						}
						showListView(eventList);
						// Banners are shown only after a successful parse.
						showBanners();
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
	 * Restores the GPS choice, wires the toggle, starts the first load and sets up search; it must
	 * run after mImg_NeabrBy is assigned in onCreate.
	 */
	private void getLocationDetails() {

		SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);

		// The current static value is the default, so with no saved flag the choice made earlier
		// in the same process carries over.
		gpsenable = prefs.getBoolean("flag", gpsenable);

		System.out.println("list gpsenable is " + gpsenable);

		// The icon starts white whatever the flag says; showListView recolors it after a load.
		mImg_NeabrBy.setBackgroundResource(R.drawable.whitegps);

		mImg_NeabrBy.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {

				// Each touch re-parses the stored JSON into a fresh events list, so the toggle
				// works on the last response rather than on the adapter's rows.
				try {
					List<EventList> eventList = new ArrayList<EventList>();
					JSONArray evetsArray = new JSONArray(eventJsonStr);
					for (int i = 0; i < evetsArray.length(); i++) {
						JSONObject eventJson = evetsArray.getJSONObject(i);
						EventList event = new EventList(eventJson);
						eventList.add(event);
					}

					events = null;
					events = new ArrayList<EventList>();
					events = eventList;

				} catch (JSONException e1) {

					showError();
				}

				final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// Toggling needs the GPS provider; when it is off the settings dialog is shown
				// instead and nothing is re-sorted.
				if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

					LocationUpdate.init(EventsListActivity.this);

					// With no events the flag and icon stay as they are.
					if (events != null && events.size() > 0) {
						// Turning distance ordering on: the flag is saved, then the list is sorted
						// by distance, time and date so date stays primary.
						if (!gpsenable) {
							mImg_NeabrBy.setBackgroundResource(R.drawable.bluegps);
							gpsenable = true;
							SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
							Editor editor = prefs.edit();
							editor.putBoolean("flag", gpsenable);
							editor.commit();

							/** sort by distance **/

							Comparator<EventList> comperator3 = new Comparator<EventList>() {

								public int compare(EventList object1, EventList object2) {
									// Only the case where both values are null is handled here;
									// every other pair goes to parseInt.
									if (object1.getMiles() == null && object2.getMiles() == null)
							            return 0;				
									int s = Integer.parseInt(object1.getMiles()) - Integer.parseInt(object2.getMiles());
									return s;
								}
							};
							Collections.sort(events, comperator3);

							/** sort by time **/

							Comparator<EventList> comperator1 = new Comparator<EventList>() {

								public int compare(EventList object1, EventList object2) {
									DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
									return EventsCalenderListActivity.compareParsed(sdf, object1.getStartTime(), object2.getStartTime());

								}
							};
							Collections.sort(events, comperator1);

							/** sort by date **/

							Comparator<EventList> comperator2 = new Comparator<EventList>() {

								public int compare(EventList object1, EventList object2) {

									DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									return EventsCalenderListActivity.compareParsed(sdf, object1.getStartDate(), object2.getStartDate());
								}
							};
							Collections.sort(events, comperator2);
							adapter = new EventAdapter(EventsListActivity.this, 0, events);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {

							// Turning it off saves false and drops the distance sort, leaving time
							// order within each date.
							mImg_NeabrBy.setBackgroundResource(R.drawable.whitegps);
							gpsenable = false;
							SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
							Editor editor = prefs.edit();
							editor.putBoolean("flag", gpsenable);
							editor.commit();

							/** sort by time **/

							Comparator<EventList> comperator1 = new Comparator<EventList>() {

								public int compare(EventList object1, EventList object2) {
									DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
									return EventsCalenderListActivity.compareParsed(sdf, object1.getStartTime(), object2.getStartTime());

								}
							};
							Collections.sort(events, comperator1);

							/** sort by date **/

							Comparator<EventList> comperator2 = new Comparator<EventList>() {

								public int compare(EventList object1, EventList object2) {

									DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									return EventsCalenderListActivity.compareParsed(sdf, object1.getStartDate(), object2.getStartDate());
								}
							};
							Collections.sort(events, comperator2);
							adapter = new EventAdapter(EventsListActivity.this, 0, events);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}

				} else {
					showSettingsAlert();
				}
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
		ImageView divider1 = (ImageView) findViewById(R.id.img_list_devider);
		divider1.setVisibility(View.GONE);

		// Reset before the first load; the toggle replaces it with the parsed list.
		events = new ArrayList<EventList>();
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Both branches start the same load; only with GPS on is LocationUpdate initialised first.
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			
			LocationUpdate.init(this);
			eventsLoadingTask = new EventsLoadingTask(this, "Loading Events.");
			eventsLoadingTask.execute();

		} else {
			eventsLoadingTask = new EventsLoadingTask(this, "Loading Events.");
			eventsLoadingTask.execute();

		}

		/** search component **/

		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);

		searchBox = (EditText) findViewById(R.id.et);
		// Shows a search action on the keyboard's enter key.
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Opens the search bar in place of the action bar and logs the click.
		imgSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "Search clicked", "Android");
				addEntryAction.execute();

				ablayout.setVisibility(View.GONE);
				searchlayout.setVisibility(View.VISIBLE);
				searchBox.setText("");
				// The listener is set again on each click; requesting focus right after fires it
				// and brings up the keyboard.
				searchBox.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				searchBox.requestFocus();
			}
		});

		// Closes search: logs the cancel, clears the filter and restores the action bar.
		imgSearchView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "search cancelled", "Android");
				addEntryAction.execute();

				// adapter is null until a non-empty list is shown, and the search icon stays
				// visible when a load shows nothing, hence the null check.
				if (adapter != null)
					adapter.getFilter().filter("");
				ablayout.setVisibility(View.VISIBLE);
				searchlayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			}

		});

		// Filters on every keystroke once an adapter exists; typing before the first bind has no
		// effect.
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (adapter != null)
					adapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

	}

	/**
	 * Finds each banner whose widget name is "Events" and lets BigBannerData fill both banner
	 * layouts from its sub-banners; nothing happens when AppData has no banner list.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Events")) {
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList, appData, this, "Detail");
				}
			}

		}

	}

	/**
	 * super finishes the screen first; then the GPS flag is reset to false in memory and in
	 * preferences, so the next listing opens in date order, and an exit action is logged.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		gpsenable = false;
		SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("flag", gpsenable);
		editor.commit();

		addExitAction = new AddExitAction(context, brandId, wIdl, itemid, "Listing", "Android");
		addExitAction.execute();

		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		if (adapter != null) {
			adapter.getFilter().filter("");
		}

	}

	/**
	 * Reloads only when the GPS provider is on, so returning from the location settings refreshes
	 * the list with the flag set there. Android also calls onResume right after onCreate, so with
	 * GPS on a first start launches the loading task from both places.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onresume");

		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			LocationUpdate.init(this);
			eventsLoadingTask = new EventsLoadingTask(this, "Loading Events.");
			eventsLoadingTask.execute();

		}

	}

	/**
	 * Asks the user to open location settings, titled with the brand name when the model has one.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(EventsListActivity.this);
		TextView myMsg = new TextView(this);
		if (appData.getModel() != null && appData.getModel().getBrandName() != null) {
			myMsg.setText(appData.getModel().getBrandName());

		}
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		myMsg.setTextSize(20);
		myMsg.setTextColor(Color.WHITE);
		alertDialog.setCustomTitle(myMsg);
		alertDialog.setMessage("GPS is not enabled. Do you want to go Settings to Enable GPS?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Saving true before leaving means the list comes back distance-sorted when
				// onResume reloads with GPS on.
				gpsenable = true;
				SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putBoolean("flag", gpsenable);
				editor.commit();
				dialog.cancel();

				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});

		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel saves false, keeping date order.
				gpsenable = false;
				SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putBoolean("flag", gpsenable);
				editor.commit();
				dialog.cancel();
			}
		});

		AlertDialog alert = alertDialog.create();
		alert.show();
		// The message view exists only after show(), so it is looked up afterwards to center the
		// text.
		TextView messageView = (TextView) alert.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);

	}

}
