/*
 * Base for ad counters kept in PrefsStore: subclasses name the keys, and this class reads and
 * writes a count and a last timestamp under them. resetIfNewDay zeroes the count when the day
 * differs from the stored time, and only saveTimestamp updates that time. The ready checks use
 * BillingManager's VIP state.
 */
package app.ads;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import app.billing.BillingManager;
import app.iptv.util.PrefsStore;
import app.util2.AppUtils;

public abstract class AdLimiter {
	@NotNull
	public final Context context;
	
	public AdLimiter(@NotNull Context context) {
		this.context = context;
	}
	
	@NotNull
	public abstract String getTimeKey();
	
	public final long getLastTimestamp() {
		return getPrefs().getLong(getTimeKey(), 0L);
	}
	
	@NotNull
	public abstract String getCountKey();
	
	public final int getCount () {
		return getPrefs().getInt(getCountKey(), 0);
	}
	
	@NotNull
	public final app.iptv.util.PrefsStore getPrefs() {
		PrefsStore prefs = PrefsStore.getInstance(context);
		AppUtils.checkNotNullWithSuffix(prefs, "getInstance(context)");
		return prefs;
	}
	
	public boolean canShowAd() {
		if(isAdReady()) { return true; }
		return false;
	}
	
	public boolean isShowEnabled() {
		return isAdNotReady();
	}

	public boolean isAdNotReady() {
		return !(isAdReady());
	}
	
	/**
	 * True when either the subscription VIP flag or the in-app VIP flag is set; canShowAd returns
	 * the same value, and isShowEnabled and isAdNotReady return its opposite.
	 */
	public boolean isAdReady() {
		return (BillingManager.getInstance(context, null).isSubsVip() ||
				BillingManager.getInstance(context, null).isInAppVip());
	}
	
	public final boolean resetIfNewDay() {
		Date now = new Date(System.currentTimeMillis());
		Calendar nowCal = Calendar.getInstance();
		Calendar lastCal = Calendar.getInstance();
		nowCal.setTime(now);
		lastCal.setTime(new Date(getLastTimestamp()));
		// Field 1 is Calendar.YEAR and field 6 is DAY_OF_YEAR, so a later year or a later day
		// number counts as new. A stored 0 is the epoch, an earlier year, so the first call
		// returns true.
		boolean isNewDay = (nowCal.get(1) > lastCal.get(1) || nowCal.get(6) > lastCal.get(6));
		if(isNewDay) { getPrefs().putInt(getCountKey(), 0); }
		return isNewDay;
	}
	
	public void incrementCount() {
		getPrefs().putInt(getCountKey(), getPrefs().getInt(getCountKey(), 0) + 1);
	}
	
	public void saveTimestamp() {
		getPrefs().prefs.edit().putLong(getTimeKey(), System.currentTimeMillis()).apply();
	}
}
