/*
 * Receives the completion callback of Mobile Ads initialization and only null-checks the status it
 * is given, taking no other action.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.util2.AppUtils;

public final class AdInitListener implements OnInitializationCompleteListener {
	/**
	 * Single shared instance that the AdManager constructor passes to MobileAds.initialize.
	 */
	public static final AdInitListener instance = new AdInitListener();
	
	@Override //com.google.android.gms.ads.initialization.OnInitializationCompleteListener
	public final void onInitializationComplete(InitializationStatus initializationStatus) {
		AppUtils.checkParameterNotNull(initializationStatus, "it");
	}
}
