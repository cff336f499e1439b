/*
 * Map-screen counterpart of the base activity: it caches the application's AppData and context in
 * onCreate, opens search from a view click and tells the maps library that no route is displayed.
 */
package com.melvedex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melvedex.data.ExceedingsApplication;
import com.melvedex.util.AppData;
import com.google.android.maps.MapActivity;

public class BaseMapActivity extends MapActivity {

	protected AppData appData;
	protected Context _context;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appData = ((ExceedingsApplication) getApplication()).getAppData();
		_context = this;
	}
	
	public void searchListener(View v) {
		onSearchRequested();
	}

	protected boolean isRouteDisplayed() {
		return false;
	}
}
