/*
 * Shows the product categories for one brand tile. onCreate reads the tile id, widget id and title
 * from the launching intent, sets up the header and search bar, then starts
 * ProductsCategoryLoadingTask and logs an entry event. In the background step the task fetches a
 * SOAP response; in doFinish it parses the result property as a JSON array of Products and passes
 * it to showList, or calls showError when the response is null or the JSON is malformed. showList
 * sorts the categories, installs the adapter that the search box filters, and opens
 * ProductsListActivity for a tapped category. The adapter field stays null until a non-empty list
 * arrives, so the text, cancel and back handlers check it before filtering.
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
import com.melvedex.model.Products;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.ProductsCategoryAdapter;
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

public class ProductsCategoryList extends BaseActivity implements View.OnClickListener, TextWatcher {
	private ProductsCategoryAdapter adapter;
	private ProductsCategoryLoadingTask productsCategoryLoadingTask;
	private EditText searchBox;
	private Context context;
	private RelativeLayout ablayout;
	private String pageTitle;
	private InputMethodManager imm;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private Products products;
	private RelativeLayout searchlayout;
	private Typeface typeface;
	private ImageView imgSearch;
	private Button imgSearchView;
	/**
	 * itemid is never reassigned in this class, so every entry and exit event sent from here
	 * carries 0.
	 */
	private long itemid = 0, brandId = 0, wIdl = 0;
	private long BrandTileId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		context = this;
		// The brand comes from the shared app model, not from the intent, and is reused for the
		// request, the events and the next screen.
		brandId = appData.getModel().getBrandId();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String wId = bundle.getString("widgetId");
			BrandTileId = bundle.getLong("BrandTileId");
			pageTitle = bundle.getString("categoryTitleName");
			// The widget id arrives as a string extra and is parsed here; without extras, wIdl
			// keeps its default of 0.
			wIdl = Long.valueOf(wId);
		}
		System.out.println("eventsCategory list wIdl" + wIdl);
		System.out.println("eventsCategory list brandId" + brandId);
		System.out.println("eventsCategory list tileId" + BrandTileId);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.txt_abar_title);
		ImageView imgList = (ImageView) findViewById(R.id.img_list);
		ImageView img_list_devider = (ImageView) findViewById(R.id.img_list_devider);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);
		searchBox = (EditText) findViewById(R.id.et);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		// A missing or empty title falls back to the fixed text "Products".
		if (pageTitle != null && !pageTitle.equals(""))
			tvHeaderTitle.setText(pageTitle);
		else
			tvHeaderTitle.setText("Products");
		tvHeaderTitle.setTypeface(typeface);
		imgList.setVisibility(View.GONE);
		img_list_devider.setVisibility(View.GONE);
		// The activity itself is the TextWatcher and the click listener, so both search buttons
		// are dispatched by view id in onClick.
		searchBox.addTextChangedListener(this);
		imgSearch.setOnClickListener(this);
		imgSearchView.setOnClickListener(this);

		// The category load and the entry event are started one after the other, each as its own
		// task, without waiting on each other.
		productsCategoryLoadingTask = new ProductsCategoryLoadingTask(this, "Loading ProductsCategory...");
		productsCategoryLoadingTask.execute();
		addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "Listing", "Android");
		addEntryAction.execute();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke re-filters with the whole current text, not just the changed characters.
		if (adapter != null) {
			adapter.getFilter().filter(s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void showError() {

		// The reconnect callback does nothing, so the only effect of this dialog is that
		// cancelling it finishes the screen.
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

	public void showList(final List<Products> productsList) {
		final TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		final ListView listView = (ListView) findViewById(R.id.list);

		// A null or empty list hides the search icon and its divider as well as the list, leaving
		// only the no-content text.
		if (productsList != null && productsList.size() > 0) {
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Sorting uses the natural ordering of Products and reorders the list in place before
			// the adapter receives it.
			Collections.sort(productsList);
			adapter = new ProductsCategoryAdapter(this, 0, productsList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// A tap resets the search bar and clears the filter before navigating, so
					// coming back shows the full list with the title bar visible.
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					adapter.getFilter().filter("");
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					// The item is looked up through the ListView's own adapter at the tapped
					// position, and that position is also sent as the int extra "itemid".
					Products products = (Products) arg0.getAdapter().getItem(arg2);
					Intent intent = new Intent(ProductsCategoryList.this, ProductsListActivity.class);
					intent.putExtra("categoryid", products.getCategoryId());
					intent.putExtra("itemid", arg2);
					intent.putExtra("wIdl", wIdl);
					intent.putExtra("BrandTileId", BrandTileId);
					intent.putExtra("categoryName", products.getCategoryName());
					intent.putExtra("brandId", brandId);
					startActivity(intent);
				}
			});
			// Banners are only laid out once a non-empty list has loaded; the empty branch never
			// shows them.
			showBanners();

		} else {
			ImageView divider = (ImageView) findViewById(R.id.img_divider1);
			divider.setVisibility(View.GONE);
			ImageView search = (ImageView) findViewById(R.id.img_search);
			search.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);

			listView.setVisibility(View.GONE);

		}
	}

	@Override
	public void onClick(View v) {
		// img_srch closes the search bar and img_search opens it; each logs its own event first.
		switch (v.getId()) {
		case R.id.img_srch:
			addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "search cancelled", "Android");
			addEntryAction.execute();
			// The list may not be loaded yet; the search icon is only hidden when the result is
			// empty, so it can still be tapped while loading or after an error.
			if (adapter != null) {
				adapter.getFilter().filter("");
			}
			ablayout.setVisibility(View.VISIBLE);
			searchlayout.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			break;
		case R.id.img_search:
			addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid, "search clicked", "Android");
			addEntryAction.execute();
			searchlayout.setVisibility(View.VISIBLE);
			ablayout.setVisibility(View.GONE);
			// Clearing the text also fires onTextChanged, which resets the filter to "" when an
			// adapter exists.
			searchBox.setText("");
			// The focus listener is attached before requestFocus so the focus gained here brings
			// up the keyboard; it calls showSoftInput on loss of focus as well.
			searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
				}
			});
			searchBox.requestFocus();
			break;
		}
	}

	class ProductsCategoryLoadingTask extends CustomAsyncTask {

		private SoapObject responseObject;

		public ProductsCategoryLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);

		}

		@Override
		public void doTask() throws Exception {
			// Runs in the background step and reads BrandTileId and brandId, which onCreate sets
			// before the task is started.
			responseObject = SoapObjProvider.getProductCategoriesByBrandTileId(BrandTileId, brandId, appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			List<Products> productsList = new ArrayList<Products>();
			if (responseObject != null) {
				// When the response lacks this property, neither showList nor showError runs, so
				// the screen stays without list or message.
				if (responseObject.getProperty("GetProductCategoriesByBrandTileIdResult") != null) {
					String jsonString = responseObject.getProperty("GetProductCategoriesByBrandTileIdResult").toString();
					try {
						JSONArray productsObjectArray = new JSONArray(jsonString);
						for (int i = 0; i < productsObjectArray.length(); i++) {
							// The products field is overwritten on each pass and ends up holding
							// the last parsed entry.
							products = new Products(
									productsObjectArray.getJSONObject(i));
							productsList.add(products);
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
	 * Every banner whose widget name is "Lists" is rendered into the same two containers via
	 * BigBannerData with the "Detail" mode; with no banner list nothing is shown.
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
