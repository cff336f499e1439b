package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One campaign of GetFundraisingInfoByCampaignId: the list's fields plus the description and the
 * ISO start and end dates ("2014-03-01T00:00:00").
 */
public class FundraisingDetail extends Fundraising {
	private String description;
	private String startDate;
	private String endDate;

	public FundraisingDetail(JSONObject fundraisingObject) throws JSONException {
		// The list fields come first; a bad number there throws before any text here is read.
		super(fundraisingObject);
		description = fundraisingObject.optString("Description");
		// Kept as ISO text, not parsed; "" when absent.
		startDate = fundraisingObject.optString("StartDate");
		endDate = fundraisingObject.optString("EndDate");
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
