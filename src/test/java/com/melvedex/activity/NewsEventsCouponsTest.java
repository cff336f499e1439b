/*
 * Exercises news, events and coupons end to end. Each test walks from MainActivity to the
 * dashboard, clicks a tile by index (0 news, 1 events, 2 coupons), then taps list rows and reads
 * the texts the screens show from the server's answers. Helpers idle the main looper until lists,
 * texts or dialogs appear, because the data arrives on background threads. Some tests override one
 * server method to reshape an answer, switch the events tile to its calendar view or fail a
 * request. A calendar provider registered under com.android.calendar records the reminders the app
 * inserts.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvedex.AppDriver;
import com.velvero.exceedings.everyonematters.R;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * News, events (list and calendar) and coupons, driven from their dashboard tiles against the
 * stand-in server (nec.json; news and event dates are relative to today).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsEventsCouponsTest {

	private final StandInServer server = AppDriver.startServer();
	/**
	 * Set up again before each test; its events list shows what the reminder inserted.
	 */
	private DeviceCalendar calendar;

	/** The device's calendar provider, as far as the reminder uses it: events read and added. */
	public static class DeviceCalendar extends ContentProvider {
		/**
		 * Rows of _id, title and dtstart in insertion order, with ids starting at 1.
		 */
		final List<Object[]> events = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection, arguments and order are ignored: every query returns all
			// events with these three columns.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "title", "dtstart" });
			for (Object[] event : events) {
				cursor.addRow(event);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The id is the list size after the add: the first insert gets id 1, and the returned
			// URI ends in /1.
			events.add(new Object[] { events.size() + 1, values.getAsString("title"), values.getAsLong("dtstart") });
			return ContentUris.withAppendedId(uri, events.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUpDeviceCalendar() {
		// Registering under the calendar authority makes the app's content resolver reach this
		// provider for calendar queries and inserts.
		calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Goes through the start to the dashboard and opens the tile's first screen. */
	private static Activity tile(int index) {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity home = AppDriver.next(AppDriver.next(main, 5000), 30000);
		((ViewGroup) home.findViewById(R.id.ll_tiles)).getChildAt(index).performClick();
		return AppDriver.next(home, 1000);
	}

	/** The events tile showing its categories as a calendar ("Calender" in the brand's layout). */
	private Activity calendarTile() throws Exception {
		// The layout is edited and served before tile() starts the app, so GetLayoutInfo answers
		// with tile 1 already set to the calendar view.
		final JSONObject layout = StandInServer.load("brand.json").getJSONObject("Layout");
		layout.getJSONObject("LayoutInfo").getJSONArray("Tiles").getJSONObject(1)
				.put("EventViewType", "Calender");
		server.method("GetLayoutInfo", p -> layout.toString());
		return tile(1);
	}

	/** The screen's list, once it has loaded. */
	private static ListView list(Activity screen) {
		final ListView list = (ListView) screen.findViewById(R.id.list);
		// The list counts as loaded only when every item has a laid-out row, so these tests expect
		// each list to fit on the screen.
		AppDriver.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getCount(), 10000);
		return list;
	}

	/** The texts of view id in the rows of the screen's list, once it has loaded. */
	private static List<String> rows(Activity screen, int id) {
		ListView list = list(screen);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only laid-out rows are read, in display order.
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static Activity tap(Activity screen, int row) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Waits until the row view exists, then clicks it with its position passed as both
		// position and id.
		AppDriver.idleUntil(() -> list.getChildCount() > row, 10000);
		list.performItemClick(list.getChildAt(row), row, row);
		return AppDriver.next(screen, 2000);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String loaded(final Activity screen, final int id) {
		// Detail screens fill their texts after their request answers, so an empty text means the
		// screen has not loaded yet.
		AppDriver.idleUntil(() -> text(screen, id).length() > 0, 10000);
		return text(screen, id);
	}

	private static Dialog connectionDialog() {
		// Only a showing dialog with a tryagain_btn counts, so a progress or other dialog does not
		// end the wait.
		AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tryagain_btn) != null, 10000);
		return ShadowDialog.getLatestDialog();
	}

	private static String alert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog has been shown.
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}

	private static int drawable(ImageView view) {
		// 0 when the view has no drawable, so a row without the redeemed mark compares equal to 0.
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void newsItemIsReadFromCategoryAndNewestFirstList() {
		Activity categories = tile(0);
		assertEquals(Arrays.asList("Announcements", "Community", "Stories"), rows(categories, R.id.txt_cv_title));
		Activity list = tap(categories, 1);
		assertEquals("Community", text(list, R.id.txt_abar_title));
		assertEquals(Arrays.asList("New community garden opens", "Food drive collects 2,000 meals",
				"Park clean-up a success"), rows(list, R.id.txt_re_title));
		// The ages are counted from today, and the list runs newest first.
		assertEquals(Arrays.asList("Today", "2 days ago", "9 days ago"), rows(list, R.id.txt_re_time));
		Activity detail = tap(list, 1);
		assertEquals("Food drive collects 2,000 meals", loaded(detail, R.id.txt_nd_title));
		assertEquals("2 days ago", text(detail, R.id.txt_nd_stime));
		assertTrue(text(detail, R.id.txt_nd_des).startsWith("Thanks to our volunteers"));
	}

	@Test
	public void eventsAreListedByDateThenTimeAndOpenTheirDetailAndCalendarEntry() {
		Activity categories = tile(1);
		assertEquals(Arrays.asList("Fundraisers", "Meetups", "Workshops"), rows(categories, R.id.txt_cv_title));
		Activity list = tap(categories, 0);
		assertEquals(Arrays.asList("Community Picnic", "Gala dinner", "Fun run"), rows(list, R.id.txt_re_title));
		Activity detail = tap(list, 1);
		assertEquals("Gala dinner", loaded(detail, R.id.txt_ed_title));
		// The event is today, so the expected date is today's date in the screen's format followed
		// by the start and end times.
		assertEquals(new SimpleDateFormat("MMM dd,yyyy").format(Calendar.getInstance().getTime())
				+ " | 06:00 PM to 09:00 PM", text(detail, R.id.txt_ed_date));
		assertEquals("Grand Hotel", text(detail, R.id.addr1));
		assertEquals("Springfield, IL - 62702", text(detail, R.id.addr3));

		detail.findViewById(R.id.img_info).performClick();
		// The info dialog's calendar button starts an intent whose beginTime and endTime are epoch
		// milliseconds.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_abt_calender).performClick();
		Intent entry = shadowOf(detail).getNextStartedActivity();
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 18);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		// Today at 18:00:00.000 local time matches 06:00 PM; the end is the same day at 21:00.
		assertEquals(at.getTimeInMillis(), entry.getLongExtra("beginTime", 0));
		at.set(Calendar.HOUR_OF_DAY, 21);
		assertEquals(at.getTimeInMillis(), entry.getLongExtra("endTime", 0));
	}

	@Test
	public void anEventWithoutAStartTimeIsListedAfterTheTimedOnesOfItsDay() {
		// Both events share this day; the first has no StartTime or EndTime keys at all.
		String day = "\"CategoryId\":120,\"StartDate\":\"2030-01-05T00:00:00\",\"Image\":\"events/1203.png\"";
		server.method("GetEventsByCategoryId", p -> "[{\"EventId\":1,\"Title\":\"Open day\"," + day
				+ "},{\"EventId\":2,\"Title\":\"Morning walk\",\"StartTime\":\"10:00 AM\",\"EndTime\":\"11:00 AM\"," + day + "}]");
		// The untimed event comes first in the answer but must be listed after the 10:00 AM one.
		assertEquals(Arrays.asList("Morning walk", "Open day"), rows(tap(tile(1), 0), R.id.txt_re_title));
	}

	@Test
	public void eventsCalendarMarksEventDaysAndOpensADaysEvents() throws Exception {
		Activity month = tap(calendarTile(), 0);
		Calendar today = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("MMMM yyyy").format(today.getTime()), text(month, R.id.tvCurrentMonth));
		// Today is always marked. The event six days on is marked only if it falls in the same
		// month: on the 28th of a 30-day month it lands on the 4th of the next month and is left
		// out.
		List<Integer> expected = new ArrayList<Integer>(Arrays.asList(today.get(Calendar.DAY_OF_MONTH)));
		Calendar funRun = (Calendar) today.clone();
		funRun.add(Calendar.DAY_OF_MONTH, 6);
		if (funRun.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
			expected.add(funRun.get(Calendar.DAY_OF_MONTH));
		}
		GridView grid = (GridView) month.findViewById(R.id.gvCalender);
		// The dots appear once the events have loaded, so the test waits for at least one before
		// comparing.
		AppDriver.idleUntil(() -> !marked(grid).isEmpty(), 10000);
		assertEquals(expected, marked(grid));
		Activity day = tapDay(grid, today.get(Calendar.DAY_OF_MONTH));
		assertEquals(Arrays.asList("Community Picnic", "Gala dinner"), rows(day, R.id.txt_re_title));
		Activity detail = tap(day, 0);
		assertEquals("Community Picnic", loaded(detail, R.id.txt_ed_title));
		assertEquals("Reminder: None Yet! Set One.", text(detail, R.id.txt_ed_setRemainder));
	}

	private static List<Integer> marked(GridView grid) {
		List<Integer> days = new ArrayList<Integer>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i).findViewById(R.id.img_evnet_sec_dot).getVisibility() == View.VISIBLE) {
				// Each grid item is its day number as an Integer.
				days.add((Integer) grid.getItemAtPosition(i));
			}
		}
		return days;
	}

	private static Activity tapDay(GridView grid, int day) {
		int cell = grid.getFirstVisiblePosition();
		// The cell is found by matching its item to the day, not worked out from the day number.
		while (!Integer.valueOf(day).equals(grid.getItemAtPosition(cell))) {
			cell++;
		}
		// The day's list is started from the grid's activity, which next() then waits on.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		return AppDriver.next((Activity) grid.getContext(), 2000);
	}

	@Test
	public void couponIsRedeemedOnceAndLaterReadsShowItRedeemed() {
		Activity list = tap(tile(2), 0);
		assertEquals("Food", text(list, R.id.txt_abar_coupon_title));
		Activity detail = tap(list, 0);
		assertEquals("One free coffee with any breakfast at the Corner Cafe.", loaded(detail, R.id.txt_cd_des));
		// The end date is shown with a two-digit year.
		assertEquals("Valid Until: 12/31/30", text(detail, R.id.txt_cv_Enddate));
		detail.findViewById(R.id.iv_cv_img_qrcode).performClick();
		// Redeem, then confirm; the success toast appears only after the request answers.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_redeem).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_redeem_ok).performClick();
		AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("Redeem Coupon : Success", ShadowToast.getTextOfLatestToast());

		// A new list screen built from the same intent loads the coupons again, so the redeemed
		// mark does not come from the earlier screen's views.
		Activity reloaded = Robolectric.buildActivity(CouponsListActivity.class, list.getIntent()).setup().get();
		ListView coupons = list(reloaded);
		// The redeemed first coupon shows ic_redeem, and the untouched second one shows no mark.
		assertEquals(R.drawable.ic_redeem, drawable((ImageView) coupons.getChildAt(0).findViewById(R.id.iv_cv_imageReddemed)));
		assertEquals(0, drawable((ImageView) coupons.getChildAt(1).findViewById(R.id.iv_cv_imageReddemed)));
		Activity again = tap(reloaded, 0);
		loaded(again, R.id.txt_cd_des);
		again.findViewById(R.id.iv_cv_img_qrcode).performClick();
		// Opening the code of a redeemed coupon again brings up this alert.
		assertEquals("Already Redeemed.", alert());
	}

	@Test
	public void categorySearchOpensTheRowShownAndAnEmptyCategoryShowsNoContent() {
		Activity categories = tile(0);
		rows(categories, R.id.txt_cv_title);
		categories.findViewById(R.id.img_search).performClick();
		((EditText) categories.findViewById(R.id.et)).setText("uNCe");
		AppDriver.idleUntil(() -> ((ListView) categories.findViewById(R.id.list)).getCount() == 1, 5000);
		assertEquals(Arrays.asList("Announcements"), rows(categories, R.id.txt_cv_title));
		assertEquals("Announcements", text(tap(categories, 0), R.id.txt_abar_title));

		// Back on the categories screen, all three categories must be listed again before row 2,
		// the category with no items, is tapped.
		AppDriver.idleUntil(() -> ((ListView) categories.findViewById(R.id.list)).getCount() == 3, 5000);
		Activity empty = tap(categories, 2);
		AppDriver.idleUntil(() -> empty.findViewById(R.id.txt_invisible).getVisibility() == View.VISIBLE, 10000);
		// An empty category shows txt_invisible and hides both the list and the search icon.
		assertEquals(View.GONE, empty.findViewById(R.id.list).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.img_search).getVisibility());
	}

	@Test
	public void couponWithBarcodeShowsItsCodeInsteadOfAQrCode() {
		Activity detail = tap(tap(tile(2), 0), 1);
		// A barcode coupon shows its code as text and a barcode image, and its QR view is gone.
		assertEquals("013020000001", loaded(detail, R.id.txt_redeem_text));
		assertTrue(((ImageView) detail.findViewById(R.id.iv_cv_img_barcode)).getDrawable() != null);
		assertEquals(View.GONE, detail.findViewById(R.id.iv_cv_img_qrcode).getVisibility());
	}

	@Test
	public void calendarEventWithoutImageShowsItsDayAndKeepsItsReminder() throws Exception {
		Activity month = tap(calendarTile(), 2);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		// day has been moved two days on, so a result of 1 or 2 means the month rolled over: the
		// 30th of a 31-day month becomes the 1st.
		if (day.get(Calendar.DAY_OF_MONTH) <= 2) { // the workshop falls in the next month
			month.findViewById(R.id.imgNextMonth).performClick();
		}
		GridView grid = (GridView) month.findViewById(R.id.gvCalender);
		AppDriver.idleUntil(() -> !marked(grid).isEmpty(), 10000);
		Activity events = tapDay(grid, day.get(Calendar.DAY_OF_MONTH));
		Activity detail = tap(events, 0);
		assertEquals("First aid workshop", loaded(detail, R.id.txt_ed_title));
		// The weekday is expected with its trailing comma, as in "Monday,".
		assertEquals(new SimpleDateFormat("EEEE,").format(day.getTime()), text(detail, R.id.txt_ed_week));
		assertEquals(new SimpleDateFormat("MMMM").format(day.getTime()), text(detail, R.id.txt_ed_month));
		assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(detail, R.id.txt_ed_day));

		detail.findViewById(R.id.ll_ed_setRemainder).performClick();
		// Confirming the reminder inserts one calendar event carrying the workshop's title and a
		// dtstart on its day.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ed_setReminder_pop_ok).performClick();
		assertEquals(1, calendar.events.size());
		assertEquals("First aid workshop", calendar.events.get(0)[1]);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
				new SimpleDateFormat("yyyy-MM-dd").format(calendar.events.get(0)[2]));
		// The detail opened again from the same list must show the reminder as set.
		Activity reopened = tap(events, 0);
		loaded(reopened, R.id.txt_ed_title);
		assertEquals("Reminder: Reminder Set!", text(reopened, R.id.txt_ed_setRemainder));
	}

	@Test
	public void unreachableServerLetsEventDetailRetryAndABadListAnswerCloses() throws Exception {
		Activity categories = tile(1);
		Activity list = tap(categories, 0);
		rows(list, R.id.txt_re_title);
		// Binding port 0 and then closing the socket leaves a port with nothing listening, so
		// requests through the proxy fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		Activity detail = tap(list, 0);
		Dialog dialog = connectionDialog();
		// The title stays empty while the request has failed.
		assertEquals("", text(detail, R.id.txt_ed_title));
		// The proxy port is restored before the retry, so the retry reaches the server.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		dialog.findViewById(R.id.tryagain_btn).performClick();
		assertEquals("Community Picnic", loaded(detail, R.id.txt_ed_title));

		// A non-JSON answer for the events list brings up the connection dialog on the list
		// screen, and cancelling it finishes that screen.
		server.method("GetEventsByCategoryId", p -> "Service unavailable");
		Activity failed = tap(categories, 0);
		connectionDialog().findViewById(R.id.cancel_btn).performClick();
		assertTrue(failed.isFinishing());
	}
}
