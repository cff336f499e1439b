/*
 * Shows a searchable list of news categories for one brand tile and opens the chosen category in
 * NewsListActivity. onCreate reads the widget and tile ids from the launching intent, logs an
 * entry event and starts NewsCategoryLoadingTask. The task's doTask fetches a SOAP response, and
 * its doFinish parses the JSON array in it into News objects for showList. showList fills the list
 * and wires item clicks and banners, or shows the empty-content view. Typing in the search box
 * filters the shared adapter, and the cancel, item-click and back paths clear that filter and
 * bring back the title bar.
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
import com.melvedex.model.News;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.NewsCategoryAdapter;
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

public class NewsCategoryActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	/**
	 * ablayout and searchlayout are toggled as a pair, one visible and the other gone, to swap the
	 * title bar and the search bar.
	 */
	private RelativeLayout ablayout;
	private RelativeLayout searchlayout;
	private ImageView imgSearch;
	private Button imgSearchView;
	private EditText searchBox;
	private InputMethodManager imm;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private Context context;
	private long brandTileId;
	private long brandId;
	/**
	 * Stays null until showList gets a non-empty list, which is why the click, text and back
	 * handlers check it first.
	 */
	private NewsCategoryAdapter adapter;
	private NewsCategoryLoadingTask newsLoadingTask;
	private Typeface typeface;
	/**
	 * Parsed from the "widgetId" string extra; stays 0 when the intent carries no extras.
	 */
	private long wIdl;
	/**
	 * Never reassigned here, so every entry and exit event is sent with item id 0.
	 */
	private long itemid = 0;

	

	@Override
				public void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					setContentView(R.layout.layout_list);
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/HelveticaCondensed.otf");
					imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					context = this;
					// The brand id comes from the app model, while the intent extras supply only
					// the widget and tile ids.
					brandId = appData.getModel().getBrandId();
					Bundle bundle = getIntent().getExtras();
					if (bundle != null) {
						String wId = bundle.getString("widgetId");
						brandTileId = bundle.getLong("BrandTileId");
						// Long.valueOf parses a decimal string, so a widgetId of "12" gives 12.
						wIdl = Long.valueOf(wId);
					}

					System.out.println("newsCategory list  wIdl" + wIdl);
					System.out.println("newsCategory list  brandId" + brandId);
					System.out.println("newsCategory list  tileId" + brandTileId);

					TextView tvHeaderTitle = (TextView) findViewById(R.id.txt_abar_title);

					ImageView imgList = (ImageView) findViewById(R.id.img_list);
					ImageView img_list_devider = (ImageView) findViewById(R.id.img_list_devider);

					searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
					ablayout = (RelativeLayout) findViewById(R.id.search_lo);
					searchBox = (EditText) findViewById(R.id.et);
					imgSearch = (ImageView) findViewById(R.id.img_search);
					imgSearchView = (Button) findViewById(R.id.img_srch);

					tvHeaderTitle.setText("News");
					tvHeaderTitle.setTypeface(typeface);

					imgList.setVisibility(View.GONE);
					img_list_devider.setVisibility(View.GONE);
					searchBox.addTextChangedListener(this);
					imgSearch.setOnClickListener(this);
					imgSearchView.setOnClickListener(this);

					// The "Listing" entry event is sent before the category load starts.
					addEntryAction = new AddEntryAction(context, brandId, wIdl,
							itemid, "Listing", "Android");
					addEntryAction.execute();

					newsLoadingTask = new NewsCategoryLoadingTask(this,
							"Loading CouponsCategory...");
					newsLoadingTask.execute();
				}

				/**
				 * doTask stores the service response in responseObject, and doFinish reads that
				 * field to build the list.
				 */
				class NewsCategoryLoadingTask extends CustomAsyncTask {
					private SoapObject responseObject;

					public NewsCategoryLoadingTask(Activity activity,
							String loadingMessage) {
						super(activity, loadingMessage);
					}

					@Override
					public void doTask() throws Exception {

						responseObject = SoapObjProvider
								.getNewsCategoryResponce(brandTileId, brandId,
										appData.getWidgetServiceUrl());

					}

					@Override
					public void doFinish() {

						List<News> newsList = new ArrayList<News>();
						// A null response and a result that is not valid JSON both go to
						// showError. A response without the result property shows neither the list
						// nor an error.
						if (responseObject != null) {
							if (responseObject
									.getProperty("GetNewsCategoriesByBrandTileIdResult") != null) {
								String jsonString = responseObject
										.getProperty(
												"GetNewsCategoriesByBrandTileIdResult")
										.toString();
								try {
									// Each array element becomes one News through its JSONObject
									// constructor, in array order. An empty array "[]" gives an
									// empty list, which showList turns into the no-content view.
									JSONArray newsObjectArray = new JSONArray(
											jsonString);

									for (int i = 0; i < newsObjectArray
											.length(); i++) {
										News news = new News(newsObjectArray
												.getJSONObject(i));

										newsList.add(news);
									}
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

				public void showList(List<News> newsList) {
					TextView noContent = (TextView) findViewById(R.id.txt_invisible);
					ListView listView = (ListView) findViewById(R.id.list);

					if ((newsList != null) && newsList.size() > 0) {
						noContent.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Sorted by News's natural ordering before the adapter is built, so both
						// the full list and the filtered results follow that order.
						Collections.sort(newsList);
						adapter = new NewsCategoryAdapter(NewsCategoryActivity.this,
								0, newsList);
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapter, View v,
									int position, long id) {
								// Restores the title bar and clears the filter before leaving, so
								// the full list is shown on return.
								ablayout.setVisibility(View.VISIBLE);
								searchlayout.setVisibility(View.GONE);
								NewsCategoryActivity.this.adapter.getFilter()
										.filter("");
								imm.hideSoftInputFromWindow(
										searchBox.getWindowToken(), 0);

								// The category is read from the list view's adapter at the clicked
								// position, not from newsList.
								News news = (News) adapter.getAdapter()
										.getItem(position);

								Intent intent = new Intent(
										NewsCategoryActivity.this,
										NewsListActivity.class);
								intent.putExtra("categoryid",
										news.getCategoryId());
								// The "itemid" extra carries the row position as an int, not the
								// long itemid field.
								intent.putExtra("itemid", position);
								intent.putExtra("wIdl", wIdl);
								intent.putExtra("categoryName",
										news.getCategoryName());
								intent.putExtra("BrandTileId", brandTileId);
								intent.putExtra("brandId", brandId);
								startActivity(intent);
							}
						});
						
						showBanners();
						
					} else {
						// With no categories, the divider and the search icon are hidden so search
						// cannot be opened over an empty list.
						ImageView img_divider1 = (ImageView) findViewById(R.id.img_divider1);
						img_divider1.setVisibility(View.GONE);
						ImageView img_search = (ImageView) findViewById(R.id.img_search);
						img_search.setVisibility(View.GONE);
						noContent.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}

				private void showBanners() {
					// Banners come from the shared AppData list. Each entry whose widget name
					// equals "News" is passed, with the same two layouts, to
					// getBannerFromBottomToTop.
					ArrayList<Banner> bannersList=AppData.getBannerList();
					RelativeLayout rl_banner=(RelativeLayout)findViewById(R.id.rl_banner);
					RelativeLayout rl_big_banner=(RelativeLayout)findViewById(R.id.rl_big_banner);
					if(bannersList != null){
						for(Banner banner:bannersList){
							if (banner.getWidgetName()
									.equals("News")) {
								
								ArrayList<BannerList> list =  banner.getBannerList();
								
								BigBannerData bbd=new BigBannerData(rl_big_banner, rl_banner);
								bbd.getBannerFromBottomToTop(list, appData, NewsCategoryActivity.this,"Detail");
							}
						}
					}
				}

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// Cancel: logs "search cancelled", clears the filter, swaps the bars back and
					// hides the keyboard.
					case R.id.img_srch:
						addEntryAction = new AddEntryAction(context, brandId,
								wIdl, itemid, "search cancelled", "Android");
						addEntryAction.execute();
						if (adapter != null) {
							adapter.getFilter().filter("");
						}
						ablayout.setVisibility(View.VISIBLE);
						searchlayout.setVisibility(View.GONE);
						imm.hideSoftInputFromWindow(
								searchBox.getWindowToken(), 0);
						break;
					// Open search: logs "search clicked" and swaps the bars. Clearing the text
					// fires onTextChanged, so any active filter is reset to the empty string.
					// Focus is requested after the listener is set, so that focus change shows the
					// keyboard.
					case R.id.img_search:
						addEntryAction = new AddEntryAction(context, brandId,
								wIdl, itemid, "search clicked", "Android");
						addEntryAction.execute();
						searchlayout.setVisibility(View.VISIBLE);
						ablayout.setVisibility(View.GONE);
						searchBox.setText("");
						searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								// Runs on every focus change of the search box, whether it gains
								// or loses focus, because hasFocus is not checked.
								imm.showSoftInput(searchBox,
										InputMethodManager.SHOW_IMPLICIT);
							}
						});
						searchBox.requestFocus();
						break;

					default:
						break;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if (adapter != null) {
						// Each change filters with the whole current text. For example, typing
						// "sp" then "o" filters first by "sp" and then by "spo".
						adapter.getFilter().filter(s.toString());
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}

				public void showError() {
					// Shows the no-connectivity alert. Cancelling it closes this screen, and the
					// reconnect callback does nothing.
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
				@Override
				public void onBackPressed() {
					// The default back handling runs first. The exit event is then logged with the
					// same ids as the entry event, and the search bar, keyboard and filter are
					// reset.
					super.onBackPressed();

					addExitAction = new AddExitAction(context, brandId, wIdl,
							itemid, "Listing", "Android");
					addExitAction.execute();
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					if (adapter != null) {
						adapter.getFilter().filter("");
					}

				}
			}
