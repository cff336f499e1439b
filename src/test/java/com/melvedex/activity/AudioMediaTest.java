/*
 * Robolectric tests that drive the app from MainActivity through two screens to the dashboard,
 * then into the Audio and Media tiles, checking list rows, the player, the purchase screens and
 * the podcast detail against a server started for each test instance. Before each test,
 * registerStreams tells the shadow MediaPlayer the duration of every stream URL the screens may
 * play. After each test, stopServer stops the server and clears billing state. The helpers chain
 * together: openTile caches the dashboard in home, list waits for an adapter of the right class
 * and row count, tap clicks a row and returns the screen it opens, and buy clicks through the
 * purchase popup. One test instead feeds an RSS file straight to MediaDataProvider.getAudioList.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.melvedex.AppDriver;
import com.melvedex.data.ExceedingsApplication;
import com.melvedex.model.PoadcastAudio;
import com.melvedex.model.Social;
import com.melvedex.network.MediaDataProvider;
import com.melvedex.provider.AudioAdapter;
import com.melvedex.provider.BGAdapter;
import com.melvedex.provider.PoadcastAudioAdapter;
import com.melvedex.provider.PoadcastVideoAdapter;
import com.melvedex.provider.YoutubeFeedAdapter;
import com.velvero.exceedings.everyonematters.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServer;

/** Audio (free and paid tracks, backgrounds, purchases) and Media (YouTube and podcast tabs). */
@RunWith(RobolectricTestRunner.class)
public class AudioMediaTest {

	/**
	 * Base of every media URL the tests register or expect, so the app's links must begin with
	 * exactly this text for the shadow player and the intent assertions to match.
	 */
	private static final String CMS = "http://cms.everyonematters.example/cms/";
	/**
	 * Product id prefix; a track's product id is this prefix plus its audio id, so the track with
	 * id 2003 (row 2) is sold as SKU + "2003".
	 */
	private static final String SKU = "com.velvero.exceedings.everyonematters.audio";

	/**
	 * Started in the field initializer, so each test instance gets its own server, which
	 * stopServer stops after that test.
	 */
	private final StandInServer server = AppDriver.startServer();
	/**
	 * Dashboard reached by the first openTile call of a test and reused by later calls, so a
	 * second tile opens from the same dashboard.
	 */
	private Activity home;

	@Before
	public void registerStreams() {
		// Ids 2001 to 2007 cover the tracks and the backgrounds bought here (2007 is a
		// background). Each lasts 30000 ms, which the player shows as "0:30".
		for (int id = 2001; id <= 2007; id++) {
			media(CMS + "audio/" + id + ".mp3", 30000);
		}
		// The three podcast episodes, 60 seconds each.
		for (int n = 1; n <= 3; n++) {
			media(CMS + "podcasts/audio/episode" + n + ".mp3", 60000);
		}
	}

	/**
	 * The shadow player has to be given each data source's media info in advance; the second
	 * MediaInfo argument, 0, is the preparation delay, so preparing finishes at once.
	 */
	private static void media(String url, int duration) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
				new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	@After
	public void stopServer() {
		server.stop();
		// Clears the purchases registered with InAppBillingService.purchase, so a track bought in
		// one test is not owned in the next.
		InAppBillingService.clear();
	}

	/** The named tile's first screen; the first call goes MainActivity → splash → dashboard. */
	private Activity openTile(String name) {
		// On the first call only, the MainActivity is set up, then the tests wait up to 5 s for
		// the next screen and up to 30 s for the dashboard.
		if (home == null) {
			home = AppDriver.next(AppDriver.next(Robolectric.buildActivity(MainActivity.class).setup().get(),
					5000), 30000);
		}
		ViewGroup tiles = (ViewGroup) home.findViewById(R.id.ll_tiles);
		// Tiles are matched by their exact label text.
		for (int i = 0; i < tiles.getChildCount(); i++) {
			if (((TextView) tiles.getChildAt(i)).getText().toString().equals(name)) {
				tiles.getChildAt(i).performClick();
			}
		}
		// Returns the screen the tile started, waiting up to 1 s.
		return AppDriver.next(home, 1000);
	}

	/** The list once it shows count rows of that adapter. */
	private static AbsListView list(Activity screen, int id, Class<?> adapter, int count) {
		final AbsListView list = (AbsListView) screen.findViewById(id);
		// All three conditions must hold together, because search and tab switches swap the
		// adapter and change the count, and the list can be hidden while it loads. Asserting here
		// makes a timeout fail at the wait rather than at a later lookup.
		assertTrue(AppDriver.idleUntil(() -> adapter.isInstance(list.getAdapter())
				&& list.getAdapter().getCount() == count && list.getVisibility() == View.VISIBLE, 20000));
		return list;
	}

	private static View row(AbsListView list, int position) {
		// With a null convertView the adapter inflates a new row, so a row can be checked even if
		// the list has not laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Activity tap(AbsListView list, int position) {
		// The fresh row view is passed to the click, and the position doubles as the item id.
		list.performItemClick(row(list, position), position, position);
		return AppDriver.next((Activity) list.getContext(), 10000);
	}

	private static void waitForText(final Activity screen, final int id, final String expected) {
		// Polls for up to 20 s, then asserts, so a timeout shows the expected and actual text
		// instead of a bare false.
		AppDriver.idleUntil(() -> expected.equals(text(screen.getWindow().getDecorView(), id)), 20000);
		assertEquals(expected, text(screen.getWindow().getDecorView(), id));
	}

	private static int drawable(Activity screen, int id) {
		// The resource id the drawable was created from, which can be compared with
		// R.drawable.icon_pause or icon_play.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Buys through the purchase screen's popup, then lets the screen work for a while. */
	private static void buy(Activity purchase) {
		purchase.findViewById(R.id.btnpurchase).performClick();
		// The purchase popup is the latest dialog, and its ll_product view is the entry that
		// starts the buy.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_product).performClick();
		// The condition is never true, so this just runs the looper for 1 s to let the purchase
		// flow settle.
		AppDriver.idleUntil(() -> false, 1000);
	}

	@Test
	public void audioListShowsFreeAndPaidTracks() {
		Activity audio = openTile("Audio");
		assertTrue(audio instanceof AudioListActivity);
		AbsListView list = list(audio, R.id.list_paid_audio, AudioAdapter.class, 4);
		String[] titles = { "Morning Welcome", "Community Voices", "Guided Relaxation", "Evening Reflection" };
		for (int i = 0; i < titles.length; i++) {
			View row = row(list, i);
			assertEquals(titles[i], text(row, R.id.txt_ra_audioTitle));
			// Rows 0 and 1 are free; rows 2 and 3 show the buy marker.
			assertEquals(i >= 2, row.findViewById(R.id.img_ra_audiobg_buy).getVisibility() == View.VISIBLE);
		}
		assertEquals("A calm reflection to end the day.", text(row(list, 3), R.id.txt_ra_desc));
	}

	@Test
	public void freeTrackPlaysInThePlayer() {
		Activity player = tap(list(openTile("Audio"), R.id.list_paid_audio, AudioAdapter.class, 4), 1);
		assertTrue(player instanceof AudioPlayerActivity);
		// Row 1, Community Voices, carries audio id 2002.
		assertEquals(2002L, player.getIntent().getLongExtra("audioId", 0));
		waitForText(player, R.id.tv_audio_title, "Community Voices");
		// The registered 30000 ms duration shows as "0:30".
		waitForText(player, R.id.tvEndTime, "0:30");
		player.findViewById(R.id.imgPlay).performClick();
		// Once play is clicked, the start time must reach "0:02" while the looper idles, and the
		// button switches to the pause icon.
		waitForText(player, R.id.tvStartTime, "0:02");
		assertEquals(R.drawable.icon_pause, drawable(player, R.id.imgPlay));
		assertTrue(server.log.contains("SOAP GetAudioByAudioId"));
	}

	@Test
	public void paidTrackIsSoldOnlyAfterThePurchase() {
		Activity audio = openTile("Audio");
		AbsListView list = list(audio, R.id.list_paid_audio, AudioAdapter.class, 4);
		Activity purchase = tap(list, 2);
		assertTrue(purchase instanceof AudioPurchaseActivity);
		waitForText(purchase, R.id.tvProductTitle, "Guided Relaxation");
		assertEquals("Price: $1.99", text(purchase.getWindow().getDecorView(), R.id.tvProductPrice));
		// unpaid: the store's buy screen is left without paying, nothing is downloaded or played
		buy(purchase);
		// With no purchase registered, buying neither opens a player nor sets an OK result.
		assertNull(shadowOf(purchase).getNextStartedActivity());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());
		// The track file is not fetched from the server.
		assertFalse(server.log.contains("GET /cms/audio/2003.mp3"));

		// Marks the track as bought, so the second buy goes through.
		InAppBillingService.purchase(SKU + "2003");
		buy(purchase);
		Activity player = AppDriver.next(purchase, 10000);
		assertTrue(player instanceof AudioPlayerActivity);
		assertEquals(2003L, player.getIntent().getLongExtra("audioId", 0));
		// The download is saved under the external storage directory, named after the track title;
		// the test expects 10 bytes.
		assertEquals(10, new File(Environment.getExternalStorageDirectory(),
				"AppManager/audios/Guided Relaxation.nomedia").length());
		// The purchase screen finishes and reports ispurcahsed=true in its result.
		assertTrue(purchase.isFinishing());
		Intent result = shadowOf(purchase).getResultIntent();
		assertTrue(result.getBooleanExtra("ispurcahsed", false));

		// Robolectric does not route results on its own, so the purchase screen's result is handed
		// to the list as onActivityResult would receive it.
		shadowOf(audio).receiveResult(purchase.getIntent(), Activity.RESULT_OK, result);
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.img_ra_audiobg_buy).getVisibility());
		// The bought row now opens the player instead of the purchase screen.
		assertTrue(tap(list, 2) instanceof AudioPlayerActivity);
		// a new list finds the purchase in the store's inventory
		list = list(openTile("Audio"), R.id.list_paid_audio, AudioAdapter.class, 4);
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.img_ra_audiobg_buy).getVisibility());
		assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.img_ra_audiobg_buy).getVisibility());
	}

	@Test
	public void paidBackgroundIsSoldOnlyAfterThePurchase() {
		// Row 0 is free, so it opens the player, whose gv_BG grid lists three backgrounds.
		Activity player = tap(list(openTile("Audio"), R.id.list_paid_audio, AudioAdapter.class, 4), 0);
		AbsListView grid = list(player, R.id.gv_BG, BGAdapter.class, 3);
		// The third background is paid and shows iv_audioBg_buy.
		assertEquals(View.VISIBLE, row(grid, 2).findViewById(R.id.iv_audioBg_buy).getVisibility());
		Activity purchase = tap(grid, 2);
		assertTrue(purchase instanceof BGAudioPurchaseActivity);
		waitForText(purchase, R.id.tvProductTitle, "Forest Birds");
		assertEquals("Price: $0.99", text(purchase.getWindow().getDecorView(), R.id.tvProductPrice));
		buy(purchase);
		// Unlike the track purchase screen, the background purchase screen stays open after a buy
		// that was not paid.
		assertFalse(purchase.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());

		InAppBillingService.purchase(SKU + "2007");
		buy(purchase);
		// The paid buy downloads background 2007 before the screen finishes, so the test polls for
		// finishing for up to 10 s.
		assertTrue(AppDriver.idleUntil(purchase::isFinishing, 10000));
		assertTrue(server.log.contains("GET /cms/audio/2007.mp3"));
		// Hands the purchase result to the player so its grid drops the buy marker.
		shadowOf(player).receiveResult(purchase.getIntent(), Activity.RESULT_OK,
				shadowOf(purchase).getResultIntent());
		assertEquals(View.GONE, row(grid, 2).findViewById(R.id.iv_audioBg_buy).getVisibility());
	}

	@Test
	public void mediaTabsListTheirFeeds() {
		Activity media = openTile("Media");
		assertTrue(media instanceof MediaYAVListActivity);
		// The Media screen opens on the YouTube tab with three rows.
		AbsListView list = list(media, R.id.list, YoutubeFeedAdapter.class, 3);
		assertEquals("Everyone Matters: who we are", text(row(list, 0), R.id.txt_re_title));
		// Tapping a YouTube row starts an ACTION_VIEW intent for that video's watch URL, with no
		// activity of the app's own.
		list.performItemClick(row(list, 1), 1, 1);
		Intent watch = shadowOf(media).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("http://www.youtube.com/watch?v=em0002bbbbb&feature=youtube_gdata_player",
				watch.getDataString());

		// The txt_video tab swaps in a PoadcastVideoAdapter with two episodes; a tapped row's
		// intent data is the episode URL.
		media.findViewById(R.id.txt_video).performClick();
		list = list(media, R.id.list, PoadcastVideoAdapter.class, 2);
		assertEquals("Video 2: Building the garden", text(row(list, 1), R.id.txt_re_title));
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals(CMS + "podcasts/video/episode2.mp4", shadowOf(media).getNextStartedActivity().getDataString());

		media.findViewById(R.id.txt_audio).performClick();
		list = list(media, R.id.list, PoadcastAudioAdapter.class, 3);
		assertEquals("Episode 3: Fundraising night", text(row(list, 2), R.id.txt_re_title));
		// In podcast audio rows, txt_re_time shows the episode description.
		assertEquals("Three volunteers on their first year.", text(row(list, 1), R.id.txt_re_time));
		assertTrue(server.log.contains("SOAP AddMediaAction"));
	}

	@Test
	public void podcastEpisodeOpensAndPlays() {
		Activity media = openTile("Media");
		// Waits for the default tab's list so that the audio tab is requested only after it has
		// loaded.
		list(media, R.id.list, YoutubeFeedAdapter.class, 3);
		media.findViewById(R.id.txt_audio).performClick();
		Activity detail = tap(list(media, R.id.list, PoadcastAudioAdapter.class, 3), 1);
		assertTrue(detail instanceof PoadcastAudioDetail);
		// The detail gets the episode URL in the link extra and its title in now_playing_text.
		assertEquals(CMS + "podcasts/audio/episode2.mp3", detail.getIntent().getStringExtra("link"));
		assertEquals("Episode 2: Volunteering", text(detail.getWindow().getDecorView(), R.id.now_playing_text));
		// Playback starts by itself, shown by the pause icon; a tap then pauses it and shows the
		// play icon.
		AppDriver.idleUntil(() -> drawable(detail, R.id.iv_audioPlay) == R.drawable.icon_pause, 5000);
		assertEquals(R.drawable.icon_pause, drawable(detail, R.id.iv_audioPlay));
		detail.findViewById(R.id.iv_audioPlay).performClick();
		assertEquals(R.drawable.icon_play, drawable(detail, R.id.iv_audioPlay));
	}

	/** Search narrows the list; the row then tapped is the one bought or opened; a tab switch ends the search. */
	@Test
	public void searchThenTapActsOnTheFoundRow() {
		Activity audio = openTile("Audio");
		AbsListView list = list(audio, R.id.list_paid_audio, AudioAdapter.class, 4);
		// The search icon shows the et field; "evening" matches "Evening Reflection" whatever the
		// case.
		audio.findViewById(R.id.img_search).performClick();
		((EditText) audio.findViewById(R.id.et)).setText("evening");
		list = list(audio, R.id.list_paid_audio, AudioAdapter.class, 1);
		// The track is bought before it is tapped, so the buy from the filtered row succeeds.
		InAppBillingService.purchase(SKU + "2004");
		Activity purchase = tap(list, 0);
		waitForText(purchase, R.id.tvProductTitle, "Evening Reflection");
		buy(purchase);
		shadowOf(audio).receiveResult(purchase.getIntent(), Activity.RESULT_OK,
				shadowOf(purchase).getResultIntent());
		// Positions 2 and 3 are read in the full four-row order: Guided Relaxation is still for
		// sale and Evening Reflection is owned, so filtered row 0 was mapped to the right track.
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.img_ra_audiobg_buy).getVisibility());
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.img_ra_audiobg_buy).getVisibility());

		Activity media = openTile("Media");
		list(media, R.id.list, YoutubeFeedAdapter.class, 3);
		media.findViewById(R.id.txt_audio).performClick();
		list(media, R.id.list, PoadcastAudioAdapter.class, 3);
		// The search runs within the podcast audio tab and narrows three episodes to one.
		media.findViewById(R.id.img_search).performClick();
		((EditText) media.findViewById(R.id.et)).setText("fundraising");
		Activity detail = tap(list(media, R.id.list, PoadcastAudioAdapter.class, 1), 0);
		assertEquals("Episode 3: Fundraising night", detail.getIntent().getStringExtra("title"));
		// Switching to video and back shows all three audio episodes again, so a tab switch clears
		// the search.
		media.findViewById(R.id.txt_video).performClick();
		list(media, R.id.list, PoadcastVideoAdapter.class, 2);
		media.findViewById(R.id.txt_audio).performClick();
		list(media, R.id.list, PoadcastAudioAdapter.class, 3);
	}

	/** An item keeps only its own fields: none from the channel or an earlier item, none made up. */
	@Test
	public void feedItemsKeepTheirOwnOptionalFields() throws Exception {
		// The RSS is written to a temporary file, and its file: URI is passed to getAudioList.
		File feed = File.createTempFile("feed", ".xml");
		feed.deleteOnExit();
		// Item one has a guid, a title with an escaped ampersand and a media:content URL. Item two
		// has a link, title, description and thumbnail but no content. The channel's title and
		// description must not end up in either item.
		Files.write(feed.toPath(), ("<rss xmlns:media=\"http://search.yahoo.com/mrss/\""
				+ " xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel>"
				+ "<title>Channel</title><description>About</description>"
				+ "<item><guid>ep-1</guid><title>Q&amp;A night</title>"
				+ "<media:content url=\"http://x.example/1.mp3\"/></item>"
				+ "<item><link>http://x.example/2</link><title>Two</title><description>Second</description>"
				+ "<media:thumbnail url=\"http://x.example/2.png\"/></item>"
				+ "</channel></rss>").getBytes(StandardCharsets.UTF_8));
		List<PoadcastAudio> items = MediaDataProvider.getAudioList(feed.toURI().toString());
		assertEquals(2, items.size());
		// The &amp; entity is decoded in the title.
		assertEquals("Q&A night", items.get(0).getTitle());
		// No description is kept for item one, neither the channel's "About" nor a made-up one.
		assertNull(items.get(0).getDescription());
		assertNull(items.get(0).getThumbnail());
		assertEquals("http://x.example/1.mp3", items.get(0).getAudioLink());
		assertEquals("Two", items.get(1).getTitle());
		assertEquals("Second", items.get(1).getDescription());
		// Item one's audio link is not carried over to item two.
		assertNull(items.get(1).getAudioLink());
		assertEquals("http://x.example/2.png", items.get(1).getThumbnail());
	}

	/** A failed load: the connection dialog on the audio list, the no-content text on a media tab. */
	@Test
	public void failedLoadsSayWhatIsMissing() {
		// GetAudiosByBrandId throws, so loading the audio list fails on the server side.
		server.method("GetAudiosByBrandId", p -> {
			throw new IllegalStateException("down");
		});
		Activity audio = openTile("Audio");
		// Waits for a dialog that has cancel_btn, not just any latest dialog, since a loading
		// dialog may come first.
		AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn) != null, 20000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancelling the connection dialog closes the audio list.
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertTrue(audio.isFinishing());

		// The media settings held in the application are changed before the Media tile opens: an
		// unknown YouTube user and a feed URL for which the test expects no content.
		Social social = ((ExceedingsApplication) home.getApplication()).getAppData().getSocialdata();
		social.setYoutubeChannelUsername("nobody");
		social.setAudioUrl(CMS + "feeds/none.xml");
		Activity media = openTile("Media");
		TextView noContent = (TextView) media.findViewById(R.id.txt_invisible);
		assertTrue(AppDriver.idleUntil(() -> noContent.getVisibility() == View.VISIBLE, 20000));
		assertEquals(View.GONE, media.findViewById(R.id.list).getVisibility());
		// The video tab still lists its two episodes, since its feed is not changed.
		media.findViewById(R.id.txt_video).performClick();
		list(media, R.id.list, PoadcastVideoAdapter.class, 2);
		media.findViewById(R.id.txt_audio).performClick();
		// Back on the audio tab, the no-content text shows once the none.xml feed has been
		// fetched.
		assertTrue(AppDriver.idleUntil(() -> noContent.getVisibility() == View.VISIBLE, 20000));
		assertTrue(server.log.contains("GET /cms/feeds/none.xml"));
	}
}
