/*
 * Concrete BrowserInterstitialController that AdManager pairs with the browser interstitial
 * listeners.
 */
package app.ads;

import android.content.Context;

import app.ads2.BrowserInterstitialController;

public final class BrowserInterstitialAd extends BrowserInterstitialController {
	public BrowserInterstitialAd(Context context) {
		super(context);
	}
}
