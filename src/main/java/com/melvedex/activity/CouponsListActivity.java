/*
 * Shows the coupons of one category, fetched from a SOAP service, under a header with the category
 * name and with banners below. onCreate reads the ids from the launching intent, sets the header
 * and sends an entry action. onResume starts a loading task. The task's doFinish turns the JSON
 * result into CouponsList items and passes them to showList, or calls showError. Tapping an item
 * opens the details screen with the same ids, and the back press sends a matching exit action.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.CouponsList;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.CouponsListAdapter;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

public class CouponsListActivity extends BaseActivity {
	private Context context;
	/**
	 * These ids are filled from intent extras in onCreate and stay 0 when there are no extras. The
	 * loading task and the click handler read them later.
	 */
	private long brandId, wIdl,categoryId,itemId,brandTileId;
	private CouponsListLoadingTask couponsListLoadingTask;
	private String imeNo,categoryName;
	private Typeface typeface;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponscategorylist);
        typeface = Typeface.createFromAsset(getAssets(),"fonts/HelveticaCondensed.otf");
        context = this;
        TelephonyManager mngr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// The device id read here is sent with every coupon request in doTask.
		imeNo = mngr.getDeviceId();
		// Keys are matched exactly, case included, so "categoryid" and "BrandTileId" must be
		// spelled as the caller puts them.
		Bundle b= getIntent().getExtras();
		if(b!=null){
			brandId= b.getLong("brandId");
			wIdl= b.getLong("wIdl");
			categoryId = b.getLong("categoryid");
			categoryName= b.getString("categoryName");
			brandTileId = b.getLong("BrandTileId");
			itemId = b.getLong("itemId");
		}	
		
		System.out.println("couponslist  brandId"+brandId);
		System.out.println("couponslist  categoryId"+categoryId);
		System.out.println("couponslist  categoryName"+categoryName);
		System.out.println("couponslist  itemId"+itemId);
		System.out.println("couponslist  wIdl"+wIdl);
		
		TextView tvHeader=(TextView)findViewById(R.id.txt_abar_coupon_title);
		// A null or empty category name falls back to the title "Coupons".
		if(categoryName!=null && !categoryName.equals("")){
			tvHeader.setText(categoryName);
		}else{
			tvHeader.setText("Coupons");
		}
		tvHeader.setTypeface(typeface);
		
		// Tagged "Listing" and "Android", the same tags the exit action uses in onBackPressed.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, categoryId , "Listing", "Android");
   		addEntryAction.execute();
	}
	
	 @Override
	protected void onResume() {
		super.onResume();
		// A new request runs each time the screen comes to the front. The earlier task is
		// cancelled first, so only the latest result fills the list.
		if(couponsListLoadingTask!=null)
			couponsListLoadingTask.cancel(true);
		
		couponsListLoadingTask = new CouponsListLoadingTask(this,"Loading CouponsCategory...");
		couponsListLoadingTask.execute();
	}
	 		
	public void showList(List<CouponsList> couponsList){
			TextView noContent=(TextView)findViewById(R.id.txt_invisible);
			ListView listView=(ListView)findViewById(R.id.list);
			// With zero coupons, only the no-content text shows. Banners are shown only when at
			// least one coupon exists.
			if(couponsList.size()>0){
				noContent.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				final CouponsListAdapter adapter=new CouponsListAdapter(this,0,couponsList,appData);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						adapter.getFilter().filter("");
						// The coupon is taken from the list's adapter at the tapped position.
						CouponsList couponslist =(CouponsList)parent.getAdapter().getItem(position);
						Intent i = new Intent(CouponsListActivity.this, CouponsDetailsActivity.class);
						i.putExtra("couponsId", couponslist.getCouponId());
						// The row position, not a coupon id, is passed under "itemid".
						i.putExtra("itemid", position);
						i.putExtra("wIdl", wIdl);
						i.putExtra("categoryName", categoryName);
						i.putExtra("brandId", brandId);
						i.putExtra("BrandTileId", brandTileId);
						// The redeemed count arrives as text and is turned into an int for the
						// details screen.
						i.putExtra("redeemCount", Integer.parseInt(couponslist.getRedeemed()));
						startActivity(i);
					}
				});
				showBannersLayout();
			}else{
				noContent.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
    
	
	public void showError() {
		// Choosing cancel in the connectivity dialog closes this screen.
		NoConnectivityAlert.noConnectivity(_context, new NoConnectivityAlert.OnReconnect() {
			
			@Override
			public void onReconnect() {}
		}, new NoConnectivityAlert.OnCancel() {
			
			@Override
			public void onCancel() {
				finish();			}
		});
	}
	
	//To show the bottom to top banners in this activity according to the banners type
		private void showBannersLayout(){
			
			// Banners come from shared AppData. Each banner whose widget name is "Coupons" is
			// drawn into the same two layouts.
			ArrayList<Banner> bannersList=AppData.getBannerList();
			
			RelativeLayout rl_banner=(RelativeLayout)findViewById(R.id.rl_banner);
			RelativeLayout rl_big_banner=(RelativeLayout)findViewById(R.id.rl_big_banner);
			
			if(bannersList!=null){
				for(Banner banner:bannersList){
					if(banner.getWidgetName().equals("Coupons")){
						ArrayList<BannerList> subBannersList=banner.getBannerList();
			            BigBannerData bigBannerData=new BigBannerData(rl_big_banner,rl_banner);
			            bigBannerData.getBannerFromBottomToTop(subBannersList, appData, CouponsListActivity.this, "Detail");
			         }
			}
		 }
		}
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			addExitAction = new AddExitAction(context, brandId, wIdl, categoryId , "Listing", "Android");
       		addExitAction.execute();
		}
			
	/**
	 * doTask stores the SOAP response in responseObject, and doFinish reads it afterwards.
	 */
	class CouponsListLoadingTask extends CustomAsyncTask{
		private SoapObject responseObject;
		
		public CouponsListLoadingTask(Activity activity,String loadingMessage) {
			super(activity,loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider.getCouponsByCategoryId(categoryId,appData.getAccessKey(), true, imeNo , appData.getWidgetServiceUrl() );
		}

		@Override
		public void doFinish() {
			List<CouponsList> couponsList = new ArrayList<CouponsList>();
			// A null response shows the error dialog. A response without the result property
			// leaves the screen as it is.
			if (responseObject != null) {
				if (responseObject.getProperty("GetCouponsByCategoryIdResult") != null) {
					String jsonString  = responseObject.getProperty("GetCouponsByCategoryIdResult").toString();
					System.out.println("Arrey:"+jsonString);
					try {
						// For example, a result "[{...},{...}]" yields two CouponsList items. A
						// parse failure on any element shows the error dialog instead of a partial
						// list.
						JSONArray couponsObjectArray = new JSONArray(jsonString);
						for (int i = 0; i < couponsObjectArray.length(); i++) {
							CouponsList couponslist = new CouponsList(couponsObjectArray.getJSONObject(i));
							couponsList.add(couponslist);
						}
						showList(couponsList);
					} catch (JSONException  e) {
						showError();
					}
				}
			}else{
				showError();
			}
		}
	}
}
