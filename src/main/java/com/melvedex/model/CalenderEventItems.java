package com.melvedex.model;

/**
 * One event read from the device calendar, used to tell whether a reminder is already set.
 */
public class CalenderEventItems {
	private String eventName;
	private String eventId;
	// dd/MM/yyyy
	private String eventDate;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventDate() {
		return eventDate;
	}

	/**
	 * Expected in dd/MM/yyyy form; the setter does not check it.
	 */
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}
}
