package com.melvedex.reminder;

/**
 * One reminder: a title and a time of day, repeated daily from the start date to the end date.
 * Months are 1-12. An end date not after the start date means no end: that is what "Never" in the
 * reminder dialog stores. id stays negative until the reminder is stored.
 */
public class AlarmModel {
	public long id = -1;
	public String name;
	public int timeHour;
	public int timeMinute;
	public int startDay;
	public int startmonth;
	public int startyear;
	public int endDay;
	public int endmonth;
	public int endyear;
}
