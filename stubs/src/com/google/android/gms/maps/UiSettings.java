package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.UiSettings: the map draws no
 * controls, so the setting has no effect.
 */
public final class UiSettings {

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
