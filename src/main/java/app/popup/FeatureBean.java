/*
 * Groups a feature type string with the dialog and notification entries parsed for it, and
 * compares, hashes and prints the group by those three values.
 */
package app.popup;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.AppUtils;

public final class FeatureBean {
    @NotNull
    public final String type;
    @NotNull
    public final List dialogs;
    @NotNull
    public final List notifications;

    /**
     * The lists are stored as given, not copied, so later changes to the caller's lists show
     * through this bean and change its hash.
     */
    public FeatureBean(@NotNull String type, @NotNull List<DialogBean> dialog, @NotNull List<NotificationBean> notification) {
        this.type = type;
        this.dialogs = dialog;
        this.notifications = notification;
    }

    /**
     * List equality is element-wise and order-sensitive, so the same dialogs in a different order
     * make two beans unequal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FeatureBean)) {
            return false;
        } else {
            FeatureBean that = (FeatureBean)other;
            if (!AppUtils.areEqual(this.type, that.type)) {
                return false;
            } else if (!AppUtils.areEqual(this.dialogs, that.dialogs)) {
                return false;
            } else {
                return AppUtils.areEqual(this.notifications, that.notifications);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.type.hashCode();
        result = (result * 31 + this.dialogs.hashCode()) * 31;
        return result + this.notifications.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "FeatureBean(type=" + this.type + ", dialog=" + this.dialogs + ", notification=" + this.notifications + ")";
    }
}
