// Replacement for Couchbase Lite 1.x (not served by any registry): lets a Validator reject the revision being saved.
package com.couchbase.lite;

public class ValidationContext {
    private boolean rejected;

    public void reject() {
        rejected = true;
    }

    boolean isRejected() {
        return rejected;
    }
}
