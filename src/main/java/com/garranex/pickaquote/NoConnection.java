/*
 * Shows a screen for fetching the quotes database and moves on to MenuActivity once the database
 * is valid. On creation it builds a DatabaseHelper right away if a network is up; otherwise it
 * waits for the button. Each time the window regains focus, it copies the helper's
 * mInvalidDatabaseFile flag, closes the helper, and sets the message and button text to START or
 * DOWNLOAD. The dataError flag then decides whether the next button press downloads again or opens
 * the menu.
 */
package com.garranex.pickaquote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class NoConnection extends AppCompatActivity {

	/** The name of the SQLite database used in this app */
	private static final String DATABASE_NAME = "PickAQuote.sqlite";
	/**
	 * This is static and assigned only in onCreate, so onBackPressed and startDownload depend on
	 * onCreate having run first.
	 */
	private static File DATABASE_FILE;


	/**
	 * This stays true until a focus check finds a valid file.
	 */
	boolean dataError = true;
	/**
	 * This starts true, so if no helper was built (offline at start), a focus gain shows the
	 * missing-database text.
	 */
	private boolean mInvalidDatabaseFile = true;
	Intent mainIntent;
	DatabaseHelper dbHelper;
	Button downloadBtn;
	TextView dataMessage;
	/**
	 * This is read only when focus is lost, to keep "DOWNLOADING" on the button while the file is
	 * still flagged invalid.
	 */
	private boolean isDownloading = false;

	@Override
	public void onBackPressed() {
		// The file is removed whenever the user backs out, whether it is valid or not.
		if (DATABASE_FILE.exists())
			DATABASE_FILE.delete();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_connection);

		downloadBtn = findViewById(R.id.downloadButton);
		downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dataError)
					startDownload();
				else
					showMainIntent();
			}
		});

		dataMessage = findViewById(R.id.dataMessage);
		mainIntent = new Intent(this, MenuActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses a MenuActivity already in the task and drops
		// the activities above it, instead of stacking a new copy.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		DATABASE_FILE = getDatabasePath(DATABASE_NAME);
		if (isConnected()) {
			isDownloading = true;
			downloadBtn.setText("DOWNLOADING");
			try {
				// Exceptions are swallowed, which leaves dbHelper null; the focus check then keeps
				// the previous flag value.
				dbHelper = new DatabaseHelper(this);
			} catch (Exception e) {

			}
		} else {
			isDownloading = false;
			dataMessage.setText("Quotes database is missing from device.");
			downloadBtn.setText("DOWNLOAD");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			// The flag is copied before close(), so the result is read from the helper that is
			// being released.
			if (dbHelper != null)
				mInvalidDatabaseFile = dbHelper.mInvalidDatabaseFile;
			if (dbHelper != null)
				dbHelper.close();
			if (!mInvalidDatabaseFile) {
				isDownloading = false;
				dataError = false;
				dataMessage.setText("Quotes database has been downloaded successfully.");
				downloadBtn.setText("START");
			} else {
				isDownloading = false;
				dataError = true;
				dataMessage.setText("Quotes database is missing from device.");
				downloadBtn.setText("DOWNLOAD");
			}
		} else {
			if (mInvalidDatabaseFile&&isDownloading)
				downloadBtn.setText("DOWNLOADING");
		}

	}

	private void showError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("No Internet");
		builder.setMessage("You're offline. Check your connection and try again.");
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.show();
	}

	private void startDownload() {
		if (!isConnected()) {
			showError();
			return;
		}
		isDownloading = true;
		// Deleting the old file first means the new helper is built for a path that holds no
		// earlier copy.
		if (DATABASE_FILE.exists())
			DATABASE_FILE.delete();
		try {
			dbHelper = new DatabaseHelper(this);
		} catch (Exception e) {

		}
	}

	private void showMainIntent() {
		startActivity(mainIntent);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Supports the hardware back button on older versions of Android
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean isConnected() {
		try {
			ConnectivityManager connMgr = (ConnectivityManager)
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// When there is no active network, getActiveNetworkInfo returns null, and the catch
			// below turns that into "not connected".
			return networkInfo.isConnectedOrConnecting();
		} catch (Exception e) {
			return false;
		}
	}
}
