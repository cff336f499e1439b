/*
 * Wraps one private SharedPreferences file, named by PREF_USER, behind static methods that save
 * and read a date with its modified flag, a model JSON string, Twitter OAuth credentials with a
 * login flag, and a read-status flag. setAppPreferences must run first, because every other method
 * uses the static field it fills. Each setter writes through its own Editor and commits
 * synchronously.
 */
package com.melvedex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import twitter4j.auth.AccessToken;

public class AppPreferences {
	public static final String PREF_IS_CONTINUE = "iscontinue";

	public static final String PREF_USER = "user";

	public static final String PREF_MODEL_JSON_STRING = "model";

	public static final String PREF_IS_DATE_MODIFIED = "";

	public static final String PREF_MODIFIED_DATE = "2012-07-04T07:49:48";

	public static final String PREF_ISFIRST_APP_LAUNCH = "false";

	public static final String PREF_MODEL_SPLASH_STRING = "splash";

	/**
	 * Null until setAppPreferences runs; shared by every static method in the class.
	 */
	private static SharedPreferences sharedPreferences;

	public static void setAppPreferences(Context context) {

		sharedPreferences = context.getSharedPreferences(PREF_USER,
				Context.MODE_PRIVATE);

	}

	/**
	 * Writes the date and its flag in a single commit, so they are stored together.
	 */
	public static void editModifiedDate(String modifiedDate,
			Boolean isDateModified) {
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_MODIFIED_DATE, modifiedDate);
		editor.putBoolean(PREF_IS_DATE_MODIFIED, isDateModified);
		editor.commit();

	}

	public static boolean isDateModified() {
		return sharedPreferences.getBoolean(PREF_IS_DATE_MODIFIED, false);
	}

	/**
	 * When no date has been saved, the key constant itself is returned as the default.
	 */
	public static String getModifiedDate() {
		return sharedPreferences.getString(PREF_MODIFIED_DATE,
				PREF_MODIFIED_DATE);
	}

	public static void editModeljson(String jsonObject) {
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_MODEL_JSON_STRING, jsonObject);
		editor.commit();
	}

	/**
	 * Returns a fixed fallback string when no model JSON has been stored.
	 */
	public static String getModeljsonString() {
		return sharedPreferences.getString(PREF_MODEL_JSON_STRING,
				"exceedings");
	}

	/**
	 * Stores token, secret and a logged-in flag in one commit; access must not be null, since its
	 * getters are called directly.
	 */
	public static void editTwitterCredentials(AccessToken access) {
		Editor editor = sharedPreferences.edit();
		editor.putString("oauth_token", access.getToken());
		editor.putString("oauth_token_secret",
				access.getTokenSecret());
		editor.putBoolean("isTwitterLogedIn", true);
		editor.commit();
	}

	public static boolean getTwitterLoginStatus() {
		return sharedPreferences.getBoolean("isTwitterLogedIn",
				false);
	}

	/**
	 * Changes only the flag; any stored token and secret are left in place.
	 */
	public static void setTwitterLoginStatus(boolean tag) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("isTwitterLogedIn", tag);
		editor.commit();
	}

	public static String getOauthToken() {
		return sharedPreferences.getString("oauth_token", "");

	}

	public static String getOauthSecret() {

		return sharedPreferences.getString("oauth_token_secret",
				"");

	}

	/**
	 * Read back by getUserReadStatus, which returns false until this has been called.
	 */
	public static void editUserOption(boolean isRead) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(PREF_IS_CONTINUE, isRead);
		editor.commit();
	}

	public static boolean getUserReadStatus() {
		return sharedPreferences.getBoolean(PREF_IS_CONTINUE, false);
	}

}
