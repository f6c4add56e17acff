/*
 * Pairs a user name with strategies keyed by their type string, and compares, hashes and prints by
 * both values.
 */
package app.popup;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.AppUtils;

public final class UserData {
    @NotNull
    public final String userName;
    @NotNull
    public final Map strategies;

    /**
     * The map is kept by reference, not copied.
     */
    public UserData(@NotNull String userName, @NotNull Map<String, Strategy> strategy) {
        this.userName = userName;
        this.strategies = strategy;
    }

    /**
     * Map equality ignores iteration order, so two users whose strategies were inserted in a
     * different order are still equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UserData)) {
            return false;
        } else {
            UserData that = (UserData)other;
            if (!AppUtils.areEqual(this.userName, that.userName)) {
                return false;
            } else {
                return AppUtils.areEqual(this.strategies, that.strategies);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.userName.hashCode();
        return result * 31 + this.strategies.hashCode();
    }

    /**
     * The labels use the JSON keys user_name and strategy rather than the field names.
     */
    @Override
    @NotNull
    public String toString() {
        return "UserData(user_name=" + this.userName + ", strategy=" + this.strategies + ")";
    }
}
