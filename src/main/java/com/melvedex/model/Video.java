package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video category from GetCategoriesByBrand or a widget's ListVideoCategories. It reads the same
 * keys as VideoList (CategoryId, CategoryName), so it is one.
 */
public class Video extends VideoList {
	/**
	 * A fixed id for Java serialization; changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public Video(JSONObject videoObject) throws JSONException {
		super(videoObject);
	}
}
