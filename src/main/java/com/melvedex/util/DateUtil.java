package com.melvedex.util;

/**
 * 
 * DateUtil
 * 
 */
public interface DateUtil {

	/**
	 * getDateDiff method to get the date difference.
	 * 
	 * @param diff
	 *            difference
	 * @param year
	 *            year
	 * @param month
	 *            month
	 * @param hour
	 *            hour
	 * @param days
	 *            days
	 */

	public void getDateDiff(String diff, int year, int month, int days, int hour);
}
