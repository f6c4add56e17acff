/*
 * Publishes, on the state's liveState, whether the message list has entries: true when messages
 * exist, false otherwise.
 */
package app.notification;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearCheckAction extends Lambda implements Function0 {

    public final NotificationState state;

    public ClearCheckAction(NotificationState settings) {
        super(0);
        this.state = settings;
    }

    @Override
    public final Object invoke() {
        // postValue delivers the value on the main thread, so this can run on any thread.
        state.liveState.postValue(!state.messages.isEmpty());
        return Unit.INSTANCE;
    }
}
