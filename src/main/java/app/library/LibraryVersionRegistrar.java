/*
 * Component factory that builds a LibraryVersion on request. It fetches the Context from the
 * container, asks the provider for the version, and pairs it with the fixed name.
 */
package app.library;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;

public final class LibraryVersionRegistrar implements ComponentFactory {

    public final String name;
    public final LibraryVersionComponent.VersionProvider provider;

    public LibraryVersionRegistrar(String name, LibraryVersionComponent.VersionProvider provider) {
        this.name = name;
        this.provider = provider;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        String name = this.name;
        LibraryVersionComponent.VersionProvider provider = this.provider;
        Object context = componentContainer.get(Context.class);
        // A null version from the provider, or a null name, makes the LibraryVersion constructor
        // throw NullPointerException.
        String version = provider.getVersion((Context) context);
        return new LibraryVersion(name, version);
    }
}
