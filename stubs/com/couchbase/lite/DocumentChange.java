// Replacement for Couchbase Lite 1.x (not served by any registry): one document's change in a Database.ChangeEvent.
package com.couchbase.lite;

public class DocumentChange {
    private final String documentId;
    private final String revisionId;
    private final boolean conflict;

    DocumentChange(String documentId, String revisionId, boolean conflict) {
        this.documentId = documentId;
        this.revisionId = revisionId;
        this.conflict = conflict;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getRevisionId() {
        return revisionId;
    }

    public boolean isConflict() {
        return conflict;
    }
}
