/*
 * EventList's constructor runs first and reads the shared keys and works out the distance. This
 * constructor then reads the place and contact keys into fields that only getters expose.
 */
package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event with its place, phone and Facebook post; the list fields come from EventList.
 */
public class EventDetail extends EventList {
	/**
	 * Absent keys leave these six at "", so the address parts and phone can be joined or tested
	 * for emptiness without null checks.
	 */
	private String locationName = "";
	private String addr = "";
	private String city = "";
	private String state = "";
	private String zip = "";
	private String phoneNo = "";
	// null when the event has no Facebook post to attend
	private String fBPostId;

	public EventDetail(JSONObject eventObject) throws JSONException {
		super(eventObject);
		if (eventObject.has("LocationName"))
			locationName = eventObject.getString("LocationName");
		if (eventObject.has("Address"))
			addr = eventObject.getString("Address");
		if (eventObject.has("City"))
			city = eventObject.getString("City");
		if (eventObject.has("State"))
			state = eventObject.getString("State");
		if (eventObject.has("Zip"))
			zip = eventObject.getString("Zip");
		if (eventObject.has("Phone"))
			phoneNo = eventObject.getString("Phone");
		// isNull is true both for a missing key and for a JSON null, so either case leaves
		// fBPostId null; any other value is read as text.
		if (!eventObject.isNull("FBPostId"))
			fBPostId = eventObject.getString("FBPostId");
	}

	public String getLocationName() {
		return locationName;
	}

	public String getAddr() {
		return addr;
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

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getfBPostId() {
		return fBPostId;
	}
}
