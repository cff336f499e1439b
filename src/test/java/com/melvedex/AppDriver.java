package com.melvedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/**
 * Drives the app under Robolectric against the stand-in server: the JVM's HTTP proxy points at the
 * server, the main looper is idled (its clock moving on) while background work runs on real
 * threads, and each screen the app starts is created in turn.
 */
public class AppDriver {

	public interface Condition {
		boolean holds();
	}

	private static boolean contentHandlersSet;

	/**
	 * Starts the stand-in server and points the JVM's HTTP proxy at it. URLConnection.getContent()
	 * of an image answers its stream, as on Android (the JDK would answer an AWT image source).
	 */
	public static synchronized StandInServer startServer() {
		// A content handler factory can be set only once per JVM, so later servers skip this step.
		if (!contentHandlersSet) {
			contentHandlersSet = true;
			URLConnection.setContentHandlerFactory(mimeType -> !mimeType.startsWith("image/") ? null
					: new ContentHandler() {
						@Override
						public Object getContent(URLConnection connection) throws java.io.IOException {
							return connection.getInputStream();
						}
					});
		}
		StandInServer server = new StandInServer().start();
		// Every plain HTTP request, whatever its host, goes through this server as proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Idles the main looper, 100 ms of its clock at a time, until the condition holds. */
	public static boolean idleUntil(Condition condition, long timeoutMillis) {
		// The deadline is wall-clock time, while the looper's own clock advances 100 ms per turn.
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// A short real sleep lets the background threads progress between turns.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	/** The controller of the screen next() created last (to pause, stop or destroy it). */
	public static ActivityController<? extends Activity> current;

	/** Waits for the activity to start another screen and creates that screen, or returns null. */
	public static Activity next(final Activity activity, long timeoutMillis) {
		final Intent[] started = new Intent[1];
		// The outcome is read from started[0] rather than from the return value.
		idleUntil(new Condition() {
			@Override
			public boolean holds() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		}, timeoutMillis);
		// null also for an implicit intent with no component, such as a view URL.
		if (started[0] == null || started[0].getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> screen = Class.forName(started[0].getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() takes the screen through create, start and resume, so its views exist.
			current = Robolectric.buildActivity(screen, started[0]).setup();
			return current.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
