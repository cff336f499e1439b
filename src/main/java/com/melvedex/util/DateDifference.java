/*
 * Turns two points in time into a relative phrase such as "3 days ago" by picking the largest
 * whole unit among years, months, days and hours. The chosen phrase and the computed counts are
 * then passed to a DateUtil callback before the phrase is returned.
 */
package com.melvedex.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateDifference {
	private static DateDifference dateDifference;
	/**
	 * Replaced on each getDatesBetween call, and that call's result is reported to it.
	 */
	private DateUtil dateUtil;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DateDifference getDateDifferenceInstance() {

		if (dateDifference == null) {
			dateDifference = new DateDifference();
		}
		return dateDifference;
	}

	public static long daysBetween(Date sd, Date ed) throws Exception {
		// Integer division truncates toward zero, so a 36-hour span gives 1 and an end before the
		// start gives a negative count.
		long diffDays = (ed.getTime() - sd.getTime())
				/ (1000 * 60 * 60 * 24);

		return diffDays;

	}

	public static long hoursBetween(Date sd, Date ed) throws Exception {

		long diffHours = (ed.getTime() - sd.getTime()) / (1000 * 3600);

		return diffHours;
	}

	public static double monthsBetween(Calendar date1, Calendar date2) {
		double monthsBetween = (date1.get(Calendar.YEAR) - date2
				.get(Calendar.YEAR)) * 12;
		monthsBetween = monthsBetween
				+ date1.get(Calendar.MONTH)
				- date2.get(Calendar.MONTH);

		// When date1 is on the last day of its month, the whole-month count is kept. Otherwise the
		// day-of-month gap is added as a fraction of 31; for example, 2 months with days 10 and 25
		// gives 2 - 15/31 ≈ 1.52.
		if ((date1.get(Calendar.DAY_OF_MONTH) == date1
				.getActualMaximum(Calendar.DAY_OF_MONTH))
				|| (date1.get(Calendar.DAY_OF_MONTH) == date1
						.getActualMaximum(Calendar.DAY_OF_MONTH)))
			monthsBetween = monthsBetween;
		else {
			double dayofMonth = date1.get(Calendar.DAY_OF_MONTH)
					- date2.get(Calendar.DAY_OF_MONTH);
			dayofMonth = dayofMonth/31;
			monthsBetween = monthsBetween + dayofMonth;
		}
		return monthsBetween;
	}

	public static int yearsBetwwn(Calendar now, Calendar start) {

		Calendar clone = (Calendar) start.clone();
		// Starts at -1 because the first pass compares start itself. Start equal to now gives 0,
		// start after now gives -1, and start one year eleven months back gives 1.
		int years = -1;
		while (!clone.after(now)) {
			clone.add(Calendar.YEAR, 1);
			years++;
		}

		return years;
	}

	public String getDatesBetween(Calendar cal4, Calendar cal3, Date sd,
			Date ed, DateUtil dUtil) throws Exception {
		dateUtil = dUtil;
		String diff;
		int months = 0;
		int days = 0;
		int hours = 0;
		// cal4 serves as now and cal3 as the start. Each smaller unit is computed only when the
		// larger one is below 1, and units not reached stay 0 in the callback.
		int y = yearsBetwwn(cal4, cal3);
		if (y < 1) {
			// Rebuilt from year, month and day only, so the month count ignores time of day. The
			// cast below then truncates, so 1.52 reads as 1.
			Calendar date1 = new GregorianCalendar(cal4.get(Calendar.YEAR),
					cal4.get(Calendar.MONTH), cal4.get(Calendar.DAY_OF_MONTH));
			Calendar date2 = new GregorianCalendar(cal3.get(Calendar.YEAR),
					cal3.get(Calendar.MONTH), cal3.get(Calendar.DAY_OF_MONTH));
			double m = monthsBetween(date1, date2);
			months = (int) m;
			if (months < 1) {

				days = (int) daysBetween(sd, ed);

				if (days < 1) {
					hours = (int) hoursBetween(sd, ed);

					if (hours == 1) {
						diff = hours + " hour ago";
						
					} else {
						diff = hours + " hours ago";
					}

				} else {
					if (days == 1) {
						diff = days + " day ago";
					} else {
						diff = days + " days ago";
					}
				}
			} else {
				if (months == 1) {
					diff = months + " month ago";
						

				} else {
					diff = months + " months ago";
				}
			}

		} else {
			if (y == 1) {
				diff = y + " year ago";
			} else {
				diff = y + " years ago";
			}
		}
		
		// Runs before the phrase is returned.
		dateUtil.getDateDiff(diff, y, months, days, hours );
		return diff;
	}
}
