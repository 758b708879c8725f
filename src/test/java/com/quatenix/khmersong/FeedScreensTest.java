package com.quatenix.khmersong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

	private static final String TRACKS = "https://content.example/t/";

	@Before
	public void serve() throws Exception {
		Screens.serve();
	}

	private static Startmusic trackList(String title, String feed) {
		Intent intent = new Intent().putExtra("title", title).putExtra("textid", TRACKS + feed);
		return Robolectric.buildActivity(Startmusic.class, intent).setup().get();
	}

	@Test
	public void gridTapOpensTheItemsTrackList() throws Exception {
		String[] feeds = { "onair", "tvclass", "albummusic", "chomreangmv" };
		List<Class<? extends Activity>> grids = List.of(TVhkttrm.class, Tvclass.class, Albummusic.class, ChomreangMV.class);
		for (int i = 0; i < feeds.length; i++) {
			Activity grid = Robolectric.buildActivity(grids.get(i)).setup().get();
			AdapterView<?> cells = Screens.loaded((AdapterView<?>) grid.findViewById(R.id.gridView1));
			assertEquals(2, cells.getAdapter().getCount());
			cells.performItemClick(null, 1, 1);
			Intent started = shadowOf(grid).getNextStartedActivity();
			assertEquals(Startmusic.class.getName(), started.getComponent().getClassName());
			assertEquals(feeds[i] + " second", started.getStringExtra("title"));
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
		assertEquals(List.of("interstitial loaded", "interstitial shown", "interstitial loaded"), ads);
	}

	@Test
	public void trackListShowsItsTitleAndPlaysItsFeed() throws Exception {
		Startmusic tracks = trackList("Album one", "first.xml?dl=1");
		assertEquals("Album one", ((TextView) tracks.findViewById(R.id.mywidget)).getText().toString());
		ListView list = Screens.loaded((ListView) tracks.findViewById(R.id.gridView1));
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Track B of the first", ((TextView) tracks.findViewById(R.id.txts7)).getText().toString());
		assertTrue(Screens.player(tracks).isPlaying());
		assertEquals(View.VISIBLE, tracks.findViewById(R.id.linearLayoutMediaController).getVisibility());
	}

	@Test
	public void emptyOrUnreadableFeedClosesTheScreen() throws Exception {
		assertEquals(0, new NamesParser().getData(TRACKS + "empty.xml").size());
		assertNull(new NamesParser().getData(TRACKS + "broken.xml"));
		assertNull(new NamesParser().getData(TRACKS + "missing.xml"));
		for (String feed : new String[] { "empty.xml", "broken.xml" }) {
			Startmusic tracks = trackList("Nothing", feed);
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
		assertEquals("4:05", ((TextView) radio.findViewById(R.id.textViewLength)).getText().toString());
	}
}
