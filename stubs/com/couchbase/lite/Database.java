// Replacement for Couchbase Lite 1.x (not served by any registry): documents with revision trees, kept as one JSON file per document plus attachment blobs.
package com.couchbase.lite;

import com.couchbase.lite.replicator.Replication;
import com.couchbase.lite.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

public class Database {
    /** Customised build: whether the Sync Gateway's time was reported; no gateway is reached here, so only the app sets it. */
    public static boolean isFirsttime = false;

    private static final String TAG = "Database";

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static class ChangeEvent {
        private final Database source;
        private final boolean external;
        private final List<DocumentChange> changes;

        ChangeEvent(Database source, boolean external, List<DocumentChange> changes) {
            this.source = source;
            this.external = external;
            this.changes = changes;
        }

        public Database getSource() {
            return source;
        }

        /** True for changes that came in from a replication; local saves and the router's are not external. */
        public boolean isExternal() {
            return external;
        }

        public List<DocumentChange> getChanges() {
            return changes;
        }
    }

    /** One stored revision: its parent, sequence, deletion flag and body (null once compacted). */
    static final class Rev {
        public String rev;
        public String parent;
        public long seq;
        public boolean deleted;
        public Map<String, Object> body;

        int generation() {
            return generation(rev);
        }

        static int generation(String revId) {
            return Integer.parseInt(revId.substring(0, revId.indexOf('-')));
        }
    }

    static final class StoredDoc {
        public String id;
        public List<Rev> revs;
    }

    private final Manager manager;
    private final String name;
    private final File directory;
    private final BlobStore attachments;
    /** Revisions of each document by id, kept in memory and written through to their files. */
    final Map<String, List<Rev>> docs = new TreeMap<>();
    private long lastSequence;
    private int maxRevTreeDepth = 20;
    private String encryptionKey;
    private boolean open = true;
    private final Map<String, Validator> validations = new LinkedHashMap<>();
    private final Map<String, ReplicationFilter> filters = new HashMap<>();
    private final Map<String, View> views = new HashMap<>();
    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<DocumentChange> pendingChanges = new ArrayList<>();
    private boolean postingChanges;
    private ICbSyncGatewayTimeChange cbtimeChangeListener;

    Database(Manager manager, String name, File directory, String encryptionKey) throws CouchbaseLiteException {
        this.manager = manager;
        this.name = name;
        this.directory = directory;
        this.encryptionKey = encryptionKey;
        this.attachments = new BlobStore(new File(directory, "attachments"));
        try {
            Files.createDirectories(directory.toPath());
            Files.createDirectories(new File(attachments.getPath()).toPath());
            ObjectMapper mapper = Manager.getObjectMapper();
            File meta = new File(directory, "db.json");
            if (meta.isFile()) {
                lastSequence = ((Number) mapper.readValue(meta, Map.class).get("lastSequence")).longValue();
            }
            // Documents lie directly in the database directory, as the original's SQLite file did.
            File[] files = directory.listFiles((dir, file) -> file.endsWith(".doc.json"));
            for (File file : files) {
                StoredDoc doc = mapper.readValue(file, StoredDoc.class);
                docs.put(doc.id, doc.revs);
                for (Rev rev : doc.revs) {
                    lastSequence = Math.max(lastSequence, rev.seq);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new CouchbaseLiteException("Unable to create a storage engine", e, CouchbaseLiteException.INTERNAL_SERVER_ERROR);
        }
    }

    public String getName() {
        return name;
    }

    public Manager getManager() {
        return manager;
    }

    public BlobStore getAttachmentStore() {
        return attachments;
    }

    public synchronized long getLastSequenceNumber() {
        return lastSequence;
    }

    public synchronized int getDocumentCount() {
        int count = 0;
        for (List<Rev> revs : docs.values()) {
            if (!winner(revs).deleted) {
                count++;
            }
        }
        return count;
    }

    public void setMaxRevTreeDepth(int maxRevTreeDepth) {
        this.maxRevTreeDepth = maxRevTreeDepth;
    }

    public synchronized void setValidation(String name, Validator validator) {
        if (validator == null) {
            validations.remove(name);
        } else {
            validations.put(name, validator);
        }
    }

    public synchronized void setFilter(String filterName, ReplicationFilter filter) {
        filters.put(filterName, filter);
    }

    public void setCbtimeChangeListner(ICbSyncGatewayTimeChange listener) {
        this.cbtimeChangeListener = listener;
    }

    /** The store is plain JSON here: the key is kept for the open database but nothing is encrypted with it. */
    public synchronized void changeEncryptionKey(String newKey) throws CouchbaseLiteException {
        checkOpen();
        encryptionKey = newKey;
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    public Document getDocument(String documentId) {
        if (documentId == null || documentId.isEmpty()) {
            return null;
        }
        return new Document(this, documentId);
    }

    /** The document, or null when it was never saved, is deleted or was purged. */
    public synchronized Document getExistingDocument(String documentId) {
        Rev current = winner(documentId);
        return current == null || current.deleted ? null : new Document(this, documentId);
    }

    public synchronized View getView(String viewName) {
        return views.computeIfAbsent(viewName, n -> new View(this, n));
    }

    public synchronized View getExistingView(String viewName) {
        return views.get(viewName);
    }

    public Query createAllDocumentsQuery() {
        return new Query(this, null);
    }

    public Replication createPullReplication(URL remote) {
        return new Replication(this, remote, true);
    }

    public Replication createPushReplication(URL remote) {
        return new Replication(this, remote, false);
    }

    /** Drops the bodies of revisions that are not leaves, then the attachment blobs no stored body refers to. */
    public void compact() throws CouchbaseLiteException {
        synchronized (this) {
            checkOpen();
            Set<String> digests = new HashSet<>();
            for (Map.Entry<String, List<Rev>> doc : docs.entrySet()) {
                boolean changed = false;
                for (Rev rev : doc.getValue()) {
                    if (rev.body != null && !isLeaf(doc.getValue(), rev.rev)) {
                        rev.body = null;
                        changed = true;
                    }
                    if (rev.body != null && rev.body.get("_attachments") instanceof Map) {
                        for (Object meta : ((Map<?, ?>) rev.body.get("_attachments")).values()) {
                            digests.add((String) ((Map<?, ?>) meta).get("digest"));
                        }
                    }
                }
                if (changed) {
                    persist(doc.getKey(), doc.getValue());
                }
            }
            int deleted = attachments.deleteBlobsExcept(digests);
            Log.d(TAG, "compact " + name + ": " + deleted + " attachment blob(s) deleted");
        }
    }

    /** Deletes the database's files; the object is closed and the name can be opened again as a new database. */
    public void delete() throws CouchbaseLiteException {
        synchronized (this) {
            checkOpen();
            open = false;
            docs.clear();
            manager.forget(this);
            try (Stream<Path> walk = Files.walk(directory.toPath())) {
                for (Path path : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator) {
                    Files.deleteIfExists(path);
                }
            } catch (IOException e) {
                throw new CouchbaseLiteException("Cannot delete " + directory, e, CouchbaseLiteException.INTERNAL_SERVER_ERROR);
            }
        }
    }

    // ---- revisions (used by Document, revisions, views and the router) ----

    private void checkOpen() throws CouchbaseLiteException {
        if (!open) {
            throw new CouchbaseLiteException("Database " + name + " is closed or deleted", CouchbaseLiteException.NOT_FOUND);
        }
    }

    static boolean isLeaf(List<Rev> revs, String revId) {
        for (Rev rev : revs) {
            if (revId.equals(rev.parent)) {
                return false;
            }
        }
        return true;
    }

    static Rev find(List<Rev> revs, String revId) {
        for (Rev rev : revs) {
            if (rev.rev.equals(revId)) {
                return rev;
            }
        }
        return null;
    }

    /** The winning leaf: a live one before a deleted one, then the highest generation, then the highest id. */
    static Rev winner(List<Rev> revs) {
        Rev best = null;
        for (Rev rev : revs) {
            if (isLeaf(revs, rev.rev) && (best == null || (best.deleted != rev.deleted ? best.deleted
                    : rev.generation() != best.generation() ? rev.generation() > best.generation()
                    : rev.rev.compareTo(best.rev) > 0))) {
                best = rev;
            }
        }
        return best;
    }

    static boolean hasConflicts(List<Rev> revs) {
        int live = 0;
        for (Rev rev : revs) {
            if (!rev.deleted && isLeaf(revs, rev.rev)) {
                live++;
            }
        }
        return live > 1;
    }

    synchronized Rev winner(String documentId) {
        List<Rev> revs = docs.get(documentId);
        return revs == null ? null : winner(revs);
    }

    synchronized SavedRevision savedRevision(String documentId, String revId) {
        List<Rev> revs = docs.get(documentId);
        Rev rev = revs == null ? null : revId == null ? winner(revs) : find(revs, revId);
        return rev == null ? null : toSaved(documentId, rev);
    }

    /** The revisions from the oldest one kept down to revId. */
    synchronized List<SavedRevision> history(String documentId, String revId) {
        List<SavedRevision> history = new ArrayList<>();
        List<Rev> revs = docs.get(documentId);
        for (Rev rev = revs == null ? null : find(revs, revId); rev != null; rev = rev.parent == null ? null : find(revs, rev.parent)) {
            history.add(0, toSaved(documentId, rev));
        }
        return history;
    }

    SavedRevision toSaved(String documentId, Rev rev) {
        return new SavedRevision(new Document(this, documentId), rev.rev, rev.seq, rev.deleted, properties(documentId, rev));
    }

    static Map<String, Object> properties(String documentId, Rev rev) {
        if (rev.body == null) {
            return null;
        }
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("_id", documentId);
        properties.put("_rev", rev.rev);
        if (rev.deleted) {
            properties.put("_deleted", true);
        }
        properties.putAll(deepCopy(rev.body));
        return properties;
    }

    @SuppressWarnings("unchecked")
    static <T> T deepCopy(T value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put((String) e.getKey(), deepCopy(e.getValue()));
            }
            return (T) copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) value) {
                copy.add(deepCopy(o));
            }
            return (T) copy;
        }
        return value;
    }

    /**
     * Saves a new revision whose parent is prevRevId (null for a new document or one over its tombstone); a
     * "_deleted": true property makes it a deletion. The parent must be a leaf, else it is a conflict (409).
     * newAttachments maps names to {content type, URL} read into the blob store.
     */
    SavedRevision putRevision(String documentId, String prevRevId, Map<String, Object> properties,
                              Map<String, Object[]> newAttachments) throws CouchbaseLiteException {
        boolean deleting = properties != null && Boolean.TRUE.equals(properties.get("_deleted"));
        SavedRevision saved;
        synchronized (this) {
            checkOpen();
            List<Rev> revs = docs.get(documentId);
            Rev current = revs == null ? null : winner(revs);
            Rev parent;
            if (prevRevId == null) {
                if (current != null && !current.deleted) {
                    throw new CouchbaseLiteException("Document update conflict: " + documentId, CouchbaseLiteException.CONFLICT);
                }
                parent = current;
            } else {
                parent = revs == null ? null : find(revs, prevRevId);
                if (parent == null || !isLeaf(revs, prevRevId)) {
                    throw new CouchbaseLiteException("Document update conflict: " + documentId + " " + prevRevId, CouchbaseLiteException.CONFLICT);
                }
            }
            if (deleting && (parent == null || parent.deleted)) {
                throw new CouchbaseLiteException("Document not found: " + documentId, CouchbaseLiteException.NOT_FOUND);
            }
            Rev rev = new Rev();
            rev.parent = parent == null ? null : parent.rev;
            rev.deleted = deleting;
            int generation = parent == null ? 1 : parent.generation() + 1;
            rev.body = deleting ? new LinkedHashMap<>() : body(properties, newAttachments, generation);
            rev.rev = generation + "-" + digest("MD5", (rev.parent + rev.deleted).getBytes(StandardCharsets.UTF_8), json(rev.body));
            insert(documentId, revs, rev, true);
            saved = toSaved(documentId, rev);
        }
        postChangeNotifications();
        return saved;
    }

    /**
     * Inserts a revision with the id and history it already has (the router's new_edits=false), adding the
     * missing ancestors from "_revisions" {start, ids} without bodies. No conflict check; a known revision is kept.
     */
    @SuppressWarnings("unchecked")
    public SavedRevision forceInsert(Map<String, Object> properties) throws CouchbaseLiteException {
        String documentId = (String) properties.get("_id");
        String revId = (String) properties.get("_rev");
        if (documentId == null || revId == null || !revId.contains("-")) {
            throw new CouchbaseLiteException("_id and _rev are needed", CouchbaseLiteException.BAD_REQUEST);
        }
        List<String> history = new ArrayList<>();
        Object revisions = properties.get("_revisions");
        if (revisions instanceof Map) {
            int start = ((Number) ((Map<String, Object>) revisions).get("start")).intValue();
            for (Object id : (List<Object>) ((Map<String, Object>) revisions).get("ids")) {
                history.add(start-- + "-" + id);
            }
        }
        if (history.isEmpty() || !history.get(0).equals(revId)) {
            history.add(0, revId);
        }
        SavedRevision saved;
        synchronized (this) {
            checkOpen();
            List<Rev> revs = docs.get(documentId);
            Rev known = revs == null ? null : find(revs, revId);
            if (known != null) {
                return toSaved(documentId, known);
            }
            for (int i = history.size() - 1; i >= 0; i--) {
                if (revs != null && find(revs, history.get(i)) != null) {
                    continue;
                }
                Rev rev = new Rev();
                rev.rev = history.get(i);
                rev.parent = i + 1 < history.size() ? history.get(i + 1) : null;
                if (i == 0) {
                    rev.deleted = Boolean.TRUE.equals(properties.get("_deleted"));
                    rev.body = rev.deleted ? new LinkedHashMap<>() : body(properties, null, rev.generation());
                }
                insert(documentId, revs, rev, i == 0);
                revs = docs.get(documentId);
            }
            saved = toSaved(documentId, find(revs, revId));
        }
        postChangeNotifications();
        return saved;
    }

    /** Purges the document: its revisions are removed with no tombstone and no change notification. */
    synchronized void purge(String documentId) throws CouchbaseLiteException {
        checkOpen();
        if (docs.remove(documentId) != null) {
            try {
                Files.deleteIfExists(docFile(documentId).toPath());
            } catch (IOException e) {
                throw new CouchbaseLiteException("Cannot purge " + documentId, e, CouchbaseLiteException.INTERNAL_SERVER_ERROR);
            }
        }
    }

    /** The current revision of every document changed after the sequence, in sequence order (for the router). */
    public synchronized List<SavedRevision> changesSince(long since, int limit) {
        List<SavedRevision> changes = new ArrayList<>();
        for (Map.Entry<String, List<Rev>> doc : docs.entrySet()) {
            Rev current = winner(doc.getValue());
            if (current.seq > since) {
                changes.add(toSaved(doc.getKey(), current));
            }
        }
        changes.sort(Comparator.comparingLong(SavedRevision::getSequence));
        return changes.size() > limit ? new ArrayList<>(changes.subList(0, limit)) : changes;
    }

    /** The stored body: the properties without the special ones, attachments moved into the blob store. */
    private Map<String, Object> body(Map<String, Object> properties, Map<String, Object[]> newAttachments, int generation)
            throws CouchbaseLiteException {
        Map<String, Object> body = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            switch (e.getKey()) {
                case "_id": case "_rev": case "_deleted": case "_revisions": case "_conflicts": case "_attachments":
                    break;
                default:
                    body.put(e.getKey(), e.getValue());
            }
        }
        Map<String, Object> stored = storeAttachments(properties.get("_attachments"), newAttachments, generation);
        if (!stored.isEmpty()) {
            body.put("_attachments", stored);
        }
        try {
            // Round trip through JSON so the body holds only JSON values, as it will after a reopen.
            ObjectMapper mapper = Manager.getObjectMapper();
            @SuppressWarnings("unchecked")
            Map<String, Object> json = mapper.readValue(mapper.writeValueAsBytes(body), LinkedHashMap.class);
            return json;
        } catch (IOException e) {
            throw new CouchbaseLiteException("Properties are not JSON: " + e.getMessage(), e, CouchbaseLiteException.BAD_REQUEST);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> storeAttachments(Object given, Map<String, Object[]> newAttachments, int generation)
            throws CouchbaseLiteException {
        Map<String, Object> stored = new LinkedHashMap<>();
        try {
            if (given instanceof Map) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) given).entrySet()) {
                    Map<String, Object> meta = new LinkedHashMap<>((Map<String, Object>) e.getValue());
                    Object data = meta.remove("data");
                    if (data instanceof String) {
                        byte[] bytes = Base64.getDecoder().decode((String) data);
                        meta.put("digest", attachments.store(new ByteArrayInputStream(bytes)));
                        meta.put("length", bytes.length);
                        meta.put("revpos", generation);
                    } else if (!attachments.has((String) meta.get("digest"))) {
                        throw new CouchbaseLiteException("Unknown attachment " + e.getKey(), CouchbaseLiteException.BAD_REQUEST);
                    }
                    meta.remove("follows");
                    meta.put("stub", true);
                    stored.put(e.getKey(), meta);
                }
            }
            if (newAttachments != null) {
                for (Map.Entry<String, Object[]> e : newAttachments.entrySet()) {
                    String digest;
                    try (InputStream in = ((URL) e.getValue()[1]).openStream()) {
                        digest = attachments.store(in);
                    }
                    Map<String, Object> meta = new LinkedHashMap<>();
                    meta.put("content_type", e.getValue()[0]);
                    meta.put("digest", digest);
                    meta.put("length", attachments.fileFor(digest).length());
                    meta.put("revpos", generation);
                    meta.put("stub", true);
                    stored.put(e.getKey(), meta);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new CouchbaseLiteException("Cannot store attachment: " + e.getMessage(), e, CouchbaseLiteException.BAD_REQUEST);
        }
        return stored;
    }

    /** Numbers, adds, prunes and writes the revision; the newest one of a save is validated first and its change queued. */
    private void insert(String documentId, List<Rev> revs, Rev rev, boolean newest) throws CouchbaseLiteException {
        if (newest && !validations.isEmpty()) {
            SavedRevision candidate = new SavedRevision(new Document(this, documentId), rev.rev, 0, rev.deleted,
                    properties(documentId, rev));
            for (Map.Entry<String, Validator> validation : validations.entrySet()) {
                ValidationContext context = new ValidationContext();
                validation.getValue().validate(candidate, context);
                if (context.isRejected()) {
                    throw new CouchbaseLiteException("Rejected by " + validation.getKey() + ": " + documentId,
                            CouchbaseLiteException.FORBIDDEN);
                }
            }
        }
        if (revs == null) {
            revs = new ArrayList<>();
            docs.put(documentId, revs);
        }
        rev.seq = ++lastSequence;
        revs.add(rev);
        int keepFrom = 0;
        for (Rev r : revs) {
            keepFrom = Math.max(keepFrom, r.generation() - maxRevTreeDepth + 1);
        }
        final int oldest = keepFrom;
        final List<Rev> tree = revs;
        revs.removeIf(r -> r.generation() < oldest && !isLeaf(tree, r.rev));
        persist(documentId, revs);
        try {
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("lastSequence", lastSequence);
            write(new File(directory, "db.json"), meta);
        } catch (IOException e) {
            throw new CouchbaseLiteException("Cannot write " + name, e, CouchbaseLiteException.INTERNAL_SERVER_ERROR);
        }
        if (newest) {
            pendingChanges.add(new DocumentChange(documentId, rev.rev, hasConflicts(revs)));
        }
    }

    private File docFile(String documentId) {
        return new File(directory, URLEncoder.encode(documentId, StandardCharsets.UTF_8) + ".doc.json");
    }

    private void persist(String documentId, List<Rev> revs) throws CouchbaseLiteException {
        StoredDoc doc = new StoredDoc();
        doc.id = documentId;
        doc.revs = revs;
        try {
            write(docFile(documentId), doc);
        } catch (IOException e) {
            throw new CouchbaseLiteException("Cannot write " + documentId, e, CouchbaseLiteException.INTERNAL_SERVER_ERROR);
        }
    }

    private static void write(File file, Object value) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        Manager.getObjectMapper().writeValue(tmp, value);
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static byte[] json(Object value) throws CouchbaseLiteException {
        try {
            return Manager.getObjectMapper().writeValueAsBytes(value);
        } catch (IOException e) {
            throw new CouchbaseLiteException("Not JSON: " + e.getMessage(), e, CouchbaseLiteException.BAD_REQUEST);
        }
    }

    static String digest(String algorithm, byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            for (byte[] part : parts) {
                md.update(part);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands queued changes to the listeners outside the lock. A save made by a listener is queued and
     * delivered by the loop already running, so listeners are never re-entered.
     */
    private void postChangeNotifications() {
        synchronized (this) {
            if (postingChanges) {
                return;
            }
            postingChanges = true;
        }
        while (true) {
            List<DocumentChange> batch;
            synchronized (this) {
                if (pendingChanges.isEmpty()) {
                    postingChanges = false;
                    return;
                }
                batch = new ArrayList<>(pendingChanges);
                pendingChanges.clear();
            }
            ChangeEvent event = new ChangeEvent(this, false, batch);
            for (ChangeListener listener : changeListeners) {
                try {
                    listener.changed(event);
                } catch (RuntimeException e) {
                    Log.d(TAG, "change listener failed: " + e);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Database[" + name + "]";
    }
}
