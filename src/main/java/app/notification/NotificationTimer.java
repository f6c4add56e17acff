/*
 * Per-strategy timer. It marks itself active, creates a MessageHandler on the main looper, and
 * schedules the first message 999 after the strategy's startDelay seconds.
 */
package app.notification;

import android.content.Context;
import android.os.Looper;

import app.popup.Strategy;
import app.util2.AppUtils;

public final class NotificationTimer {

    public final Strategy strategy;
    public final MessageHandler handler;

    public volatile boolean active;
    public int elapsedTicks;
    public final Context context;
    /**
     * Stays null until ConfigListenerAction assigns one.
     */
    public OnConfigListener listener;

    public NotificationTimer(Context context, Strategy strategy) {
        AppUtils.checkParameterNotNull(context, "context");
        AppUtils.checkParameterNotNull(strategy, "strategy");
        this.context = context;
        this.strategy = strategy;
        // Must be true when the first tick arrives. Otherwise MessageHandler drops it and no later
        // ticks are scheduled.
        this.active = true;
        this.handler = new MessageHandler(this, Looper.getMainLooper());
        // A startDelay of 5 becomes 5000 ms.
        this.handler.sendEmptyMessageDelayed(999, strategy.startDelay * 1000);
    }
}
