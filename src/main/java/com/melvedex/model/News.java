package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news category of a brand tile, ordered by name.
 */
public class News implements Comparable<News> {
	private long categoryId;
	/**
	 * Defaults to "" so compareTo always has a name, even when the key is absent.
	 */
	private String categoryName = "";

	/**
	 * A present but non-numeric "CategoryId" throws JSONException.
	 */
	public News(JSONObject newsObject) throws JSONException {
		if (newsObject.has("CategoryId"))
			categoryId = newsObject.getLong("CategoryId");
		if (newsObject.has("CategoryName"))
			categoryName = newsObject.getString("CategoryName");
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public int compareTo(News another) {
		// Ignores case, so "sports" and "Sports" compare as 0.
		return categoryName.compareToIgnoreCase(another.getCategoryName());
	}
}
