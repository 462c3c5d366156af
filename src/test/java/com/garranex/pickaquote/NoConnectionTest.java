/*
 * Checks the screen shown when the database file is missing. Without a server the download fails
 * and leaves no file; once the Python quotes server is started, the download button fetches the
 * file, and its next press opens the menu. Window focus changes simulate the progress dialog
 * opening and closing, since the screen updates its message when it gets focus back. The offline
 * test removes the active network, so a press shows an alert instead.
 */
package com.garranex.pickaquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class NoConnectionTest {

	private Process server;

	@Before
	public void runTasksAtOnce() {
		// With AsyncTask work run at once, the download finishes within the click or the setup
		// that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		ShadowPausedAsyncTask.reset();
		if (server != null)
			server.destroy();
	}

	@Test
	public void downloadsTheDatabaseFromTheQuotesServer() throws Exception {
		// Without the server the download fails and leaves no file.
		ActivityController<NoConnection> controller = Robolectric.buildActivity(NoConnection.class).setup();
		NoConnection screen = controller.get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Gaining focus is the moment the screen reads whether the download succeeded.
		controller.windowFocusChanged(true);
		assertEquals("Quotes database is missing from device.", text(screen, R.id.dataMessage));
		assertFalse(TestQuotes.databaseFile().exists());

		// inheritIO sends the server's output to the test log.
		server = new ProcessBuilder("python3", "stubs/quotes_server.py").inheritIO().start();
		// Polls up to 100 times, 100 ms apart, about ten seconds in all, until port 8642 accepts a
		// connection.
		for (int i = 0; !listening() && i < 100; i++)
			Thread.sleep(100);
		// Losing focus first mirrors the dialog covering the screen, so the later gain of focus is
		// a new event.
		controller.windowFocusChanged(false);
		screen.findViewById(R.id.downloadButton).performClick();
		// Runs the work posted to the main thread, which includes the task's result handling.
		shadowOf(Looper.getMainLooper()).idle();
		controller.windowFocusChanged(true);
		assertTrue(TestQuotes.databaseFile().exists());
		assertEquals("Quotes database has been downloaded successfully.", text(screen, R.id.dataMessage));
		// After a success the same button reads "START" and its next press opens the menu.
		assertEquals("START", text(screen, R.id.downloadButton));

		screen.findViewById(R.id.downloadButton).performClick();
		assertEquals(MenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineItSaysTheDatabaseIsMissing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen treats the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		NoConnection screen = Robolectric.setupActivity(NoConnection.class);
		assertEquals("Quotes database is missing from device.", text(screen, R.id.dataMessage));
		assertEquals("DOWNLOAD", text(screen, R.id.downloadButton));

		screen.findViewById(R.id.downloadButton).performClick();
		assertEquals("No Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Back removes the database file.
		TestQuotes.install();
		// The file was just put in place, so its removal on Back can be seen.
		screen.onBackPressed();
		assertFalse(TestQuotes.databaseFile().exists());
		assertTrue(screen.isFinishing());
	}

	private static String text(NoConnection screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", 8642)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
