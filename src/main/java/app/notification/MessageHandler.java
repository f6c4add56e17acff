/*
 * Main-looper handler that drives one NotificationTimer. Each message 999 that arrives while the
 * timer is active counts as a tick, picks a random eligible message from the shared
 * NotificationState, and posts a FeatureRunnable for it. It then schedules the next 999 message
 * after the strategy's period. The chain starts with the message the timer sends in its
 * constructor. It ends when active is false or when showCount ticks have passed.
 */
package app.notification;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import tasks.FeatureRunnable;

import app.popup.FeatureBean;
import app.util2.AppUtils;

public final class MessageHandler extends Handler {

    public final NotificationTimer owner;

    public MessageHandler(NotificationTimer timer, Looper looper) {
        super(looper);
        this.owner = timer;
    }

    @Override
    public void handleMessage(Message message) {
        AppUtils.checkParameterNotNull(message, "msg");
        // Other message codes, and any tick after active turns false, are ignored entirely: no
        // count, no pick, no reschedule. This stops the chain.
        if (message.what == 999 && owner.active) {
            // Ticks are counted even when nothing ends up picked, so empty rounds use up the show
            // count.
            owner.elapsedTicks += 1;
            if (owner.active) {
                // In-app and dialog strategies pick from messages that have dialogs, and
                // notification strategies from messages that have notifications. One message is
                // chosen at random; other types pick nothing.
                // With no such message nothing is picked either.
                FeatureBean feature = null;
                String strategyType = owner.strategy.type;

                if (AppUtils.areEqual(strategyType, "in-app")) {
                    NotificationState state = NotificationState.lock.getSharedInstance(owner.context);
                    ArrayList withDialogs = new ArrayList<>();
                    // Each element of messages is cast to FeatureBean, so any other element type
                    // throws ClassCastException.
                    for (Object o : state.messages) {
                        if (!((FeatureBean) o).dialogs.isEmpty()) withDialogs.add(o);
                    }
                    // Shuffling then taking the first element gives a uniformly random pick;
                    // firstOrNull yields null on an empty list.
                    feature = (FeatureBean) CollectionsKt.firstOrNull(CollectionsKt.shuffled(withDialogs));
                } else if (AppUtils.areEqual(strategyType, "notification")) {
                    NotificationState state = NotificationState.lock.getSharedInstance(owner.context);
                    ArrayList withNotifications = new ArrayList<>();
                    for (Object o : state.messages) {
                        if (!((FeatureBean) o).notifications.isEmpty()) withNotifications.add(o);
                    }
                    feature = (FeatureBean) CollectionsKt.firstOrNull(CollectionsKt.shuffled(withNotifications));
                } else if (AppUtils.areEqual(strategyType, "dialog")) {
                    NotificationState state = NotificationState.lock.getSharedInstance(owner.context);
                    ArrayList withDialogs = new ArrayList<>();
                    for (Object o : state.messages) {
                        if (!((FeatureBean) o).dialogs.isEmpty()) withDialogs.add(o);
                    }
                    feature = (FeatureBean) CollectionsKt.firstOrNull(CollectionsKt.shuffled(withDialogs));
                }

                if (feature != null) {
                    // Posted to the same handler, so the runnable runs on the main looper after
                    // this message has been handled.
                    owner.handler.post(new FeatureRunnable(owner, feature, 6));
                }
            }
            // schedule the next tick until the strategy's count is reached
            if (owner.strategy.showCount > owner.elapsedTicks &&
                    !owner.handler.hasMessages(999)) {
                // The period is in seconds. With period 30 and showCount 3, ticks come at
                // startDelay, +30 s and +60 s. After the third tick elapsedTicks is 3, 3 > 3
                // fails, and no message is sent. The hasMessages check keeps at most one tick
                // pending.
                owner.handler.sendEmptyMessageDelayed(
                        999,
                        owner.strategy.period * 1000);
            }
        }
    }
}
