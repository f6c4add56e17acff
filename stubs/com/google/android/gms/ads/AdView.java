// Stand-in for Google Mobile Ads (play-services-ads): a banner view that loads and shows nothing and
// reports loaded and impression to its listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		final AdListener listener = adListener;
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed) return;
			listener.onAdLoaded();
			listener.onAdImpression();
		});
	}

	public void destroy() {
		destroyed = true;
		adListener = null;
	}
}
