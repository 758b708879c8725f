package com.quatenix.khmersong;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (see README): launches the launcher's activity with the feed servers' stand-in
 * running, follows the splash's intent to the screen that the manifest gives it, and prints the
 * songs that the home screen shows once its feed is loaded. Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Screens.serve();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quatenix.khmersong");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the splash started nothing", next);
		String screen = splash.getPackageManager().resolveActivity(next, 0).activityInfo.name;
		Activity home = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), next).setup().get();
		ListView list = Screens.loaded((ListView) home.findViewById(R.id.gridView1));

		System.out.println(screen + " shows " + list.getAdapter().getCount() + " songs:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + " - "
					+ ((TextView) row.findViewById(R.id.desc)).getText());
		}
	}
}
