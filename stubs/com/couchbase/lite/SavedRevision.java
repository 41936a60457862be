// Replacement for Couchbase Lite 1.x (not served by any registry): a stored revision of a document.
package com.couchbase.lite;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SavedRevision extends Revision {
    private final String revId;
    private final long sequence;
    private final boolean deleted;
    /** A private copy: changing it changes nothing stored. Null once compaction dropped the body. */
    private final Map<String, Object> properties;

    SavedRevision(Document document, String revId, long sequence, boolean deleted, Map<String, Object> properties) {
        super(document);
        this.revId = revId;
        this.sequence = sequence;
        this.deleted = deleted;
        this.properties = properties;
    }

    public String getId() {
        return revId;
    }

    public long getSequence() {
        return sequence;
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public boolean isDeletion() {
        return deleted;
    }

    /** This revision's ancestors still kept (see Database.setMaxRevTreeDepth), oldest first, and itself. */
    public List<SavedRevision> getRevisionHistory() {
        return document.getDatabase().history(document.getId(), revId);
    }

    /** Saves a deletion (tombstone) as this revision's child. */
    public SavedRevision deleteDocument() throws CouchbaseLiteException {
        Map<String, Object> tombstone = new LinkedHashMap<>();
        tombstone.put("_deleted", true);
        return document.getDatabase().putRevision(document.getId(), revId, tombstone, null);
    }

    @Override
    public String toString() {
        return "SavedRevision[" + document.getId() + " " + revId + "]";
    }
}
