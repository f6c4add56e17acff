/*
 * Decides whether a cached token entry must be refreshed: an entry with no token, or one whose
 * expiry falls within the next hour of the system time, counts as expired. getInstance lazily
 * creates one shared checker around the shared AppUtils instance, creating that first when needed.
 */
package app.expiry;

import android.text.TextUtils;

import cache.CacheEntry;
import app.util2.AppUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class ExpiryChecker {

	public static final long maxAgeSeconds = TimeUnit.HOURS.toSeconds(1);

	public static ExpiryChecker instance;

	public static final Pattern idPattern = Pattern.compile("\\AA[\\w-]{38}\\z");

	public final AppUtils clock;

	public ExpiryChecker(AppUtils clock) {
		this.clock = clock;
	}

	public long nowMillis() {
		return System.currentTimeMillis();
	}

	public long nowSeconds() {
		return TimeUnit.MILLISECONDS.toSeconds(nowMillis());
	}

	public boolean isExpired(CacheEntry cacheEntry) {
		if (TextUtils.isEmpty(cacheEntry.getToken())) {
			return true;
		}

		// Example: created at 1000 s with 3600 s to live gives 4600; at now 2000, bestBy is 5600,
		// and 4600 < 5600 marks the entry expired.
		long refreshAfter = cacheEntry.getCreationSeconds() + cacheEntry.getExpiresInSeconds();
		long bestBy = nowSeconds() + maxAgeSeconds;
		return refreshAfter < bestBy;
	}

	public static ExpiryChecker getInstance() {
		if (AppUtils.instance == null) {
			AppUtils.instance = new AppUtils();
		}
		AppUtils clock = AppUtils.instance;
		if (instance == null) {
			instance = new ExpiryChecker(clock);
		}
		return instance;
	}

}
