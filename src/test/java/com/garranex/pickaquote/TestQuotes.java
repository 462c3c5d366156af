package com.garranex.pickaquote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the stand-in's quotes on the device, their flags, and the rows of a list. */
final class TestQuotes {

	/** Category 10, Education, A to Z, with the authors of each. */
	static final String[] EDUCATION = {
			"Education is what remains after one has forgotten what one has learned in school.",
			"I have never let my schooling interfere with my education.",
			"Real knowledge is to know the extent of one's ignorance."};
	static final String[] EDUCATION_AUTHORS = {"Albert Einstein", "Mark Twain", "Confucius"};

	static File databaseFile() {
		return RuntimeEnvironment.getApplication().getDatabasePath("PickAQuote.sqlite");
	}

	/** Writes the database that the stand-in serves where a download puts it. */
	static void install() throws Exception {
		File file = databaseFile();
		file.getParentFile().mkdirs();
		Process build = new ProcessBuilder("python3", "stubs/quotes_server.py", "--build", file.getPath()).inheritIO().start();
		assertEquals(0, build.waitFor());
	}

	static void flag(String column, String quote) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put(column, "true");
		db.update("QuotesTable", values, "quote = ?", new String[]{quote});
		db.close();
	}

	static String flagOf(String column, String quote) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.query("QuotesTable", new String[]{column}, "quote = ?", new String[]{quote}, null, null, null);
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		db.close();
		return value;
	}

	/** The quotes a list shows, in its order. */
	static List<String> quotes(ListView list) {
		List<String> quotes = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Cursor row = (Cursor) list.getAdapter().getItem(i);
			quotes.add(row.getString(row.getColumnIndex("quote")));
		}
		return quotes;
	}

	/** Answers the latest dialog with its positive button. */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
