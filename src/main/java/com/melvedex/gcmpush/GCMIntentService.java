/*
 * Receives the registration and message callbacks of the GCM client library. A new registration id
 * is stored in AppData and sent to the app's server, while unregistering only clears the update
 * flag. Each message shows a notification with its "message" extra, which opens MainActivity when
 * tapped.
 */
package com.melvedex.gcmpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.melvedex.activity.MainActivity;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.util.AppData;
import com.melvedex.util.AppLog;
import com.velvero.exceedings.everyonematters.R;

/**
 * Handles what GCMReceiver hands on: a new registration id is kept and sent to the server, a push
 * message becomes a notification that opens the app.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		AppLog.v("GCM", "registered: " + registrationId);
		AppData.setGcmId(registrationId);
		SoapObjProvider.updateDeviceToken(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		AppLog.v("GCM", "unregistered: " + registrationId);
		AppData.setUpdateStatus(false);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		// FLAG_IMMUTABLE stops whoever fires the PendingIntent from changing the opening intent.
		// Because the request code is always 0, every notification shares the same PendingIntent.
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setContentIntent(open).setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(0, notification);
	}

	@Override
	protected void onError(Context context, String errorId) {
		AppLog.e("GCM", "error: " + errorId);
	}
}
