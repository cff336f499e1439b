/*
 * Shows a list of events for one category and date, fetched from a SOAP service by a background
 * task whose JSON array result becomes EventList objects. Events are ordered by start date, then
 * start time, and, while the GPS mode is on, by miles within equal date and time. The GPS mode is
 * a static flag stored under "flag" in shared preferences. Touching the location icon toggles it
 * and rebuilds the list from the last JSON string kept in a static field. A search box filters the
 * adapter as text changes. Tapping a row opens EventCalenderDetailActivity with the ids this
 * screen was started with.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class EventsCalenderListActivity extends BaseActivity {

	private Context context;
	
	private ListView listView;

	/**
	 * Static, so it outlives this instance; the location icon's touch handler replaces it with a
	 * freshly parsed list before re-sorting.
	 */
	private static List<EventList> events;

	private String date,selectedDate;
	
	private ImageView mImg_NeabrBy;

	private long categoryId, itemid = 0,brandId=0,wIdl=0;

	private EventsCalenderListLoadingTask eventsCalenderListLoadingTask;

	/**
	 * Static copy of the last GetEventsByDateResult string, kept so the location toggle can
	 * rebuild the list without another service call.
	 */
	private static String eventJsonStr = null;

	private EventAdapter adapter;

	private ImageView imgSearch;
	private Button imgSearchView;

	private EditText searchBox;

	private InputMethodManager imm;

	private String categoryName;

	private RelativeLayout searchlayout;

	private AddEntryAction addEntryAction;

	private AddExitAction addExitAction;

	private RelativeLayout ablayout;
	
	/**
	 * Static mirror of the "flag" preference: true sorts by distance within equal dates and times.
	 * It is read at start-up and written on each toggle, back press and settings-dialog choice.
	 */
	private static boolean gpsenable=false;
	
	private long brandTileId;
	
	private Typeface typeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		typeface=Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		context = this;
		
		// Without extras, the long ids stay 0 and the strings stay null, so the header falls back
		// to "Events".
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			brandId=bundle.getLong("brandId");
			wIdl=bundle.getLong("wIdl");
			categoryId=bundle.getLong("categoryid");
			categoryName= bundle.getString("categoryName");
			itemid=bundle.getLong("itemId");
			date = bundle.getString("date");
			brandTileId=bundle.getLong("BrandTileId");
			selectedDate=bundle.getString("SelectedDate");
			
		}
		System.out.println("eventlist wIdl"+wIdl);
		System.out.println("eventlist brandId"+brandId);
		System.out.println("eventlist itemid"+itemid);
		System.out.println("eventlist date"+date);
		// The entry action is sent with categoryId, while the search actions below send itemid.
		addEntryAction = new AddEntryAction(context, brandId,wIdl, categoryId, "Listing", "Android");
		addEntryAction.execute();
		TextView tvHeader = (TextView) findViewById(R.id.txt_abar_title);
		mImg_NeabrBy=(ImageView)findViewById(R.id.img_list);
		if (categoryName != null && !categoryName.equals("")) {
			tvHeader.setText(categoryName);
		} else {
			tvHeader.setText("Events");
		}
		tvHeader.setTypeface(typeface);
		// The icon stays hidden until showListView finds at least one event.
		mImg_NeabrBy.setVisibility(View.INVISIBLE);
		// Must run after mImg_NeabrBy is looked up, because it sets that view's background and
		// touch listener. It also starts the first load.
		getLocationDetails();
		
	
	}

	/**
	 * Called from the loading task's doFinish. An empty or null list hides the list, search icon
	 * and divider and shows the no-content text instead.
	 */
	public void showListView(List<EventList> eventList) {

		// listView is assigned here, and the location toggle later reuses it to swap in a new
		// adapter.
		listView = (ListView) findViewById(R.id.list);
		TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		if (eventList != null && eventList.size() > 0) {
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			mImg_NeabrBy.setVisibility(View.VISIBLE);
			// With the flag off, only date and time order the list, so equal entries keep their
			// order from the service response.
			if (eventList != null && eventList.size() > 0) {
			// Successive stable sorts: the last sort key (start date) is the primary order
			if (!gpsenable) {
						mImg_NeabrBy.setBackgroundResource(R.drawable.whitegps);
						Comparator<EventList> byStartTime = new Comparator<EventList>() {
							public int compare(EventList object1,
									EventList object2) {
							
								// A time that fails the "hh:mm aa" pattern is sorted after the
								// parsed ones. Each call builds a new SimpleDateFormat,
								// so no formatter is shared between comparisons.
								DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
								return compareParsed(sdf, object1.getStartTime(), object2.getStartTime());
							}
						};
						// Time is sorted first and date last, so time only breaks ties among
						// events on the same date.
						Collections.sort(eventList, byStartTime);

						Comparator<EventList> byStartDate = new Comparator<EventList>() {
							public int compare(EventList object1,
									EventList object2) {

								// A start date must match "yyyy-MM-dd"; a value that fails to
								// parse is sorted after the parsed ones.
								DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								return compareParsed(sdf, object1.getStartDate(), object2.getStartDate());

							}
						};
						Collections.sort(eventList, byStartDate);
					 
				adapter = new EventAdapter(this, 0, eventList);

				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
			}else{
				mImg_NeabrBy.setBackgroundResource(R.drawable.bluegps);
				// Miles must be integer text; any other value makes Integer.parseInt throw out of
				// the sort.
				Comparator<EventList> byMiles= new Comparator<EventList>() {
					public int compare(EventList object1,
							EventList object2) {
						int s = Integer.parseInt(object1.getMiles()) - Integer.parseInt(object2.getMiles());
						return s;
					}
				};
				// Distance is sorted first, so it only orders events with the same date and time.
				// Two such events at 5 and 2 miles end up as 2 then 5, because the later stable
				// sorts keep that order.
				Collections.sort(eventList, byMiles);
				
				Comparator<EventList> byStartTime = new Comparator<EventList>() {
					public int compare(EventList object1,
							EventList object2) {
					
						DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
						return compareParsed(sdf, object1.getStartTime(), object2.getStartTime());
					}
				};
				Collections.sort(eventList, byStartTime);

				Comparator<EventList> byStartDate = new Comparator<EventList>() {
					public int compare(EventList object1,
							EventList object2) {

						DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						return compareParsed(sdf, object1.getStartDate(), object2.getStartDate());

					}
				};
				Collections.sort(eventList, byStartDate);
				adapter = new EventAdapter(this, 0, eventList);
				
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			}
			

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				
					// Before opening the detail, the search bar is closed, the keyboard hidden and
					// the filter cleared.
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					adapter.getFilter().filter("");
					// The event is read from the adapter attached to the list view at the clicked
					// position, so it matches the row that was tapped.
					EventList event = (EventList) parent.getAdapter().getItem(
							position);
					Intent intent = new Intent(EventsCalenderListActivity.this,
							EventCalenderDetailActivity.class);
					intent.putExtra("eventid", event.getEventId());
					// The row position, not the itemid field, is passed as "itemid".
					intent.putExtra("itemid", position);
					intent.putExtra("wIdl", wIdl);
					intent.putExtra("BrandTileId", brandTileId);
					intent.putExtra("categoryName", categoryName);
					intent.putExtra("brandId", brandId);
					intent.putExtra("SelectedDate", selectedDate);	
					startActivity(intent);
				}
			});
		} else {
			ImageView imgdevider = (ImageView) findViewById(R.id.img_divider1);
			imgdevider.setVisibility(View.GONE);
			ImageView imgSearch = (ImageView) findViewById(R.id.img_search);
			imgSearch.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		}

	}

	/**
	 * Reconnecting takes no action here; cancelling the alert closes this screen.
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
						EventsCalenderListActivity.this.finish();

					}
				});
	}


	/**
	 * Runs one service call for categoryId and date in doTask, then builds and shows the list in
	 * doFinish.
	 */
	class EventsCalenderListLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public EventsCalenderListLoadingTask(Activity activity,
				String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// The service URL comes from appData, a field of the base activity.
			responseObject = SoapObjProvider.getEvensListByCalenderDates(
					categoryId, date, appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {

			List<EventList> eventList = new ArrayList<EventList>();
			try {
				// A null response shows the connectivity alert. A response without
				// GetEventsByDateResult leaves the screen unchanged, with neither a list nor an
				// alert.
				if (responseObject != null) {
					if(responseObject.getProperty("GetEventsByDateResult")!=null){
					eventJsonStr = responseObject.getProperty(
							"GetEventsByDateResult").toString();
					System.out.println("eventJsonStr is " + eventJsonStr);

					// Each array element becomes one EventList in array order. Any JSONException
					// shows the connectivity alert instead of a partial list.
					JSONArray eventsArray = new JSONArray(eventJsonStr);
					for (int i = 0; i < eventsArray.length(); i++) {
						JSONObject eventJson = eventsArray.getJSONObject(i);

						EventList event = new EventList(eventJson);

						eventList.add(event);

					}

					showListView(eventList);
					// Banners are placed only after a successful parse.
					showBanners();
					}}else {
						showError();
				}
			} catch (JSONException e) {
				showError();
			}

		}

	}

	private void getLocationDetails() {
		SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
		// The stored flag is read with the current static value as the default, so a missing
		// preference keeps whatever the flag already held.
		gpsenable = prefs.getBoolean("flag",gpsenable);
		System.out.println("list gpsenable is "+gpsenable);
		// The icon starts white whatever the flag is; showListView sets the colour to match the
		// flag once data arrives.
		mImg_NeabrBy.setBackgroundResource(R.drawable.whitegps);
		 mImg_NeabrBy.setOnTouchListener(new View.OnTouchListener() {
			 
				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) {
					try { 
					List<EventList> eventList = new ArrayList<EventList>();
					// The list is rebuilt from the cached JSON string, not from the adapter, so a
					// search filter does not affect the re-sorted list.
					JSONArray eventsArray = new JSONArray(eventJsonStr);
					for (int i = 0; i < eventsArray.length(); i++) {
						JSONObject eventJson;
						
							eventJson = eventsArray.getJSONObject(i);

							EventList event = new EventList(eventJson);

							eventList.add(event);

				}
					events = null;
					events = new ArrayList<EventList>();
					events = eventList;
				}catch (JSONException e) {
					showError();
				}
					
					LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				      boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				      // If GPS is off, the mode is left unchanged and the settings dialog is
				      // offered instead.
				      if(isGPSEnabled)
				      {
				    		LocationUpdate.init(EventsCalenderListActivity.this);
				    	
				    	  // With no parsed events, a touch does nothing beyond the GPS check.
				    	  if(events!=null && events.size()>0){
				    	if (!gpsenable) {
				    		mImg_NeabrBy.setBackgroundResource(R.drawable.bluegps);
				    		// Turning the mode on stores true and sorts by miles, then time, then
				    		// date, the same order showListView uses.
				    		gpsenable=true;
							SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
							SharedPreferences.Editor editor=prefs.edit();
							editor.putBoolean("flag",gpsenable);
							editor.commit();
				    		Comparator<EventList> byMiles= new Comparator<EventList>() {
								public int compare(EventList object1,
										EventList object2) {
									int s = Integer.parseInt(object1.getMiles()) - Integer.parseInt(object2.getMiles());
									return s;
								}
							};
							Collections.sort(events, byMiles);
							
							Comparator<EventList> byStartTime = new Comparator<EventList>() {
								public int compare(EventList object1,
										EventList object2) {
								
									DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
									return compareParsed(sdf, object1.getStartTime(), object2.getStartTime());
								}
							};
							Collections.sort(events, byStartTime);

							Comparator<EventList> byStartDate = new Comparator<EventList>() {
								public int compare(EventList object1,
										EventList object2) {

									DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									return compareParsed(sdf, object1.getStartDate(), object2.getStartDate());

								}
							};
							Collections.sort(events, byStartDate);
							// A new adapter replaces the old one, so any search filter typed
							// before the toggle is no longer applied.
							adapter = new EventAdapter(
									EventsCalenderListActivity.this, 0, events);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							mImg_NeabrBy.setBackgroundResource(R.drawable.whitegps);
							// Turning the mode off stores false and drops the distance sort,
							// leaving date then time.
							gpsenable=false;
							
							SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
							SharedPreferences.Editor editor=prefs.edit();
							editor.putBoolean("flag",gpsenable);
							editor.commit();

							Comparator<EventList> byStartTime = new Comparator<EventList>() {
								public int compare(EventList object1,
										EventList object2) {
								
									DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
									return compareParsed(sdf, object1.getStartTime(), object2.getStartTime());
								}
							};
							Collections.sort(events, byStartTime);

							Comparator<EventList> byStartDate = new Comparator<EventList>() {
								public int compare(EventList object1,
										EventList object2) {

									DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									return compareParsed(sdf, object1.getStartDate(), object2.getStartDate());

								}
							};
							Collections.sort(events, byStartDate);
							adapter = new EventAdapter(
									EventsCalenderListActivity.this, 0, events);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
				    	  }
				      }else
						 {
							 showSettingsAlert();
						 }
					
					return false;
				}
		 });
		
		ImageView imgdevider=(ImageView)findViewById(R.id.img_list_devider);	
		imgdevider.setVisibility(View.GONE);	
		
		// events is reset here, so a touch before the first load sees only what the cached string
		// parses to.
		events = new ArrayList<EventList>();
		
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	      boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	      // Both branches start the same loading task; the GPS branch also calls
	      // LocationUpdate.init first.
	      if(isGPSEnabled)
	      {
	    	LocationUpdate.init(this);
	    	eventsCalenderListLoadingTask = new EventsCalenderListLoadingTask(EventsCalenderListActivity.this,"Loading Events.");
			eventsCalenderListLoadingTask.execute();
	      }else
		 {
			eventsCalenderListLoadingTask = new EventsCalenderListLoadingTask(EventsCalenderListActivity.this,"Loading Events.");
			eventsCalenderListLoadingTask.execute();
		 }
		
		imgSearch=(ImageView) findViewById(R.id.img_search);
		imgSearchView=(Button)findViewById(R.id.img_srch);
		searchBox = (EditText) findViewById(R.id.et);
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		 searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		 ablayout=(RelativeLayout) findViewById(R.id.search_lo);
		 imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		 imgSearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opening search hides the action-bar layout, shows the search layout with an
					// empty box, and requests focus. That focus change triggers the listener,
					// which shows the keyboard.
					addEntryAction = new AddEntryAction(context, brandId,wIdl, itemid, "Search clicked", "Android");
					addEntryAction.execute();
					ablayout.setVisibility(View.GONE);
					searchlayout.setVisibility(View.VISIBLE);
					searchBox.setText("");
					// A new focus listener is set on each search click, replacing the one before.
					// It asks for the keyboard on any focus change, gaining or losing.
					searchBox.setOnFocusChangeListener( new View.OnFocusChangeListener(){
				        public void onFocusChange(View viev, boolean hasfocus) {
				               imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
				             }
				        });
					searchBox.requestFocus();
					
				}
			});
	      // Closing the search restores the action bar, hides the keyboard and clears the filter
	      // so every loaded event shows again.
	      imgSearchView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addEntryAction = new AddEntryAction(context, brandId,wIdl, itemid, "search cancelled", "Android");
					addEntryAction.execute();
					// The adapter may not exist yet, so it is checked as in the text watcher and
					// onBackPressed.
					if(adapter!=null)
					adapter.getFilter().filter("");
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					
				}
			});
	      searchBox.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The adapter exists only after a successful load, so typing before then
					// filters nothing.
					if(adapter!=null)
					adapter.getFilter().filter(s.toString());
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});

	}
	
	/**
	 * Only banners whose widget name is "Events" are placed, into the big and small banner layouts.
	 * A null banner list leaves both layouts untouched.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList=AppData.getBannerList();
		if(bannersList!=null){
				RelativeLayout rl_banner=(RelativeLayout)findViewById(R.id.rl_banner);
				RelativeLayout rl_big_banner=(RelativeLayout)findViewById(R.id.rl_big_banner);
				
			if(bannersList!=null){
			for(Banner banner:bannersList){	
				if(banner.getWidgetName().equals("Events")){
					ArrayList<BannerList> subBannersList=banner.getBannerList();
					BigBannerData bigBannerData=new BigBannerData(rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,appData,EventsCalenderListActivity.this,"Detail");
				}
			}
			}
		}
		
	}
	
	// Values that fail to parse are ordered after all parsed values.
	static int compareParsed(DateFormat sdf, String s1, String s2) {
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(s1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			d2 = sdf.parse(s2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (d1 == null || d2 == null) {
			return d1 != null ? -1 : (d2 != null ? 1 : 0);
		}
		return d1.compareTo(d2);
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed runs first. The flag is then reset to false and saved, so the next
		// visit starts in date and time order.
		super.onBackPressed();
		gpsenable=false;
		SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putBoolean("flag",gpsenable);
		editor.commit();
		// The exit action uses the same labels as the entry action sent in onCreate.
		addExitAction = new AddExitAction(context, brandId,wIdl, categoryId, "Listing", "Android");
		addExitAction.execute();
		// Search layout, keyboard and filter are reset as when the search is cancelled.
		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		if(adapter!=null){
		adapter.getFilter().filter("");}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onresume");
		
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	       boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		     if(isGPSEnabled)
		     {
				 	LocationUpdate.init(EventsCalenderListActivity.this);
					
					eventsCalenderListLoadingTask = new EventsCalenderListLoadingTask(EventsCalenderListActivity.this,"Loading Events.");
					eventsCalenderListLoadingTask.execute();
			}

	}
	/**
	 * Offers the system location settings. The dialog title is the brand name when appData has
	 * one, otherwise a title view with no text.
	 */
	public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        TextView myMsg = new TextView(this);
        if(appData.getModel()!=null && appData.getModel().getBrandName()!=null){
        myMsg.setText(appData.getModel().getBrandName());
        }
        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        myMsg.setTextSize(20);
        myMsg.setTextColor(Color.WHITE);
        alertDialog.setCustomTitle(myMsg);
        alertDialog.setMessage("GPS is not enabled. Do you want to go Settings to Enable GPS?");
  
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                	// The flag is saved as true before leaving, so the reload in onResume sorts by
                	// distance once GPS is on.
                	gpsenable=true;
					SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
					SharedPreferences.Editor editor=prefs.edit();
					editor.putBoolean("flag",gpsenable);
					editor.commit();
                	dialog.cancel();
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Cancelling saves the flag as false, keeping date and time order.
            	gpsenable=false;
				SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
				SharedPreferences.Editor editor=prefs.edit();
				editor.putBoolean("flag",gpsenable);
				editor.commit();
            dialog.cancel();
            }
    });

        AlertDialog alert = alertDialog.create();
        alert.show();
        // The message view is looked up after show(), once the dialog's layout exists, to centre
        // its text.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
 }

}
