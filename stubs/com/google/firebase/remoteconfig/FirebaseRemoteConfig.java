// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): there is no config
// server, so a fetch completes at once and activates nothing; values come from the activated
// config saved earlier, else the defaults, else 0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.remoteconfig.AsyncConfigLoader;
import app.remoteconfig.ConfigStore;
import app.remoteconfig.PreferenceStore;

public final class FirebaseRemoteConfig {
	private static volatile FirebaseRemoteConfig instance;

	public final PreferenceStore handler;

	private FirebaseRemoteConfig(FirebaseApp app) {
		ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "remote-config");
			thread.setDaemon(true);
			return thread;
		});
		handler = new PreferenceStore(
				new AsyncConfigLoader(executor, new ConfigStore(app.getApplicationContext(), "frc_firebase_activate.json")),
				new AsyncConfigLoader(executor, new ConfigStore(app.getApplicationContext(), "frc_firebase_defaults.json")));
	}

	public static FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			synchronized (FirebaseRemoteConfig.class) {
				if (instance == null) {
					instance = new FirebaseRemoteConfig(FirebaseApp.getInstance());
				}
			}
		}
		return instance;
	}

	/** Completes with false: nothing new was fetched, so nothing was activated. */
	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(false);
	}

	public long getLong(String key) {
		return handler.getLong(key);
	}
}
