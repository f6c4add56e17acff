/*
 * Carries a target, an argument and a kind code so one Callable type can run different background
 * jobs; call casts both fields to the types its kind needs.
 */
package app.config;

import java.util.concurrent.Callable;

import app.remoteconfig.AsyncConfigLoader;
import app.remoteconfig.Preference;

/**
 * Background work of the remote config caches. Kind 1 writes the config to the loader's store.
 */
public final class ConfigCallable implements Callable<Void> {
    public final Object target;
    public final Object argument;
    public final int kind;

    public ConfigCallable(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public Void call() throws Exception {
        switch (kind) {
            case 1:
                // The value that store.write returns becomes the call's result.
                return ((AsyncConfigLoader) target).store.write((Preference) argument);
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
