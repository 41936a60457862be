// Replacement for Couchbase Lite 1.x (not served by any registry): a revision's attachment, its content a file of the blob store.
package com.couchbase.lite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

public class Attachment {
    private final String name;
    private final Map<?, ?> metadata;
    private final BlobStore blobStore;

    Attachment(String name, Map<?, ?> metadata, BlobStore blobStore) {
        this.name = name;
        this.metadata = metadata;
        this.blobStore = blobStore;
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return (String) metadata.get("content_type");
    }

    private File file() {
        return blobStore.fileFor((String) metadata.get("digest"));
    }

    public InputStream getContent() throws CouchbaseLiteException {
        try {
            return new FileInputStream(file());
        } catch (FileNotFoundException e) {
            throw new CouchbaseLiteException("Attachment content missing: " + name, e, CouchbaseLiteException.NOT_FOUND);
        }
    }

    /**
     * A file: URL of a copy of the content, made beside the blobs of the store (as the customised
     * build's plain copy of an encrypted attachment): the app reads that file and deletes it when
     * done, which leaves the stored content in place. Null when the content is missing.
     */
    public URL getContentURL() {
        try {
            File copy = new File(blobStore.getPath(), file().getName().replace(".blob", ".copy.blob"));
            Files.copy(file().toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copy.toURI().toURL();
        } catch (IOException e) {
            return null;
        }
    }
}
