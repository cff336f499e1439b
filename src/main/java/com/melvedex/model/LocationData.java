package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One location of GetNearestLocations. The latitude key is spelled "Lattitude", as in the About
 * payload.
 */
public class LocationData {
	private long locationId;
	private String locationName;
	private double latitude;
	private double longitude;

	/**
	 * A present but non-numeric "LocationId", "Lattitude" or "Longitude" throws JSONException.
	 */
	public LocationData(JSONObject locationObject) throws JSONException {
		if (locationObject.has("LocationId"))
			locationId = locationObject.getLong("LocationId");
		// Absent coordinates stay 0, so such a location reads as 0,0.
		if (locationObject.has("Lattitude"))
			latitude = locationObject.getDouble("Lattitude");
		if (locationObject.has("Longitude"))
			longitude = locationObject.getDouble("Longitude");
		// optString, so the name reads "" when absent and is never null.
		locationName = locationObject.optString("LocationName");
	}

	public long getLocationId() {
		return locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
