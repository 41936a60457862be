// Replacement for Couchbase Lite 1.x (not served by any registry): wraps the Android context whose files directory holds the databases.
package com.couchbase.lite.android;

import java.io.File;

public class AndroidContext {
    private final android.content.Context wrappedContext;

    public AndroidContext(android.content.Context wrappedContext) {
        this.wrappedContext = wrappedContext;
    }

    public File getFilesDir() {
        return wrappedContext.getFilesDir();
    }
}
