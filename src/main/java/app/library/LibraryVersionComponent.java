/*
 * Builds a component that provides LibraryVersionBase. It declares a Context dependency and uses a
 * LibraryVersionRegistrar built from the given name and provider.
 */
package app.library;

import android.content.Context;

import components.Component;
import components.Dependency;

public class LibraryVersionComponent {

    public static Component<?> createComponent(String name, VersionProvider<Context> provider) {
        Component.Builder builder = Component.builder(LibraryVersionBase.class);
        builder.type = 1;
        builder.add(new Dependency(Context.class, 1, 0));
        builder.factory = new LibraryVersionRegistrar(name, provider);
        return builder.build();
    }

    /**
     * Turns a context into a version string.
     */
    public interface VersionProvider<T> {
        String getVersion(T context);
    }
}
