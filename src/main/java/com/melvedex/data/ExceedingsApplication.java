package com.melvedex.data;

import android.app.Application;

import com.melvedex.util.AppData;

/**
 * The application object: creates the shared AppData and opens the app's preferences.
 */
public class ExceedingsApplication extends Application {

	private AppData appData;

	@Override
	public void onCreate() {
		super.onCreate();
		// The preferences are set up before AppData is constructed.
		AppPreferences.setAppPreferences(this);
		appData = new AppData(this);
	}

	public AppData getAppData() {
		return appData;
	}
}
