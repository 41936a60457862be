// Replacement for Couchbase Lite 1.x (not served by any registry): its logging facade, filtered per tag by Manager.enableLogging.
package com.couchbase.lite.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Log {
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;

    /** Lowest level logged per tag; a tag never enabled logs from INFO up. */
    private static final Map<String, Integer> enabledTags = new ConcurrentHashMap<>();

    private Log() {
    }

    public static void enableLogging(String tag, int logLevel) {
        enabledTags.put(tag, logLevel);
    }

    static boolean isLoggingEnabled(String tag, int level) {
        Integer lowest = enabledTags.get(tag);
        return level >= (lowest == null ? INFO : lowest);
    }

    public static void v(String tag, String msg) {
        if (isLoggingEnabled(tag, VERBOSE)) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggingEnabled(tag, DEBUG)) {
            android.util.Log.d(tag, msg);
        }
    }
}
