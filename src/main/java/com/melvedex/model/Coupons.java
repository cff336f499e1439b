package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One coupon category of a brand tile, ordered by name.
 */
public class Coupons implements Comparable<Coupons> {
	private long categoryId;
	/**
	 * Defaults to "" so compareTo always has a name, even when the key is absent.
	 */
	private String categoryName = "";

	/**
	 * A present but non-numeric "CategoryId" throws JSONException.
	 */
	public Coupons(JSONObject couponsObject) throws JSONException {
		if (couponsObject.has("CategoryId"))
			categoryId = couponsObject.getLong("CategoryId");
		if (couponsObject.has("CategoryName"))
			categoryName = couponsObject.getString("CategoryName");
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public int compareTo(Coupons another) {
		// Ignores case, so "drinks" and "Drinks" compare as 0.
		return categoryName.compareToIgnoreCase(another.getCategoryName());
	}
}
