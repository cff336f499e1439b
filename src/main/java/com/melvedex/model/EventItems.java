/*
 * Wraps one event id parsed from decimal text by Long.parseLong, which throws
 * NumberFormatException for non-numeric input.
 */
package com.melvedex.model;

import org.json.JSONException;

public class EventItems {

	private long eventId;

	public EventItems(String object) throws JSONException {
		long id = Long.parseLong(object);
		setEventId(id);
	}

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
}
