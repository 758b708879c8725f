/*
 * Drives the feed-backed screens under Robolectric, with feeds served and every stream lasting
 * Screens.SONG_MS. The four grids open a track list for a tapped cell, while the track list and
 * the radio play a tapped item, step through their list, release the player when destroyed and
 * skip a stream that cannot be opened. An empty or unreadable feed finishes the track list. Each
 * check first waits in Screens.loaded for the feed task to fill the list, then idles the main
 * looper so that posted work runs.
 */
package com.quatenix.khmersong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

	/**
	 * Base of the track feed addresses: trackList appends a file name to it, and a grid's second
	 * cell leads to TRACKS + "second.xml?dl=1".
	 */
	private static final String TRACKS = "https://content.example/t/";

	@Before
	public void serve() throws Exception {
		// Runs before each test, so every screen finds its feeds served and every stream plays for
		// SONG_MS.
		Screens.serve();
	}

	private static ActivityController<Startmusic> trackList(String title, String feed) {
		// The same two extras that a grid tap puts in its intent: "title" fills the header and
		// "textid" gives the feed address.
		Intent intent = new Intent().putExtra("title", title).putExtra("textid", TRACKS + feed);
		return Robolectric.buildActivity(Startmusic.class, intent).setup();
	}

	/**
	 * On the last of two items forward stays and the finished item plays again; backward moves to
	 * the first, whose timer replaces the last one's, and stays there; leaving the screen releases
	 * the player and its timer.
	 */
	private static void stepsStayInTheListAndLeavingReleases(ActivityController<? extends Activity> controller)
			throws Exception {
		Activity screen = controller.get();
		ListView list = Screens.loaded((ListView) screen.findViewById(R.id.gridView1));
		// Position 1 is the second and last of two items, so forward has nowhere to go.
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Kept so the check after moving back can show that this timer was cancelled.
		Timer lastTimer = Screens.field(screen, "updateTimer");
		screen.findViewById(R.id.imageViewPauseIndicator11).performClick();
		// Forward did nothing; idling SONG_MS plus one second lets the track end, and the same
		// item must then still be checked and playing again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Screens.SONG_MS + 1000));
		assertEquals(1, list.getCheckedItemPosition());
		assertTrue(Screens.player(screen).isPlaying());

		screen.findViewById(R.id.imageViewPauseIndicator1).performClick();
		// The first backward click moves to item 0; the second must leave it there.
		screen.findViewById(R.id.imageViewPauseIndicator1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCheckedItemPosition());
		assertTrue(Screens.cancelled(lastTimer));

		MediaPlayer player = Screens.player(screen);
		Timer timer = Screens.field(screen, "updateTimer");
		// Destroying runs the screen's teardown: the player taken just before must reach END, the
		// state after release, and its timer must refuse new tasks.
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(Screens.cancelled(timer));
	}

	@Test
	public void gridTapOpensTheItemsTrackList() throws Exception {
		String[] feeds = { "onair", "tvclass", "albummusic", "chomreangmv" };
		// Indexes line up: feeds[i] is the name that grid i's second cell carries in its title.
		List<Class<? extends Activity>> grids = List.of(TVhkttrm.class, Tvclass.class, Albummusic.class, ChomreangMV.class);
		for (int i = 0; i < feeds.length; i++) {
			Activity grid = Robolectric.buildActivity(grids.get(i)).setup().get();
			AdapterView<?> cells = Screens.loaded((AdapterView<?>) grid.findViewById(R.id.gridView1));
			assertEquals(2, cells.getAdapter().getCount());
			cells.performItemClick(null, 1, 1);
			// The started intent is only recorded, so its target class and extras can be read
			// here.
			Intent started = shadowOf(grid).getNextStartedActivity();
			assertEquals(Startmusic.class.getName(), started.getComponent().getClassName());
			assertEquals(feeds[i] + " second", started.getStringExtra("title"));
			// textid carries the tapped cell's track feed address, which for every grid's second
			// cell is the same file.
			assertEquals(TRACKS + "second.xml?dl=1", started.getStringExtra("textid"));
		}
	}

	@Test
	public void tvTapShowsTheLoadedInterstitialAndLoadsAnother() throws Exception {
		Activity grid = Robolectric.buildActivity(Tvclass.class).setup().get();
		Screens.loaded((AdapterView<?>) grid.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		List<String> ads = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			ads.add(item.msg);
		}
		// The order loaded, shown, loaded means an interstitial is ready before the tap, is shown
		// on it, and a new one is loaded once it closes.
		assertEquals(List.of("interstitial loaded", "interstitial shown", "interstitial loaded"), ads);
	}

	@Test
	public void trackListShowsItsTitleAndPlaysItsFeed() throws Exception {
		Startmusic tracks = trackList("Album one", "first.xml?dl=1").get();
		assertEquals("Album one", ((TextView) tracks.findViewById(R.id.mywidget)).getText().toString());
		ListView list = Screens.loaded((ListView) tracks.findViewById(R.id.gridView1));
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 of first.xml is "Track B of the first", and its title fills the now-playing
		// text.
		assertEquals("Track B of the first", ((TextView) tracks.findViewById(R.id.txts7)).getText().toString());
		assertTrue(Screens.player(tracks).isPlaying());
		assertEquals(View.VISIBLE, tracks.findViewById(R.id.linearLayoutMediaController).getVisibility());
	}

	@Test
	public void stepsStayInTheListAndLeavingReleasesThePlayer() throws Exception {
		stepsStayInTheListAndLeavingReleases(trackList("Album one", "first.xml?dl=1"));
		// The radio needs no intent extras; it loads its own station feed.
		stepsStayInTheListAndLeavingReleases(Robolectric.buildActivity(Radio.class).setup());
	}

	@Test
	public void streamThatCannotBeOpenedPlaysNothing() throws Exception {
		// Each address is the second item's stream, the one reached when the first item plays to
		// its end.
		Screens.nextCannotBeOpened(trackList("Album one", "first.xml?dl=1").get(), "https://files.example/tracks/first-b.mp3");
		Screens.nextCannotBeOpened(Robolectric.buildActivity(Radio.class).setup().get(), "https://files.example/live/valley");
	}

	@Test
	public void emptyOrUnreadableFeedClosesTheScreen() throws Exception {
		assertEquals(0, new NamesParser().getData(TRACKS + "empty.xml").size());
		assertNull(new NamesParser().getData(TRACKS + "broken.xml"));
		// empty.xml gives an empty list, while broken.xml and missing.xml give null, NamesParser's
		// result when fetching or parsing throws.
		assertNull(new NamesParser().getData(TRACKS + "missing.xml"));
		for (String feed : new String[] { "empty.xml", "broken.xml" }) {
			Startmusic tracks = trackList("Nothing", feed).get();
			// The feed is read off the main thread, so this polls for up to ten seconds instead of
			// idling once.
			Screens.idleUntil(tracks::isFinishing);
			assertTrue(feed, tracks.isFinishing());
		}
	}

	@Test
	public void radioPlaysATappedStation() throws Exception {
		Radio radio = Robolectric.buildActivity(Radio.class).setup().get();
		ListView stations = Screens.loaded((ListView) radio.findViewById(R.id.gridView1));
		assertEquals(2, stations.getAdapter().getCount());
		stations.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("City FM", ((TextView) radio.findViewById(R.id.txts7)).getText().toString());
		assertTrue(Screens.player(radio).isPlaying());
		// Every stream lasts SONG_MS, 245000 ms, which is 4 minutes 5 seconds, so the length reads
		// "4:05".
		assertEquals("4:05", ((TextView) radio.findViewById(R.id.textViewLength)).getText().toString());
	}
}
