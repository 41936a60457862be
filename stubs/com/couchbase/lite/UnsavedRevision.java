// Replacement for Couchbase Lite 1.x (not served by any registry): a new revision being built, saved as the child of the one it came from.
package com.couchbase.lite;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnsavedRevision extends Revision {
    private final String parentRevId;
    private Map<String, Object> properties;
    /** Attachments set on this revision: name to {content type, URL of the content}. */
    private final Map<String, Object[]> newAttachments = new LinkedHashMap<>();

    UnsavedRevision(Document document, SavedRevision parent) {
        super(document);
        parentRevId = parent == null ? null : parent.getId();
        properties = parent == null || parent.getProperties() == null ? new LinkedHashMap<>() : parent.getProperties();
        properties.put("_id", document.getId());
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = new LinkedHashMap<>(properties);
    }

    /** Replaces the properties but the special ones ("_id", "_rev", "_attachments"...), which are kept. */
    public void setUserProperties(Map<String, Object> userProperties) {
        Map<String, Object> newProperties = new LinkedHashMap<>(userProperties);
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            if (e.getKey().startsWith("_")) {
                newProperties.put(e.getKey(), e.getValue());
            }
        }
        properties = newProperties;
    }

    /** The content is read from the URL into the blob store when the revision is saved. */
    public void setAttachment(String name, String contentType, URL contentStreamURL) {
        newAttachments.put(name, new Object[] {contentType, contentStreamURL});
    }

    public SavedRevision save() throws CouchbaseLiteException {
        return document.getDatabase().putRevision(document.getId(), parentRevId, properties, newAttachments);
    }
}
