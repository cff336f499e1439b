package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news article as the detail screen shows it. Absent strings stay "" so the image and date
 * checks can call them.
 */
public class NewsDetail {
	private String title = "";
	private String description = "";
	private String imagePath = "";
	// "yyyy-MM-ddTHH:mm:ss", kept as sent
	private String startDate = "";

	public NewsDetail(JSONObject newsObject) throws JSONException {
		// Each key is read only when present, so an absent one keeps "" rather than null.
		if (newsObject.has("Title"))
			title = newsObject.getString("Title");
		if (newsObject.has("Description"))
			description = newsObject.getString("Description");
		if (newsObject.has("Image"))
			imagePath = newsObject.getString("Image");
		// Left unparsed; callers must handle a "" date.
		if (newsObject.has("StartDate"))
			startDate = newsObject.getString("StartDate");
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getStartDate() {
		return startDate;
	}
}
