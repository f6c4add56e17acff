package rating;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.ads.AdLimiter;

/**
 * Limits the rating prompt to once a day. MainActivity saves the time and counts each prompt
 * through the AdLimiter methods.
 */
public final class RatingControl extends AdLimiter {
	public RatingControl(@NotNull Context context) {
		super(context);
	}

	@Override
	@NotNull
	public String getTimeKey() {
		return "RATING_LAST_RUN";
	}

	@Override
	@NotNull
	public String getCountKey() {
		return "RATING_RUN_TIMES";
	}

	/** True when the last prompt was on an earlier day, or there was none. */
	public boolean shouldPrompt() {
		return resetIfNewDay();
	}
}
