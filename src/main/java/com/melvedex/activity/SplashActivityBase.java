/*
 * Runs the splash screen: it shows a splash image, loads the app layout from a SOAP service,
 * preloads the dashboard tile backgrounds, and then opens either code login or the home screen.
 * Navigation waits on three flags. The first is the splash-loaded flag in appData; the others are
 * islayoutTaskOver, set once the layout model is parsed, and isDbImagesLoaded, set once the last
 * tile image reports back. Several async callbacks call showHomepage, and it only moves on when
 * all three are true, so whichever path finishes last triggers it. Layout or connectivity failures
 * go through showError, which can rerun the layout task or close the screen.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.melvedex.data.AppPreferences;
import com.melvedex.model.Model;
import com.melvedex.model.Parse;
import com.melvedex.model.Tile;
import com.melvedex.network.ImageDrawable;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.util.AppData;
import com.melvedex.util.AppLog;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.DashBoardUpdater;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.SplashUpdater;
import com.melvedex.util.SplashUtil;
import com.google.android.gcm.GCMRegistrar;
import com.velvero.exceedings.everyonematters.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class SplashActivityBase extends BaseActivity {
	/**
	 * Set only after LayoutInfoTask has built and stored a Model, in either branch of its
	 * doFinish.
	 */
	private boolean islayoutTaskOver = false;
	/**
	 * Callback that marks the splash as loaded, reveals the splash layout, applies the model's
	 * background if one exists, and then tries to move on through showHomepage.
	 */
	SplashUpdater splashUpdater = new SplashUpdater() {
		@Override
		public void onSplashDisplayed(boolean flag) {
			appData.setSplashLoaded(true);
			hideProgress();
			((LinearLayout) findViewById(R.id.ll_splash))
					.setVisibility(View.VISIBLE);
			// The model is set by LayoutInfoTask, which may not have finished yet, so the
			// background is applied only when the model and its image are present.
			if (appData != null && appData.getModel() != null
					&& appData.getModel().getBgImg() != null) {
				setBg(appData.getModel().getBgImg());
			}
			showHomepage();
		}
	};

	/**
	 * Filled by loadDashBoardImagesBg from the model and read by dashBoardUpdater to pick the next
	 * tile to load.
	 */
	private List<Tile> tiles;
	private boolean isDbImagesLoaded = false;

	/**
	 * Loads tile images one after another: each finished position loads the next one. With three
	 * tiles, pos 0 loads tile 1 and pos 1 loads tile 2. For pos 2, size-1 equals pos, so
	 * isDbImagesLoaded is set. A pos past the end does nothing.
	 */
	DashBoardUpdater dashBoardUpdater = new DashBoardUpdater() {

		@Override
		public void onImageDownloaded(boolean flag, int pos) {
			AppLog.v("POS", pos+"");
			if (tiles.size() - 1 > pos) {

				int p = pos + 1;
				Tile tile = tiles.get(p);
				// A null or empty tile name is passed on as an empty string.
				String name = "";
				if (tile.getTileName() != null
						&& tile.getTileName().length() > 0) {
					name = tile.getTileName();
				}
				AppLog.v("P", p+"");
				setBgImage(tile.getBgImage(),name, p);
			} else if (tiles.size() - 1 == pos) {
				isDbImagesLoaded = true;
				showHomepage();
			}

		}
	};
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		System.out.println("first appData.isSplashLoaded() :"
				+ appData.isSplashLoaded());

		// With a cached bitmap, the splash counts as loaded straight away. LayoutInfoTask then
		// skips its progress dialog, and setBgImage takes its background-refresh branch.
		Bitmap bitmap = SplashUtil.loadFromCacheFile(getApplicationContext());

		if (bitmap != null) {
			System.out
					.println("spalsh Images loaded  already present at the  sd card");
			appData.setSplashLoaded(true);
			((LinearLayout) findViewById(R.id.ll_splash))
					.setVisibility(View.VISIBLE);
			Drawable drawable = new BitmapDrawable(getResources(),
					bitmap);

			// setBackground only exists from API 16 (Jelly Bean), so older devices use the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)

			{
				((LinearLayout) findViewById(R.id.ll_splash))
						.setBackgroundDrawable(drawable);
			}

			else {
				((LinearLayout) findViewById(R.id.ll_splash))
						.setBackground(drawable);
			}

		} else {
			System.out
					.println("spalsh image is null .download it from server .this is called only if image is not present at sd card");
			// Without a cached image, the download info is reported on a background thread and its
			// result is ignored.
			new AsyncTask<Void, Integer, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... arg0) {
					SoapObjProvider.addDownLoadInfo(
							getApplicationContext(), appData.getAccessKey());
					return true;
				}

			}.execute();
		}

		// for push notification

		GCMRegistrar.checkDevice(this);
		final String regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means the device has no registration yet, so one is requested. Otherwise the
		// token is sent to the server unless AppData says it has already been updated.
		if (regId.equals("")) {
			System.out.println("at splash GCM reg id is empty");

			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			System.out
					.println("at splash GCM reg id is not empty and the register id:"
							+ regId);
			AppLog.v("", "GCM REG ID : " + regId);

			if (!AppData.isTokenUpdated()) {
				System.out.println("update devicetoken");
				new AsyncTask<Void, Integer, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... arg0) {
						SoapObjProvider.updateDeviceToken(
								getApplicationContext(), regId);
						return true;
					}
				}.execute();
			}
		}

		// Both tasks run at the same time. Their completion order is not fixed, and only the
		// layout task affects navigation.
		new LayoutInfoTask(this).execute();
		new BannerLoadingTask(this).execute();

	}

	/**
	 * Reconnect reruns only LayoutInfoTask, not BannerLoadingTask, and cancel closes the splash.
	 */
	public void showError() {
		hideProgress();
		NoConnectivityAlert.noConnectivity(_context, new NoConnectivityAlert.OnReconnect() {
			@Override
			public void onReconnect() {
				new LayoutInfoTask(SplashActivityBase.this).execute();
			}
			}, new NoConnectivityAlert.OnCancel() {
			@Override
			public void onCancel() {
				finish();
			}
		});
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * A new dialog is created on each call. It cannot be cancelled, so the user cannot dismiss it
	 * while setup runs.
	 */
	public void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Completing Setup...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	 class LayoutInfoTask extends CustomAsyncTask {

		private SoapObject resultObject;

		public LayoutInfoTask(Activity activity) {
			super(activity);
			// The task's own loading dialog is off. The splash uses showProgress instead, and only
			// when no splash image is loaded yet.
			enableLoadingDialog(false);
		}

		@Override
		public void doStart() {
			if (!appData.isSplashLoaded()) {
				showProgress();
			}
			super.doStart();
		}

		@Override
		public void doTask() throws Exception {

			resultObject = SoapObjProvider
					.getLayoutInfoResult(appData.getAccessKey(),
							"2012-07-04T07:49:48", appData.getNameApace(),
							appData.getMnALayoutInfo(),
							appData.getLayoutServiceUrl());
		}

		@Override
		public void doFinish() {
			if (resultObject != null) {

				if (resultObject.getProperty("GetLayoutInfoResult") != null) {
					String responseString = resultObject.getProperty(
							"GetLayoutInfoResult").toString();
					System.out
							.println("responce at splash screen Layout----------->"
									+ responseString);
					// A "false" response is handled in the else branch below. Any other string is
					// parsed as the layout model JSON.
					if (!responseString.equalsIgnoreCase("false")) {
						try {

							// The image caches are cleared before the new model loads, so the tile
							// images are downloaded again.
							new ImageLoader(_context).clearCache();
							appData.getDashBoardLoader().clearCache();
							JSONObject modelObject = new JSONObject(
									responseString);
							Model model = new Model(modelObject);
							appData.setModel(model);
							loadDashBoardImagesBg(model);
							appData.setSocialdata(model.getSocial());
							String lastModified = model.getLastModified();
							boolean isLayoutModified = model
									.isLayoutModified();
							appData.setModifiedDate(lastModified,
									isLayoutModified);
							appData.setPrivateAppEnabled(model
									.isPrivateAppEnabled());
							appData.setCodeLoginType(model.getCodeLoginType());
							appData.setLocalRecordEnabled(model
									.isLocalRecordEnabled());
							// The raw JSON is saved so that the "false" branch can rebuild the
							// model later.
							AppPreferences
									.editModeljson(modelObject.toString());
							appData.setAppleStoreLink(model.getSocial()
									.getAppleStoreLink());
							appData.setAndroidStoreLink(model.getSocial()
									.getAndroidStoreLink());
							// Set before the splash image is chosen, so the showHomepage calls
							// that setBgImage makes can succeed.
							islayoutTaskOver = true;

							// to get the device parameter

							DisplayMetrics dm = new DisplayMetrics();

							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							int height = dm.heightPixels;
							int width = dm.widthPixels;
							appData.screenWidth = dm.widthPixels;
							appData.screenHeight = dm.heightPixels;
							System.out
									.println("device para do finish splash-->  "
											+ height + "*" + width);

							// Screens taller than 960 pixels get the alternate splash image. A
							// 1280-pixel-high screen gets getSplashImg5, while an 800 or exactly
							// 960 pixel screen gets getSplashImg.
							if (height > 960) {
								appData.setSplashImgLink(model
										.getSplashImg5());
								System.out.println(">960 "
										+ model.getSplashImg5());

							}

							else {

								appData.setSplashImgLink(model
										.getSplashImg());
								System.out.println("<960 "
										+ model.getSplashImg());

							}
							setBgImage((LinearLayout) findViewById(R.id.ll_splash), appData.getSplashImgLink());
						

						} catch (JSONException e) {
							showError();
							e.printStackTrace();
						}
					}

					else {

						// layout unchanged on the server: use the stored model
						try {
							String str = AppPreferences.getModeljsonString();

							JSONObject modelObject = new JSONObject(str);
							Model model = new Model(modelObject);
							appData.setModel(model);
							loadDashBoardImagesBg(model);
							appData.setSocialdata(model.getSocial());
							String lastModified = model.getLastModified();
							// Forced to false because the server reported no layout change.
							boolean isLayoutModified = false;
							appData.setModifiedDate(lastModified,
									isLayoutModified);
							appData.setAppleStoreLink(model.getSocial()
									.getAppleStoreLink());
							appData.setAndroidStoreLink(model.getSocial()
									.getAndroidStoreLink());
							appData.setPrivateAppEnabled(model
									.isPrivateAppEnabled());
							appData.setLocalRecordEnabled(model
									.isLocalRecordEnabled());
							appData.setCodeLoginType(model.getCodeLoginType());
							islayoutTaskOver = true;
							System.out.println("else ---> "
									+ appData.getSplashImgLink());
							System.out.println("to dis "
									+ model.getSplashImg());

							// Unlike the other branch, this one does not store the screen size in
							// appData.
							DisplayMetrics dm = new DisplayMetrics();

							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							int height = dm.heightPixels;
							int width = dm.widthPixels;
							System.out
									.println("device para else   slpash -->  "
											+ height + "*" + width);

							if (height > 960) {

								appData.setSplashImgLink(model
										.getSplashImg5());

							}

							else {

								appData.setSplashImgLink(model
										.getSplashImg());

							}

							setBgImage((LinearLayout) findViewById(R.id.ll_splash), appData.getSplashImgLink());
							

						} catch (JSONException e) {
							showError();
							e.printStackTrace();
						}

					}

				} else {
					// A missing result property or a null response is treated like a connectivity
					// failure.
					showError();
				}

			} else {

				showError();
			}

		}

	}

	/**
	 * Fetches the brand banners and hands the parsed JSON array to Parse. A null response is
	 * ignored here, unlike in LayoutInfoTask.
	 */
	class BannerLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public BannerLoadingTask(Activity activity) {
			super(activity);
			enableLoadingDialog(false);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider.getResponse(appData.getAccessKey(),Boolean.TRUE,appData.getNameApace(),appData.getMnAGetBannersByBrand(),appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			if (responseObject != null) {

				if (responseObject.getProperty("GetBannersByBrandResult") != null) 
				{
				String abtJsonStr = responseObject.getProperty("GetBannersByBrandResult").toString();
				try {
						JSONArray jsonAraay = new JSONArray(abtJsonStr);
						Parse ParseObj = new Parse();
						ParseObj.getbanner(jsonAraay);
					} catch (JSONException e) {
						showError();
						e.printStackTrace();
				}
				} 
				else 
				{
					showError();
				}
			}
		}
	}


	/**
	 * Builds a translucent, cancelable loading dialog, and cancelling it also closes the activity.
	 */
	private Dialog getCustomLoadingDialog() {
		Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress_dialog);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					dialog.cancel();
					finish();
				}
			}
		});
		return dialog;
	}
	private void showHomepage() 
	{
		// Each async path calls this method, and navigation starts only when the last of the three
		// conditions becomes true.
		if (appData.isSplashLoaded() && islayoutTaskOver && isDbImagesLoaded) 
		{

			// The 2000 ms delay keeps the splash visible for at least two seconds after everything
			// is ready.
			new Handler().postDelayed(new Runnable() 
			{

				@Override
				public void run() 
				{

					String code = getApplicationContext()
							.getSharedPreferences("codeLoginPrefernces",
									Context.MODE_PRIVATE).getString(
									"accessCode", "");
					// A private app with no saved access code goes to CodeLoginActivity with the
					// login type. Every other case goes to the home screen.
					if (appData.isPrivateAppEnabled() && code.equals("")) 
					{
						Intent i = new Intent(SplashActivityBase.this,CodeLoginActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("codeLoginType",
								appData.getCodeLoginType());
						startActivity(i);
						finish();
					} else {

						Intent i = new Intent(SplashActivityBase.this,
								HomeScreenActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
						finish();
					}
				}
			}, 2000);

		}

	}

	/**
	 * Prefixes the CMS base URL when the value lacks it, so "splash.png" becomes the base plus
	 * "splash.png", while a full CMS URL is kept as it is.
	 */
	private void setBgImage(LinearLayout layout, final String bgImage) 
	{
		String url;
		if (!bgImage.contains("http://cms.content-host.example/cms/")) 
		{
			url = "http://cms.content-host.example/cms/" + bgImage;
		} 
		else 
		{
			url = bgImage;
		}
		System.out.println("url for bg is -------> " + url);

		// If no splash is shown yet, it downloads, displays, caches, marks loaded and then tries
		// to navigate. If one is shown, it navigates right away and refreshes the cached file in
		// the background for the next launch.
		if (!appData.isSplashLoaded()) 
		{
			new AsyncTask<String, Integer, Boolean>() 
			{
				Bitmap bitmap;

				@Override
				protected Boolean doInBackground(String... params) 
				{
					bitmap = downloadImage(params[0]);
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) 
				{
					super.onPostExecute(result);
					Drawable drawable = new BitmapDrawable(
							getResources(), bitmap);
					((LinearLayout) findViewById(R.id.ll_splash))
							.setVisibility(View.VISIBLE);
					((LinearLayout) findViewById(R.id.ll_splash))
							.setBackgroundDrawable(drawable);

					SplashUtil.saveToCacheFile(bitmap, getApplicationContext());

					appData.setSplashLoaded(true);

					hideProgress();

					if (appData != null && appData.getModel() != null
							&& appData.getModel().getBgImg() != null) 
					{
						setBg(appData.getModel().getBgImg());
					}
					showHomepage();
				}
			}.execute(url);

		} else 
		{
			// Called before the refresh starts, so navigation does not wait for the download.
			showHomepage();

			// refresh the cached splash image in the background
			new AsyncTask<String, Integer, Boolean>() 
			{
				Bitmap bitmap;

				@Override
				protected Boolean doInBackground(String... params) 
				{
					bitmap = downloadImage(params[0]);
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) 
				{
					super.onPostExecute(result);
					SplashUtil.saveToCacheFile(bitmap, getApplicationContext());
				}
			}.execute(url);

		}

	}

	/**
	 * Starts the tile chain at position 0. A null or empty tile list sets isDbImagesLoaded
	 * directly, because no image callback will ever arrive.
	 */
	private void loadDashBoardImagesBg(Model model) 
	{

		tiles = model.getLayoutInfo().getTiles();
		if (tiles != null && tiles.size() > 0) 
		{
			Tile tile = tiles.get(0);
			String name = "";
			if (tile.getTileName() != null && tile.getTileName().length() > 0) 
			{
				name = tile.getTileName();
			}
			setBgImage(tile.getBgImage(),name, 0);
		}
		else
		{
			isDbImagesLoaded = true;
		}
	}

	/**
	 * Fetches the drawable off the main thread and stores it in appData only when the fetch
	 * returns one.
	 */
	protected void setBg(final String bgImg) 
	{

		new AsyncTask<String, Integer, Drawable>() 
		{

			@Override
			protected Drawable doInBackground(String... params) 
			{
				System.out.println("in splash------->>>" + bgImg);
				return ImageDrawable.getDrawable(bgImg);
			}

			@Override
			protected void onPostExecute(Drawable result) 
			{
				super.onPostExecute(result);
				if (result != null) 
				{
					System.out.println("Setting splash as setBGImage---->>");
					appData.setBgImage(result);
				}
			}
		}.execute();
	}

	/**
	 * Uses the same URL prefix rule as the splash overload. Passing dashBoardUpdater and pos lets
	 * each finished image advance the chain.
	 */
	private void setBgImage(String bgImage, String name, int pos) 
	{
		String url;

		if (!bgImage.contains("http://cms.content-host.example/cms/"))
		{
			url = "http://cms.content-host.example/cms/" + bgImage;
		} 
		else 
		{
			url = bgImage;
		}
		appData.getDashBoardImgLoader()
				.DisplayImage(url, this, name, null, dashBoardUpdater, pos);
	}

	/**
	 * Returns null when the response is not HTTP 200, when an IOException occurs, or when the data
	 * cannot be decoded. The stream is closed only after decoding.
	 */
	private Bitmap downloadImage(String URL) 
	{
		Bitmap bitmap = null;
		InputStream in = null;
		try 
		{
			in = openHttpConnection(URL);
			if (in != null) 
			{
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (IOException e1)
		{
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Sends a GET that follows redirects and returns the body stream only for HTTP 200, otherwise
	 * null. Any failure while connecting is rethrown as an IOException, which downloadImage
	 * catches.
	 */
	private InputStream openHttpConnection(String urlString) throws IOException 
	{
		InputStream in = null;
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		// A URL with a non-HTTP scheme is rejected before the cast below.
		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");
		try 
		{

			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}

		} catch (Exception ex) {

			Log.v("", "Exception -open HTTp");
			throw new IOException("Error connecting");

		}
		return in;
	}

}
