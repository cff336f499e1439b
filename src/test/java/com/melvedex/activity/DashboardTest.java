/*
 * Starts the app from MainActivity, follows the two screens it opens to reach the dashboard, then
 * clicks each tile in turn. For each tile it checks that the started screen is the expected class
 * and that the screen can be created. Failures are collected per tile instead of stopping at the
 * first, so one run reports every broken tile. The final assertion compares the collected list
 * with an empty one.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvedex.AppDriver;
import com.melvedex.GalleryActivity;
import com.melvedex.ProductGalleryActivity;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Each dashboard tile opens its widget's first screen, and that screen comes up. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * Created with each test instance, so each test method gets its own server, and the JVM proxy
	 * points at it.
	 */
	private final StandInServer server = AppDriver.startServer();

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void everyTileOpensItsFirstScreen() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first next() waits up to 5 s for the screen MainActivity starts; the second waits up
		// to 30 s for the dashboard that screen opens.
		Activity home = AppDriver.next(AppDriver.next(main, 5000), 30000);
		ViewGroup tiles = (ViewGroup) home.findViewById(R.id.ll_tiles);
		Class<?>[] expected = { NewsCategoryActivity.class, EventsCategoryList.class,
				CouponsCategoryList.class, ProductsCategoryList.class, GalleryActivity.class,
				FundraisingListActivity.class, VolunteerListActivity.class, LocationsListActivity.class,
				VideoCategoryListActivity.class, AudioListActivity.class, MediaYAVListActivity.class,
				SocialActivity.class, AboutActivity.class, Weblink_WebView_Activity1.class,
				ProductGalleryActivity.class };
		// The tile count must match exactly, so adding, removing or reordering a tile means
		// updating the expected array in the same order.
		assertEquals(expected.length, tiles.getChildCount());
		List<String> failures = new ArrayList<String>();
		for (int i = 0; i < expected.length; i++) {
			String tile = ((TextView) tiles.getChildAt(i)).getText().toString();
			tiles.getChildAt(i).performClick();
			// peek leaves the intent queued, so AppDriver.next below can still take it and build
			// that screen.
			Intent started = shadowOf(home).peekNextStartedActivity();
			try {
				assertNotNull(tile, started);
				assertEquals(tile, expected[i].getName(), started.getComponent().getClassName());
				Activity screen = AppDriver.next(home, 1000);
				// The condition never holds, so this only idles the looper for about 500 ms to let
				// the new screen's start-up work run.
				AppDriver.idleUntil(() -> false, 500);
				assertNotNull(tile, screen.getWindow().getDecorView());
			} catch (Throwable e) {
				// Throwable also catches the AssertionErrors above, so a failing tile is recorded
				// and the loop goes on to the next one.
				failures.add(tile + ": " + e);
				e.printStackTrace();
			}
		}
		assertEquals(new ArrayList<String>(), failures);
	}
}
