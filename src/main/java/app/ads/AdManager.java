/*
 * Builds the app's ad objects once, behind a lazily created singleton reached through
 * AdManagerFactory.getInstance. The constructor starts Mobile Ads initialization, then creates the
 * app open, rewarded, interstitial and rating helpers. Each ad controller is paired with load and
 * show listeners that log analytics events. The nested interfaces carry load and show outcomes
 * between helpers and listeners, and appOpenBusy is state shared by the app open tasks.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads2.AppOpenManager;
import app.ads2.BannerAdController;
import app.ads2.InterstitialAdLoader;
import app.ads2.InterstitialVideoCallback;
import app.ads2.RewardedAdManager;
import app.util2.AppUtils;
import rating.RatingControl;

public final class AdManager {
	@NotNull
	public static final AdManagerFactory companion = new AdManagerFactory(null);
	@NotNull
	public static final AdManagerFactory Companion = companion;
	@SuppressLint("StaticFieldLeak")
	@Nullable
	public static volatile AdManager sharedInstance;
	
	public RatingControl ratingControl;
	public AppOpenManager appOpenAd;
	@Nullable
	public BannerAdController bannerController;
	/**
	 * Set by whichever app open outcome comes first (shown, failed or timed out); the tasks check
	 * it so that only that first outcome acts.
	 * GuidePageActivity clears it before each try.
	 */
	public volatile boolean appOpenBusy;
	public RewardedAdManager rewardAd;
	
	public AdManager(Context context, AppUtils marker) {
		MobileAds.initialize(context, AdInitListener.instance);

		appOpenAd = new AppOpenManager(context);
		new InterstitialVideoCallback();
		ConnRewardAd connRewardAd = new ConnRewardAd(context);
		new RewardedAdManager(context, connRewardAd, new ConnRewardLoadListener(), new ConnRewardShowListener());
		LocalRewardAd localRewardAd = new LocalRewardAd(context);
		// Of the two reward managers, only this local one is kept in a field;
		// getLocalRewardedVideoAd returns it.
		rewardAd = new RewardedAdManager(context, localRewardAd, new LocalRewardLoadListener(), new LocalRewardShowListener());
		BrowserInterstitialAd browserInterstitialAd = new BrowserInterstitialAd(context);
		new InterstitialAdLoader(context, browserInterstitialAd, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
				new BrowserInterstitialLoadListener(), new BrowserInterstitialShowListener());
		ratingControl = new RatingControl(context);
	}

	public RewardedAdManager getLocalRewardedVideoAd() {
		return rewardAd;
	}
	
	public interface AppOpenCallback {
		void onLoadFailed();
		void onLoadSucceeded();
	}
	
	public interface AdCompleteCallback {
		void onComplete();
	}
	
	public interface LoadCallback {
		void onLoadSucceeded();
		void onLoadFailed();
		void onLoadRequested();
	}
	
	public interface ShowCallback {
		void onAdDismissed();
		void onAdShown();
		void onAdClicked();
	}
	
	public final static class AdManagerFactory {
		public AdManagerFactory(AppUtils marker) {
		
		}
		
		@NotNull
		public final AdManager getInstance(@NotNull Context context) {
			AppUtils.checkParameterNotNull(context, "context");
			AdManager instance = AdManager.sharedInstance;
			if(instance == null) {
				synchronized(this) {
					instance = AdManager.sharedInstance;
					if(instance == null) {
						instance = new AdManager(context, null);
						AdManager.sharedInstance = instance;
					}
				}
			}
			return instance;
		}
	}
}
