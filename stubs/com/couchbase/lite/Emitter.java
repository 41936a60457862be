// Replacement for Couchbase Lite 1.x (not served by any registry): what a view's map function emits rows through.
package com.couchbase.lite;

public interface Emitter {
    void emit(Object key, Object value);
}
