/*
 * Maps AlarmModel objects to rows of one SQLite table through two shared helpers: toValues writes
 * every field except the id, and query reads the columns back in COLUMNS order. An insert assigns
 * the generated id to the model, and update and delete find rows by that id. Each call gets the
 * database from the helper's writable or readable getter and does not close it.
 */
package com.melvedex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvedex.reminder.AlarmModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the video reminders (AlarmModel) in the "reminder" table.
 */
public class ReminderDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "reminders.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "reminder";
	/**
	 * The order matters: query reads each column by its index in this array, so index 0 is _id and
	 * index 9 is end_year.
	 */
	private static final String[] COLUMNS = { "_id", "name", "hour", "minute", "start_day",
			"start_month", "start_year", "end_day", "end_month", "end_year" };

	public ReminderDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
				+ " hour INTEGER, minute INTEGER, start_day INTEGER, start_month INTEGER,"
				+ " start_year INTEGER, end_day INTEGER, end_month INTEGER, end_year INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is only version 1.
	}

	/**
	 * Inserts the reminder and gives it the new row's id.
	 */
	public void createAlarm(AlarmModel alarm) {
		// insert returns -1 on failure, and that value then becomes the model's id.
		alarm.id = getWritableDatabase().insert(TABLE, null, toValues(alarm));
	}

	public void updateAlarm(AlarmModel alarm) {
		// A model whose id matches no row changes nothing.
		getWritableDatabase().update(TABLE, toValues(alarm), "_id = ?",
				new String[] { String.valueOf(alarm.id) });
	}

	public void deleteAlarm(long id) {
		getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Returns null when no reminder has this id.
	 */
	public AlarmModel getAlarm(long id) {
		List<AlarmModel> alarms = query("_id = ?", new String[] { String.valueOf(id) });
		return alarms.isEmpty() ? null : alarms.get(0);
	}

	/**
	 * All reminders, oldest first.
	 */
	public List<AlarmModel> getAlarms() {
		return query(null, null);
	}

	private List<AlarmModel> query(String selection, String[] args) {
		List<AlarmModel> alarms = new ArrayList<AlarmModel>();
		// Ordered by _id, which AUTOINCREMENT makes rise with each insert, so the oldest reminder
		// comes first.
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				AlarmModel alarm = new AlarmModel();
				alarm.id = c.getLong(0);
				alarm.name = c.getString(1);
				alarm.timeHour = c.getInt(2);
				alarm.timeMinute = c.getInt(3);
				alarm.startDay = c.getInt(4);
				alarm.startmonth = c.getInt(5);
				alarm.startyear = c.getInt(6);
				alarm.endDay = c.getInt(7);
				alarm.endmonth = c.getInt(8);
				alarm.endyear = c.getInt(9);
				alarms.add(alarm);
			}
		} finally {
			// Closed in finally so that a read error does not leave the cursor open.
			c.close();
		}
		return alarms;
	}

	private ContentValues toValues(AlarmModel alarm) {
		ContentValues values = new ContentValues();
		// The id is left out so the table assigns it on insert and update never rewrites it.
		values.put("name", alarm.name);
		values.put("hour", alarm.timeHour);
		values.put("minute", alarm.timeMinute);
		values.put("start_day", alarm.startDay);
		values.put("start_month", alarm.startmonth);
		values.put("start_year", alarm.startyear);
		values.put("end_day", alarm.endDay);
		values.put("end_month", alarm.endmonth);
		values.put("end_year", alarm.endyear);
		return values;
	}
}
