/*
 * Shows a web page in a WebView under a title bar, with the title and URL taken from the launching
 * intent. onCreate sets context and brandId before getIntentValue, which uses both to start an
 * entry action labelled "Detail" with the product and widget ids. Links load inside the WebView,
 * and a non-cancelable progress dialog shows until each page finishes. Back dismisses the dialog
 * and returns result code 565.
 */
package com.melvedex;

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
import android.widget.TextView;

import com.melvedex.activity.BaseActivity;
import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.velvero.exceedings.everyonematters.R;

public class Product_WebView_Activity extends BaseActivity
{
	private TextView title_titlebar;
	private ImageView shareImage;
	private ImageView infoImage;
	private ImageView img_divider;
	private WebView webView;


	private Context context;
	private ProgressDialog progDailog;
	String pagetitle,url;
	private long productId = 0;

	long wIdl = 0,brandId =0;
	private Typeface typeface;
	private AddInfoActionAsync actionAsync;
	private AddShareActionAsync shareActionAsync;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;


	@Override
	@SuppressLint("SetJavaScriptEnabled")

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products_webview);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		context = this;
		// Read before getIntentValue, which passes brandId to the entry action.
		brandId=appData.getModel().getBrandId();
		getIntentValue();

		title_titlebar= (TextView) findViewById(R.id.txt_abard_title);
		shareImage=(ImageView) findViewById(R.id.img_share);
		infoImage=(ImageView) findViewById(R.id.img_info);
		img_divider=(ImageView) findViewById(R.id.img_divider2);

		title_titlebar.setText(pagetitle);
		title_titlebar.setTypeface(typeface);

		shareImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(100);


			}
		});

		// The share, info and divider images are hidden, so their listeners cannot be reached from
		// the screen.
		img_divider.setVisibility(View.GONE);
		shareImage.setVisibility(View.GONE);
		infoImage.setVisibility(View.GONE);

		// Not cancelable, so it stays up until onPageFinished dismisses it.
		progDailog=ProgressDialog.show(this, "Loading", "Please wait...", true);progDailog.setCancelable(false);
		webView=(WebView)findViewById(R.id.webview_compontent);


		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebChromeClient(new WebChromeClient());



		webView.setWebViewClient(new WebViewClient(){


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Reshows the dialog and returns true after loading the link itself, so every
				// navigation stays in this WebView.
				progDailog.show();
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				progDailog.dismiss();
			}

		});
		webView.loadUrl(url);


	}

	private void getIntentValue(){
		pagetitle=getIntent().getExtras().getString("pagetitle");
		url=getIntent().getExtras().getString("pageurl");
		// Missing "id" or "wIdl" keys read as 0.
		productId = getIntent().getExtras().getLong("id");
		wIdl =getIntent().getExtras().getLong("wIdl");
		addEntryAction=new AddEntryAction(context, brandId, wIdl, productId, "Detail", "Android");
		addEntryAction.execute();
	}

	@Override
	public void onBackPressed()
	{
		if(progDailog!= null)
			progDailog.dismiss();
		Intent projectsBackIntent = new Intent();
		// Code 565 tells the calling activity's onActivityResult that the user came back from this
		// page.
		setResult(565,projectsBackIntent);
		finish();
	}

}
