// Replacement for Couchbase Lite 1.x (not served by any registry): a document of a Database, read and written through revisions.
package com.couchbase.lite;

import java.util.List;
import java.util.Map;

public class Document {
    private final Database database;
    private final String documentId;

    public interface DocumentUpdater {
        boolean update(UnsavedRevision newRevision);
    }

    Document(Database database, String documentId) {
        this.database = database;
        this.documentId = documentId;
    }

    public Database getDatabase() {
        return database;
    }

    public String getId() {
        return documentId;
    }

    /** The current revision, or null when the document was never saved, is deleted or was purged. */
    public SavedRevision getCurrentRevision() {
        SavedRevision current = database.savedRevision(documentId, null);
        return current == null || current.isDeletion() ? null : current;
    }

    public SavedRevision getRevision(String revId) {
        return database.savedRevision(documentId, revId);
    }

    public Map<String, Object> getProperties() {
        SavedRevision current = getCurrentRevision();
        return current == null ? null : current.getProperties();
    }

    /** The current revision's ancestors still kept (see Database.setMaxRevTreeDepth), oldest first, and itself. */
    public List<SavedRevision> getRevisionHistory() {
        SavedRevision current = getCurrentRevision();
        return current == null ? null : current.getRevisionHistory();
    }

    public UnsavedRevision createRevision() {
        return new UnsavedRevision(this, getCurrentRevision());
    }

    /** Saves the properties as a new revision; their "_rev" must be the current one (absent for a new document). */
    public SavedRevision putProperties(Map<String, Object> properties) throws CouchbaseLiteException {
        return database.putRevision(documentId, (String) properties.get("_rev"), properties, null);
    }

    /** Saves what the updater makes of a new revision, again on a conflict; null when the updater declines. */
    public SavedRevision update(DocumentUpdater updater) throws CouchbaseLiteException {
        while (true) {
            UnsavedRevision newRevision = createRevision();
            if (!updater.update(newRevision)) {
                return null;
            }
            try {
                return newRevision.save();
            } catch (CouchbaseLiteException e) {
                if (e.getStatus() != CouchbaseLiteException.CONFLICT) {
                    throw e;
                }
            }
        }
    }

    public boolean delete() throws CouchbaseLiteException {
        SavedRevision current = getCurrentRevision();
        if (current == null) {
            throw new CouchbaseLiteException("Document not found: " + documentId, CouchbaseLiteException.NOT_FOUND);
        }
        return current.deleteDocument() != null;
    }

    public void purge() throws CouchbaseLiteException {
        database.purge(documentId);
    }

    @Override
    public String toString() {
        return "Document[" + documentId + "]";
    }
}
