package app.notification;

import lambdas.Lambda;
import types.Unit;
import function.Function0;
import function.UnaryFunction;

import app.util2.AppUtils;

public final class ReadyCallback extends Lambda implements UnaryFunction {

    public final Function0 callback;

    public ReadyCallback(Function0 kebabCasePropertyMap) {
        super(1);
        this.callback = kebabCasePropertyMap;
    }

    @Override
    public final Object invoke(Object o) {
        AppUtils.checkNotNullWithSuffix((Boolean) o, "it");
        if (((Boolean) o).booleanValue()) {
            this.callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
