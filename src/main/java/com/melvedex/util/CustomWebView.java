package com.melvedex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that keeps every link inside itself and reports its page's load state, under the
 * page type it was made with, to a SharePageUpdate.
 */
public class CustomWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public CustomWebView(Context context, final int pageType, final SharePageUpdate sharePageUpdate) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			// set by an error, so the end of that page is not reported as loaded
			private boolean failed;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every navigation inside this view
				// rather than handing the URL to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each new page clears the flag and is reported as not loaded until it finishes.
				failed = false;
				sharePageUpdate.onPageUpdate(pageType, false);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished also fires after an error, so the flag keeps such a page reported
				// as not loaded.
				sharePageUpdate.onPageUpdate(pageType, !failed);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				failed = true;
				sharePageUpdate.onPageUpdate(pageType, false);
			}
		});
	}
}
