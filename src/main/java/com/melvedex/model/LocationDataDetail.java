/*
 * Calls LocationData's constructor first for the id, name and coordinates, then reads the address,
 * phone and website with optString, so each absent key gives "" and does not throw.
 */
package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One location of GetLocationByLocationId: the list's fields plus the postal address, the phone
 * and the website.
 */
public class LocationDataDetail extends LocationData {
	private String address;
	private String city;
	private String state;
	private String zip;
	private String phone;
	private String weblink;

	/**
	 * Only the super call can throw, on a present but non-numeric id or coordinate; the optString
	 * reads below cannot.
	 */
	public LocationDataDetail(JSONObject locationObject) throws JSONException {
		super(locationObject);
		address = locationObject.optString("Address");
		city = locationObject.optString("City");
		state = locationObject.optString("State");
		zip = locationObject.optString("Zip");
		phone = locationObject.optString("Phone");
		weblink = locationObject.optString("Website");
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	public String getPhone() {
		return phone;
	}

	public String getWeblink() {
		return weblink;
	}
}
