/*
 * Observer wrapper that runs the wrapped action each time the observed Boolean is true and ignores
 * false. runWhenReady registers it with observeForever, so it is never removed and reacts to every
 * later true value.
 */
package app.notification;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.util2.AppUtils;

public final class ReadyCallback extends Lambda implements Function1 {

    public final Function0 callback;

    public ReadyCallback(Function0 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o) {
        AppUtils.checkNotNullWithSuffix((Boolean) o, "it");
        // A false value leaves the action for a later true.
        if (((Boolean) o).booleanValue()) {
            this.callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
