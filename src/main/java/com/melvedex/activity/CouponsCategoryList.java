/*
 * Lists coupon categories for one brand tile and opens the coupons of the chosen category. A
 * background task fetches the categories for the tile's BrandTileId from the widget service. The
 * result is parsed from a JSON string into Coupons, sorted, and shown through a filterable
 * CouponsAdapter. A search bar swaps with the action bar, and every text change filters the
 * adapter. Entry and exit actions are recorded when the screen opens, when search is opened or
 * closed, and on back. Banners for the "Coupons" widget are drawn only once categories have
 * loaded.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import com.melvedex.model.Coupons;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.NoConnectivityAlert.OnCancel;
import com.melvedex.network.NoConnectivityAlert.OnReconnect;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.CouponsAdapter;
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

public class CouponsCategoryList extends BaseActivity implements OnClickListener ,TextWatcher{

	private Typeface typeface;	
	/**
	 * searchlayout and ablayout take turns: every handler that shows one of them hides the other.
	 */
	private RelativeLayout searchlayout,ablayout,imageBanner;
	private EditText searchBox;
	private CouponsCategoryLoadingTask couponsCategoryLoadingTask;
	private Coupons coupons;
	private CouponsAdapter adapter;
	private Button imgSearchView;
	private InputMethodManager imm;
	private Context context;
	private ImageView imgSearch;
	/**
	 * Not reassigned in this class, so every entry and exit action sent from here passes 0 for
	 * this id.
	 */
	private long itemid = 0;
	private long bnId = 0;
	private BannerClickAsync BannerClickLoad;
	private long brandId = 0;
	private long BrandTileId;
	private long wIdl = 0;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		typeface = Typeface.createFromAsset(getAssets(),"fonts/HelveticaCondensed.otf");
		imm  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		context = this;
		brandId = appData.getModel().getBrandId();
		
		Bundle bundle = getIntent().getExtras();
		// Without extras, wIdl and BrandTileId keep their default 0, and the service is queried
		// with a tile id of 0.
		if(bundle!=null){
			 String wId = bundle.getString("widgetId");
			  BrandTileId = bundle.getLong("BrandTileId");
			 // widgetId arrives as a string; if it is missing or not numeric, Long.valueOf throws
			 // NumberFormatException.
			 wIdl = Long.valueOf(wId);
		}
		
		System.out.println("couponsCategory list wIdl"+wIdl);
		   System.out.println("couponsCategory list brandId"+brandId);
		   System.out.println("couponsCategory list tileId"+BrandTileId);
		
		TextView tvHeaderTitle = (TextView) findViewById(R.id.txt_abar_title);
		ImageView imgList = (ImageView)findViewById(R.id.img_list);
		ImageView img_list_devider = (ImageView)findViewById(R.id.img_list_devider);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);
		searchBox = (EditText) findViewById(R.id.et);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		imageBanner  = (RelativeLayout) findViewById(R.id.imgBanner);
		

		tvHeaderTitle.setText("Coupons");
		tvHeaderTitle.setTypeface(typeface);
		imgList.setVisibility(View.GONE);
		img_list_devider.setVisibility(View.GONE);	
		
		// The activity itself is the TextWatcher, so typing reaches onTextChanged below.
		searchBox.addTextChangedListener(this);	
		imgSearch.setOnClickListener(this);
		imgSearchView.setOnClickListener(this);
		imageBanner.setOnClickListener(this);
		
		// Started before the entry action; nothing here waits on either, so their order is not
		// guaranteed to hold.
		couponsCategoryLoadingTask = new CouponsCategoryLoadingTask(this, "Loading CouponsCategory...");
		couponsCategoryLoadingTask.execute();
		
		addEntryAction = new AddEntryAction(context,brandId,wIdl,itemid,"Listing", "Android");
		addEntryAction.execute();
	}
	
	/**
	 * Passes the SOAP response from doTask to doFinish through responseObject.
	 */
	class CouponsCategoryLoadingTask extends CustomAsyncTask{

		private SoapObject responseObject;
		
		public CouponsCategoryLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}
		@Override
		public void doTask() throws Exception {
			 responseObject = SoapObjProvider.getCouponCategoryResponce
					((BrandTileId), (brandId),appData.getWidgetServiceUrl());
		}
		@Override
		public void doFinish() {
			List<Coupons> couponsList = new ArrayList<Coupons>();
			
			// Outcomes: a null response shows the connectivity alert, malformed JSON shows it too,
			// and a response without the result property shows neither list nor alert.
			if (responseObject != null) {
				if (responseObject.getProperty("GetCouponsCategoriesByBrandTileIdResult")!=null) {
					String jsonString = responseObject.getProperty("GetCouponsCategoriesByBrandTileIdResult").toString();
					JSONArray couponsObjectArray;
					try {
						couponsObjectArray = new JSONArray(jsonString);
						// Example: a two-element array yields two Coupons. The coupons field is
						// overwritten on each pass and ends up holding the last one.
						for (int i = 0; i < couponsObjectArray.length(); i++) {
							coupons = new Coupons(couponsObjectArray.getJSONObject(i));
							couponsList.add(coupons);
						}
						// Also reached for an empty array "[]", which leads to the no-content
						// branch of showList.
						showList(couponsList);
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
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Closes search. Filtering with "" restores the full list, and the keyboard is hidden
		// because the search box is leaving the screen.
		case R.id.img_srch :{		
   		 addEntryAction = new AddEntryAction(context, brandId,wIdl,itemid,"search cancelled", "Android");
   		addEntryAction.execute();
			if(adapter !=null)
			adapter.getFilter().filter("");	
			ablayout.setVisibility(View.VISIBLE);
			searchlayout.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			break;
		}
		
		// Opens search. Clearing the text fires onTextChanged, which also resets the adapter
		// filter to "".
		case R.id.img_search :{
    		 addEntryAction = new AddEntryAction(context, brandId,wIdl,itemid,"search clicked", "Android");
    		addEntryAction.execute();
			searchlayout.setVisibility(View.VISIBLE);
			ablayout.setVisibility(View.GONE);
			searchBox.setText("");
			// Replaces any listener from an earlier open; it asks for the keyboard on every focus
			// change, including when focus leaves.
			searchBox.setOnFocusChangeListener(new OnFocusChangeListener() {			
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
				}
			});
			// Requested after the listener is set, so gaining focus pops up the keyboard.
			searchBox.requestFocus();
			break;
		}
		
		case R.id.imgBanner :{
			BannerClickLoad = new BannerClickAsync ();
			// Fire-and-forget; the task's result is ignored.
			BannerClickLoad.execute();
			break;
		}
			
		default:
			break;
		}
	}	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	/**
	 * adapter stays null until showList builds it, so text typed before the categories load
	 * filters nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(adapter !=null){
			adapter.getFilter().filter(s.toString());
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
}
	
	/**
	 * Cancelling the connectivity alert closes this screen.
	 */
	public void showError(){
		NoConnectivityAlert.noConnectivity(_context,
				new OnReconnect() {
					@Override
					public void onReconnect() {

					}
				}, new OnCancel() {
					@Override
					public void onCancel() {
						finish();
					}
				});
	 }
	
	public void showList(List<Coupons> couponsList){
		TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		ListView listView = (ListView)findViewById(R.id.list);
		// A null or empty list hides the search icon and its divider, so search cannot be opened
		// on an empty screen.
		if(couponsList!=null && couponsList.size()>0){
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Sorting relies on Coupons being Comparable, so the order comes from its compareTo.
			Collections.sort(couponsList);
			adapter = new CouponsAdapter(this, 0, couponsList);		
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The search UI is reset and the filter cleared so that returning from the
					// detail screen shows the full list.
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					adapter.getFilter().filter("");					
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					Coupons coupons = (Coupons) arg0.getAdapter().getItem(arg2);
					Intent intent = new Intent(CouponsCategoryList.this ,CouponsListActivity.class);
					intent.putExtra("categoryid", coupons.getCategoryId());
					// The "itemid" extra carries the clicked row position as an int, not the
					// itemid field.
					intent.putExtra("itemid", arg2);
					intent.putExtra("wIdl", wIdl);
					intent.putExtra("categoryName", coupons.getCategoryName());
					intent.putExtra("brandId", brandId);
					
					intent.putExtra("BrandTileId", BrandTileId);
					startActivity(intent);
				}
			});
			
			// Banners are shown only when at least one category loaded.
			showBanners();
		}else{
			ImageView imgDev = (ImageView)findViewById(R.id.img_divider1);
			imgDev.setVisibility(View.GONE);
			ImageView imgSearch = (ImageView)findViewById(R.id.img_search);
			imgSearch.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		
	}
	
	/*--show banners from bottom to top--*/
	private void showBanners() {
		// Each banner whose widget name is exactly "Coupons" gets its own BigBannerData on the
		// same two layouts, with the label "Detail".
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner =  (RelativeLayout)findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout)findViewById(R.id.rl_big_banner);
		if(bannersList!=null){
			for (Banner banner : bannersList) {
				if(banner.getWidgetName().equals("Coupons")){
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner,rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,appData, this,"Detail");
				}
			}
		}
	}
	
	/*------- reports a banner click to the service ------*/
	private class BannerClickAsync extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			SoapObjProvider.getBannerClick(brandId,bnId,appData.getWidgetServiceUrl());
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first; the exit action and the search reset
		// still run on the finishing activity.
		super.onBackPressed();
		addExitAction = new AddExitAction(context, brandId,wIdl,itemid,"Listing", "Android");
		addExitAction.execute();
		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);					
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);	
		
		if(adapter !=null){
			adapter.getFilter().filter("");	
		}
		
	}
}
