/*
 * Holds one calendar entry from JSON: the raw EventDate string, a reformatted version of it, and
 * the ids listed under EventIds. Each id string becomes an EventItems by being parsed as a long.
 */
package com.melvedex.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventCalender {

	private String eventDate;
	private String date;
	private List<EventItems> listEventId;

	public EventCalender(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("EventIds")) {
			List<EventItems> listItems = new ArrayList<EventItems>();
			// Only an array is accepted; any other EventIds value, or a missing key, leaves
			// listEventId null.
			if (jsonObject.get("EventIds") instanceof JSONArray) {
				final JSONArray EventsIdsArray = jsonObject
						.getJSONArray("EventIds");
				if (EventsIdsArray != null) {
					for (int i = 0; i < EventsIdsArray.length(); i++) {
						String mJsonString = EventsIdsArray.getString(i);
						EventItems items = new EventItems(mJsonString);
						listItems.add(items);
					}
					setListEventId(listItems);
				}
			}
		}
		if (jsonObject.has("EventDate")) {
			setEventDate(dateConvert(jsonObject.getString("EventDate")));
			setDate(jsonObject.getString("EventDate"));
		}
	}

	/**
	 * Parses the input form yyyy-MM-ddTHH:mm:ss and writes it back as year, full month name and
	 * day, so month 03 becomes March in an English default locale. Both formats use the default
	 * time zone, so the day is not shifted, and parse ignores any text after the seconds.
	 */
	public String dateConvert(String dateItem) {
		SimpleDateFormat formFromate = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		try {
			date = formFromate.parse(dateItem);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat toFormater = new SimpleDateFormat("yyyy-MMMM-dd");
		String convertedDate = toFormater.format(date);
		return convertedDate;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public List<EventItems> getListEventId() {
		return listEventId;
	}

	public void setListEventId(List<EventItems> listEventId) {
		this.listEventId = listEventId;
	}

}
