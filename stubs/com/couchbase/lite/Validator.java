// Replacement for Couchbase Lite 1.x (not served by any registry): a validation function run on every new revision.
package com.couchbase.lite;

public interface Validator {
    void validate(Revision newRevision, ValidationContext context);
}
