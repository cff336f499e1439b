/*
 * Points the GCM library's broadcast receiver at the app's intent service, named by its fully
 * qualified class name.
 */
package com.melvedex.gcmpush;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.melvedex.gcmpush.GCMIntentService";
	}
}
