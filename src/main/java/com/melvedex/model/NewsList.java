/*
 * Builds a news item from one JSON object, copying each key only if it is present. The StartDate
 * string is parsed, and the elapsed time from it to now is computed by DateDifference.
 * DateDifference sends its results through the dateUtil callback, which writes daysDiff, years,
 * months, hours and the day count into this same instance. compareTo orders items by the parsed
 * start time.
 */
package com.melvedex.model;

import android.annotation.SuppressLint;

import com.melvedex.util.AppLog;
import com.melvedex.util.DateDifference;
import com.melvedex.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class NewsList implements Comparable<NewsList> {
	/**
	 * Set only by the two calculate methods; it stays null when StartDate is missing or cannot be
	 * parsed, which compareTo handles.
	 */
	private Date dateTime;

	private long newsId;
	private long brandId;
	private String title;
	private String description;
	private String imagePath;
	private String thumbImage;
	private String endDate;
	/**
	 * Despite the name, this holds the days part of the elapsed time from the callback: for 2
	 * years 3 months 5 days it becomes 5.
	 */
	private long startDate;
	private int hours;
	private String createdDate;
	private String daysDiff;
	private int months;
	private int years;
	private String newsDuration;
	/**
	 * The path by which DateDifference returns its results; it writes them into the enclosing
	 * NewsList through NewsList.this and prints them to standard output.
	 */
	DateUtil dateUtil = new DateUtil() {
		
		@Override
		public void getDateDiff(String diff, int year,
								int month, int days, int hours) {
			System.out
					.println(year + " Years " + month + " months " + days + " days "+hours+" hours ");
			NewsList.this.setDaysDiff(diff);
			NewsList.this.setYears(year);
			NewsList.this.setMonths(month);
			NewsList.this.setStartDate(days);
			NewsList.this.setHours(hours);
		}
	};

	/**
	 * Returns null when the JSON had no Title key.
	 */
	@Override
	public String toString() {
		return title;
	}

	/**
	 * Never throws. Missing keys leave their fields at 0 or null, and a bad StartDate is caught
	 * below.
	 */
	public NewsList(JSONObject newsObject) {

		AppLog.v("News Obj ", "" + newsObject);
		if (newsObject.has("NewsId")) {
			setNewsId(newsObject.optLong("NewsId"));
		}
		if (newsObject.has("BrandId")) {
			setBrandId(newsObject.optLong("BrandId"));
		}
		if (newsObject.has("Title")) {
			setTitle(newsObject.optString("Title"));
		}
		if (newsObject.has("Description")) {
			setDescription(newsObject.optString("Description"));
		}
		if (newsObject.has("Image")) {
			setImagePath(newsObject.optString("Image"));
		}
		if (newsObject.has("ThumbImage")) {
			setThumbImage(newsObject.optString("ThumbImage"));
		}
		if (newsObject.has("EndDate")) {
			setEndDate(newsObject.optString("EndDate"));
		}
		
		if (newsObject.has("Duration")) {
			setNewsDuration(newsObject.optString("Duration"));
		}

		if (newsObject.has("StartDate")) {
			String sdate = newsObject.optString("StartDate");
			try {
				// DateFormat.parse reads only a leading match, so "2021-03-04T10:15:30.250" is
				// accepted and the milliseconds are ignored.
				calculateDuartionDays(sdate, "");
			} catch (Exception e) {
				// an unparsable start date leaves the duration fields unset
			}
		}

		if (newsObject.has("CreatedDate")) {
			String sdate = newsObject.optString("CreatedDate");
			setCreatedDate(sdate);
		}
	}

	/**
	 * Needs the millisecond form, so "2021-03-04T10:15:30" without ".SSS" throws ParseException
	 * before dateTime is set.
	 */
	public void calculateDays(String startDate, String hrs) throws Exception {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

		String strDate = sdf.format(new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS").parse(startDate));
		Calendar cal3 = Calendar.getInstance();
		Date sDate = sdf.parse(strDate);
		cal3.setTime(sDate);

		// Set only after the first parse has succeeded, so a bad string leaves the earlier
		// dateTime unchanged.
		setDateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
				.parse(startDate));

		Calendar cal4 = Calendar.getInstance();
		// Formatting now and parsing it again brings it to the same precision as the start date.
		Date eDate = sdf.parse(sdf.format(cal.getTime()));
		cal4.setTime(eDate);

		DateDifference dateDifference = DateDifference
				.getDateDifferenceInstance();
		dateDifference.getDatesBetween(cal4, cal3, sDate, eDate, dateUtil);
	}

	/**
	 * Same steps as calculateDays but at whole-second precision. This is the form the constructor
	 * uses.
	 */
	public void calculateDuartionDays(String startDate, String hrs)
			throws Exception {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		// Set first; the same parse follows at once, so dateTime and sDate always hold the same
		// instant.
		setDateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.parse(startDate));

		String strDate = sdf.format(new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss").parse(startDate));
		Calendar cal3 = Calendar.getInstance();
		Date sDate = sdf.parse(strDate);
		cal3.setTime(sDate);

		Calendar cal4 = Calendar.getInstance();
		// Cuts the milliseconds from the current time, so 10:15:30.750 becomes 10:15:30.000 and
		// both ends share whole-second precision.
		Date eDate = sdf.parse(sdf.format(cal.getTime()));
		cal4.setTime(eDate);

		DateDifference dateDifference = DateDifference
				.getDateDifferenceInstance();
		// The current time is passed first and the start second, and the result arrives through
		// dateUtil, not as a return value.
		dateDifference.getDatesBetween(cal4, cal3, sDate, eDate, dateUtil);
	}

	public long getNewsId() {
		return newsId;
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	@SuppressLint("UseValueOf")
	@Override
	public int compareTo(NewsList another) {
		Date mine = getDateTime();
		Date theirs = another.getDateTime();
		// An item with no dateTime sorts before one that has a date: null against a date gives -1,
		// and two nulls give 0.
		if (mine == null || theirs == null) {
			return mine == theirs ? 0 : (mine == null ? -1 : 1);
		}
		return mine.compareTo(theirs);
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public int getMonths() {
		return months;
	}

	public void setMonths(int months) {
		this.months = months;
	}

	public int getYears() {
		return years;
	}

	public void setYears(int years) {
		this.years = years;
	}

	public String getDaysDiff() {
		return daysDiff;
	}

	public void setDaysDiff(String daysDiff) {
		this.daysDiff = daysDiff;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getNewsDuration() {
		return newsDuration;
	}

	public void setNewsDuration(String newsDuration) {
		this.newsDuration = newsDuration;
	}

}
