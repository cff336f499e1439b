package com.melvedex.util;

import android.content.Context;

/**
 * Entry point of the screens that need the device's position (AppData.getDeviceLatitude and
 * getDeviceLongitude).
 */
public class LocationUpdate {

	/** Starts (or restarts) the location updates into AppData. */
	public static void init(Context context) {
		// Application context, so the static listener keeps no reference to the calling screen.
		DeviceLocation.getDeviceLocation().start(context.getApplicationContext());
	}
}
