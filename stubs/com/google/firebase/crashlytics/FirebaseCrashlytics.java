// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): non-fatal reports are written to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

	private FirebaseCrashlytics() {
	}

	public static FirebaseCrashlytics getInstance() {
		return instance;
	}

	public void recordException(Throwable throwable) {
		Log.w("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
	}
}
