/*
 * Base class holding the one AdLimiter given at construction, for subclasses to use.
 */
package app.ads;

import org.jetbrains.annotations.NotNull;

public abstract class AdLimiterHolder {
	@NotNull
	public AdLimiter adLimiter;
	
	public AdLimiterHolder(@NotNull AdLimiter adLimiter) {
		this.adLimiter = adLimiter;
	}
}
