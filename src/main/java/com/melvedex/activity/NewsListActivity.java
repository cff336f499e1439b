/*
 * Shows one category's news items in a list that the search bar can filter. onCreate reads the ids
 * and category name from the launching intent, logs an entry event, wires the search bar toggles
 * and starts NewsLoadingTask. The task's doTask makes the SOAP call; its doFinish parses the JSON
 * array into NewsList items and passes them to showList, or calls showError when there is no
 * response or the JSON does not parse. showList creates the NewsAdapter that the search box
 * filters, so each filter call checks for null until the adapter exists. Opening an item or going
 * back closes the search bar and clears the filter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.NewsList;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.NewsAdapter;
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

public class NewsListActivity extends BaseActivity {

	private Context context;
	private NewsLoadingTask newsLoadingTask;
	private String categoryName;
	private NewsAdapter adapter;
	private InputMethodManager imm;
	private Typeface typeface;
	private EditText searchBox;
	private long categoryId;
	private ImageView imgSearch;
	private Button imgSearchView;
	private RelativeLayout searchlayout;
	private RelativeLayout ablayout;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	/**
	 * These ids start at 0 and are passed unchanged to every entry and exit event this screen
	 * logs.
	 */
	private long itemid = 0;
	private long brandId = 0;
	private long wIdl = 0;
	private long brandTileId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		context = NewsListActivity.this;
		// This model value is only a fallback: when extras exist, the line below replaces it, with
		// 0 if the "brandId" key is absent, since Bundle.getLong defaults to 0.
		brandId = appData.getModel().getBrandId();
		Bundle bundleobject = getIntent().getExtras();
		if (bundleobject != null) {
			brandId = bundleobject.getLong("brandId");
			wIdl = bundleobject.getLong("wIdl");
			categoryId = bundleobject.getLong("categoryid");
			categoryName = bundleobject.getString("categoryName");
			itemid = bundleobject.getLong("itemId");
			brandTileId = bundleobject.getLong("BrandTileId");
		}

		System.out.println("newslist wIdl" + wIdl);
		System.out.println("newslist brandId" + brandId);
		System.out.println("newslist itemid" + itemid);
		// Logs the "Listing" entry; onBackPressed logs the matching exit with the same ids and
		// tag.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid,
				"Listing", "Android");
		addEntryAction.execute();

		TextView header = (TextView) findViewById(R.id.txt_abar_title);
		header.setText(categoryName);
		header.setTypeface(typeface);

		ImageView imgList = (ImageView) findViewById(R.id.img_list);
		imgList.setVisibility(View.GONE);
		ImageView line = (ImageView) findViewById(R.id.img_list_devider);
		line.setVisibility(View.GONE);
		ArrayList<NewsList> newsLists = new ArrayList<NewsList>();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		searchBox = (EditText) findViewById(R.id.et);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);
		// Search mode hides the action bar layout and shows the search layout. Clearing the text
		// fires the TextWatcher, which resets the filter to "" once the adapter exists.
		imgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid,
						"search clicked", "Android");
				addEntryAction.execute();
				searchlayout.setVisibility(View.VISIBLE);
				ablayout.setVisibility(View.GONE);
				searchBox.setText("");
				// The keyboard is requested on any focus change of the box; the requestFocus call
				// below is what normally triggers it.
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
			public void onClick(View v) {
				addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid,
						"search cancelled", "Android");
				addEntryAction.execute();
				// The adapter stays null until the news has loaded, so cancelling search before
				// then only restores the bars.
				if (adapter != null)
					adapter.getFilter().filter("");
				ablayout.setVisibility(View.VISIBLE);
				searchlayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			}
		});

		// The task reads categoryId, so it must start after the extras above have been read.
		newsLoadingTask = new NewsLoadingTask(this, "Loading News.");
		newsLoadingTask.execute();
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// the list may not be loaded yet
				if (adapter != null)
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

	public void showError() {
		// Choosing cancel on the no-connectivity alert closes this screen.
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

	public void showList(List<NewsList> newsList) {
		TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		ListView listView = (ListView) findViewById(R.id.list);
		// A null or empty result takes the else branch. That branch shows the no-content text and
		// hides the search icon, so search cannot be opened over an empty list.
		if (newsList != null && newsList.size() > 0) {
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			ShowBanners();
			// Sorts by NewsList's own compareTo and then reverses, giving descending order: items
			// ordered A, B, C are shown as C, B, A.
			Collections.sort(newsList);
			Collections.reverse(newsList);
			adapter = new NewsAdapter(this, 0, newsList);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					// The search bar is closed before the detail screen opens, so returning lands
					// on the plain list.
					adapter.getFilter().filter("");
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					// The item comes from the adapter attached to the ListView at the clicked
					// position, so it matches the row as shown rather than an index into the list
					// passed in.
					NewsList news = (NewsList) ((Adapter) parent.getAdapter())
							.getItem(position);

					Intent i = new Intent(NewsListActivity.this,
							NewsDetailActivity.class);
					i.putExtra("newsid", news.getNewsId());
					// The date is copied from the row's rendered text, not from the model, and is
					// sent as "newssdate".
					TextView txtdate2 = (TextView) view
							.findViewById(R.id.txt_re_time);
					String test2 = txtdate2.getText().toString();
					i.putExtra("newssdate", "" + test2);
					// "itemid" carries the row position, not the news id; the id goes in "newsid".
					i.putExtra("itemid", position);
					i.putExtra("categoryName", categoryName);
					i.putExtra("wIdl", wIdl);
					i.putExtra("BrandTileId", brandTileId);
					i.putExtra("CategoryId", categoryId);
					startActivity(i);
				}
			});
		} else {

			ImageView line = (ImageView) findViewById(R.id.img_divider1);
			line.setVisibility(View.GONE);
			ImageView imgSe = (ImageView) findViewById(R.id.img_search);
			imgSe.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Every banner entry named "News" builds its own BigBannerData over the same two banner
	 * layouts. If no entry matches, or the list is null, the banner layouts are left untouched.
	 */
	private void ShowBanners() {
		// show the banners configured for the News widget

		ArrayList<Banner> lists = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);

		if (lists != null) {
			for (Banner banner : lists) {

				if (banner.getWidgetName().equals("News")) {
					ArrayList<BannerList> bannersList = banner.getBannerList();
					BigBannerData bannerData = new BigBannerData(rl_big_banner,
							rl_banner);
					bannerData.getBannerFromBottomToTop(bannersList, appData,
							NewsListActivity.this, "Detail");
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		addExitAction = new AddExitAction(context, brandId, wIdl, itemid,
				"Listing", "Android");
		addExitAction.execute();
		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

		if (adapter != null)
			adapter.getFilter().filter("");
	}

	/**
	 * Inner task that uses the activity's categoryId and appData. doTask stores the SOAP reply in
	 * responseObject, and doFinish reads it afterwards to build the list.
	 */
	class NewsLoadingTask extends CustomAsyncTask {

		private SoapObject responseObject;

		public NewsLoadingTask(Activity context, String message) {
			super(context, message);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider.getNewsByCategoryId(categoryId,
					appData.getAccessKey(), appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			List<NewsList> newsList = new ArrayList<NewsList>();
			if (responseObject != null) {
				if (responseObject.getProperty("GetNewsByNewsCatIdResult") != null) {
					String jsonString = responseObject.getProperty(
							"GetNewsByNewsCatIdResult").toString();
					try {
						JSONArray newsObjectArray = new JSONArray(jsonString);

						// Each JSON object becomes one NewsList: an array of 3 objects gives 3
						// items.
						for (int i = 0; i < newsObjectArray.length(); i++) {
							NewsList news = new NewsList(
									newsObjectArray.getJSONObject(i));
							newsList.add(news);
						}
						// showList runs only after every element has parsed. A JSONException on
						// any element drops the items already parsed and shows the connectivity
						// alert.
						showList(newsList);
					} catch (JSONException e) {
						showError();
					}
				}
			} else {
				showError();
			}
		}
	}
}
