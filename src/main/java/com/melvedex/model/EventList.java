package com.melvedex.model;

import android.location.Location;

import com.melvedex.util.AppData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of a category or a date. Absent strings stay "" so the list sorts and filters can
 * call them. miles is the whole number of miles from the device's last known position.
 */
public class EventList {
	/**
	 * Ids stay 0 when their keys are absent.
	 */
	private long eventId;
	private long categoryId;
	private String title = "";
	private String description = "";
	private String imagePath = "";
	// "yyyy-MM-ddTHH:mm:ss"
	private String startDate = "";
	// "hh:mm AM"
	private String startTime = "";
	private String endTime = "";
	/**
	 * Absent coordinates stay 0, and the distance below is still measured from them.
	 */
	private double latitude;
	private double longitude;
	private String miles;

	/**
	 * A present but non-numeric id or coordinate throws JSONException. The key is spelled
	 * "Lattitude" as in the payload.
	 */
	public EventList(JSONObject eventObject) throws JSONException {
		if (eventObject.has("EventId"))
			eventId = eventObject.getLong("EventId");
		if (eventObject.has("CategoryId"))
			categoryId = eventObject.getLong("CategoryId");
		if (eventObject.has("Title"))
			title = eventObject.getString("Title");
		if (eventObject.has("Description"))
			description = eventObject.getString("Description");
		if (eventObject.has("Image"))
			imagePath = eventObject.getString("Image");
		if (eventObject.has("StartDate"))
			startDate = eventObject.getString("StartDate");
		if (eventObject.has("StartTime"))
			startTime = eventObject.getString("StartTime");
		if (eventObject.has("EndTime"))
			endTime = eventObject.getString("EndTime");
		if (eventObject.has("Lattitude"))
			latitude = eventObject.getDouble("Lattitude");
		if (eventObject.has("Longitude"))
			longitude = eventObject.getDouble("Longitude");
		// Truncated as the locations list does, e.g. 2.97 miles gives "2".
		float[] meters = new float[1];
		// The device position is read once here, so miles does not follow later moves of the
		// device.
		Location.distanceBetween(latitude, longitude,
				AppData.getDeviceLatitude(), AppData.getDeviceLongitude(), meters);
		// 1609.344 meters to a mile; any distance under a mile reads "0".
		miles = String.valueOf((long) (meters[0] / 1609.344));
	}

	public long getEventId() {
		return eventId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMiles() {
		return miles;
	}
}
