/*
 * Turns an incoming link into a task stack and finishes at once. onCreate creates the shared
 * TaskStackBuilder, and parseUrl reads the link's last path segment as an id. For a positive id,
 * parseUrl returns a WordViewer intent that startIdiomViewer fills from QuotesTable and adds
 * WordViewer's parent stack; for any other id it returns a MenuActivity intent with that
 * activity's parent stack. onCreate then adds the returned intent on top and starts the whole
 * stack.
 */
package com.garranex.pickaquote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import java.util.ArrayList;

public class ParseDeepLinkActivity extends Activity {

	/**
	 * This is created in onCreate before parseUrl runs, because parseUrl adds parent stacks into
	 * it.
	 */
	private TaskStackBuilder stackBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		stackBuilder = TaskStackBuilder.create(this);// create a new task stack
		Intent intent = parseUrl(data.toString());
		if(intent != null){
			//Add the intent to the stack
			stackBuilder.addNextIntent(intent);

			//Start the activities
			stackBuilder.startActivities();
		}

		// This runs after the stack is started, so this activity leaves no screen of its own.
		finish();
	}

	private Intent parseDeepLinkId(String data) {
		Intent homeIntent = new Intent();

		//Add the parent to the stack
		homeIntent.setClass(getApplicationContext(), MenuActivity.class);
		// addParentStack adds the parent activities declared for MenuActivity in the manifest.
		stackBuilder.addParentStack(MenuActivity.class);
		return homeIntent;
	}

	private Intent parseUrl(String data) {
		Intent homeIntent = new Intent();
		// Data ending in "/42" opens WordViewer for id 42, while 0, a negative id or a last path
		// segment that is no integer opens the menu.
		int id;
		try {
			// If the link has no '/', lastIndexOf returns -1 and the whole string is parsed.
			id = Integer.parseInt(data.substring(data.lastIndexOf('/') + 1));
		} catch (NumberFormatException e) {
			id = 0;
		}
		if (id > 0) {
			// The text segment is passed on, not the parsed int, so a segment "007" parses to 7
			// but "007" goes to the query.
			homeIntent = startIdiomViewer(data.substring(data.lastIndexOf('/') + 1));
			stackBuilder.addParentStack(WordViewer.class);
		} else {
			homeIntent.setClass(getApplicationContext(), MenuActivity.class);
			stackBuilder.addParentStack(MenuActivity.class);
		}
		return homeIntent;

	}

	public boolean isConnected() {
		try {
			ConnectivityManager connMgr = (ConnectivityManager)
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			return networkInfo.isConnectedOrConnecting();
		} catch (Exception e) {
			return false;
		}
	}
	private Intent startIdiomViewer(String data){
		DatabaseHelper dbHelper = null;
		Cursor idiomCursor = null;
		SQLiteDatabase idiomDB = null;
		// These defaults survive a failed or throwing query, so the intent still opens WordViewer,
		// with an empty quote and "false".
		String selectedWord = "";
		String isFavorite = "false";
		// Nothing fills this list, so WordViewer receives an empty list with currentWord 0.
		ArrayList<String> allWords = new ArrayList<String>();

		try {
			dbHelper = new DatabaseHelper(this);
			idiomDB = dbHelper.getReadableDatabase();
			// QuotesID is matched with LIKE against the raw segment; the first row by quote supplies
			// the quote and flag.
			idiomCursor = idiomDB.query("QuotesTable", new String[]{"QuotesID", "quote", "isFavorite"}, "QuotesID LIKE ?",
					new String[]{data}, null, null, "quote ASC");

			if (idiomCursor != null) {
				idiomCursor.moveToFirst();
				selectedWord = idiomCursor.getString(idiomCursor.getColumnIndex("quote"));
				isFavorite = idiomCursor.getString(idiomCursor.getColumnIndex("isFavorite"));
			}

		} catch (Exception e) {

		} finally {
			// The cursor, then the database, then the helper are closed in the finally block,
			// whether the query succeeded or threw.
			if (idiomCursor != null)
				idiomCursor.close();
			if (idiomDB != null)
				idiomDB.close();
			if (dbHelper != null)
				dbHelper.close();
		}
		final Intent myIntent = new Intent(getApplicationContext(), WordViewer.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		myIntent.putExtra("selectedWord", selectedWord);
		myIntent.putExtra("isFavorite", isFavorite);
		myIntent.putStringArrayListExtra("allWords", allWords);
		myIntent.putExtra("currentWord", 0);
		return myIntent;
	}


}
