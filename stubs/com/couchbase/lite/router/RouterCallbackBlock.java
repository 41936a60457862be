// Replacement for Couchbase Lite 1.x (not served by any registry): told when the router's response is ready.
package com.couchbase.lite.router;

public interface RouterCallbackBlock {
    void onResponseReady();
}
