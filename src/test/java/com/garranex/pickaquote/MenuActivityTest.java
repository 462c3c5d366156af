/*
 * Drives MenuActivity under Robolectric against the installed quotes database. The tests tap list
 * rows through TestQuotes, read back the quotes each ListView adapter holds, and inspect the
 * intents the menu starts. Results from WordViewer are fed back through the shadow activity, and
 * the main looper is idled before checking the favorites and recents lists.
 */
package com.garranex.pickaquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private MenuActivity menu;

	@Before
	public void installQuotes() throws Exception {
		// Runs AsyncTask work at once on the calling thread, so the lists are filled before the
		// assertions that follow.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestQuotes.install();
	}

	@After
	public void resetTasks() {
		// Undoes the executor override so that it does not carry into other test classes.
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void aCategoryListsItsQuotesAToZOnceWhenItsViewIsRebuilt() {
		menu = Robolectric.setupActivity(MenuActivity.class);
		TestQuotes.tap(list(R.id.categoryList), 10);
		assertEquals(Arrays.asList(TestQuotes.EDUCATION), TestQuotes.quotes(list(R.id.listView)));

		Fragment quotes = menu.getSupportFragmentManager().findFragmentById(R.id.quoteListContainer);
		menu.getSupportFragmentManager().beginTransaction().detach(quotes).commitNow();
		menu.getSupportFragmentManager().beginTransaction().attach(quotes).commitNow();
		TestQuotes.tap(list(R.id.listView), 0);
		assertEquals(Arrays.asList(TestQuotes.EDUCATION), shadowOf(menu).getNextStartedActivity().getStringArrayListExtra("allWords"));
	}

	@Test
	public void aLongCategoryReadsBackToItsTopAfterItIsListed() {
		// About 3 MB of quotes, more than one cursor window holds.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestQuotes.databaseFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		char[] words = new char[1000];
		Arrays.fill(words, 'a');
		for (int i = 0; i < 3000; i++)
			db.execSQL("INSERT INTO QuotesTable (quote, author, category, isFavorite, isRecent) VALUES (?, 'A', '0', 'false', 'false')",
					new Object[]{String.format("%04d ", i) + new String(words)});
		db.close();
		// Category '0' must hold only these 3000 rows for the size check to hold.
		menu = Robolectric.setupActivity(MenuActivity.class);
		TestQuotes.tap(list(R.id.categoryList), 0);
		List<String> quotes = TestQuotes.quotes(list(R.id.listView));
		assertEquals(3000, quotes.size());
		// After every row has been read, the first row is read again, so the cursor has to move
		// back past its window to the top.
		assertTrue(quotes.get(0).startsWith("0000 "));
	}

	@Test
	public void anAuthorListsTheirQuotesAndOneOpensTheViewer() {
		menu = Robolectric.setupActivity(MenuActivity.class);
		ListView authors = list(R.id.authorList);
		// "Albert Einstein" comes first because the author query sorts ascending.
		assertEquals("Albert Einstein", authors.getAdapter().getItem(0));
		TestQuotes.tap(authors, 3);
		assertEquals(Arrays.asList("I have never let my schooling interfere with my education.",
				"The secret of getting ahead is getting started.",
				"The two most important days in your life are the day you are born and the day you find out why."),
				TestQuotes.quotes(list(R.id.listView)));

		TestQuotes.tap(list(R.id.listView), 1);
		Intent viewer = shadowOf(menu).getNextStartedActivity();
		assertEquals(WordViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals("The secret of getting ahead is getting started.", viewer.getStringExtra("selectedWord"));
		assertEquals("false", viewer.getStringExtra("isFavorite"));
		assertEquals(TestQuotes.quotes(list(R.id.listView)), viewer.getStringArrayListExtra("allWords"));
		// The tapped row, 1, becomes the viewer's currentWord, and the author path sets
		// selectedScreen to "Author".
		assertEquals(1, viewer.getIntExtra("currentWord", -1));
		assertEquals("Author", viewer.getStringExtra("selectedScreen"));
	}

	@Test
	public void favoritesReloadWhenTheViewerReturnsAndClearAfterConfirming() {
		// The two quotes are flagged out of order, yet the list shows them A to Z.
		TestQuotes.flag("isFavorite", TestQuotes.EDUCATION[2]);
		TestQuotes.flag("isFavorite", TestQuotes.EDUCATION[0]);
		menu = Robolectric.setupActivity(MenuActivity.class);
		assertEquals(Arrays.asList(TestQuotes.EDUCATION[0], TestQuotes.EDUCATION[2]), TestQuotes.quotes(list(R.id.favList)));

		// The heart in the viewer unmarks the first one.
		TestQuotes.tap(list(R.id.favList), 0);
		ShadowActivity.IntentForResult opened = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals("Favorites", opened.intent.getStringExtra("selectedScreen"));
		WordViewer viewer = Robolectric.buildActivity(WordViewer.class, opened.intent).setup().get();
		viewer.findViewById(R.id.favBtn).performClick();
		// The viewer's own result code is passed back, as the system would, before idling the
		// looper so the reload runs.
		shadowOf(menu).receiveResult(opened.intent, shadowOf(viewer).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList(TestQuotes.EDUCATION[2]), TestQuotes.quotes(list(R.id.favList)));

		menu.findViewById(R.id.clearFavoritesBtn).performClick();
		TestQuotes.confirm();
		assertEquals(Collections.emptyList(), TestQuotes.quotes(list(R.id.favList)));
		// Once the list is empty, the favorites container shows its empty view.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.favoritesContainer).findViewById(R.id.empty).getVisibility());
		assertEquals("false", TestQuotes.flagOf("isFavorite", TestQuotes.EDUCATION[2]));
	}

	@Test
	public void recentsShowAQuoteReadFromAListAndClearAfterConfirming() {
		menu = Robolectric.setupActivity(MenuActivity.class);
		View empty = menu.findViewById(R.id.recentsContainer).findViewById(R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());

		TestQuotes.tap(list(R.id.categoryList), 10);
		TestQuotes.tap(list(R.id.listView), 1);
		ShadowActivity.IntentForResult opened = shadowOf(menu).getNextStartedActivityForResult();
		Robolectric.buildActivity(WordViewer.class, opened.intent).setup();
		// A cancelled result still reloads the lists, because the viewer marked the quote as
		// recent when it opened.
		shadowOf(menu).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList(TestQuotes.EDUCATION[1]), TestQuotes.quotes(list(R.id.recentList)));
		assertEquals(View.GONE, empty.getVisibility());

		menu.findViewById(R.id.clearRecentsBtn).performClick();
		TestQuotes.confirm();
		assertEquals(Collections.emptyList(), TestQuotes.quotes(list(R.id.recentList)));
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	private ListView list(int id) {
		return (ListView) menu.findViewById(id);
	}
}
