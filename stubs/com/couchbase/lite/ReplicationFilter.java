// Replacement for Couchbase Lite 1.x (not served by any registry): a named push filter registered on a Database.
package com.couchbase.lite;

import java.util.Map;

public interface ReplicationFilter {
    boolean filter(SavedRevision revision, Map<String, Object> params);
}
