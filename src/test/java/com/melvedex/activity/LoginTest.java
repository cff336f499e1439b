/*
 * Drives the login flows through Robolectric against StandInServer. With AppConstants.flag set,
 * MainActivity's next screen is the user and password login, which on success reaches a
 * SplashActivityBase screen with the access key from GetAccessKey stored. A missing or wrong
 * password highlights the field and brings up the retry dialog without leaving the screen. With
 * the layout's IsPrivateAppEnabled forced on, the app asks for an access code, and the test tries
 * refused, accepted, seven-digit and pasted codes.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.melvedex.AppDriver;
import com.melvedex.data.ExceedingsApplication;
import com.melvedex.util.AppConstants;
import com.velvero.exceedings.everyonematters.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Sign-in with user and password (AppConstants.flag) and the private app's code login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final StandInServer server = AppDriver.startServer();

	@After
	public void stopServer() {
		server.stop();
		// flag is static and would carry into later tests, so it is reset after every test, even
		// one that failed midway.
		AppConstants.flag = false;
	}

	private static String accessKey() {
		// Reads the key from the application's AppData; it is null until a sign-in succeeds, which
		// the wrong-password test relies on.
		return ((ExceedingsApplication) RuntimeEnvironment.getApplication()).getAppData().getAccessKey();
	}

	private static void type(Activity a, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
	}

	@Test
	public void signInReachesTheSplashWithTheAccessKey() {
		// Must be set before MainActivity is built, so that the first screen it starts is
		// LoginActivity.
		AppConstants.flag = true;
		Activity login = AppDriver.next(Robolectric.buildActivity(MainActivity.class).setup().get(), 5000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		type(login, R.id.username_et, "demo");
		type(login, R.id.password_et, "demo123");
		login.findViewById(R.id.signin_btn).performClick();
		assertTrue(AppDriver.next(login, 10000) instanceof SplashActivityBase);
		assertEquals("YOUR_ACCESS_KEY", accessKey());
		// server.log records each SOAP method the app called, so this shows the key was requested
		// from the service.
		assertTrue(server.log.contains("SOAP GetAccessKey"));
	}

	@Test
	public void signInWithoutPasswordOrWithAWrongOneShowsTheError() {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username_et, "demo");
		login.findViewById(R.id.signin_btn).performClick();
		// An empty password turns the field yellow; typing into it turns it white again, so the
		// colour follows text changes and not only the click.
		assertEquals(Color.YELLOW, ((ColorDrawable) login.findViewById(R.id.password_et).getBackground()).getColor());
		type(login, R.id.password_et, "wrong");
		assertEquals(Color.WHITE, ((ColorDrawable) login.findViewById(R.id.password_et).getBackground()).getColor());
		login.findViewById(R.id.signin_btn).performClick();
		// The retry dialog is recognised by its tryagain_btn view, so any other dialog shown first
		// does not end the wait.
		assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tryagain_btn) != null, 10000));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A refused sign-in starts no screen and stores no key.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(accessKey());
	}

	/** Types as a user does, one digit at a time (the screen puts the hyphens), and submits. */
	private static void submitCode(Activity codeLogin, String digits) {
		EditText field = (EditText) codeLogin.findViewById(R.id.et_login_code);
		for (char c : digits.toCharArray()) {
			// Each append fires the field's watcher on its own, so the hyphens go in as the length
			// grows: 123456789 ends up as 123-456-789, as the stored code checked below shows.
			field.append(String.valueOf(c));
		}
		codeLogin.findViewById(R.id.btn_login_submit).performClick();
	}

	@Test
	public void privateAppTakesAValidCodeAndRefusesAnInvalidOne() {
		// Only GetLayoutInfo is overridden, with brand.json's layout and IsPrivateAppEnabled set
		// true, so the splash leads to CodeLoginActivity.
		server.method("GetLayoutInfo", p -> StandInServer.load("brand.json").getJSONObject("Layout")
				.put("IsPrivateAppEnabled", true).toString());
		Activity splash = AppDriver.next(Robolectric.buildActivity(MainActivity.class).setup().get(), 5000);
		// The 30 s lets the splash fetch its layout before it starts the next screen.
		Activity codeLogin = AppDriver.next(splash, 30000);
		assertTrue(String.valueOf(codeLogin), codeLogin instanceof CodeLoginActivity);
		assertEquals("PLEASE ENTER ACCESS CODE", ((TextView) codeLogin.findViewById(R.id.tv_login_code_title)).getText().toString());

		submitCode(codeLogin, "987654321");
		assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_error_codelogin_msg) != null, 10000));
		// A refused code also empties the field, so the second submit starts from nothing.
		assertEquals("The code you entered is not valid.", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.tv_error_codelogin_msg)).getText().toString());
		assertEquals("", ((EditText) codeLogin.findViewById(R.id.et_login_code)).getText().toString());
		// Closing the error dialog returns to the code screen for the valid attempt.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_purchase).performClick();

		submitCode(codeLogin, "123456789");
		Activity next = AppDriver.next(codeLogin, 10000);
		assertTrue(String.valueOf(next), next instanceof SplashActivityBase);
		// The accepted code is kept in its hyphenated form, in the preference file named exactly
		// as spelled here.
		assertEquals("123-456-789", RuntimeEnvironment.getApplication()
				.getSharedPreferences("codeLoginPrefernces", Context.MODE_PRIVATE).getString("accessCode", ""));
		// After a valid code, the splash goes on to the dashboard.
		assertTrue(AppDriver.next(next, 30000) instanceof HomeScreenActivity);

		// a seven-digit brand's code, checked by the other service method
		Activity sevenDigit = Robolectric.buildActivity(CodeLoginActivity.class,
				new Intent().putExtra("codeLoginType", "Single Code")).setup().get();
		// With codeLoginType "Single Code" the screen takes seven digits, and the log check below
		// shows they went to CheckSevenDigitCode.
		submitCode(sevenDigit, "1234567");
		assertTrue(AppDriver.next(sevenDigit, 10000) instanceof SplashActivityBase);
		assertTrue(server.log.contains("SOAP CheckSevenDigitCode"));

		// a pasted code without its hyphen is refused with the error, not sent
		Activity pasted = Robolectric.buildActivity(CodeLoginActivity.class,
				new Intent().putExtra("codeLoginType", "Single Code")).setup().get();
		((EditText) pasted.findViewById(R.id.et_login_code)).setText("12345678");
		// setText puts all eight digits in at once, so the screen never gets to place its hyphen.
		pasted.findViewById(R.id.btn_login_submit).performClick();
		assertEquals("Incorrect Code", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.tv_error_codelogin_msg)).getText().toString());
	}
}
