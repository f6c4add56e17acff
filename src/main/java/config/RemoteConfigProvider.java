/*
 * Lazily created process-wide singleton that initialises Firebase with the application context and
 * keeps the remote config instance.
 */
package config;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralvivik.tvcaster.TvCasterApp;

/**
 * Holds the app's remote config. TvCasterApp.onCreate starts its fetch; screens read values from
 * remoteConfig.
 */
public final class RemoteConfigProvider {
	/**
	 * volatile so that, once the double-checked lock in getInstance publishes the instance, other
	 * threads see it fully constructed.
	 */
	private static volatile RemoteConfigProvider instance;

	public final FirebaseRemoteConfig remoteConfig;

	private RemoteConfigProvider() {
		// Needs TvCasterApp.appContext to be set before the first getInstance call.
		FirebaseApp.initializeApp(TvCasterApp.appContext);
		remoteConfig = FirebaseRemoteConfig.getInstance();
	}

	public static RemoteConfigProvider getInstance() {
		if (instance == null) {
			synchronized (RemoteConfigProvider.class) {
				if (instance == null) {
					instance = new RemoteConfigProvider();
				}
			}
		}
		return instance;
	}
}
