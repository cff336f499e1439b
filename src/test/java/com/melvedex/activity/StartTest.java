/*
 * Checks the start sequence: MainActivity starts the splash screen, which loads the layout,
 * banners and images from the server and then starts the home dashboard. Other tests cover reuse
 * of a stored layout, the connection dialog shown when the layout call fails, the AddSession call
 * made on leaving, and push registration. Each test starts a new server in @Before and stops it in
 * @After, so a test that overrides a method or stops the server affects only itself.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvedex.AppDriver;
import com.melvedex.data.AppPreferences;
import com.melvedex.gcmpush.GCMIntentService;
import com.melvedex.util.AppData;
import com.velvero.exceedings.everyonematters.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The start: MainActivity → SplashActivityBase → HomeScreenActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private StandInServer server;

	@Before
	public void startServer() {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds and sets up MainActivity, then requires the next started activity, waited for up to
	 * 5000 ms, to be the splash.
	 */
	private Activity splash() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity splash = AppDriver.next(main, 5000);
		assertTrue(splash instanceof SplashActivityBase);
		return splash;
	}

	private ViewGroup dashboardTiles() {
		// Allows up to 30000 ms for the splash's loading; String.valueOf shows the actual
		// activity, or "null", if the check fails.
		Activity home = AppDriver.next(splash(), 30000);
		assertTrue(String.valueOf(home), home instanceof HomeScreenActivity);
		return (ViewGroup) home.findViewById(R.id.ll_tiles);
	}

	@Test
	public void startShowsTheBrandsTilesInLayoutOrder() {
		ViewGroup tiles = dashboardTiles();
		// The server's layout gives 15 tiles with News first; the log must show the layout and
		// banner calls and at least one .png fetch, and AppData must hold 4 banners.
		assertEquals(15, tiles.getChildCount());
		assertEquals("News", ((TextView) tiles.getChildAt(0)).getText().toString());
		assertTrue(server.log.contains("SOAP GetLayoutInfo"));
		assertTrue(server.log.contains("SOAP GetBannersByBrand"));
		assertTrue(server.log.toString().contains(".png"));
		assertEquals(4, AppData.getBannerList().size());
	}

	@Test
	public void leavingTheDashboardSendsTheSessionLength() {
		dashboardTiles();
		// AppDriver.current is used as the controller of the current activity: finish() and then
		// pause, stop and destroy must lead to an AddSession call within 10000 ms.
		AppDriver.current.get().finish();
		AppDriver.current.pause().stop().destroy();
		assertTrue(AppDriver.idleUntil(() -> server.log.contains("SOAP AddSession"), 10000));
	}

	@Test
	public void unchangedLayoutReusesTheStoredModel() throws Exception {
		// Puts brand.json's Layout in preferences as the stored model while GetLayoutInfo answers
		// "false"; getting 15 tiles anyway shows the stored model was used.
		AppPreferences.editModeljson(StandInServer.load("brand.json").getJSONObject("Layout").toString());
		server.method("GetLayoutInfo", p -> "false");
		assertEquals(15, dashboardTiles().getChildCount());
	}

	@Test
	public void layoutAnswerWithoutResultShowsTheConnectionDialog() {
		// A null result for GetLayoutInfo must lead to the same connection dialog as an
		// unreachable server.
		server.method("GetLayoutInfo", p -> null);
		assertConnectionDialog(splash());
	}

	@Test
	public void unreachableServerShowsTheConnectionDialog() {
		// Stopped before the app starts, so every request from the splash fails.
		server.stop();
		assertConnectionDialog(splash());
	}

	/**
	 * Waits up to 20000 ms for a dialog with a try-again button. If none appears, getLatestDialog
	 * can be null and the next line throws; clicking cancel must finish the splash.
	 */
	private void assertConnectionDialog(Activity splash) {
		AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tryagain_btn) != null, 20000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void pushRegistrationIsSentToTheServer() {
		splash();
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(registration);
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
		assertEquals("standin-YOUR_GCM_SENDER_ID", AppData.getGcmId());
		assertTrue(server.log.contains("SOAP UpdateAndroidDeviceToken"));
	}
}
