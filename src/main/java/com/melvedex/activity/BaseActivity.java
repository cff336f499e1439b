/*
 * Base activity that, on creation, caches the application's AppData and a context reference for
 * subclasses, which must call super.onCreate before using appData.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.melvedex.data.ExceedingsApplication;
import com.melvedex.util.AppData;

public class BaseActivity extends Activity {

	protected AppData appData;
	protected Context _context;
	public Dialog progressDialog=null;
	public Dialog alertDialog=null;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appData = ((ExceedingsApplication)getApplication()).getAppData();
		_context=this;
	}
	
}
