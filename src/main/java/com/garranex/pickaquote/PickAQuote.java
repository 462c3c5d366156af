/*
 * An Application subclass whose onCreate only calls the default implementation.
 */
package com.garranex.pickaquote;

import android.app.Application;

public class PickAQuote extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
