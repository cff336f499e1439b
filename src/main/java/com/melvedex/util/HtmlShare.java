/*
 * Builds HTML share text by joining fixed markup with caller values, and formats the dates and
 * money amounts shown in it. Each builder ends with the same table of two download buttons, each
 * linking to one URL argument. Values are inserted as given, and a null String argument is printed
 * as the text "null" by concatenation. getDate serves the volunteer, fundraising and event
 * builders. No method keeps state, so calls may come in any order.
 */
package com.melvedex.util;

import com.melvedex.model.EventDetail;
import com.melvedex.model.FundraisingDetail;
import com.melvedex.model.NewsDetail;
import com.melvedex.model.VolunteerDetail;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class HtmlShare {

	/**
	 * Returns a complete page with the image at 120 by 180 on the left, then the title, the
	 * description and the buttons. flink feeds the first button and slink the second. The title's
	 * link target is the literal text %@ and is not filled from any parameter here.
	 */
	public static String getHtmlShareMsg(String title, String des, String img, String slink, String flink){
		return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"
				             + "<html>"
				             +"<head>"
				             +"<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
				             +"</head>"
				             +"<body>"
				             +"<div>"
				             + "<div style=\"background-color:#ccc;width:100%;float:left;padding:20px 0px\"><div style=\"width:615px;border:3px solid #ccc;background-color:#fff;margin:0 auto;float:none; font-family: Arial, Verdana, Tahoma;\"><div style=\"width:600px;padding:15px;\">"
				             +"<div style=\"width:120px;float:left;margin-right:15px\">"
				             + "<img src=\"" + img  + "\" width=\"120\" height=\"180\" alt=\"\" style=\"background-color:#ffffff;border:1px solid #dddddd;float:left;padding:3px;margin-right:5px;margin-top:5px\">"
				             +"</div>"
				             + "<div><a href=\"%@\" style=\"text-decoration:none;color:#336699\"><b>"+ title + "</b></a></div>"
				             + "<br/>" + des + "<br/>"
				             + "<div>Download their mobile app and see how they are making a difference.</div>"
				             +"<br/>"
				             +"<center><table style=\"width:300px;\"><tr>"
				             	+"<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + flink+ "\" style=\"color:#fff;text-decoration:none;text-align:center\">iPhone</a></div></td>"
				             	+ "<td></td>"
				             	+ "<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + slink + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Android</a></div></td>"
				             	+"</tr></table></center>"
				             	+"</div>"
				             + "</div></div></div></body></html>"; 
	}

	/**
	 * Unlike the other builders, this returns a body fragment with no doctype, html or body tags.
	 * A fixed sentence comes before msg. Both dates go through getDate, so values without a "T"
	 * show as a single space. The needed and joined values print exactly as the getters return
	 * them.
	 */
	public static String getVolunteerDes(String msg, VolunteerDetail volunteerDetail, String slink, String flink){
		return "<a style=\"text-decoration:none\"; color:\"#336699\"/><b>" + volunteerDetail.getName() + "</b></a>"
				+"</br></br></br>"
				+"JORDAN Reyes cannot walk."
				+msg
				+"</br><b>Start Date: </b>" + getDate(volunteerDetail.getStartDate()) + "<b>End Date: </b>" + getDate(volunteerDetail.getEndDate())
				+ "</br><b>Needed: </b>"+ volunteerDetail.getNeed()
				+ "</br><b>Joined: </b>" + volunteerDetail.getJoined()
				+"</br><b>Description: </b>"
				+ "</br></br>" +  volunteerDetail.getDescription()
				+"</br></br>Download their mobile app and see how they are making difference."
				+"</br></br><center><table style=\"width:300px;\"><tr>"
					+"<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + flink+ "\" style=\"color:#fff;text-decoration:none;text-align:center\">iPhone</a></div></td>"
					+ "<td></td>"
					+ "<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + slink + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Android</a></div></td>"
					+"</tr></table></center>";

	}
	/**
	 * Returns a full page with the name, msg, start and end dates, goal and amount collected, then
	 * the buttons. The amounts are appended directly rather than through getFund, so they appear
	 * in their own string form after a "$" label.
	 */
	public static String getFundraisingDes(String msg, FundraisingDetail fundraisingDetail, String slink, String flink){
		return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"
				+"<html>"
					+"<head>"
						+"<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+"</head>"
					+"<body>"
						+"<a style=\"text-decoration:none;color:#336699\"><b>" + fundraisingDetail.getName() + "</b></a>"
						+"</br>"+ msg
						+"</br><b>Start Date: </b>" + getDate(fundraisingDetail.getStartDate())
						+ "</br><b>End Date: </b>" + getDate(fundraisingDetail.getEndDate())
						+ "</br><b>Goal: $ </b>"+ fundraisingDetail.getGoal()
						+ "</br><b>Raised: $ </b>" + fundraisingDetail.getAmountCollected()
						+"</br><b>Description: </b>"
						+ "</br></br>" +fundraisingDetail.getDescription()
						+"</br></br></br>Download their mobile app and see how they are making difference."
						+"</br></br>"
						+"<center><table style=\"width:300px;\"><tr>"
							+"<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + flink+ "\" style=\"color:#fff;text-decoration:none;text-align:center\">iPhone</a></div></td>"
							+ "<td></td>"
							+ "<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + slink + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Android</a></div></td>"
						+"</tr></table></center>"
					+"</body></html>";
	}

	/**
	 * Returns a full page built from the title and description of newsDetail, followed by the
	 * buttons with flink first and slink second.
	 */
	public static String getNewsDes(String msg, NewsDetail newsDetail, String slink, String flink){
		return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"
				+"<html>"
					+"<head>"
						+"<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+"</head>"
					+"<body>"
						+"<a style=\"text-decoration:none; color:#336699\"><b>"+ newsDetail.getTitle() + "</b></a>"
						+"</br></br></br>" +newsDetail.getDescription()
						+"</br></br></br>Download their mobile app and see how they are making difference."
						+"</br></br><center><table style=\"width:300px;\"><tr>"
							+"<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + flink+ "\" style=\"color:#fff;text-decoration:none;text-align:center\">iPhone</a></div></td>"
							+ "<td></td>"
							+ "<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + slink + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Android</a></div></td>"
						+"</tr></table></center>"
					+"</body>"
				+"</html>";
	}

	/**
	 * Only the start date passes through getDate. Start time, end time and location name are
	 * inserted as returned, each after its bold label.
	 */
	public static String getEventsDes(String msg, EventDetail eventDetail, String slink, String flink){
		return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"
				   +"<html>"
				   	+"<head>"
				   		+"<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
				   	+"</head>"
				   	+"<body>"
				   		+"<a style=\"text-decoration:none; color:#0066FF\"><b>"+ eventDetail.getTitle() + "</b></a>"
				   		+"</br>"+msg
				   		+"</br><b>Event Date: </b>" + getDate(eventDetail.getStartDate())
				   		+ "</br><b>Event Start Time: </b>"+ eventDetail.getStartTime()
				   		+ "</br><b>Event End Time: </b>" + eventDetail.getEndTime()
				   		+"</br><b>Location </b>" + eventDetail.getLocationName()
				   		+"</br><b>Description: </b>" + eventDetail.getDescription()
				   		+"</br></br></br>Download their mobile app and see how they are making difference."
				   		+"</br></br><center><table style=\"width:300px;\"><tr>"
					   		+"<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + flink+ "\" style=\"color:#fff;text-decoration:none;text-align:center\">iPhone</a></div></td>"
							+ "<td></td>"
							+ "<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + slink + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Android</a></div></td>"
					   +"</tr></table></center>"
				   	+"</body>"
				   +"</html>";
	}

	/**
	 * After the title and a fixed line of praise, flink and tlink become two inline links. dlink
	 * feeds the first download button and slink the second.
	 */
	public static String getSocialShareDes(String title, String flink, String tlink, String slink, String dlink){
		return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"
				   +"<html>"
				   	+"<head>"
				   		+"<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
				   	+"</head>"
				   	+"<body>"
				   		+"<a style=\"text-decoration:none; color:#0066FF\"><b>"+ title  + "</b></a>"
				   		+"</br>Absolutely amazing!"
				   		+"</br></br>" 
				   		+ "<a href=\""+ flink  + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Facebook</a></div></td>   "
				   		+ "<a href=\""+ tlink  + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Twitter</a></div></td>"
				   		+"</br></br></br>Download their mobile app and see how they are making difference."
				   		+"</br></br><center><table style=\"width:300px;\"><tr>"
					   		+"<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + dlink+ "\" style=\"color:#fff;text-decoration:none;text-align:center\">iPhone</a></div></td>"
							+ "<td></td>"
							+ "<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + slink + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Android</a></div></td>"
					   +"</tr></table></center>"
				   	+"</body>"
				   +"</html>";
	}

	/**
	 * This is an instance method, unlike the other builders, so it needs a HtmlShare object. dlink
	 * and slink each appear twice: once as an inline link after the title and once in the button
	 * table.
	 */
	public String getAppShareDes(String title, String flink, String tlink, String slink, String dlink){
		return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"
				   +"<html>"
				   	+"<head>"
				   		+"<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
				   	+"</head>"
				   	+"<body>"
				   		+"<a style=\"text-decoration:none; color:#0066FF\"><b>"+ title  + "</b></a>"
				   		+"</br>Absolutely amazing!"
				   		+"</br></br>" 
				   		+ "<a href=\""+ dlink  + "\" style=\"color:#fff;text-decoration:none;text-align:center\">iPhone</a></div></td>   "
				   		+ "<a href=\""+ slink  + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Android</a></div></td>"
				   		+"</br></br></br>Download their mobile app and see how they are making difference."
				   		+"</br></br><center><table style=\"width:300px;\"><tr>"
					   		+"<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + dlink+ "\" style=\"color:#fff;text-decoration:none;text-align:center\">iPhone</a></div></td>"
							+ "<td></td>"
							+ "<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + slink + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Android</a></div></td>"
					   +"</tr></table></center>"
				   	+"</body>"
				   +"</html>";
	}

	/**
	 * Returns a full page with the title, msg, a fixed lead-in line and the buttons, with flink
	 * first and slink second.
	 */
	public static String getAboutShareDes(String title, String msg, String slink, String flink ){
		return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"
				   +"<html>"
				   	+"<head>"
				   		+"<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
				   	+"</head>"
				   	+"<body>"
				   		+"<a style=\"text-decoration:none; color:#0066FF\"><b>"+ title + "</b></a>"
				   		+"</br></br></br>" +msg 
				   		+"</br></br>You can get it here:"
				   		+"</br></br></br>Download their mobile app and see how they are making difference."
				   		+"</br></br><center><table style=\"width:300px;\"><tr>"
					   		+"<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + flink+ "\" style=\"color:#fff;text-decoration:none;text-align:center\">iPhone</a></div></td>"
							+ "<td></td>"
							+ "<td style=\"width:150px;\"><div style=\"font-family:Arial,Helvetica,sans-serif;font-size:21px;font-variant:normal;width:80px;background-color:#999;border:1px solid #101945;text-align:center;padding:3px\"><a href=\"" + slink + "\" style=\"color:#fff;text-decoration:none;text-align:center\">Android</a></div></td>"
					   +"</tr></table></center>"
				   	+"</body>"
				   +"</html>";
	}
	
	/**
	 * Formats timestamp text for display. If the text contains "T", the part before the first "T"
	 * is read as yyyy-MM-dd and rewritten as a short month name, a two-digit day and a four-digit
	 * year, with the month name taken from the default locale.
	 */
	public static String getDate(String date) {
		String s[] = null;
		// Fallback result, returned when the text has no "T" or its date part fails to parse.
		String dd = " ";
		// A null date throws NullPointerException here, since contains is called on it.
		if (date.contains("T")) {
			// Only index 0 is used, so everything from the first "T" on, such as the time of day,
			// is dropped.
			s = date.split("T");

			try {
				// Fresh formatter objects are built on each call for parsing and output. The
				// output pattern keeps the day padded to two digits, so day 5 shows as 05.
				dd = new SimpleDateFormat("MMM dd, yyyy").format(new SimpleDateFormat(
								"yyyy-MM-dd").parse(s[0]));
			} catch (ParseException e) {
				// The failure is only printed, and dd keeps the single-space fallback.
				e.printStackTrace();
			}
		}
		return dd;
	}
	
	/**
	 * Formats an amount with US grouping and rounding but no currency sign. For example, 1234.5
	 * gives "1,234.5" and 1000 gives "1,000". The maximum fraction digits are left unchanged, so
	 * no more than two decimals appear.
	 */
	public static String getFund(double fund) throws Exception {
		String amt = "";
		// The cast relies on the US currency instance being a DecimalFormat, which gives access to
		// its symbols below.
		DecimalFormat formatter = (DecimalFormat) NumberFormat
				.getCurrencyInstance(Locale.US);
		// getDecimalFormatSymbols returns a copy, so the edited symbols take effect only once they
		// are set back on the formatter.
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		symbols.setCurrencySymbol("");
		// A currency format normally shows exactly two decimals. Lowering the minimum to 0 drops
		// ".00" and trailing zeros, so 12.50 shows as "12.5".
		formatter.setMinimumFractionDigits(0);
		formatter.setDecimalFormatSymbols(symbols);
		// Formatting takes place only after both the digit rule and the blank symbol are applied.
		amt = formatter.format(fund);
		// Strips any leading or trailing whitespace that the blank symbol leaves in the formatted
		// text.
		return amt.trim();

	}
}
