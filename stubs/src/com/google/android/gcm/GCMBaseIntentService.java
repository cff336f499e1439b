package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService: the base of the app's service.
 * It stores a new registration id and calls onRegistered, reports a registration error to
 * onError and passes a received message to onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {

	private static final String MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + TextUtils.join("-", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} else {
				// An "unregistered" answer also lands in onError here, with null; the library
				// calls onUnregistered.
				onError(context, intent.getStringExtra("error"));
			}
		} else if (MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}
}
