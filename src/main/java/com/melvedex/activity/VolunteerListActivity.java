/*
 * Builds the volunteer list screen: it logs analytics entries, fetches the brand's volunteer
 * campaigns over SOAP in VolunteerLoadingTask, parses the JSON result into Volunteer objects and
 * shows them newest-first in a filterable list. onCreate wires the search bar, which swaps two
 * layouts and drives the adapter filter, then starts the task. The task's doFinish either calls
 * showList or showError, and showError's reconnect callback starts a fresh task. Tapping a row
 * stores that row's view in appData and opens VolunteerDetailActivity. On return, onRestart uses
 * the stored view, the tapped volunteer and AppConstants flags to refresh the joined count and
 * progress bar.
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.Volunteer;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.VolunteerAdapter;
import com.melvedex.util.AppConstants;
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

/**
 * VolunteerListActivity class for Filter and Loop the Volunteer Data and Banner Data in adapter
 * 
 */
public class VolunteerListActivity extends BaseActivity{
	
	private Context context;
	private long wIdl = 0;//widgetId for VOLUNTEER, read from the intent extras
	private VolunteerLoadingTask volunteerLoadingTask;
	/**
	 * Last volunteer tapped in the list, kept so onRestart can find its row in the adapter again.
	 */
	protected Volunteer volunteer;
	/**
	 * Passed unchanged to every entry and exit log call in this screen.
	 */
	long itemid = 0;/** Semantic Id =0 for VOLUNTEER LIST*/
	long brandId = 0;
	/**
	 * Forwarded to the detail screen; stays 0 when the intent has no extras.
	 */
	private long brandTileId;
	/**
	 * Created only by showList when the loaded list is non-empty, so it stays null after an empty
	 * load or before the task finishes.
	 */
	private VolunteerAdapter adapter;
	/**
	 * Replaced by doFinish only after every JSON element parsed successfully.
	 */
	private List<Volunteer> list;
	private InputMethodManager imm;
	private Typeface typeface;
	private ImageView imgSearch;
	private Button imgSearchView;
	private EditText searchBox;
	private RelativeLayout searchlayout,ablayout;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		
		list = new ArrayList<Volunteer>();
		context = this;
		brandId = appData.getModel().getBrandId();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			String wId = bundle.getString("widgetId");
			// The widgetId extra must be a numeric string, since Long.valueOf throws
			// NumberFormatException for null or non-digit text.
			wIdl = Long.valueOf(wId);
			brandTileId = bundle.getLong("brandTileId");
		}
		System.out.println("volunteerlist wIdl"+ wIdl);
		System.out.println("volunteerlist brandId"+ brandId);
		System.out.println("volunteerlist itemid"+ itemid);
		// Opening "Listing" entry, paired with the "Listing" exit logged in onBackPressed.
		addEntryAction = new AddEntryAction(context,  brandId, wIdl, itemid, "Listing", "Android");
		addEntryAction.execute();
		TextView headerView = (TextView) findViewById(R.id.txt_abar_title);
		headerView.setText("Volunteer");
		headerView.setTypeface(typeface);
		
		findViewById(R.id.img_list).setVisibility(View.GONE);
		findViewById(R.id.img_list_devider).setVisibility(View.GONE);
		
		
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);/**InputMethodManager will set the visibility of key pad */
		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		searchBox = (EditText) findViewById(R.id.et);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);
		// Search icon: logs the click, hides the action bar layout behind the search layout and
		// clears any previous query.
		imgSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addEntryAction = new AddEntryAction(context,  brandId, wIdl, itemid, "search clicked", "Android");
				addEntryAction.execute();
				searchlayout.setVisibility(View.VISIBLE);
				ablayout.setVisibility(View.GONE);
				searchBox.setText("");
				// A new focus listener replaces the old one on each click, and the requestFocus
				// call below triggers it so the keyboard appears.
				searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
						
					}
				});
				searchBox.requestFocus();
				
			}
		});
			
		// Cancel search: filtering with an empty string restores the full list before the search
		// layout is hidden.
		imgSearchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				addEntryAction = new AddEntryAction(context,  brandId, wIdl, itemid, "search cancelled", "Android");
				addEntryAction.execute();
				adapter.getFilter().filter("");
				ablayout.setVisibility(View.VISIBLE);
				searchlayout.setVisibility(View.GONE);
				/**hide the keypad*/
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
				
			}
		});
		
		
		// Started after the listeners are wired, and its result arrives in doFinish on completion.
		volunteerLoadingTask = new VolunteerLoadingTask(this, "Loading.");
		volunteerLoadingTask.execute();
		searchBox.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke re-filters, and the null check covers typing before a non-empty
				// list has loaded.
				if(adapter != null){
					adapter.getFilter().filter(s.toString());
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			public void afterTextChanged(Editable s) {}
		});
		
		
	}
	/**
	 * This method will display the volunteer object based on service Response 
	 */
	public void showList(final List<Volunteer> volunteers) {
		
		if(volunteers!= null && volunteers.size() > 0){
			ListView lv =(ListView) findViewById(R.id.list);
			lv.setVisibility(View.VISIBLE);
			showBanners();
			
			((TextView) findViewById(R.id.txt_invisible)).setVisibility(View.GONE);
			// Reverses the caller's list in place, so the list field set in doFinish is reversed
			// too, e.g. [A, B, C] becomes [C, B, A].
			Collections.reverse(volunteers);
			adapter = new VolunteerAdapter(this, 0, volunteers);
			lv.setAdapter(adapter);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					// Clears any active filter and closes the search bar before leaving for the
					// detail screen.
					adapter.getFilter().filter("");
					/** storing selected view in appData object so that later we can retrive this view from appData */
					appData.setSelectedItemView(view);
					/**hide the keypad*/
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					
					// The position is read through the parent's current adapter, so under an
					// active filter it refers to the filtered rows.
					volunteer = (Volunteer) ((Adapter) parent.getAdapter()).getItem(position);
					//Start Detail Activity based on selected program
					Intent intent = new Intent(VolunteerListActivity.this ,VolunteerDetailActivity.class);
					intent.putExtra("volunteerid", volunteer.getCampaignId());
					intent.putExtra("brandTileId", brandTileId);
					// The row position in the list as currently shown, not an id of the volunteer.
					intent.putExtra("itemid", position);
					intent.putExtra("wIdl", wIdl);
					
					startActivity(intent);
				}
			});
		}
		else{
			((ListView) findViewById(R.id.list)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.txt_invisible)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.img_divider1)).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.img_search)).setVisibility(View.GONE);
		}
	}

	private void showBanners(){

		ArrayList<Banner> volunteerBannerList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout)findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout)findViewById(R.id.rl_big_banner);
		
		if(volunteerBannerList != null){
			for (Banner banner : volunteerBannerList) {
				// Each banner entry named "Volunteer" gets its own BigBannerData built over the
				// same two banner layouts.
				if(banner.getWidgetName().equals("Volunteer")){
					ArrayList<BannerList> arrList =  banner.getBannerList();
					
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner,rl_banner);
					bigBannerData.getBannerFromBottomToTop(arrList, appData, this, "Detail");
				}
			}
		}
	}
	/**
	 * This class represents Volunteer Async Task
	 */
	class VolunteerLoadingTask extends CustomAsyncTask {
		/**
		 * Written by doTask and read afterwards in doFinish.
		 */
		private SoapObject responseObject;

		/**
		 * Should Create an VolunteerLoadingTask with the given activity and message.
		 * @param activity
		 * @param message
		 */
		public VolunteerLoadingTask(Activity activity, String message) {
			super(activity, message);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider.getResponse(
					appData.getAccessKey(), Boolean.TRUE,
					appData.getNameApace(),
					appData.getMnAGetVolunteerInfoByBrand(),
					appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// Null response, a missing result property and a JSON parse failure all end in
			// showError.
			List<Volunteer> volunteers = new ArrayList<Volunteer>();
			if (responseObject != null) {
				if (responseObject.getProperty("GetVolunteerInfoByBrandResult") != null) {
					String vJsonStr = responseObject.getProperty(
							"GetVolunteerInfoByBrandResult").toString();
					JSONArray volunteersObjectArray;
					try {
						volunteersObjectArray = new JSONArray(
								vJsonStr);
						// If any element is not a JSON object, getJSONObject throws and the whole
						// list is dropped in favour of the alert.
						for (int i = 0; i < volunteersObjectArray.length(); i++) {
							Volunteer volunteer = new Volunteer(
									volunteersObjectArray.getJSONObject(i));
							volunteers.add(volunteer);
						}
						list = volunteers;
						showList(volunteers);
							
					} catch (JSONException exception) {
						showError();
					}
				} else
					showError();
			} else
				showError();
		}
	}
	/** showError shows the no-connectivity alert; reconnecting reloads the list, cancelling closes the screen.*/
	public void showError(){
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect() {
					
					@Override
					public void onReconnect() {
						// A new task object is built for each retry instead of re-running the old
						// one.
						volunteerLoadingTask = new VolunteerLoadingTask(VolunteerListActivity.this,
								"Loading.");
						volunteerLoadingTask.execute();
					}
				}, new NoConnectivityAlert.OnCancel() {
					
					@Override
					public void onCancel() {
						finish();
					}
				});

	}
	/**
	 * On back press, logs the exit, closes the search bar and hides the keypad
	 */
	@Override 
	public void onBackPressed() {
	 // The base back handling runs first, then the exit is logged and the search state and
	 // keyboard are reset.
	 super.onBackPressed();
	 addExitAction = new AddExitAction(context,  brandId, wIdl, itemid, "Listing", "Android");
	 addExitAction.execute();
	 ablayout.setVisibility(View.VISIBLE);
	 searchlayout.setVisibility(View.GONE);
	 imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);	 
	 // Null when no non-empty list was ever loaded.
	 if(adapter != null){
		 adapter.getFilter().filter(""); 
	  }
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// This runs when the screen comes back into view, for example after the detail screen
		// closes. It acts only when the flag is set and a list exists, copying
		// AppConstants.joinedcount into the tapped volunteer's joined count.
		if(adapter != null && AppConstants.iSJOinedIncreament){
			int pos = adapter.getPosition(volunteer);
			adapter.getItem(pos).setJoined(AppConstants.joinedcount);
			
			if(appData.getSelectedItemView()!=null){
				// Updates the stored row view directly, with need as maximum and joined as
				// progress, both cast to int. For example, need 40 and joined 12 fill the bar to
				// 30%.
				ProgressBar pb = (ProgressBar)appData.getSelectedItemView().findViewById(R.id.pb);
				pb.setMax((int)volunteer.getNeed());
				pb.setProgress((int)volunteer.getJoined());
			}
			
			adapter.notifyDataSetChanged();
			
			// Reset so later restarts do not apply the same joined count again.
			AppConstants.iSJOinedIncreament = false;
		}
	}
	
				
}
