/*
 * Shows a dialog with no title that Back or an outside tap cannot dismiss, so it closes only
 * through its two buttons. Each button dismisses the dialog before it runs its callback, so a
 * reconnect that fails again can open a fresh dialog.
 */
package com.melvedex.network;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.velvero.exceedings.everyonematters.R;

/**
 * The "no connection" dialog: Try again runs the caller's reconnect, Cancel its cancel.
 */
public class NoConnectivityAlert {

	public interface OnReconnect {
		void onReconnect();
	}

	public interface OnCancel {
		void onCancel();
	}

	/**
	 * Both callbacks are invoked without a null check, so callers must pass a listener for each
	 * one.
	 */
	public static void noConnectivity(Context context, final OnReconnect onReconnect,
			final OnCancel onCancel) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.connection_error_dialog);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.tryagain_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onReconnect.onReconnect();
			}
		});
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onCancel.onCancel();
			}
		});
		dialog.show();
	}
}
