// Replacement for Couchbase Lite 1.x (not served by any registry): makes cblite: URLs open a router URLConnection.
package com.couchbase.lite.router;

import java.net.URL;
import java.net.URLStreamHandler;

public class URLStreamHandlerFactory implements java.net.URLStreamHandlerFactory {
    public static final String SCHEME = "cblite";

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!SCHEME.equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected java.net.URLConnection openConnection(URL url) {
                return new URLConnection(url);
            }
        };
    }

    /** Installs the factory for the process, unless one is installed already (Java takes one factory only). */
    public static void registerSelfIgnoreError() {
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory());
        } catch (Error e) {
            // Already set: by an earlier call of this method, or by someone else.
        }
    }
}
