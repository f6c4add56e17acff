/*
 * Holds one strategy entry, made of a type string, three long settings and a free-form extra
 * string, with equality, hashing and printing over all five fields.
 */
package app.popup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.AppUtils;

public final class Strategy {
    @NotNull
    public final String type;
    public final long startDelay;
    public final long period;
    public final long showCount;
    @NotNull
    public final String extra;

    /**
     * No validation is done here, so negative or zero numbers are stored exactly as given.
     */
    public Strategy(@NotNull String type, long startDelay, long period, long showCount, @NotNull String extra) {
        this.type = type;
        this.startDelay = startDelay;
        this.period = period;
        this.showCount = showCount;
        this.extra = extra;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Strategy)) {
            return false;
        } else {
            Strategy that = (Strategy)other;
            if (!AppUtils.areEqual(this.type, that.type)) {
                return false;
            } else if (this.startDelay != that.startDelay) {
                return false;
            } else if (this.period != that.period) {
                return false;
            } else if (this.showCount != that.showCount) {
                return false;
            } else {
                return AppUtils.areEqual(this.extra, that.extra);
            }
        }
    }

    /**
     * Equivalent to ((((type*31 + startDelay)*31 + period)*31 + showCount)*31 + extra.
     * Long.hashCode folds each long to an int by XOR-ing its high and low 32 bits. For a small
     * non-negative value such as 5000, the fold is just 5000.
     */
    @Override
    public int hashCode() {
        int result = this.type.hashCode();
        result = (result * 31 + Long.hashCode(this.startDelay)) * 31;
        result = result + Long.hashCode(this.period);
        result = result * 31 + Long.hashCode(this.showCount);
        return result * 31 + this.extra.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "Strategy(type=" + this.type + ", startDelay=" + this.startDelay + ", period=" + this.period + ", showCount=" + this.showCount + ", extra=" + this.extra + ")";
    }
}
