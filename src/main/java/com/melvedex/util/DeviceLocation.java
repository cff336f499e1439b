package com.melvedex.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The one listener that keeps AppData's device latitude and longitude up to date while a screen
 * needs them (started by LocationUpdate.init, stopped by the screen).
 */
public class DeviceLocation implements LocationListener {

	/**
	 * One shared instance, so stop() from any screen removes the same registration that start()
	 * made.
	 */
	private static final DeviceLocation deviceLocation = new DeviceLocation();
	private LocationManager manager;

	public static DeviceLocation getDeviceLocation() {
		return deviceLocation;
	}

	/**
	 * Takes the last known fix of each enabled provider at once, then listens to them (no more
	 * than one update a minute, each at least 100 metres from the last).
	 */
	void start(Context context) {
		// Stopping first means a repeated init never leaves this listener registered twice.
		stop();
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				if (manager.isProviderEnabled(provider)) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null) {
						// The cached fix reaches AppData at once, before any update; GPS is read
						// second, so its fix wins when both exist.
						onLocationChanged(last);
					}
					// Minimum 60000 ms and 100 m between updates; callbacks run on the main
					// looper.
					manager.requestLocationUpdates(provider, 60000, 100, this, Looper.getMainLooper());
				}
			} catch (SecurityException e) {
				AppLog.e("DeviceLocation", provider + ": " + e);
			}
		}
	}

	public void stop() {
		if (manager != null) {
			manager.removeUpdates(this);
			manager = null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		AppData.setDeviceLocation(location.getLatitude(), location.getLongitude());
	}
}
