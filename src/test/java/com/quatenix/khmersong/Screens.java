package com.quatenix.khmersong;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.AdapterView;

import org.robolectric.shadows.ShadowMediaPlayer;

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
		java.lang.reflect.Field field = screen.getClass().getDeclaredField("mPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(screen);
	}

	/** Lets the player's progress timer tick once after the clock has moved. */
	static void tick() throws InterruptedException {
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
