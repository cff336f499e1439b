/*
 * Persists only the access token, under one key of a private preferences file, so a later run can
 * restore the session; clear wipes the whole file.
 */
package com.facebook.android.helper;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.facebook.android.Facebook;

/**
 * Keeps the Facebook access token in the private "facebook-session" preferences between runs.
 */
public class SessionStore {

	private static final String TOKEN = "access_token";
	private static final String KEY = "facebook-session";

	public static boolean save(Facebook session, Context context) {
		Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, session.getAccessToken());
		// commit writes synchronously and returns whether the write succeeded, which save passes
		// on.
		return editor.commit();
	}

	public static boolean restore(Facebook session, Context context) {
		// A missing token comes back as null and is still set on the session, so the result rests
		// on the session's own validity check, not on whether a token was found.
		session.setAccessToken(context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(TOKEN, null));
		return session.isSessionValid();
	}

	public static void clear(Context context) {
		Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
