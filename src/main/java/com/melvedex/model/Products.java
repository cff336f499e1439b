package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product category of a Lists tile; categories sort by name.
 */
public class Products implements Comparable<Products> {
	private long categoryId;
	private String categoryName;

	/**
	 * A present but non-numeric "CategoryId" throws JSONException; a missing name reads as "".
	 */
	public Products(JSONObject productCategoryObject) throws JSONException {
		if (productCategoryObject.has("CategoryId"))
			categoryId = productCategoryObject.getLong("CategoryId");
		// optString, so the name is "" rather than null and compareTo can always use it.
		categoryName = productCategoryObject.optString("CategoryName");
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public int compareTo(Products another) {
		// Ignores case, e.g. "apparel" sorts before "Books".
		return categoryName.compareToIgnoreCase(another.getCategoryName());
	}
}
