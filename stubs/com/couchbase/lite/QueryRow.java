// Replacement for Couchbase Lite 1.x (not served by any registry): one row of a query result.
package com.couchbase.lite;

public class QueryRow {
    private final Database database;
    private final String documentId;
    private final Object key;
    private final Object value;

    QueryRow(Database database, String documentId, Object key, Object value) {
        this.database = database;
        this.documentId = documentId;
        this.key = key;
        this.value = value;
    }

    public Document getDocument() {
        return documentId == null ? null : database.getDocument(documentId);
    }

    public String getDocumentId() {
        return documentId;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
