/*
 * Checks that the splash screen ignores Back with a toast, waits two seconds, then finishes and
 * opens either the menu or, when no database file is present, NoConnection.
 */
package com.garranex.pickaquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void opensTheMenuWhenTheDatabaseIsThere() throws Exception {
		TestQuotes.install();
		assertEquals(MenuActivity.class.getName(), nextScreen());
	}

	@Test
	public void opensNoConnectionWithoutTheDatabase() {
		// Nothing installs the database file in this test, so the splash screen finds none.
		assertEquals(NoConnection.class.getName(), nextScreen());
	}

	private String nextScreen() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		splash.onBackPressed();
		assertEquals("Loading application, please wait...", ShadowToast.getTextOfLatestToast());
		// Nothing starts at 1900 ms, but after another 100 ms, 2000 ms in all, the next screen has
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}
}
