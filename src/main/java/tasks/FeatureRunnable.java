package tasks;

import app.notification.NotificationTimer;
import app.popup.FeatureBean;

/**
 * Posted by a timer tick (kind 6): hands the picked feature to the timer's listener, if any.
 */
public final class FeatureRunnable implements Runnable {
    public final NotificationTimer timer;
    public final FeatureBean feature;
    public final int kind;

    public FeatureRunnable(NotificationTimer timer, FeatureBean feature, int kind) {
        this.timer = timer;
        this.feature = feature;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (timer.listener != null) {
            timer.listener.onSettingsLoaded(feature, timer.strategy);
        }
    }
}
