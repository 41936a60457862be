// Replacement for Couchbase Lite 1.x (not served by any registry): a query over a view or over all documents.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    public enum AllDocsMode {
        ALL_DOCS, ONLY_CONFLICTS
    }

    private final Database database;
    /** Null for the all-documents query. */
    private final View view;
    private List<Object> keys;
    private int limit = Integer.MAX_VALUE;
    private AllDocsMode allDocsMode = AllDocsMode.ALL_DOCS;

    Query(Database database, View view) {
        this.database = database;
        this.view = view;
    }

    public void setKeys(List<Object> keys) {
        this.keys = keys;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setAllDocsMode(AllDocsMode allDocsMode) {
        this.allDocsMode = allDocsMode;
    }

    /** The rows in key order, or in the order of the keys set; at most limit of them. */
    public QueryEnumerator run() throws CouchbaseLiteException {
        List<QueryRow> rows = view != null ? view.rows() : allDocs();
        if (keys != null) {
            List<QueryRow> selected = new ArrayList<>();
            for (Object key : keys) {
                for (QueryRow row : rows) {
                    if (collate(row.getKey(), key) == 0) {
                        selected.add(row);
                    }
                }
            }
            rows = selected;
        }
        return new QueryEnumerator(rows.size() > limit ? rows.subList(0, limit) : rows);
    }

    /** One row per live document, keyed by id with {"rev": current revision}; only the conflicting ones in ONLY_CONFLICTS. */
    private List<QueryRow> allDocs() {
        List<QueryRow> rows = new ArrayList<>();
        synchronized (database) {
            for (Map.Entry<String, List<Database.Rev>> doc : database.docs.entrySet()) {
                Database.Rev current = Database.winner(doc.getValue());
                if (current.deleted || (allDocsMode == AllDocsMode.ONLY_CONFLICTS && !Database.hasConflicts(doc.getValue()))) {
                    continue;
                }
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("rev", current.rev);
                rows.add(new QueryRow(database, doc.getKey(), doc.getKey(), value));
            }
        }
        return rows;
    }

    /** Orders keys as CouchDB does: null, booleans, numbers, strings, arrays, objects. */
    static int collate(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return String.valueOf(a).compareTo(String.valueOf(b));
            case 4:
            case 5: {
                Iterator<?> ia = ra == 4 ? ((List<?>) a).iterator() : ((Map<?, ?>) a).entrySet().iterator();
                Iterator<?> ib = ra == 4 ? ((List<?>) b).iterator() : ((Map<?, ?>) b).entrySet().iterator();
                while (ia.hasNext() && ib.hasNext()) {
                    Object ea = ia.next();
                    Object eb = ib.next();
                    int c = ra == 4 ? collate(ea, eb) : collate(((Map.Entry<?, ?>) ea).getKey(), ((Map.Entry<?, ?>) eb).getKey());
                    if (c == 0 && ra == 5) {
                        c = collate(((Map.Entry<?, ?>) ea).getValue(), ((Map.Entry<?, ?>) eb).getValue());
                    }
                    if (c != 0) {
                        return c;
                    }
                }
                return Boolean.compare(ia.hasNext(), ib.hasNext());
            }
            default:
                return 0;
        }
    }

    private static int rank(Object o) {
        return o == null ? 0 : o instanceof Boolean ? 1 : o instanceof Number ? 2 : o instanceof String ? 3
                : o instanceof List ? 4 : o instanceof Map ? 5 : 3;
    }
}
