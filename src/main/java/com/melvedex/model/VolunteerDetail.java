package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One campaign of GetVolunteerInfoByCampaignId: the list's fields plus the description and the
 * ISO start and end dates ("2014-03-01T00:00:00").
 */
public class VolunteerDetail extends Volunteer {
	private String description;
	private String startDate;
	private String endDate;

	public VolunteerDetail(JSONObject volunteerObject) throws JSONException {
		super(volunteerObject);
		// The list fields come first; a bad number there throws before any text here is read.
		description = volunteerObject.optString("Description");
		// Kept as ISO text, not parsed; "" when absent.
		startDate = volunteerObject.optString("StartDate");
		endDate = volunteerObject.optString("EndDate");
	}

	public String getDescription() {
		return description;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}
}
