/*
 * Shows the details of one location. onCreate reads the location id, coordinates and other ids
 * from the launching intent, sizes the map area, logs an entry action and starts
 * LocationDetailLoadingTask. The task fetches the location by id over SOAP in doTask; doFinish
 * then parses the JSON result into a LocationDataDetail and passes it to showView, or calls
 * showError. showView fills the text fields, places a map marker and wires the phone, website and
 * directions rows, each of which logs an info action before launching an outside intent. Pressing
 * back logs an exit action with the same ids.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.data.ExceedingsApplication;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.LocationDataDetail;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvero.exceedings.everyonematters.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class LocationDetailsActivity extends FragmentActivity {

	protected AppData appData;
	private LocationDetailLoadingTask locationDetailLoadingTask;
	private Typeface typeface;
	/**
	 * Stays null until doFinish parses a response; the call dialog reads it when YES is pressed.
	 */
	private LocationDataDetail dataDetail;
	private Context context;
	/**
	 * Comes from the intent extras and is sent with the entry and exit actions, while info actions
	 * take the brand id from appData's model instead.
	 */
	private long brandId = 0l;

	private long locationId = 0l;
	/**
	 * Static, so the last value read from an intent is shared by every instance of this activity.
	 */
	public static String distance;
	private double lat;
	private double lng;
	/**
	 * Static; showView assigns it from the weblink, with a fixed default URL when the link is null
	 * or empty.
	 */
	public static String website;
	private GoogleMap googleMap;
	private AddInfoActionAsync actionAsync;
	private AddExitAction addExitAction;
	private AddEntryAction addEntryAction;
	/**
	 * Read from the extras and passed unchanged to every entry, info and exit action.
	 */
	private long wIdl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_detail);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		appData = ((ExceedingsApplication) getApplication()).getAppData();
		context = this;
		TextView headerView = (TextView) findViewById(R.id.txt_abard_title);
		headerView.setText("Location");
		headerView.setTypeface(typeface);
		ImageView imgInfo = (ImageView) findViewById(R.id.img_info);
		imgInfo.setVisibility(View.INVISIBLE);

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mv_ld);
		// getMap can return null, so the map styling below only runs behind a null check.
		googleMap = fm.getMap();

		LinearLayout mapLayout = (LinearLayout) findViewById(R.id.ll_map);
		int screenWidth = appData.getScreenWidth();

		// The map keeps a 320x240 aspect ratio on wider screens
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				new FrameLayout.LayoutParams(100, 100));
		// Both branches together cover every width, so the 100x100 params above are always
		// replaced. For example, a 480 px screen gives a height of 240*480/320 = 360, and a 300 px
		// screen keeps 240. The multiply happens before the integer division, so 500 gives 375.
		if (screenWidth <= 320)
			layoutParams = new LinearLayout.LayoutParams(
					new FrameLayout.LayoutParams(screenWidth, 240));
		else if (screenWidth > 320) {
			layoutParams = new LinearLayout.LayoutParams(
					new FrameLayout.LayoutParams(screenWidth, 240 * screenWidth
							/ 320));

		}
		mapLayout.setLayoutParams(layoutParams);
		// With no extras, every id and coordinate stays 0 and the entry action and detail request
		// still run with those zeros.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			locationId = bundle.getLong("locationid");
			distance = bundle.getString("distance");
			lat = bundle.getDouble("lat");
			lng = bundle.getDouble("lng");
			wIdl = bundle.getLong("wIdl");
			brandId = bundle.getLong("brandId");
			if (googleMap != null) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				googleMap.getUiSettings().setZoomControlsEnabled(true);
			}
		}
		// Runs before the detail request, so an entry is logged even if loading later fails.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, locationId,
				"Detail", "Android");
		addEntryAction.execute();
		ImageView shareImg = (ImageView) findViewById(R.id.img_share);
		shareImg.setVisibility(View.GONE);
		ImageView divImg2 = (ImageView) findViewById(R.id.img_divider2);
		divImg2.setVisibility(View.GONE);
		locationDetailLoadingTask = new LocationDetailLoadingTask(this,
				"Loading..");
		locationDetailLoadingTask.execute();
	}

	/**
	 * Offers a reconnect or cancel choice. The reconnect callback has an empty body, so choosing
	 * it starts no new load here. Cancel closes the activity.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(context,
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

	public void showView(final LocationDataDetail dataDetail) {
		LinearLayout ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		// The detail container becomes visible even when dataDetail is null. In that case it shows
		// no filled fields and no listeners.
		ll_detail.setVisibility(View.VISIBLE);
		if (dataDetail != null) {
			showBanners();
			TextView txt_ld_title = (TextView) findViewById(R.id.txt_ld_title);
			txt_ld_title.setText("" + dataDetail.getLocationName());
			txt_ld_title.setTypeface(appData.getHelveticaNeueLTCom());
			TextView txt_ld_address = (TextView) findViewById(R.id.txt_ld_address);

			txt_ld_address.setText((dataDetail.getAddress()));
			txt_ld_address.setTypeface(typeface);
			TextView txt_ld_address_line = (TextView) findViewById(R.id.txt_ld_address_line);
			// String.valueOf turns a null city into the text "null". The line reads "city, state -
			// zip", for example "Springfield, IL - 62701".
			txt_ld_address_line.setText(new StringBuilder(String.valueOf(dataDetail.getCity()))
					.append(", ").append(dataDetail.getState()).append(" - ")
					.append(dataDetail.getZip()).toString());
			txt_ld_address_line.setTypeface(typeface);
			TextView txtphone = (TextView) findViewById(R.id.txt_ld_mobile);
			System.out.println("phone:" + dataDetail.getPhone());
			txtphone.setText(dataDetail.getPhone());
			txtphone.setTypeface(typeface);
			TextView txtWebSite = (TextView) findViewById(R.id.txt_ld_website);
			System.out.println("web:" + dataDetail.getWeblink());
			txtWebSite.setText(dataDetail.getWeblink());
			txtWebSite.setTypeface(typeface);
			if (dataDetail.getWeblink() != null)
				if (dataDetail.getWeblink().length() > 0)
					if (!dataDetail.getWeblink().contains("http://"))
						website = "http://" + dataDetail.getWeblink();
					else if (dataDetail.getWeblink() != null)
						website = dataDetail.getWeblink();
					else
						website = "http://cms.example/";
				else
					website = "http://cms.example/";
			else
				website = "http://cms.example/";
			// The marker uses the coordinates from the intent extras, not from the fetched detail,
			// and the camera zooms to level 11.
			LatLng latLng = new LatLng(lat, lng);
			googleMap.addMarker(new MarkerOptions().position(latLng).title(
					"" + dataDetail.getLocationName()));
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
			LinearLayout phone = (LinearLayout) findViewById(R.id.ll_ld_mobile);
			phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCallAlert();

				}
			});
			LinearLayout web = (LinearLayout) findViewById(R.id.ll_ld_web);
			web.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dataDetail != null)

						if (dataDetail.getWeblink() != null

						&& !"".equals(dataDetail.getWeblink()))
							try {
								actionAsync = new AddInfoActionAsync(context,
										appData.getModel().getBrandId(), wIdl,
										locationId,

										"Website", "Android");

								actionAsync.execute();
								if (!dataDetail.getWeblink().contains(
										"http://") && !dataDetail.getWeblink().contains("https://"))
									startActivity(new Intent(
											Intent.ACTION_VIEW, Uri
													.parse("http://"
															+ dataDetail
																	.getWeblink())));
								else
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(dataDetail.getWeblink())));

							} catch (Exception e) {
								Toast.makeText(getApplicationContext(),
										"No Link Found", Toast.LENGTH_SHORT)
										.show();
							}
				}
			});
			TextView dir = (TextView) findViewById(R.id.txt_ld_direction);
			dir.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					actionAsync = new AddInfoActionAsync(context, appData
							.getModel().getBrandId(), wIdl, locationId,

					"Directions", "Android");

					actionAsync.execute();
					// The empty saddr leaves the start point to the maps handler. The destination
					// "lat,lng" is URL-encoded, so 12.5,77.1 becomes daddr=12.5%2C77.1.
					String url = "http://maps.google.com/maps?saddr=&daddr="
							+ URLEncoder.encode(lat + "," + lng);
					Intent i = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(i);

				}
			});
		}
	}

	/**
	 * Scans the shared banner list for widgets named "Locations". Each match builds its own
	 * BigBannerData over the two banner layouts and fills them with the "Detail" label. A null
	 * list shows no banners.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();

		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);

		if (bannersList != null) {
			for (Banner banner : bannersList) {

				if (banner.getWidgetName().equals("Locations")) {

					ArrayList<BannerList> subBannersList = banner
							.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(
							rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,
							appData, this, "Detail");
				}
			}

		}
	}

	/**
	 * Asks for confirmation before dialling. This dialog is only reachable from the phone row that
	 * showView wires up, and showView runs after dataDetail is set.
	 */
	public void showCallAlert() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Message
		alertDialog.setMessage("Do u want make a Call");

		// Setting Positive "YES" Button
		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null or empty phone makes YES do nothing. Otherwise the "Call" action
						// is logged and ACTION_CALL dials straight away, which on Android needs
						// the CALL_PHONE permission.
						if (dataDetail.getPhone() != null)

						if (dataDetail.getPhone().length() > 0) {
							String number = "tel:" + dataDetail.getPhone();
							actionAsync = new AddInfoActionAsync(
									LocationDetailsActivity.this, appData
											.getModel().getBrandId(),
									wIdl, locationId,

									"Call", "Android");
							actionAsync.execute();
							Intent callIntent = new Intent(
									Intent.ACTION_CALL, Uri.parse(number));
							startActivity(callIntent);
						}
					}
				});

		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * doTask only stores the SOAP response; doFinish turns it into UI or an error.
	 */
	class LocationDetailLoadingTask extends CustomAsyncTask {

		private SoapObject responseObject;

		public LocationDetailLoadingTask(Activity activity2, String string) {
			super(activity2, string);
		}

		@Override
		public void doTask() throws Exception {

			// Asks the widget service for the location whose "locationId" parameter equals the id
			// read from the intent.
			responseObject = SoapObjProvider.getDetailresponseById(

			"locationId", locationId, true,

			appData.getNameApace(),

			appData.getMnAGetLocationByLocationId(),

			appData.getWidgetServiceUrl());

		}

		@Override
		public void doFinish() {
			// A null response shows the error dialog. A response without a
			// GetLocationByLocationIdResult property does nothing, so the details stay hidden.
			// Malformed JSON also leads to showError.
			if (responseObject != null) {
				if (responseObject.getProperty("GetLocationByLocationIdResult") != null) {
					String jsonString = responseObject.getProperty(
							"GetLocationByLocationIdResult").toString();
					System.out.println("GetLocationByLocationIdResult jsonString is "
							+ jsonString);

					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						// showView is reached only after parsing succeeds, so its dataDetail
						// argument is non-null on this path.
						dataDetail = new LocationDataDetail(jsonObject);
						showView(dataDetail);
					} catch (JSONException e) {
						showError();
					}

				}
			} else
				showError();

		}

	}

	/**
	 * The exit action is started before super closes the activity. Leaving the screen any other
	 * way does not pass through here and logs no exit.
	 */
	@Override
	public void onBackPressed() {
		addExitAction = new AddExitAction(context, brandId, wIdl, locationId,

		"Detail", "Android");

		addExitAction.execute();
		super.onBackPressed();
	}

}
