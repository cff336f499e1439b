/*
 * Runs the one test method, run(), through JUnitCore so that Robolectric sets up Android, then
 * exits with 0 if it passed and 1 if it failed, after printing each failure's trace. run() starts
 * the server through AppDriver, then moves one screen at a time with AppDriver.next. It stops at
 * the dashboard or at a screen it cannot leave, and stops the server however the walk ends.
 */
package com.melvedex.launch;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvedex.AppDriver;
import com.melvedex.activity.HomeScreenActivity;
import com.melvedex.activity.MainActivity;
import com.velvero.exceedings.everyonematters.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The app's start outside a device: `mvn -q test-compile exec:java` runs main(), which starts the
 * stand-in server, starts MainActivity under Robolectric, follows the app from screen to screen
 * and prints the screen it reaches (for the dashboard: its tiles).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Launch.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		StandInServer server = AppDriver.startServer();
		try {
			Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
			while (screen != null) {
				System.out.println("SCREEN " + screen.getClass().getName());
				// The dashboard ends the walk after its tiles are printed, so AppDriver.next is
				// never called on it.
				if (screen instanceof HomeScreenActivity) {
					ViewGroup tiles = (ViewGroup) screen.findViewById(R.id.ll_tiles);
					for (int i = 0; i < tiles.getChildCount(); i++) {
						View tile = tiles.getChildAt(i);
						// Each child of ll_tiles is cast to TextView, so any other kind of view
						// throws and fails the run.
						System.out.println("  TILE " + ((TextView) tile).getText());
					}
					break;
				}
				Activity next = AppDriver.next(screen, 20000);
				if (next == null) {
					// A null from AppDriver.next ends the loop. The latest dialog is reported only
					// while it still shows.
					Dialog dialog = ShadowDialog.getLatestDialog();
					System.out.println("STAYS on " + screen.getClass().getSimpleName()
							+ (dialog != null && dialog.isShowing() ? ", showing a dialog" : ""));
				}
				screen = next;
			}
		} finally {
			// Runs on failure too, so a thrown step still stops the server.
			server.stop();
		}
	}
}
