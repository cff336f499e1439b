package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event category of a brand tile, ordered by name.
 */
public class Events implements Comparable<Events> {
	private long categoryId;
	/**
	 * Defaults to "" so compareTo always has a name, even when the key is absent.
	 */
	private String categoryName = "";

	/**
	 * A present but non-numeric "CategoryId" throws JSONException.
	 */
	public Events(JSONObject eventsObject) throws JSONException {
		if (eventsObject.has("CategoryId"))
			categoryId = eventsObject.getLong("CategoryId");
		if (eventsObject.has("CategoryName"))
			categoryName = eventsObject.getString("CategoryName");
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public int compareTo(Events another) {
		// Ignores case, so "music" and "Music" compare as 0.
		return categoryName.compareToIgnoreCase(another.getCategoryName());
	}
}
