/*
 * Holds about, vision, contact and location details read from a JSON object. The constructor
 * copies each key that is present into its field through the setters. A nested Location object
 * supplies longitude and latitude as strings. Fields whose keys are absent keep Java defaults, 0
 * or null, except lat and lng, which start empty.
 */
package com.melvedex.model;

import com.melvedex.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class About {

	private long id;
	private long brandId;
	private String title;
	private String about;
	private String vision;
	private String imagePath;
	private String phNo;
	private String webLink;
	/**
	 * These start as empty strings rather than null, so getLat and getLng return empty text when
	 * Location or its keys are missing.
	 */
	private String lat = "";
	private String lng = "";

	public About(JSONObject aboutJsonObject) throws JSONException {
		AppLog.v("About obj", aboutJsonObject.toString());
		// getLong throws JSONException when Id cannot be read as a number, and that aborts the
		// whole constructor.
		if (aboutJsonObject.has("Id"))
			setId(aboutJsonObject.getLong("Id"));
		if (aboutJsonObject.has("BrandId"))
			setBrandId(aboutJsonObject.getLong("BrandId"));
		if (aboutJsonObject.has("Title"))
			setTitle(aboutJsonObject.getString("Title"));
		if (aboutJsonObject.has("About"))
			setAbout(aboutJsonObject.getString("About"));
		if (aboutJsonObject.has("Vision"))
			setVision(aboutJsonObject.getString("Vision"));
		if (aboutJsonObject.has("Image"))
			setImagePath(aboutJsonObject.getString("Image"));
		if (aboutJsonObject.has("Phone"))
			setPhNo(aboutJsonObject.getString("Phone"));
		if (aboutJsonObject.has("Website"))
			setWebLink(aboutJsonObject.optString("Website"));

		// isNull is true both when Location is absent and when it is JSON null, so either case
		// skips the coordinates; a Location that is not an object makes getJSONObject throw.
		if (!aboutJsonObject.isNull("Location")) {
			JSONObject locObject = aboutJsonObject.getJSONObject("Location");

			if (locObject.has("Longitude"))
				setLng(locObject.optString("Longitude"));
			// The key is matched exactly as spelled here, Lattitude; any other spelling leaves lat
			// empty.
			if (locObject.has("Lattitude"))
				setLat(locObject.optString("Lattitude"));
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getVision() {
		return vision;
	}

	public void setVision(String vision) {
		this.vision = vision;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getPhNo() {
		return phNo;
	}

	public void setPhNo(String phNo) {
		this.phNo = phNo;
	}

	public String getWebLink() {
		return webLink;
	}

	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
