package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One volunteering campaign of GetVolunteerInfoByBrand: how many joined and how many are needed.
 * Absent text keys read as "".
 */
public class Volunteer {
	private long campaignId;
	private String name;
	private long joined;
	private long need;
	private String imagePath;

	/**
	 * A present but non-numeric "CampaignId", "Joined" or "Need" throws JSONException.
	 */
	public Volunteer(JSONObject volunteerObject) throws JSONException {
		if (volunteerObject.has("CampaignId"))
			campaignId = volunteerObject.getLong("CampaignId");
		// Counts stay 0 when absent; nothing here checks that joined stays within need.
		if (volunteerObject.has("Joined"))
			joined = volunteerObject.getLong("Joined");
		if (volunteerObject.has("Need"))
			need = volunteerObject.getLong("Need");
		// optString, so name and imagePath read "" when absent and are never null.
		name = volunteerObject.optString("Name");
		imagePath = volunteerObject.optString("Image");
	}

	public long getCampaignId() {
		return campaignId;
	}

	public String getName() {
		return name;
	}

	public long getJoined() {
		return joined;
	}

	/**
	 * joined is the only field with a setter; everything else stays as the payload gave it.
	 */
	public void setJoined(long joined) {
		this.joined = joined;
	}

	public long getNeed() {
		return need;
	}

	public String getImagePath() {
		return imagePath;
	}
}
