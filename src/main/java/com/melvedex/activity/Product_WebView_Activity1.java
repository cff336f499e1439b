/*
 * Shows a page from a URL in a WebView under a title bar, together with the banners for the
 * "Lists" widget. onCreate sets the context and brand id, then getIntentValue reads the title, URL
 * and ids and logs a "Detail" entry event. A progress dialog that cannot be cancelled is shown
 * before the page loads; the WebView client shows it again for each link followed and dismisses it
 * when a page finishes. Going back dismisses the dialog and finishes with result code 565.
 */
package com.melvedex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;

public class Product_WebView_Activity1 extends BaseActivity {

	private String pagetitle, url;
	private WebView webView;
	private ProgressDialog progDailog;
	private long productId;
	private long brandId = 0;
	private long wIdl = 0;
	private Typeface typeface;
	private Context context;
	private TextView title_titlebar;
	private ImageView shareImage, infoImage,img_divider;
	private AddInfoActionAsync actionAsync;
	private AddShareActionAsync shareActionAsync;
	private AddEntryAction addEntryAction;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products_webview);
		context = Product_WebView_Activity1.this;
		// Must run before getIntentValue, which passes context and brandId to the entry event.
		brandId = appData.getModel().getBrandId();
		getIntentValue();
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");

		title_titlebar = (TextView) findViewById(R.id.txt_abard_title);
		title_titlebar.setText(pagetitle);
		title_titlebar.setTypeface(typeface);
		shareImage = (ImageView) findViewById(R.id.img_share);
		infoImage = (ImageView) findViewById(R.id.img_info);
		img_divider =(ImageView) findViewById(R.id.img_divider2);
		img_divider.setVisibility(View.GONE);
		shareImage.setVisibility(View.GONE);
		infoImage.setVisibility(View.GONE);

		shareImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(100);

			}
		});
		progDailog = ProgressDialog.show(Product_WebView_Activity1.this,
				"Loading", "Please wait...", true);
		// Cannot be cancelled, so only onPageFinished or the back handler dismisses it.
		progDailog.setCancelable(false);

		webView = (WebView) findViewById(R.id.webview_compontent);
		// JavaScript runs in the page, but the three settings below turn off file access and
		// file-URL access to other origins.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url) {
				progDailog.show();
				v.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progDailog.dismiss();
			}
		});
		webView.loadUrl(url);
		
		ArrayList<Banner> lists = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);

		if (lists != null) {
			for (Banner banner : lists) {

				// Same banner handling as the news list, but matched on the widget name "Lists".
				if (banner.getWidgetName().equals("Lists")) {
					ArrayList<BannerList> bannersList = banner.getBannerList();
					BigBannerData bannerData = new BigBannerData(rl_big_banner,
							rl_banner);
					bannerData.getBannerFromBottomToTop(bannersList, appData,
							Product_WebView_Activity1.this, "Detail");
				}
			}
		}

	}

	/**
	 * Expects extras on the launching intent with "pagetitle", "pageurl", "id" and "wIdl"; the id
	 * is logged as the item of the "Detail" entry event.
	 */
	private void getIntentValue() {

		Bundle b = getIntent().getExtras();
		pagetitle = b.getString("pagetitle");
		url = b.getString("pageurl");
		productId = b.getLong("id");
		wIdl = b.getLong("wIdl");
		addEntryAction = new AddEntryAction(context, brandId, wIdl, productId,
				"Detail", "Android");
		addEntryAction.execute();

	}

	@Override
	public void onBackPressed() {
		if (progDailog != null) {
			progDailog.dismiss();
		}
		Intent projectsBackIntent = new Intent();
		
		// Result code 565 with an empty intent tells the calling activity that this screen was
		// left through back.
		setResult(565, projectsBackIntent);
		
		finish();
		
	}

}
