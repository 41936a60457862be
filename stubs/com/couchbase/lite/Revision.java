// Replacement for Couchbase Lite 1.x (not served by any registry): what saved and unsaved revisions share.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Revision {
    protected final Document document;

    Revision(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    public abstract Map<String, Object> getProperties();

    public Object getProperty(String key) {
        Map<String, Object> properties = getProperties();
        return properties == null ? null : properties.get(key);
    }

    /** The properties without the special ones, whose names start with "_". */
    public Map<String, Object> getUserProperties() {
        Map<String, Object> user = new LinkedHashMap<>();
        Map<String, Object> properties = getProperties();
        if (properties != null) {
            for (Map.Entry<String, Object> e : properties.entrySet()) {
                if (!e.getKey().startsWith("_")) {
                    user.put(e.getKey(), e.getValue());
                }
            }
        }
        return user;
    }

    public boolean isDeletion() {
        return Boolean.TRUE.equals(getProperty("_deleted"));
    }

    /** A deletion, or a revision the server marked removed from the user's channels. */
    public boolean isGone() {
        return isDeletion() || Boolean.TRUE.equals(getProperty("_removed"));
    }

    /** The attachments of the saved properties, their content in the database's blob store. */
    public List<Attachment> getAttachments() {
        List<Attachment> attachments = new ArrayList<>();
        Object metadata = getProperty("_attachments");
        if (metadata instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) metadata).entrySet()) {
                attachments.add(new Attachment((String) e.getKey(), (Map<?, ?>) e.getValue(),
                        document.getDatabase().getAttachmentStore()));
            }
        }
        return attachments;
    }
}
