package com.quatenix.khmersong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

/** What the screen runs share: the feed servers' stand-in, the media device, waiting for a feed. */
class Screens {

	static final int SONG_MS = 245000;

	/** Starts the feed server and lets the media device play any stream for SONG_MS. */
	static void serve() throws Exception {
		FeedServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
	}

	/** Idles the main looper until done holds, ten seconds at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the feed task has filled the view. */
	static <T extends AdapterView<?>> T loaded(T view) throws InterruptedException {
		idleUntil(() -> view.getAdapter() != null);
		assertNotNull("feed not loaded", view.getAdapter());
		return view;
	}

	/** The player that a screen holds now. */
	static MediaPlayer player(Object screen) throws ReflectiveOperationException {
		return field(screen, "mPlayer");
	}

	/** A screen's own field of that name. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object screen, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(screen);
	}

	/** Whether a progress timer was cancelled: a cancelled Timer takes no more tasks. */
	static boolean cancelled(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	/**
	 * Plays a list's first item to its end while the next item's stream can't be opened, as when
	 * its server is down: the screen goes on to it, plays nothing, hides the controls and says so.
	 */
	static void nextCannotBeOpened(Activity screen, String nextAddress) throws Exception {
		ShadowMediaPlayer.addException(DataSource.toDataSource(nextAddress), new IOException("server down"));
		ListView list = loaded((ListView) screen.findViewById(R.id.gridView1));
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 1000));
		tick();
		assertEquals(1, list.getCheckedItemPosition());
		assertNull(player(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutMediaController).getVisibility());
		assertEquals("Cannot play this song", ShadowToast.getTextOfLatestToast());
	}

	/** Lets the player's progress timer tick once after the clock has moved. */
	static void tick() throws InterruptedException {
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
