package com.melvedex.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melvedex.activity.VideoFavouriteListActivity;
import com.velvero.exceedings.everyonematters.R;

/**
 * Gets a reminder's alarm: shows the reminder as a notification that opens the favourite videos of
 * the brand last shown there (kept in "AlarmPrefernces"), then schedules the reminders' next times.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = context.getSharedPreferences("AlarmPrefernces", Context.MODE_PRIVATE);
		Intent favourites = new Intent(context, VideoFavouriteListActivity.class);
		favourites.putExtra("brandId", preferences.getLong("brandId", 0));
		favourites.putExtra("widgetId", preferences.getLong("widgetId", 0));
		favourites.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		long id = intent.getLongExtra(AlarmManagerHelper.EXTRA_ID, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(intent.getStringExtra(AlarmManagerHelper.EXTRA_NAME))
				.setContentText("Time to watch your favourite videos")
				.setContentIntent(PendingIntent.getActivity(context, (int) id, favourites,
						PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) id, notification);
		AlarmManagerHelper.setAlarms(context);
	}
}
