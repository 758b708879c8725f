/*
 * Drives the home screen under Robolectric with its feeds served. The splash hands over to it. An
 * offline start shows a dialog and loads nothing. A tapped song plays with its details, and the
 * transport buttons and seek bar act on the player. A stream that cannot be opened is skipped, and
 * each menu word pauses playback and opens its own screen. openAndPlayFirstSong sets home and list
 * for the tests that use them.
 */
package com.quatenix.khmersong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private Playsonglisview home;
	private ListView list;

	@Before
	public void serve() throws Exception {
		Screens.serve();
	}

	private void openAndPlayFirstSong() throws Exception {
		home = Robolectric.buildActivity(Playsonglisview.class).setup().get();
		list = Screens.loaded((ListView) home.findViewById(R.id.gridView1));
		list.performItemClick(null, 0, 0);
		// Runs the work the click posted, so the player for song 0 is started before any check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int background(int id) {
		// The resource the view's background came from, which tells the play icon, bdplay, from
		// the pause icon, bdpush.
		return shadowOf(home.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void splashStartsHomeScreenAndFinishesOnPause() throws Exception {
		ActivityController<SplashScreen1> controller = Robolectric.buildActivity(SplashScreen1.class).setup();
		SplashScreen1 splash = controller.get();
		Intent next = null;
		// The splash starts the next screen only after time passes, so this polls every 50 ms for
		// up to five seconds without idling the looper.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		// The splash's intent is resolved through the package manager to the activity the manifest
		// names for it.
		assertEquals(Playsonglisview.class.getName(),
				splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		// Leaving the splash by pausing it must finish it.
		controller.pause();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineShowsDialogAndLoadsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Utils.isNetworkAvailable reports false.
		shadowOf(cm).setActiveNetworkInfo(null);
		home = Robolectric.buildActivity(Playsonglisview.class).setup().get();
		assertEquals("Internet Connection is faile",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No adapter on the list means no feed was loaded.
		assertNull(((ListView) home.findViewById(R.id.gridView1)).getAdapter());
	}

	@Test
	public void tappedSongPlaysWithItsDetails() throws Exception {
		openAndPlayFirstSong();
		// The banner's loadAd sets its text to "Ad", so this shows the screen asked for a banner.
		assertEquals("Ad", ((TextView) home.findViewById(R.id.adView)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Monsoon Road", ((TextView) home.findViewById(R.id.txts7)).getText().toString());
		assertEquals("Sokha", ((TextView) home.findViewById(R.id.txts8)).getText().toString());
		assertTrue(Screens.player(home).isPlaying());
		assertEquals(View.VISIBLE, home.findViewById(R.id.linearLayoutMediaController).getVisibility());
		assertEquals(245, ((SeekBar) home.findViewById(R.id.seekBarProgress)).getMax());
		// The bar counts seconds: SONG_MS, 245000 ms, gives a max of 245 and a length of "4:05".
		assertEquals("4:05", ((TextView) home.findViewById(R.id.textViewLength)).getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Screens.tick();
		// Idling moved the clock and the player 3 s; the progress Timer runs on its own thread in
		// real time, so tick waits one run for "0:03".
		assertEquals("0:03", ((TextView) home.findViewById(R.id.textViewPlayed)).getText().toString());
		// The cover came from the feed server: the stub image is replaced and the spinner hidden.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.pbar).getVisibility());
		assertNotEquals(R.drawable.ichanson,
				shadowOf(((ImageView) home.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void controlsToggleStepSeekAndMoveOn() throws Exception {
		openAndPlayFirstSong();
		View play = home.findViewById(R.id.imageViewPauseIndicator111);
		play.performClick();
		assertFalse(Screens.player(home).isPlaying());
		assertEquals(R.drawable.bdplay, background(R.id.imageViewPauseIndicator111));
		// Each click toggles: a pause shows bdplay and a resume shows bdpush.
		play.performClick();
		assertTrue(Screens.player(home).isPlaying());
		assertEquals(R.drawable.bdpush, background(R.id.imageViewPauseIndicator111));

		// Releasing the seek bar while playing seeks to its seconds.
		SeekBar seekBar = (SeekBar) home.findViewById(R.id.seekBarProgress);
		seekBar.setProgress(90);
		// The listener is called directly because setProgress alone is not a touch, and
		// onStopTrackingTouch is where the seek happens.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(90, Screens.player(home).getCurrentPosition() / 1000);

		// After this button the player is no longer playing.
		home.findViewById(R.id.imageViewPauseIndicator1111).performClick();
		assertFalse(Screens.player(home).isPlaying());

		// Backward stays on the first song; forward moves on and stays on the last.
		home.findViewById(R.id.imageViewPauseIndicator1).performClick();
		assertEquals(0, list.getCheckedItemPosition());
		// Kept so the check after moving on can show that song 0's timer was cancelled.
		Timer firstTimer = Screens.field(home, "updateTimer");
		home.findViewById(R.id.imageViewPauseIndicator11).performClick();
		// Forward moved to song 1, "River Lights".
		assertEquals("River Lights", ((TextView) home.findViewById(R.id.txts7)).getText().toString());

		// The next song's progress timer replaces the first one's; a finished song goes on.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.cancelled(firstTimer));
		// Idling SONG_MS plus one second lets River Lights end, so the screen goes on to position
		// 2, "Evening Bell".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Screens.SONG_MS + 1000));
		assertEquals("Evening Bell", ((TextView) home.findViewById(R.id.txts7)).getText().toString());
		assertTrue(Screens.player(home).isPlaying());
		home.findViewById(R.id.imageViewPauseIndicator11).performClick();
		// Forward on the last of three songs keeps the checked position at 2.
		assertEquals(2, list.getCheckedItemPosition());
	}

	@Test
	public void songThatCannotBeOpenedPlaysNothing() throws Exception {
		home = Robolectric.buildActivity(Playsonglisview.class).setup().get();
		// This is song 1's stream, the one reached once song 0 ends.
		Screens.nextCannotBeOpened(home, "https://files.example/songs/river-lights.mp3");
	}

	@Test
	public void menuPausesTheSongAndOpensEachScreen() throws Exception {
		openAndPlayFirstSong();
		String[] words = { "Album", "MV", "Komsan", "TV", "Radio" };
		// Indexes line up: the first view found with words[i] as its text opens screens[i].
		Class<?>[] screens = { Albummusic.class, ChomreangMV.class, TVhkttrm.class, Tvclass.class, Radio.class };
		for (int i = 0; i < words.length; i++) {
			// Restarted each round, so every menu click is checked for pausing a song that is
			// playing.
			Screens.player(home).start();
			ArrayList<View> found = new ArrayList<View>();
			home.getWindow().getDecorView().findViewsWithText(found, words[i], View.FIND_VIEWS_WITH_TEXT);
			found.get(0).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			assertFalse(Screens.player(home).isPlaying());
			// Opening a screen also sets the play button back to bdplay.
			assertEquals(R.drawable.bdplay, background(R.id.imageViewPauseIndicator111));
		}
	}
}
