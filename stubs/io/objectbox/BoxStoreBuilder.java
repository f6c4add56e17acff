// Stand-in for ObjectBox's io.objectbox.BoxStoreBuilder on the project's own copy of its options
// (app.store.ModelBuilder): the store lives in files/objectbox/objectbox of the Android context,
// or in dbDir when that is set.
package io.objectbox;

import android.content.Context;

import app.store.ModelBuilder;

import java.io.File;

public class BoxStoreBuilder extends ModelBuilder {
    public Object reLinker;

    public BoxStoreBuilder(byte[] model) {
        super(model);
        dbName = "objectbox";
    }

    public BoxStoreBuilder androidContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        dbDir = new File(new File(context.getApplicationContext().getFilesDir(), "objectbox"), dbName);
        return this;
    }

    public BoxStoreBuilder androidReLinker(Object reLinkerInstance) {
        this.reLinker = reLinkerInstance;
        return this;
    }

    public BoxStore build() {
        if (dbDir == null) {
            throw new IllegalStateException("Call androidContext first, or set dbDir");
        }
        return new BoxStore(dbDir, entityInfos);
    }
}
