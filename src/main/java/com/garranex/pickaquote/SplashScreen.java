/*
 * Shows a splash layout with a custom font for two seconds, then opens MenuActivity if the local
 * SQLite database file exists or NoConnection if it does not, finishing itself either way. The
 * delayed Runnable is posted in onResume and removed in onPause, so leaving the screen cancels the
 * launch and coming back starts the full delay again. Back presses only show a toast.
 */
package com.garranex.pickaquote;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class SplashScreen extends AppCompatActivity {
	
	// The DB file.
	private static final String DATABASE_NAME = "PickAQuote.sqlite";
	/**
	 * Static path resolved in onCreate, which always runs before the delayed launch can read it.
	 */
	private static File DATABASE_FILE;

	private Handler splashHandler = new Handler();

	private Intent mainIntent;
	private Intent downloadIntent;

	/**
	 * The check happens when the delay ends, not at startup, so a file created in the meantime
	 * still leads to the menu.
	 */
	private void launchNextIntent() {
		if (DATABASE_FILE.exists()) {
			startActivity(mainIntent);
			finish();
		} else {
			startActivity(downloadIntent);
			finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reinflates the splash layout so that it matches the new configuration.
		setContentView(R.layout.splash);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		DATABASE_FILE = this.getDatabasePath(DATABASE_NAME);
		TextView splashText = findViewById(R.id.appNameTxt);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/italic.ttf");
		splashText.setTypeface(tf);
		// Construct the intent.
		mainIntent = new Intent(this, MenuActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		downloadIntent = new Intent(this, NoConnection.class);
		downloadIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Before Eclair the framework did not route the back key to onBackPressed, so older
	    // versions forward the first, non-repeated press here.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        onBackPressed();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Does not call super, so back cannot close the splash while it is loading.
		Toast.makeText(this, "Loading application, please wait...", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops a pending launch while the activity is in the background. onResume posts it again
		// with a fresh 2000 ms delay.
		splashHandler.removeCallbacks(startNextActivity);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set up a callback message from the splash handler.
		splashHandler.postDelayed(startNextActivity, 2000);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private Runnable startNextActivity = new Runnable() {
		public void run() {
			launchNextIntent();
		}
	};

	@Override
	protected void onStop() {
	   super.onStop();
	}
}
