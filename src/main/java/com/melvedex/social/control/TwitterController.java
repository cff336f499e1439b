package com.melvedex.social.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melvedex.async.AddShareActionAsync;
import com.melvedex.data.AppPreferences;
import com.velvero.exceedings.everyonematters.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Posts one tweet for the calling screen. Without a saved token it first signs the user in
 * (OAuth: a web dialog on the service's authorize page, closed by the callback URL), keeps the
 * token in AppPreferences, then posts. The outcome is shown in a Toast and recorded as a Twitter
 * share action, as FacebookController does for Facebook.
 */
public class TwitterController {

	private static final String CALLBACK_URL = "oauth://everyonematters";
	private static final int MAX_TWEET = 140;

	private Activity mActivity;
	private String message;
	private Twitter mTwitter;
	private String serviceUrl;
	private Context context = null;
	private long wIdl = 0;
	private long itemid = 0;
	private long brandId = 0;

	public TwitterController(Activity activity, String message) {
		mActivity = activity;
		// The service counts characters; longer texts (several lines, store links) are cut.
		this.message = message.length() > MAX_TWEET ? message.substring(0, MAX_TWEET - 3) + "..." : message;
		serviceUrl = activity.getString(R.string.twitter_service);
		ConfigurationBuilder builder = new ConfigurationBuilder()
				.setOAuthConsumerKey(activity.getString(R.string.twitter_consumer_key))
				.setOAuthConsumerSecret(activity.getString(R.string.twitter_consumer_secret))
				.setRestBaseURL(serviceUrl + "1.1/")
				.setOAuthRequestTokenURL(serviceUrl + "oauth/request_token")
				.setOAuthAuthorizationURL(serviceUrl + "oauth/authorize")
				.setOAuthAccessTokenURL(serviceUrl + "oauth/access_token");
		if (AppPreferences.getTwitterLoginStatus()) {
			builder.setOAuthAccessToken(AppPreferences.getOauthToken())
					.setOAuthAccessTokenSecret(AppPreferences.getOauthSecret());
		}
		mTwitter = new TwitterFactory(builder.build()).getInstance();
	}

	/**
	 * Posts the text, signing in first when no token is saved.
	 */
	public void postTweet() {
		if (AppPreferences.getTwitterLoginStatus()) {
			new TweetTask(null, null).execute();
			return;
		}
		new AsyncTask<Void, Void, RequestToken>() {
			@Override
			protected RequestToken doInBackground(Void... params) {
				try {
					return mTwitter.getOAuthRequestToken(CALLBACK_URL);
				} catch (TwitterException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(RequestToken requestToken) {
				if (requestToken == null) {
					showResult(false);
				} else {
					showLoginDialog(requestToken);
				}
			}
		}.execute();
	}

	/**
	 * Shows the service's authorize page. Its redirect to CALLBACK_URL carries the verifier (or,
	 * when the user denies, none); closing the dialog cancels the share.
	 */
	private void showLoginDialog(final RequestToken requestToken) {
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(mActivity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(CALLBACK_URL)) {
					return false;
				}
				dialog.dismiss();
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null) {
					showResult(false);
				} else {
					new TweetTask(requestToken, verifier).execute();
				}
				return true;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				showResult(false);
			}
		});
		dialog.setContentView(webView);
		dialog.show();
		webView.loadUrl(serviceUrl + "oauth/authorize?oauth_token=" + requestToken.getToken());
	}

	/**
	 * Takes the access token for the verifier when one is given, then posts the text.
	 */
	private class TweetTask extends AsyncTask<Void, Void, Boolean> {
		private RequestToken requestToken;
		private String verifier;

		TweetTask(RequestToken requestToken, String verifier) {
			this.requestToken = requestToken;
			this.verifier = verifier;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				if (verifier != null) {
					AppPreferences.editTwitterCredentials(mTwitter.getOAuthAccessToken(requestToken, verifier));
				}
				mTwitter.updateStatus(message);
				return true;
			} catch (TwitterException e) {
				// A token the service no longer takes is dropped, so the next share signs in again.
				if (e.getStatusCode() == 401) {
					AppPreferences.setTwitterLoginStatus(false);
				}
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean shared) {
			showResult(shared);
		}
	}

	private void showResult(boolean shared) {
		new AddShareActionAsync(context, brandId, wIdl, itemid, "Twitter", " ",
				shared ? "Shared" : "Canceled", "Android").execute();
		Toast.makeText(mActivity, shared ? "Thank you for sharing on Twitter!"
				: "This option is currently not available.", Toast.LENGTH_LONG).show();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setbrandId(long brandId) {
		this.brandId = brandId;
	}

	public void setWID(long wIds) {
		this.wIdl = wIds;
	}

	public void setitemid(long itemid) {
		this.itemid = itemid;
	}
}
