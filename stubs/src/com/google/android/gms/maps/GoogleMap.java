package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (Maps v2): draws
 * nothing; keeps the markers added and the last camera move.
 */
public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraUpdate camera;

	/**
	 * The real GoogleMap switches the drawn map type; this stub ignores the type.
	 */
	public final void setMapType(int type) {
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Returns nothing here; the real map returns the Marker.
	 */
	public final void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	/** The markers added so far (stand-in only). */
	public final List<MarkerOptions> getMarkers() {
		return markers;
	}

	public final void animateCamera(CameraUpdate update) {
		camera = update;
	}

	/** The last camera move asked for, or null (stand-in only). */
	public final CameraUpdate getCamera() {
		return camera;
	}
}
