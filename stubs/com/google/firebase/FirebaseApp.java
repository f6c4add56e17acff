// Stand-in for Firebase core (com.google.firebase:firebase-common): keeps the application context.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
	private static volatile FirebaseApp instance;

	private final Context applicationContext;

	private FirebaseApp(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	/**
	 * Needs no FirebaseOptions; the SDK reads them from resources and returns null when none are
	 * found.
	 */
	public static synchronized FirebaseApp initializeApp(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new FirebaseApp(app != null ? app : context);
		}
		return instance;
	}

	public static FirebaseApp getInstance() {
		FirebaseApp app = instance;
		if (app == null) {
			throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
		}
		return app;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}
}
