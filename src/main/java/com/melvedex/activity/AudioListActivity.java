/*
 * Shows a brand's audio list and routes each tapped item to playback or purchase. onCreate logs an
 * entry event, starts AudioLoadingTask and lays out the search bar and banners. When loading
 * finishes, the free items go into finalaudioList and in-app billing setup starts; the inventory
 * callback marks paid items whose product id matches a purchase SKU, appends them after the free
 * ones and fills the ListView. A purchase screen's result updates the tapped row, and text typed
 * in the search box filters the adapter.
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
import com.melvedex.inapppurchase.IabHelper;
import com.melvedex.inapppurchase.IabResult;
import com.melvedex.inapppurchase.Inventory;
import com.melvedex.inapppurchase.Purchase;
import com.melvedex.model.Audio;
import com.melvedex.model.AudioItems;
import com.melvedex.model.AudioParse;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.AudioAdapter;
import com.melvedex.util.AppConstants;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class AudioListActivity extends BaseActivity implements IabHelper.QueryInventoryFinishedListener{
	/**
	 * Paid items from the parsed response, assigned in doFinish before verifyPurchasedItem runs,
	 * so the inventory callback can read and flag them.
	 */
	public ArrayList<AudioItems> paidList;
	private AudioAdapter mPaidadapter;
	private AudioLoadingTask audioLoadingTask;
	private AddEntryAction addEntryAction;
	/**
	 * Widget id from the launching intent, passed to every logging action and to both player and
	 * purchase screens.
	 */
	private long wIdl;
	private long brandId;
	private Context context;
	/**
	 * Nothing in this class assigns it, so every entry and exit action receives its default of 0.
	 */
	private long itemId;
	private IabHelper mHelper;
	private AddExitAction addExitAction;
	private Typeface typeface;
	/**
	 * Backing list of the adapter; showPaidAudios appends to it and onActivityResult hands it back
	 * to the adapter after a purchase.
	 */
	public ArrayList<AudioItems> paidAudioList;
	private boolean isSuccess;
	/**
	 * Position of the last tapped paid row, read by onActivityResult to mark that row as bought.
	 */
	private int selectedItemPosition;
	/**
	 * Free items are added first in doFinish, then paid items after the inventory query, so free
	 * entries list above paid ones.
	 */
	private ArrayList<AudioItems> finalaudioList;
	private ImageView imgSearch;
	private Button imgSearchView;
	private EditText searchBox;
	private RelativeLayout searchlayout;
	private RelativeLayout ablayout;
	private InputMethodManager imm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_audiolist_main);
		this.typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/HelveticaCondensed.otf");
		paidAudioList = new ArrayList<AudioItems>();
		finalaudioList = new ArrayList<AudioItems>();
		context = this;
		// Without app data brandId keeps its default of 0.
		if (appData != null) {
			this.brandId = appData.getModel().getBrandId();
		}

		// Needs the launching intent to carry extras; a missing "widgetId" key yields 0.
		wIdl = getIntent().getExtras().getLong("widgetId");
		TextView header = (TextView) findViewById(R.id.txt_abar_title);
		header.setText("Audio");
		header.setTypeface(typeface);
		// Must run after setContentView, since it looks up the action bar views.
		showSearchView();
		this.addEntryAction = new AddEntryAction(context, brandId, wIdl,
				this.itemId, "Listing", "Android");
		this.addEntryAction.execute();
		this.audioLoadingTask = new AudioLoadingTask(this,"Loading..");
		this.audioLoadingTask.execute();
		showBanners();
	}

	public void verifyPurchasedItem() {
		mHelper = new IabHelper(this, AppConstants.base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					return;
				}
				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;
				mHelper.queryInventoryAsync(AudioListActivity.this);
			}
		});
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// Have we been disposed of in the meantime? If so, quit.
		if (mHelper == null || result.isFailure())
			return;
		ArrayList<Purchase> purchaseList = (ArrayList<Purchase>) inventory
				.getAllPurchases();
		// Each paid item is checked against every purchase; on a SKU match its purchased flag
		// becomes the payload check result, which is always true, so an owned product id marks
		// that item bought.
		for (int j = 0; j < paidList.size(); j++) {
			AudioItems aItem = paidList.get(j);
			for (int i = 0; i < purchaseList.size(); i++) {
				Purchase premiumPurchase = purchaseList.get(i);
				boolean verified = false;
				if (premiumPurchase != null) {
					verified = verifyDeveloperPayload(premiumPurchase);
				}
				if (aItem.getAndroidProductId().equals(
						premiumPurchase.getSku())) {
					paidList.get(j).setPurchased(verified);
				}
			}
		}
		// Runs only after a successful inventory query, so paid items are appended after the free
		// ones already in the list.
		finalaudioList.addAll(paidList);
		showPaidAudios(finalaudioList);
	}

	/**
	 * A null or empty list shows the no-content text; otherwise the items are appended to
	 * paidAudioList and a new adapter and click listener are set.
	 */
	private void showPaidAudios(List<AudioItems> audioObjList) {
		TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		ListView lvPaidAudios = (ListView) findViewById(R.id.list_paid_audio);
		if (audioObjList != null && audioObjList.size() > 0) {
			lvPaidAudios.setVisibility(View.VISIBLE);
			noContent.setVisibility(View.GONE);
			paidAudioList.addAll(audioObjList);
			mPaidadapter = new AudioAdapter(this, 0, paidAudioList);
			lvPaidAudios.setAdapter(mPaidadapter);
			lvPaidAudios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					AudioItems audio = ((AudioItems) (parent.getAdapter())
							.getItem(position));
					// Any fee other than "Paid" is treated as free and opens the player directly.
					if (audio.getFee().equals("Paid")) {
						selectedItemPosition = position;
						if (audio.isPurchased() == true) {
							Intent intent = new Intent(AudioListActivity.this,
									AudioPlayerActivity.class);
							long audioId = Long.valueOf(audio.getAudioId());
							intent.putExtra("widgetId", wIdl);
							intent.putExtra("audioId", audioId);
							intent.putExtra("itemid", position);
							intent.putExtra("audioTitle", audio.getTitle());
							startActivity(intent);
						} else {
							Intent intent = new Intent(AudioListActivity.this,
									AudioPurchaseActivity.class);
							long audioId = Long.valueOf(audio.getAudioId());
							intent.putExtra("widgetId", wIdl);
							intent.putExtra("audioId", audioId);
							intent.putExtra("Title", audio);
							// The purchase screen gets the position as a String, while the player
							// gets it as an int.
							intent.putExtra("itemid",
									String.valueOf(position));
							// Request code 0; the result comes back through onActivityResult.
							startActivityForResult(intent, 0);
						}
					} else {
						long audioId = Long.valueOf(audio.getAudioId());
						Intent intent = new Intent(AudioListActivity.this,
								AudioPlayerActivity.class);
						intent.putExtra("widgetId", wIdl);
						intent.putExtra("audioId", audioId);
						intent.putExtra("audioTitle", audio.getTitle());
						intent.putExtra("itemid", position);
						startActivity(intent);
					}
				}
			});
		} else {
			noContent.setVisibility(View.VISIBLE);
			lvPaidAudios.setVisibility(View.GONE);
		}

	}

	/**
	 * Each banner entry whose widget name is "Audio" gets a BigBannerData over both banner
	 * layouts, fed with its sub-banners and the "Detail" tag.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Audio")) {
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(
							rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,
							appData, this,"Detail");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked, so any result carrying data marks the last selected row
		// with the "ispurcahsed" flag, false when absent; a null result leaves the row unchanged.
		if (data != null) {
			isSuccess = data.getBooleanExtra("ispurcahsed", false);
			mPaidadapter.getItem(selectedItemPosition).setPurchased(isSuccess);
			mPaidadapter.UpdatedAdapter(paidAudioList);
		}
	}

	/**
	 * Hides the list icon and divider, then wires the open-search, cancel-search and filter
	 * listeners.
	 */
	public void showSearchView() {
		ImageView imgList = (ImageView) findViewById(R.id.img_list);
		imgList.setVisibility(View.GONE);
		ImageView imglistDevider = (ImageView) findViewById(R.id.img_list_devider);
		imglistDevider.setVisibility(View.GONE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		searchBox = (EditText) findViewById(R.id.et);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);
		imgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addEntryAction = new AddEntryAction(context, brandId, wIdl,
						itemId, "search clicked", "Android");
				addEntryAction.execute();
				searchlayout.setVisibility(View.VISIBLE);
				ablayout.setVisibility(View.GONE);
				searchBox.setText("");
				// The focus listener is set again on each open; any focus change asks the keyboard
				// to show.
				searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);						
					}
				});
				// Focusing the emptied box fires the listener above, which brings up the keyboard.
				searchBox.requestFocus();
			}
		});

		imgSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addEntryAction = new AddEntryAction(context, brandId, wIdl,
						itemId, "search cancelled", "Android");
				addEntryAction.execute();
				// The adapter exists only after showPaidAudios, so cancelling before the list
				// loads skips the filter reset.
				if (mPaidadapter != null) {
					mPaidadapter.getFilter().filter("");
				}
				
				ablayout.setVisibility(View.VISIBLE);
				searchlayout.setVisibility(View.GONE);
				// Hides the keyboard via the search box's window token after the bar is swapped
				// back.
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			}
		});
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
				// Typing before the list loads does nothing; afterwards each change filters on the
				// full current text.
				if (mPaidadapter != null) {
					mPaidadapter.getFilter().filter(s.toString());
				}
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
	 * Logs the developer payload of a purchase; every purchase is accepted.
	 */
	boolean verifyDeveloperPayload(Purchase purchase) {
		String payload = purchase.getDeveloperPayload();
		System.out.println("responce from Payload" + payload);

		return true;
	}

	/**
	 * doTask stores the SOAP response in responseObject, and doFinish reads it to build the lists.
	 */
	class AudioLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public AudioLoadingTask(Activity activity,String loadingMessage) {
			super(activity,loadingMessage);
		}

		public void doTask() throws Exception {
			responseObject = SoapObjProvider.getAudiosByBrandId(
					appData.getAccessKey(), true,appData.getWidgetServiceUrl());
		}

		public void doFinish() {
			if (responseObject != null) {
				// A response without this property ends the load without showing an error or a
				// list.
				if (responseObject.getProperty("GetAudiosByBrandIdResult") != null) {
					String abtJsonStr = responseObject.getProperty(
							"GetAudiosByBrandIdResult").toString();
					try {
						JSONObject jObj = new JSONObject(abtJsonStr);
						AudioParse parse = new AudioParse();
						Audio audioitems = parse.getAudioParse(jObj);
						// paidList must be set before verifyPurchasedItem, because the inventory
						// callback iterates it.
						paidList = audioitems.getPaidList();
						ArrayList<AudioItems> freeList = audioitems
								.getFreeList();
						finalaudioList.addAll(freeList);
						verifyPurchasedItem();
					} catch (JSONException e) {
						// Malformed JSON shows the same alert as a missing response.
						showError();
					}
				}
			} else {
				showError();
			}
		}
	}
	/**
	 * The reconnect callback does nothing, and cancelling closes this screen.
	 */
	public void showError(){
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
		// The exit event is logged before the default back handling finishes the activity.
		addExitAction = new AddExitAction(context, brandId, wIdl, itemId,
				"Listing", "Android");
		addExitAction.execute();
		super.onBackPressed();
	}
}
