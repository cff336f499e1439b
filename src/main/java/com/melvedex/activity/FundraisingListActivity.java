/*
 * Loads a brand's fundraising campaigns from a SOAP service and shows them as a searchable list,
 * with each tap opening a detail screen. onCreate logs an entry event, wires the search controls
 * and starts FundraisingDataLoadingTask; its doFinish parses the JSON reply into the shared list
 * and hands it to showList, which builds the adapter and banners or shows the empty message. Any
 * failed load goes to showError, which offers a retry that starts a fresh task. The search box
 * filters the adapter built by showList, and typing does nothing until that adapter exists.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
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
import com.melvedex.model.Fundraising;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.FundraisingAdapter;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class FundraisingListActivity extends BaseActivity
{
	/**
	 * Shared by the loading task, which clears and refills it, and by showList, which reverses it
	 * in place and gives the same instance to the adapter.
	 */
	private List<Fundraising> list;
	private ListView listView;
	private FundraisingAdapter adapter;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private FundraisingDataLoadingTask fundraisingLoadingTask;
	private Context context;
	private RelativeLayout ablayout;
	private RelativeLayout searchlayout;
	private EditText searchBox;
	private Button imgSearchView;
	private InputMethodManager imm;
	private Typeface typeface;
	private ImageView imgSearch;
	private long wIdl = 0;
	/**
	 * Never reassigned in this class, so every entry and exit event here is logged with an item id
	 * of 0.
	 */
	private long itemid = 0;
	private long brandId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		list = new ArrayList<Fundraising>();
		context = this;
		brandId = appData.getModel().getBrandId();
		Bundle bundle = getIntent().getExtras();
		String wId = bundle.getString("widgetId");
		// The launching intent must carry a "widgetId" extra holding a decimal number, or
		// Long.valueOf throws and the screen fails to open.
		wIdl = Long.valueOf(wId);
		System.out.println("foundarisinglist wIdl" + wIdl);
		System.out.println("foundarisinglist brandId" + brandId);
		System.out.println("foundarisinglist itemid" + itemid);
		addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid,
				"Listing", "Android");
		// From API 11, plain execute runs tasks one after another on a single thread; the thread
		// pool lets this logging call run alongside the data load started below instead of ahead
		// of it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			addEntryAction.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			addEntryAction.execute();
		}
		TextView header = (TextView) findViewById(R.id.txt_abar_title);
		header.setText("Fundraising");
		header.setTypeface(typeface);
		listView = (ListView) findViewById(R.id.list);
		ImageView img_fnv = (ImageView) findViewById(R.id.img_list);
		img_fnv.setVisibility(View.GONE);
		ImageView img_divider = (ImageView) findViewById(R.id.img_list_devider);
		img_divider.setVisibility(View.GONE);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		searchBox = (EditText) findViewById(R.id.et);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);
		imgSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addEntryAction = new AddEntryAction(context, brandId, wIdl,
						itemid, "search clicked", "Android");
				addEntryAction.execute();
				ablayout.setVisibility(View.GONE);
				searchlayout.setVisibility(View.VISIBLE);
				searchBox.setText("");
				// The listener is set before requestFocus so that the focus gained on the next
				// line already brings up the keyboard.
				searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
					public void onFocusChange(View v, boolean hasFocus)
					{
						imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				searchBox.requestFocus();
			}
		});
		imgSearchView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addEntryAction = new AddEntryAction(context, brandId, wIdl,
						itemid, "search cancelled", "Android");
				addEntryAction.execute();
				// An empty constraint makes the filter show the whole list again.
				adapter.getFilter().filter("");
				ablayout.setVisibility(View.VISIBLE);
				searchlayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			}
		});
		fundraisingLoadingTask = new FundraisingDataLoadingTask(this,
				"Loading..");
		// The search box is not filtered by this load; text typed before it finishes is ignored
		// because adapter is still null.
		fundraisingLoadingTask.execute();
		searchBox.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				if (adapter != null)
				{
					adapter.getFilter().filter(s.toString());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	/**
	 * Fetches the raw reply in doTask and turns it into list entries in doFinish; one instance is
	 * used per load, so a retry builds a new one.
	 */
	class FundraisingDataLoadingTask extends CustomAsyncTask
	{
		private SoapObject responseObject;

		public FundraisingDataLoadingTask(Activity activity, String message)
		{
			super(activity, message);
		}

		@Override
		public void doTask() throws Exception
		{
			responseObject = SoapObjProvider.getResponse(
					appData.getAccessKey(), true,
					appData.getNameApace(),
					appData.getMnAGetFundraisingInfoByBrand(),
					appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish()
		{
			// Cleared first so a retry after showError does not append a second copy of the
			// campaigns.
			list.clear();
			if (responseObject != null)
			{
				// A null reply, a missing result property and malformed JSON all end in showError;
				// a valid empty array such as "[]" instead reaches showList and shows the empty
				// message.
				if (responseObject.getProperty("GetFundraisingInfoByBrandResult") != null)
				{
					String fundraisingsJsonStr = responseObject.getProperty(
							"GetFundraisingInfoByBrandResult").toString();
					try
					{
						JSONArray fundraisingsObjectArray = new JSONArray(
								fundraisingsJsonStr);
						// Each array element becomes one Fundraising, so a reply of two objects
						// adds two entries in server order.
						for (int i = 0; i < fundraisingsObjectArray.length(); i++)
						{
							JSONObject fundraisingObj = fundraisingsObjectArray
									.getJSONObject(i);
							Fundraising fundraising = new Fundraising(
									fundraisingObj);
							list.add(fundraising);
						}
						showList(list);
					}
					catch (JSONException e)
					{
						showError();
					}
				}
				else
				{
					showError();
				}
			}
			else
			{
				showError();
			}
		}
	}

	public void showList(List<Fundraising> fundraisingAdp)
	{
		TextView invisible = (TextView) findViewById(R.id.txt_invisible);
		if (fundraisingAdp != null && fundraisingAdp.size() > 0)
		{
			invisible.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			showBanners();
			// Reverses the caller's list in place, so a server order of A, B, C is displayed as C,
			// B, A.
			Collections.reverse(fundraisingAdp);
			adapter = new FundraisingAdapter(this, 0, 0, fundraisingAdp);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					ablayout.setVisibility(View.VISIBLE);
					searchlayout.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
					// Filter.filter works asynchronously, so the item read below still comes from
					// the list as it is currently filtered, matching the tapped position.
					adapter.getFilter().filter("");
					Fundraising fundraising = (Fundraising) parent
							.getAdapter().getItem(position);
					Intent intent = new Intent(FundraisingListActivity.this,
							FundraisingDetailActivity.class);
					intent.putExtra("fundrisingid", fundraising.getCampaignId());
					// The "itemid" extra carries the tapped list position, not a campaign id.
					intent.putExtra("itemid", position);
					intent.putExtra("wIdl", wIdl);
					startActivity(intent);
				}
			});
		}
		else
		{
			// With nothing to show, the search icon and its divider are hidden so search cannot be
			// opened on an empty list.
			ImageView img = (ImageView) findViewById(R.id.img_divider1);
			img.setVisibility(View.GONE);
			ImageView img1 = (ImageView) findViewById(R.id.img_search);
			img1.setVisibility(View.GONE);
			invisible.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private void showBanners()
	{
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null)
		{
			for (Banner entry : bannersList)
			{
				// Only banners whose widget name is exactly "Fundraising" are placed; if several
				// match, each one lays out its sub-banners into the same two layouts.
				if (entry.getWidgetName().equals("Fundraising"))
				{
					ArrayList<BannerList> subBannersList = entry
							.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(
							rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,
							appData, this, "Detail");
				}
			}
		}
	}

	public void showError()
	{
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect()
				{
					@Override
					public void onReconnect()
					{
						// A new task is built because an AsyncTask instance can only be executed
						// once.
						fundraisingLoadingTask = new FundraisingDataLoadingTask(
								FundraisingListActivity.this, "Loading..");
						fundraisingLoadingTask.execute();
					}
				}, new NoConnectivityAlert.OnCancel()
				{
					@Override
					public void onCancel()
					{
						finish();
					}
				});
	}

	@Override
	public void onBackPressed()
	{
		// The exit is logged and the search state reset after the default back handling.
		super.onBackPressed();
		addExitAction = new AddExitAction(context, brandId, wIdl, itemid,
				"Listing", "Android");
		addExitAction.execute();
		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		if (adapter != null)
		{
			adapter.getFilter().filter("");
		}
	}
}
