package com.melvedex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.melvedex.activity.BaseActivity;

/**
 * Dialogs and media-time helpers shared by the screens.
 */
public class Utils {

	public static void showError(Context context) {
		showDefaultAlert(context, "Error",
				"Something went wrong. Please try again later.");
	}

	public static void showDefaultAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	/** Shows a progress dialog and keeps it as the screen's progressDialog, to be dismissed there. */
	public static void showProgressDialog(Activity activity, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		// The cast needs a BaseActivity; any other screen throws here with the dialog already
		// showing.
		dialog.show();
		((BaseActivity) activity).progressDialog = dialog;
	}

	/** Milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
	public static String milliSecondsToTimer(long milliseconds) {
		// Example: 3725000 ms gives 3725 s, shown as "1:02:05"; 90000 ms gives "1:30".
		long seconds = milliseconds / 1000;
		long hours = seconds / 3600;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		}
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	/** How far currentDuration is into totalDuration, in percent. */
	public static int getProgressPercentage(long currentDuration, long totalDuration) {
		// A zero or negative total gives 0 instead of dividing by zero.
		if (totalDuration <= 0) {
			return 0;
		}
		// Example: 15000 of 60000 ms gives 25.
		return (int) (currentDuration * 100 / totalDuration);
	}

	/** The position in milliseconds that a progress percentage stands for. */
	public static int progressToTimer(int progress, int totalDuration) {
		// The long keeps the product from overflowing int: 100 × 30000000 = 3000000000. Example:
		// 25 of 60000 gives 15000.
		return (int) ((long) progress * totalDuration / 100);
	}
}
