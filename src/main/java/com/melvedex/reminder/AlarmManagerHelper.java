package com.melvedex.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melvedex.data.ReminderDBHelper;

import java.util.Calendar;
import java.util.List;

/**
 * Schedules and cancels the stored reminders with AlarmManager. Each reminder has one pending alarm
 * at a time, for its next time; AlarmReceiver schedules the one after when it fires.
 */
public class AlarmManagerHelper {
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_NAME = "name";

	/**
	 * Sets an alarm for each reminder at its next time of day on or after its start date, unless
	 * that is past its end date.
	 */
	public static void setAlarms(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long now = System.currentTimeMillis();
		for (AlarmModel alarm : alarms(context)) {
			Calendar next = Calendar.getInstance();
			next.set(alarm.startyear, alarm.startmonth - 1, alarm.startDay, alarm.timeHour, alarm.timeMinute, 0);
			next.set(Calendar.MILLISECOND, 0);
			if (next.getTimeInMillis() <= now) {
				Calendar today = Calendar.getInstance();
				next.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
				if (next.getTimeInMillis() <= now) {
					next.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			int start = alarm.startyear * 10000 + alarm.startmonth * 100 + alarm.startDay;
			int end = alarm.endyear * 10000 + alarm.endmonth * 100 + alarm.endDay;
			int day = next.get(Calendar.YEAR) * 10000 + (next.get(Calendar.MONTH) + 1) * 100
					+ next.get(Calendar.DAY_OF_MONTH);
			if (end > start && day > end) {
				continue;
			}
			alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pendingIntent(context, alarm));
		}
	}

	public static void cancelAlarms(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (AlarmModel alarm : alarms(context)) {
			alarmManager.cancel(pendingIntent(context, alarm));
		}
	}

	private static List<AlarmModel> alarms(Context context) {
		ReminderDBHelper db = new ReminderDBHelper(context);
		try {
			return db.getAlarms();
		} finally {
			db.close();
		}
	}

	private static PendingIntent pendingIntent(Context context, AlarmModel alarm) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra(EXTRA_ID, alarm.id);
		intent.putExtra(EXTRA_NAME, alarm.name);
		return PendingIntent.getBroadcast(context, (int) alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
