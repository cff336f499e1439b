/*
 * Lists the products of one category that was picked on the category screen. onCreate reads the
 * widget id, category id and name, item id and tile id from the intent, logs an entry event, wires
 * the search open and cancel buttons as anonymous listeners, and starts ProductsLoadingTask. The
 * task requests the category's products with the app's access key; doFinish parses the result
 * property as a JSON array of ListProducts and hands it to showList, or calls showError on a null
 * response or bad JSON. showList sorts by start date, installs the filterable adapter and opens
 * ProductsDetailActivity for a tapped product. The adapter stays null until a non-empty list
 * arrives, so the text, cancel and back handlers check it first.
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
import com.melvedex.model.ListProducts;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.ProductsAdapter1;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

public class ProductsListActivity extends BaseActivity {
	private ProductsAdapter1 adapter;
	private long categoryId;
	private ProductsLoadingTask productssLoadingTask;
	private EditText searchBox;
	private Context context;
	private RelativeLayout ablayout;
	private String categoryName;
	private InputMethodManager imm;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private RelativeLayout searchlayout;
	private Typeface typeface;
	private ImageView imgSearch;
	private Button imgSearchView;
	private TextView header;
	/**
	 * brandId is replaced from the app model in onCreate, while itemid and wIdl come from the
	 * intent and stay 0 without extras.
	 */
	private long itemid = 0, brandId = 0, wIdl = 0;
	private long brandTileId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		List<ListProducts> productsList = new ArrayList<ListProducts>();
		context = this;
		brandId = appData.getModel().getBrandId();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Each getLong returns 0 when its key is absent, so a missing id does not stop the
			// screen from loading.
			wIdl = bundle.getLong("wIdl");
			categoryId = bundle.getLong("categoryid");
			categoryName = bundle.getString("categoryName");
			itemid = bundle.getLong("itemId");
			brandTileId = bundle.getLong("BrandTileId");
		}
		System.out.println("newslist wIdl" + wIdl);
		System.out.println("newslist brandId" + brandId);
		System.out.println("newslist itemid" + itemid);
		// The entry event is sent before the layout is wired, using whatever ids the intent
		// supplied.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "Listing", "Android");
		addEntryAction.execute();
		header = (TextView) findViewById(R.id.txt_abar_title);
		// A missing or empty category name falls back to the fixed title "Products".
		if (categoryName != null && !categoryName.equals(""))
			header.setText(categoryName);
		else
			header.setText("Products");
		header.setTypeface(typeface);
		ImageView imgList = (ImageView) findViewById(R.id.img_list);
		imgList.setVisibility(View.GONE);
		ImageView img_list_devider = (ImageView) findViewById(R.id.img_list_devider);
		img_list_devider.setVisibility(View.GONE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		searchBox = (EditText) findViewById(R.id.et);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);
		// Opening search logs an event, swaps the title bar for the search bar, clears the text
		// and asks for the keyboard once the box gains focus.
		imgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "search clicked", "Android");
				addEntryAction.execute();
				searchlayout.setVisibility(View.VISIBLE);
				ablayout.setVisibility(View.GONE);
				// By the time this runs the TextWatcher below is attached, so clearing the box
				// resets any active filter when an adapter exists.
				searchBox.setText("");
				// Set before requestFocus so the focus gained on the next line raises the
				// keyboard; it calls showSoftInput on loss of focus too.
				searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				searchBox.requestFocus();

			}
		});

		imgSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancelling search logs its own event, then restores the title bar and hides the
				// keyboard.
				addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "search cancelled", "Android");
				addEntryAction.execute();
				// The adapter is only set once a non-empty list has loaded; until then there is
				// nothing to filter, although the search icon is still visible.
				if (adapter != null) {
					adapter.getFilter().filter("");
				}
				ablayout.setVisibility(View.VISIBLE);
				searchlayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

			}
		});

		// Loading starts before the search watcher is attached; filtering only ever applies to the
		// adapter created in showList.
		productssLoadingTask = new ProductsLoadingTask(this, "Loading Products.");
		productssLoadingTask.execute();

		// The listener is added after the load starts, so typing before the results arrive finds
		// no adapter and filters nothing.
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (adapter != null) {
					// Each change re-filters with the full current text of the box.
					adapter.getFilter().filter(arg0.toString());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	public void showError() {

		// The reconnect callback is empty; only cancelling has an effect, and it closes this
		// screen.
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

	public void showList(final List<ListProducts> productsList) {
		final TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		final ListView listView = (ListView) findViewById(R.id.list);

		// A null or empty list hides the list, the search icon and its divider and shows the
		// no-content text instead; banners are skipped.
		if (productsList != null && productsList.size() > 0) {
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			showBanners();

			// Both branches set the header to categoryName; they differ only in what they print,
			// using the first product's page title or the brand name.
			if (productsList.get(0).getPageTitle() != null && productsList.get(0).getPageTitle().length() > 0 && !productsList.get(0).getPageTitle().equals("")) {
				System.out.println("else if email phone header condition" + productsList.get(0).getPageTitle());
				header.setText(categoryName);
			} else {
				System.out.println("else else email phone haeder condition" + appData.getModel().getBrandName());
				header.setText(categoryName);
			}
			// Start dates are compared as strings, character by character and ignoring case, so
			// "10" sorts before "9" because '1' comes before '9'.
			Comparator<ListProducts> comperator = new Comparator<ListProducts>() {
				public int compare(ListProducts object1, ListProducts object2) {
					return object1.getStartDate().compareToIgnoreCase(object2.getStartDate()); // To
																								// compare
																								// string
																								// values
				}

			};
			// The list is sorted in place, so the adapter shows products in start-date order.
			Collections.sort(productsList, comperator);
			adapter = new ProductsAdapter1(this, 0, productsList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// A tap restores the title bar, clears the filter and hides the keyboard
					// before the detail screen opens, so returning shows the unfiltered list.
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					adapter.getFilter().filter("");
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					// The product is taken from the ListView's adapter at the tapped position; its
					// id and price, plus the tile, category and widget ids, go to the detail
					// screen.
					ListProducts products = (ListProducts) arg0.getAdapter().getItem(arg2);
					Intent intent = new Intent(ProductsListActivity.this, ProductsDetailActivity.class);
					intent.putExtra("productId", products.getproductID());
					intent.putExtra("BrandTileId", brandTileId);
					intent.putExtra("categoryid", categoryId);
					intent.putExtra("categoryName", categoryName);
					intent.putExtra("wIdl", wIdl);
					intent.putExtra("price", products.getPrice());
					startActivity(intent);
				}
			});

		} else {
			// The search icon is hidden only in this empty case, which is why it can still be
			// tapped while the load is running.
			ImageView divider = (ImageView) findViewById(R.id.img_divider1);
			divider.setVisibility(View.GONE);
			ImageView search = (ImageView) findViewById(R.id.img_search);
			search.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		}
	}

	class ProductsLoadingTask extends CustomAsyncTask {

		private SoapObject responseObject;

		public ProductsLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);

		}

		@Override
		public void doTask() throws Exception {

			// Unlike the category screen, this request is keyed by category id and the app's
			// access key rather than by brand tile.
			responseObject = SoapObjProvider.getProductByPrdtCatId(categoryId, appData.getAccessKey(), appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			List<ListProducts> productsList = new ArrayList<ListProducts>();
			if (responseObject != null) {
				// If the response lacks this property, nothing further happens: no list, no empty
				// message and no error dialog.
				if (responseObject.getProperty("GetProductByPrdtCatIdResult") != null) {
					String jsonString = responseObject.getProperty("GetProductByPrdtCatIdResult").toString();
					// Prints the raw JSON before parsing, so malformed payloads can be seen in the
					// log.
					System.out.println("products list jsonString " + jsonString);
					try {
						JSONArray productsObjectArray = new JSONArray(jsonString);
						for (int i = 0; i < productsObjectArray.length(); i++) {
							// A JSONException from any single entry aborts the whole list and
							// shows the error dialog instead.
							ListProducts product = new ListProducts(productsObjectArray.getJSONObject(i));
							productsList.add(product);
						}
						showList(productsList);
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
	 * Every banner whose widget name is "Lists" is drawn into the same two containers by
	 * BigBannerData in "Detail" mode; a null banner list shows nothing.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Lists")) {
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList, appData, this, "Detail");
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The exit event and the search reset still run after super.onBackPressed, which starts
		// finishing the activity.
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
