/*
 * Drives the Video widget: category list, video list, detail with playback, the favourites list
 * with swipe, drag and delete, and reminders that schedule alarms and notifications. The helpers
 * chain categories → videos → favourites, each opening the next screen and passing the favourite
 * ids through, so a test starts at the depth it needs. Favourites are added on the server before
 * the video screens open, and lists are read only after shownList sees an adapter and rows. Row
 * taps and swipes are sent as raw touch events. Fixed idleUntil(() -> false, n) calls let
 * animations and relayouts finish before views are read.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvedex.AppDriver;
import com.melvedex.data.ReminderDBHelper;
import com.melvedex.model.Video;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.reminder.AlarmModel;
import com.melvedex.reminder.AlarmReceiver;
import com.velvero.exceedings.everyonematters.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServer;

/** The Video widget: categories, videos, detail, favourites and their reminders. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/**
	 * Created per test instance, so each test's method overrides and stored favourites start
	 * fresh.
	 */
	private final StandInServer server = AppDriver.startServer();

	@After
	public void stopServer() {
		server.stop();
	}

	/** The dashboard's Video tile, then the screen it starts; this device's favourites added first. */
	private Activity categories(long... favourites) {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity home = AppDriver.next(AppDriver.next(main, 5000), 30000);
		for (long videoId : favourites) {
			SoapObjProvider.AddVideoToFevList(home, videoId, 1, home.getString(R.string.video_service));
		}
		ViewGroup tiles = (ViewGroup) home.findViewById(R.id.ll_tiles);
		tiles.getChildAt(8).performClick();
		Activity screen = AppDriver.next(home, 1000);
		assertTrue(String.valueOf(screen), screen instanceof VideoCategoryListActivity);
		return screen;
	}

	/** The videos of the first category ("Campaign Stories"). */
	private Activity videos(long... favourites) {
		// Taps row 0 of the category list once it is filled and returns the video list it starts.
		Activity categories = categories(favourites);
		ListView list = shownList(categories, R.id.list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return AppDriver.next(categories, 1000);
	}

	/** The favourites screen, through the video list's header star. */
	private Activity favourites(long... favourites) {
		// Waits for the video list to fill, then opens favourites through the header star.
		Activity videos = videos(favourites);
		shownList(videos, R.id.list);
		videos.findViewById(R.id.img_videolist_headerStar).performClick();
		return AppDriver.next(videos, 1000);
	}

	/**
	 * Fails after 10000 ms unless the list has an adapter and at least one row view laid out.
	 */
	private static ListView shownList(Activity screen, int id) {
		final ListView list = (ListView) screen.findViewById(id);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
		return list;
	}

	/**
	 * Reads only the row views that exist, not the whole adapter, so rows scrolled out of view are
	 * missing.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_videoName)).getText().toString());
		}
		return titles;
	}

	/** A tap on a row of a list that takes its taps through SwipeListView's gestures. */
	private static void tap(ListView list, int position) {
		// position is converted to a child index by subtracting the first visible position; the
		// touch lands 10 px inside the left edge at mid-height, with DOWN and then UP 50 ms later
		// at the same point.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A left swipe over a row (a fling from its right side to its left side). */
	private static void swipeLeft(ListView list, int position) {
		// Starts 10 px inside the right edge, then five moves 10 ms apart, each 40 px further
		// left, so x ends 210 px inside the right edge, where the UP is sent at 60 ms.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getRight() - 10, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, row.getRight() - 10 - i * 40, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, row.getRight() - 210, y, 0));
	}

	/** Swipes the row open and clicks its "add to favourites" button. */
	private static void addFavourite(ListView list, int position) {
		swipeLeft(list, position);
		// Always waits the full 300 ms so the row's open state settles before its button is looked
		// up.
		AppDriver.idleUntil(() -> false, 300);
		View add = list.getChildAt(position).findViewById(R.id.btnAddFev);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
	}

	@Test
	public void browseCategoryVideosAndDetail() {
		// There are three categories; row 1, "Volunteer Voices", holds two videos, and tapping its
		// second video opens the detail.
		Activity categories = categories();
		ListView list = shownList(categories, R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(1), 1, 0);
		Activity videos = AppDriver.next(categories, 1000);
		assertEquals("Volunteer Voices",
				((TextView) videos.findViewById(R.id.txt_abar_videoList_title)).getText().toString());
		ListView videoList = shownList(videos, R.id.list);
		assertEquals(2, videoList.getAdapter().getCount());
		tap(videoList, 1);
		Activity detail = AppDriver.next(videos, 1000);
		assertTrue(AppDriver.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_video_title)).length() > 0, 10000));
		assertEquals("First Day as a Mentor",
				((TextView) detail.findViewById(R.id.tv_video_title)).getText().toString());
		assertEquals("A new mentor meets her mentee.",
				((TextView) detail.findViewById(R.id.tv_videoDesc)).getText().toString());

		// a phone's player reports a call in the wrong state as an error instead of ignoring it
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
		// Registers the detail's stream URL with ShadowMediaPlayer: 60000 ms long, prepared after
		// 100 ms.
		DataSource stream = DataSource.toDataSource("http://cms.everyonematters.example/cms/videos/1904.mp4");
		ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(60000, 100));
		detail.findViewById(R.id.imgPlayVideo).performClick();
		// Reads the detail activity's mRecordingPlayer field directly so the test can check that
		// it plays and which source it was given.
		MediaPlayer player = ((VideoDetailActivity) detail).mRecordingPlayer;
		assertTrue(AppDriver.idleUntil(() -> player.isPlaying(), 5000));
		assertEquals(stream, shadowOf(player).getDataSource());
	}

	@Test
	public void addFavouriteFromTheListAndAgainFromAnOlderList() {
		// Two list screens of one category, built from the same intent; the older one keeps its
		// rows from before the favourite is added.
		Activity videos = videos();
		ListView list = shownList(videos, R.id.list);
		Activity older = Robolectric.buildActivity(VideoListActivity.class, videos.getIntent()).setup().get();
		ListView olderList = shownList(older, R.id.list);
		View star = videos.findViewById(R.id.img_videolist_headerStar);
		// The header star stays invisible until a favourite exists.
		assertEquals(View.INVISIBLE, star.getVisibility());
		addFavourite(list, 1);
		assertTrue(AppDriver.idleUntil(() -> list.getChildAt(1).findViewById(R.id.imgStar).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.VISIBLE, star.getVisibility());

		// Adding the same video from the older list must bring up the already-in-favourites alert
		// and leave that row's star invisible.
		addFavourite(olderList, 1);
		assertTrue(AppDriver.idleUntil(() -> "User favourite's".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000));
		assertEquals("This video is already in your favourites.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.INVISIBLE, olderList.getChildAt(1).findViewById(R.id.imgStar).getVisibility());

		// The header star then opens favourites, which lists only the one video added.
		star.performClick();
		Activity favourites = AppDriver.next(videos, 1000);
		assertEquals(Arrays.asList("Books for the Valley School"), titles(shownList(favourites, R.id.Videolist)));
	}

	@Test
	public void removeFavourite() {
		// Starts with two favourites; swiping row 0 shows its delete button, and deleting it must
		// toast success and leave only the other title.
		Activity favourites = favourites(1901, 1903);
		ListView list = shownList(favourites, R.id.Videolist);
		assertEquals(2, list.getAdapter().getCount());
		swipeLeft(list, 0);
		AppDriver.idleUntil(() -> false, 300);
		View delete = list.getChildAt(0).findViewById(R.id.btndelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertTrue(AppDriver.idleUntil(() -> "Removed Successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(Arrays.asList("A Saturday at the Food Bank"), titles(list));
		// A new favourites screen built from the same intent shows the same single title, so the
		// removal was stored, not just dropped from the adapter.
		Activity again = Robolectric.buildActivity(VideoFavouriteListActivity.class, favourites.getIntent()).setup().get();
		assertEquals(Arrays.asList("A Saturday at the Food Bank"), titles(shownList(again, R.id.Videolist)));
	}

	@Test
	public void reorderFavouritesByDragging() {
		Activity favourites = favourites(1901, 1902, 1903);
		ListView list = shownList(favourites, R.id.Videolist);
		// The toggle menu shows the sort handles; the handle's drawing rect is mapped into the
		// list's coordinates so the touch can start at its centre.
		favourites.findViewById(R.id.img_togglemenu).performClick();
		AppDriver.idleUntil(() -> false, 300);
		View handle = list.getChildAt(0).findViewById(R.id.iv_fav_sort);
		assertEquals(View.VISIBLE, handle.getVisibility());
		Rect r = new Rect();
		handle.getDrawingRect(r);
		list.offsetDescendantRectToMyCoords(handle, r);
		View last = list.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		// Drags row 0's handle to 5 px below the top of row 2, then releases; the server must get
		// UpdateVideoFavouritesOrder.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, r.centerX(), last.getTop() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, r.centerX(), last.getTop() + 5, 0));
		assertTrue(AppDriver.idleUntil(() -> server.log.contains("SOAP UpdateVideoFavouritesOrder"), 10000));
		List<String> order = Arrays.asList("Books for the Valley School", "A Saturday at the Food Bank",
				"Clean Water for Every Village");
		AppDriver.idleUntil(() -> titles(list).equals(order), 2000); // the rows are bound again at the next layout
		assertEquals(order, titles(list));
		// A new favourites screen must load the same new order, which shows the order was stored.
		Activity again = Robolectric.buildActivity(VideoFavouriteListActivity.class, favourites.getIntent()).setup().get();
		assertEquals(order, titles(shownList(again, R.id.Videolist)));
	}

	@Test
	public void setReminderSchedulesItsAlarmAndNotifies() throws Exception {
		// Opens the reminder list dialog and then the add dialog; the done button belongs to the
		// favourites screen, not the dialog.
		Activity favourites = favourites(1901);
		shownList(favourites, R.id.Videolist);
		favourites.findViewById(R.id.iv_reminder).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		list.findViewById(R.id.iv_add_reminder_list).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.et_title_reminder)).setText("Watch tonight");
		TimePicker time = (TimePicker) add.findViewById(R.id.TimePicker);
		time.setCurrentHour(21);
		time.setCurrentMinute(30);
		favourites.findViewById(R.id.img_done).performClick();
		// The reminder is checked in the reminder database and as an alarm set for 21:30 in the
		// default time zone.
		ReminderDBHelper db = new ReminderDBHelper(favourites);
		List<AlarmModel> stored = db.getAlarms();
		db.close();
		assertEquals(1, stored.size());
		assertEquals("Watch tonight", stored.get(0).name);
		assertEquals(21, stored.get(0).timeHour);
		AlarmManager alarms = (AlarmManager) favourites.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		// The alarm's PendingIntent targets AlarmReceiver; sending it must post one notification
		// titled with the reminder.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		alarm.operation.send();
		NotificationManager notifications = (NotificationManager) favourites.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(AppDriver.idleUntil(() -> shadowOf(notifications).size() == 1, 2000));
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Watch tonight", shadowOf(shown).getContentTitle().toString());
		// The notification's tap intent opens VideoFavouriteListActivity with brandId 1.
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(VideoFavouriteListActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(1, opens.getLongExtra("brandId", 0));
	}

	@Test
	public void favouriteDetailOpensAtTheTappedVideo() {
		// With favourites 1902 and 1904, tapping row 1 must start the detail with videoId 1904;
		// peekNextStartedActivity leaves the intent queued for AppDriver.next.
		Activity favourites = favourites(1902, 1904);
		ListView list = shownList(favourites, R.id.Videolist);
		tap(list, 1);
		Intent started = shadowOf(favourites).peekNextStartedActivity();
		assertEquals(1904, started.getLongExtra("videoId", 0));
		Activity detail = AppDriver.next(favourites, 1000);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vpContainer);
		// After idling, the pager must be at item 1; the page on screen is the child whose left
		// edge equals the pager's scrollX, and it stays null if none matches.
		AppDriver.idleUntil(() -> false, 500);
		assertEquals(1, pager.getCurrentItem());
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				shown = pager.getChildAt(i);
			}
		}
		assertEquals("First Day as a Mentor", ((TextView) shown.findViewById(R.id.tv_video_title)).getText().toString());
	}

	@Test
	public void favouriteRewindAfterTheVideoHasEnded() {
		// A 0 ms prepare and an 8000 ms length make playback start at once; the listener captures
		// the player the app creates.
		Activity favourites = favourites(1904);
		tap(shownList(favourites, R.id.Videolist), 0);
		Activity detail = AppDriver.next(favourites, 1000);
		AppDriver.idleUntil(() -> false, 500);
		View page = ((ViewPager) detail.findViewById(R.id.vpContainer)).getChildAt(0);
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cms.everyonematters.example/cms/videos/1904.mp4"),
				new ShadowMediaPlayer.MediaInfo(8000, 0));
		page.findViewById(R.id.imgPlayVideo).performClick();
		assertTrue(AppDriver.idleUntil(() -> player[0] != null && player[0].isPlaying(), 5000));
		// Advancing the main looper 9 seconds, past the 8-second length, has to leave the player
		// in END.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
		// the ended video's player is gone, so rewinding does nothing
		page.findViewById(R.id.ib_rewind).performClick();
	}

	@Test
	public void categorySearchFiltersByNameAndCancelShowsAllAgain() {
		// Filtering ignores case: "VOICES" keeps only "Volunteer Voices", "o" keeps two of the
		// three, and img_srch hides the search bar and brings back all three.
		Activity categories = categories();
		ListView list = shownList(categories, R.id.list);
		categories.findViewById(R.id.img_search).performClick();
		assertEquals(View.VISIBLE, categories.findViewById(R.id.search_view_lo).getVisibility());
		((EditText) categories.findViewById(R.id.et)).setText("VOICES");
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertEquals("Volunteer Voices", ((Video) list.getAdapter().getItem(0)).getCategoryName());
		((EditText) categories.findViewById(R.id.et)).setText("o");
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
		categories.findViewById(R.id.img_srch).performClick();
		assertEquals(View.GONE, categories.findViewById(R.id.search_view_lo).getVisibility());
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 3, 5000));
	}

	@Test
	public void emptyCategoryShowsNoContentAndFailedLoadOffersToLeave() {
		// An empty array for the category shows the txt_invisible message and hides the list.
		server.method("GetVideosByCategoryId", p -> "[]");
		Activity videos = videos();
		assertTrue(AppDriver.idleUntil(() -> videos.findViewById(R.id.txt_invisible).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, videos.findViewById(R.id.list).getVisibility());

		// Now the handler throws, so a fresh list screen from the same intent must show a dialog
		// whose cancel button finishes that screen.
		server.method("GetVideosByCategoryId", p -> {
			throw new IllegalStateException("down");
		});
		Activity failed = Robolectric.buildActivity(VideoListActivity.class, videos.getIntent()).setup().get();
		assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn) != null, 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		assertTrue(failed.isFinishing());
	}

	@Test
	public void reminderNeedsATitleAndIsEditedAndDeletedInPlace() {
		// Pressing done with an empty title shows the title alert and stores nothing.
		Activity favourites = favourites(1901);
		shownList(favourites, R.id.Videolist);
		AlarmManager alarms = (AlarmManager) favourites.getSystemService(Context.ALARM_SERVICE);
		ReminderDBHelper db = new ReminderDBHelper(favourites);
		favourites.findViewById(R.id.iv_reminder).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		list.findViewById(R.id.iv_add_reminder_list).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		favourites.findViewById(R.id.img_done).performClick();
		assertEquals("Please Enter a Title.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, db.getAlarms().size());

		((EditText) add.findViewById(R.id.et_title_reminder)).setText("Morning");
		favourites.findViewById(R.id.img_done).performClick();
		ListView rows = (ListView) list.findViewById(R.id.lv_reminder_dialog);
		AppDriver.idleUntil(() -> false, 300);
		assertEquals(1, rows.getChildCount());
		// Editing fills the form with the stored title; saving it must update that reminder in
		// place, leaving one stored reminder and one scheduled alarm.
		rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
		EditText title = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_title_reminder);
		assertEquals("Morning", title.getText().toString());
		title.setText("Evening");
		favourites.findViewById(R.id.img_done).performClick();
		List<AlarmModel> stored = db.getAlarms();
		assertEquals(1, stored.size());
		assertEquals("Evening", stored.get(0).name);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

		AppDriver.idleUntil(() -> false, 300);
		// Deleting asks for confirmation; OK must remove both the database row and the scheduled
		// alarm. The helper stays open through the test and is closed at the end.
		rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to delete?", ((TextView) sure.findViewById(R.id.tv_alert_msg)).getText().toString());
		sure.findViewById(R.id.btn_alert_ok).performClick();
		assertEquals(0, db.getAlarms().size());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		db.close();
	}
}
