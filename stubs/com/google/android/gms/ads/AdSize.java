// Stand-in for Google Mobile Ads (play-services-ads): banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	public static final int ANCHORED_ADAPTIVE_HEIGHT = 50;

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The given width with the standard banner height. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, ANCHORED_ADAPTIVE_HEIGHT);
	}
}
