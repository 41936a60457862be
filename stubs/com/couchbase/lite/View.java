// Replacement for Couchbase Lite 1.x (not served by any registry): a map view whose index is brought up to date at each query.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class View {
    private final Database database;
    private final String name;
    private Mapper mapper;
    private String version;
    /** Rows emitted per document, and the sequence each document was indexed at. */
    private final Map<String, List<QueryRow>> index = new HashMap<>();
    private final Map<String, Long> indexedSequences = new HashMap<>();

    View(Database database, String name) {
        this.database = database;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets the map function. A new version drops the index; under the same version the rows already indexed
     * stay, and only documents changed later are mapped with the new function. Returns whether the version changed.
     */
    public boolean setMap(Mapper mapBlock, String version) {
        synchronized (database) {
            mapper = mapBlock;
            boolean changed = this.version == null || !this.version.equals(version);
            if (changed) {
                this.version = version;
                index.clear();
                indexedSequences.clear();
            }
            return changed;
        }
    }

    public Query createQuery() {
        return new Query(database, this);
    }

    /** Maps the documents changed since they were indexed, then returns all rows in key order. */
    List<QueryRow> rows() throws CouchbaseLiteException {
        synchronized (database) {
            if (mapper == null) {
                throw new CouchbaseLiteException("View " + name + " has no map function", CouchbaseLiteException.NOT_FOUND);
            }
            index.keySet().retainAll(database.docs.keySet());
            indexedSequences.keySet().retainAll(database.docs.keySet());
            for (Map.Entry<String, List<Database.Rev>> doc : database.docs.entrySet()) {
                final String documentId = doc.getKey();
                final Database.Rev current = Database.winner(doc.getValue());
                if (current.deleted || current.body == null) {
                    index.remove(documentId);
                    indexedSequences.remove(documentId);
                    continue;
                }
                Long indexed = indexedSequences.get(documentId);
                if (indexed != null && indexed == current.seq) {
                    continue;
                }
                final List<QueryRow> emitted = new ArrayList<>();
                mapper.map(Database.properties(documentId, current), new Emitter() {
                    @Override
                    public void emit(Object key, Object value) {
                        emitted.add(new QueryRow(database, documentId, key, value));
                    }
                });
                index.put(documentId, emitted);
                indexedSequences.put(documentId, current.seq);
            }
            List<QueryRow> rows = new ArrayList<>();
            for (List<QueryRow> emitted : index.values()) {
                rows.addAll(emitted);
            }
            rows.sort((a, b) -> {
                int byKey = Query.collate(a.getKey(), b.getKey());
                return byKey != 0 ? byKey : a.getDocumentId().compareTo(b.getDocumentId());
            });
            return rows;
        }
    }
}
