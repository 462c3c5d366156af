package com.garranex.pickaquote;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the quotes database. When its file is missing, it is downloaded from the quotes server
 * behind a modal progress dialog; closing the dialog gives the activity its focus back, and
 * mInvalidDatabaseFile then tells whether the file arrived.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/** The name of the SQLite database used in this app */
	private static final String DATABASE_NAME = "PickAQuote.sqlite";

	/** True while the device holds no database file. */
	public boolean mInvalidDatabaseFile;

	private final Context mContext;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		mContext = context;
		File databaseFile = context.getDatabasePath(DATABASE_NAME);
		mInvalidDatabaseFile = !databaseFile.exists();
		if (mInvalidDatabaseFile)
			new DownloadTask(databaseFile).execute(context.getString(R.string.quotes_server_url));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables come with the downloaded file.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private class DownloadTask extends AsyncTask<String, Void, Boolean> {

		private final File databaseFile;
		private ProgressDialog dialog;

		DownloadTask(File databaseFile) {
			this.databaseFile = databaseFile;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("Downloading quotes database...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			// Written beside the database first, so that a broken download leaves no file.
			File partFile = new File(databaseFile.getPath() + ".part");
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return false;
				databaseFile.getParentFile().mkdirs();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partFile)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; )
						out.write(buffer, 0, n);
				}
				return partFile.renameTo(databaseFile);
			} catch (IOException e) {
				partFile.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean downloaded) {
			mInvalidDatabaseFile = !downloaded;
			dialog.dismiss();
		}
	}
}
