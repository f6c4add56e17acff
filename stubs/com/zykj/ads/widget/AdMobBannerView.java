// Stand-in for the com.zykj.ads banner widget: a container that holds one AdMob AdView.
package com.zykj.ads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

public class AdMobBannerView extends FrameLayout {
	private final AdView adView;

	public AdMobBannerView(Context context) {
		this(context, null);
	}

	public AdMobBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adView = new AdView(context);
		addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public AdView getAdView() {
		return adView;
	}
}
