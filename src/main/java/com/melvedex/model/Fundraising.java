package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fundraising campaign of GetFundraisingInfoByBrand: amounts in dollars, image path relative
 * to the CMS. Absent text keys read as "".
 */
public class Fundraising {
	private long campaignId;
	private String name;
	/**
	 * In dollars as sent; 0 when absent.
	 */
	private double goal;
	private double amountCollected;
	private String imagePath;

	/**
	 * A present but non-numeric "CampaignId", "Goal" or "AmountCollected" throws JSONException.
	 */
	public Fundraising(JSONObject fundraisingObject) throws JSONException {
		// Numbers are read only when present, so absent ones stay 0.
		if (fundraisingObject.has("CampaignId"))
			campaignId = fundraisingObject.getLong("CampaignId");
		if (fundraisingObject.has("Goal"))
			goal = fundraisingObject.getDouble("Goal");
		if (fundraisingObject.has("AmountCollected"))
			amountCollected = fundraisingObject.getDouble("AmountCollected");
		// optString gives "" for an absent key, so name and imagePath are never null.
		name = fundraisingObject.optString("Name");
		imagePath = fundraisingObject.optString("Image");
	}

	public long getCampaignId() {
		return campaignId;
	}

	public String getName() {
		return name;
	}

	public double getGoal() {
		return goal;
	}

	public double getAmountCollected() {
		return amountCollected;
	}

	public String getImagePath() {
		return imagePath;
	}
}
