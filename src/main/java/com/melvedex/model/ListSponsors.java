package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sponsor: an entry of the Sponsors gallery or the detail of GetSponsorsBySponsorsId. Absent
 * text keys read as "".
 */
public class ListSponsors {
	private int sponserId;
	private String sponserName;
	private String sponserImage;
	private String aboutUs;
	private String website;
	private String email;
	private String phone;

	/**
	 * A present but non-numeric "SponsorId" throws JSONException.
	 */
	public ListSponsors(JSONObject sponsorObject) throws JSONException {
		// An absent id stays 0.
		if (sponsorObject.has("SponsorId"))
			sponserId = sponsorObject.getInt("SponsorId");
		// Text keys use optString, so an absent one reads "" and never null.
		sponserName = sponsorObject.optString("SponsorName");
		sponserImage = sponsorObject.optString("Image");
		aboutUs = sponsorObject.optString("AboutUs");
		website = sponsorObject.optString("Website");
		email = sponsorObject.optString("Email");
		// Ten digits, e.g. "5551234567": the Facebook share cuts it into "(555) 123-4567".
		phone = sponsorObject.optString("Phone");
	}

	public int getSponserId() {
		return sponserId;
	}

	public String getSponserName() {
		return sponserName;
	}

	public String getSponserImage() {
		return sponserImage;
	}

	public String getAboutUs() {
		return aboutUs;
	}

	public String getWebsite() {
		return website;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Returned as sent; nothing here checks for the ten-digit form.
	 */
	public String getPhone() {
		return phone;
	}
}
