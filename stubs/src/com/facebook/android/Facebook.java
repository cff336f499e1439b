package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the old Facebook Android SDK's Facebook class (session and Graph requests), with
 * the FBResponseListener the app patched into it. Sign-in completes at once with a token, and
 * each Graph POST is kept in memory (posts, by id) instead of reaching the service.
 */
public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	/** Every request made with a valid session (its params and "graph_path"), by the id it was answered with. */
	public static final Map<String, Bundle> posts = new LinkedHashMap<String, Bundle>();

	private final String mAppId;
	private String mAccessToken;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public boolean isSessionValid() {
		return mAccessToken != null;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	/** The user accepts the permissions: the listener gets the new token as the service's dialog would give it. */
	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		// This ignores permissions and activityCode; the SDK first shows a sign-in dialog.
		mAccessToken = mAppId + "|" + System.nanoTime();
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", "0");
		listener.onComplete(values);
	}

	/** Sign-in never leaves for another activity here, so there is no result to take. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Answers a post with its id, an RSVP ("<event>/attending") with "true", as the Graph API did;
	 * without a session, with the Graph API's error.
	 */
	public String request(String graphPath, Bundle params, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		if (!isSessionValid()) {
			return "{\"error\":{\"message\":\"An active access token must be used.\",\"type\":\"OAuthException\"}}";
		}
		synchronized (posts) {
			// httpMethod is ignored, so a GET is kept like a POST.
			String id = mAppId + "_" + (posts.size() + 1);
			Bundle kept = new Bundle(params);
			kept.putString("graph_path", graphPath);
			posts.put(id, kept);
			return graphPath.endsWith("/attending") ? "true" : "{\"id\":\"" + id + "\"}";
		}
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public static interface FBResponseListener {
		public void responseSuccess(int requestCode, Object response);

		public void responseFailure(int requestCode);
	}
}
