package com.facebook.android;

import android.content.Context;

/**
 * Stand-in for the old Facebook Android SDK's AsyncFacebookRunner: logout ends the session at
 * once, with no call to the service.
 */
public class AsyncFacebookRunner {

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void logout(Context context, RequestListener listener) {
		// This calls back at once on this thread; the SDK's logout runs on another thread.
		fb.setAccessToken(null);
		listener.onComplete("true", null);
	}

	public static interface RequestListener {
		public void onComplete(String response, Object state);
	}
}
