// Stand-in for Google Mobile Ads (play-services-ads): shared behaviour of the full-screen ads here.
// An ad "loads" with no content; showing it shows nothing and reports shown, impression and
// dismissed on the main thread. An ad shows once; a second show reports a failure.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
	private FullScreenContentCallback callback;
	private boolean shown;

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public FullScreenContentCallback getFullScreenContentCallback() {
		return callback;
	}

	protected void showNothing(final Runnable onShown) {
		final FullScreenContentCallback current = callback;
		final boolean again = shown;
		shown = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (again) {
				if (current != null) current.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
				return;
			}
			if (current != null) {
				current.onAdShowedFullScreenContent();
				current.onAdImpression();
			}
			if (onShown != null) onShown.run();
			if (current != null) current.onAdDismissedFullScreenContent();
		});
	}

	/** Delivers a loaded ad to the callback on the main thread. */
	protected static <T> void deliver(final AdLoadCallback<T> callback, final T ad) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
	}
}
