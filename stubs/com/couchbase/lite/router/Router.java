// Replacement for Couchbase Lite 1.x (not served by any registry): answers CouchDB-style REST calls on cblite: URLs from the local databases.
package com.couchbase.lite.router;

import com.couchbase.lite.Attachment;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.SavedRevision;
import com.couchbase.lite.View;
import com.couchbase.lite.internal.Body;
import com.couchbase.lite.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves: GET/POST /db; GET/PUT/DELETE /db/doc (and /db/_design/name); GET /db/doc/attachment;
 * GET/POST /db/_all_docs; POST /db/_bulk_docs; GET /db/_changes (feed=longpoll waits for a change);
 * GET/POST /db/_design/ddoc/_view/view, answered by the view "ddoc/view" or else the app's view "view".
 */
public class Router implements Database.ChangeListener {
    private static final String TAG = "Router";

    private final Manager manager;
    private final URLConnection connection;
    private RouterCallbackBlock callbackBlock;
    /** The remote a request is relayed from; null for the app's own. */
    private Object source;
    private boolean responded;
    /** A longpoll _changes request waiting for a change of this database. */
    private Database waitingOn;
    private Map<String, String> waitingQuery;

    public Router(Manager manager, URLConnection connection) {
        this.manager = manager;
        this.connection = connection;
    }

    public void setCallbackBlock(RouterCallbackBlock callbackBlock) {
        this.callbackBlock = callbackBlock;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    /** Answers the request; the callback block is told when the response is ready (later for a longpoll). */
    public void start() {
        try {
            route();
        } catch (CouchbaseLiteException e) {
            error(e.getStatus(), e.getMessage());
        } catch (IOException e) {
            error(CouchbaseLiteException.BAD_REQUEST, e.getMessage());
        } catch (RuntimeException e) {
            Log.d(TAG, "request failed: " + e);
            error(CouchbaseLiteException.INTERNAL_SERVER_ERROR, e.toString());
        }
    }

    /** Drops a waiting longpoll and the callback block. */
    public void stop() {
        Database db;
        synchronized (this) {
            callbackBlock = null;
            db = waitingOn;
            waitingOn = null;
        }
        if (db != null) {
            db.removeChangeListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    private void route() throws CouchbaseLiteException, IOException {
        String method = connection.getRequestMethod();
        URL url = connection.getURL();
        List<String> path = new ArrayList<>();
        for (String segment : url.getPath().split("/")) {
            if (!segment.isEmpty()) {
                path.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> query = new HashMap<>();
        if (url.getQuery() != null) {
            for (String param : url.getQuery().split("&")) {
                int eq = param.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? param : param.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(param.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Object body = readBody();
        Log.v(TAG, method + " " + url + (source != null ? " from " + source : ""));
        if (path.isEmpty() || manager == null) {
            throw new CouchbaseLiteException("No database named", CouchbaseLiteException.BAD_REQUEST);
        }
        Database db = manager.getExistingDatabase(path.get(0));
        if (db == null) {
            throw new CouchbaseLiteException("no_db_file", CouchbaseLiteException.NOT_FOUND);
        }
        if (path.size() == 1) {
            if (method.equals("POST")) {
                Map<String, Object> properties = bodyMap(body);
                putDocument(db, properties.containsKey("_id") ? (String) properties.get("_id") : UUID.randomUUID().toString(),
                        properties, query);
            } else {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("db_name", db.getName());
                info.put("doc_count", db.getDocumentCount());
                info.put("update_seq", db.getLastSequenceNumber());
                respond(200, info);
            }
            return;
        }
        switch (path.get(1)) {
            case "_all_docs":
                allDocs(db, query, body);
                return;
            case "_bulk_docs":
                bulkDocs(db, bodyMap(body));
                return;
            case "_changes":
                changes(db, query);
                return;
            default:
        }
        if (path.size() == 5 && path.get(1).equals("_design") && path.get(3).equals("_view")) {
            view(db, path.get(2), path.get(4), query, body);
            return;
        }
        String docId = path.get(1);
        int next = 2;
        if (docId.equals("_design") && path.size() > 2) {
            docId = "_design/" + path.get(2);
            next = 3;
        }
        if (path.size() == next + 1 && method.equals("GET")) {
            attachment(db, docId, path.get(next), query);
        } else if (path.size() != next) {
            throw new CouchbaseLiteException("Unknown path " + url.getPath(), CouchbaseLiteException.NOT_FOUND);
        } else if (method.equals("GET")) {
            getDocument(db, docId, query);
        } else if (method.equals("PUT")) {
            putDocument(db, docId, bodyMap(body), query);
        } else if (method.equals("DELETE")) {
            Map<String, Object> tombstone = new LinkedHashMap<>();
            tombstone.put("_rev", query.get("rev"));
            tombstone.put("_deleted", true);
            SavedRevision saved = db.getDocument(docId).putProperties(tombstone);
            respond(200, ok(docId, saved.getId()));
        } else {
            throw new CouchbaseLiteException(method + " not allowed on a document", 405);
        }
    }

    private Object readBody() throws IOException {
        InputStream in = connection.getRequestInputStream();
        if (in == null) {
            return null;
        }
        byte[] bytes = in.readAllBytes();
        return new String(bytes, StandardCharsets.UTF_8).trim().isEmpty() ? null
                : Manager.getObjectMapper().readValue(bytes, Object.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> bodyMap(Object body) throws CouchbaseLiteException {
        if (!(body instanceof Map)) {
            throw new CouchbaseLiteException("The body must be a JSON object", CouchbaseLiteException.BAD_REQUEST);
        }
        return new LinkedHashMap<>((Map<String, Object>) body);
    }

    private static Map<String, Object> ok(String docId, String revId) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ok", true);
        result.put("id", docId);
        result.put("rev", revId);
        return result;
    }

    /** A query parameter given as JSON ("key", "keys"); text that is not JSON is taken as a string. */
    private static Object jsonParam(String value) {
        try {
            return Manager.getObjectMapper().readValue(value, Object.class);
        } catch (IOException e) {
            return value;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> keys(Map<String, String> query, Object body) {
        if (body instanceof Map && ((Map<String, Object>) body).get("keys") instanceof List) {
            return (List<Object>) ((Map<String, Object>) body).get("keys");
        }
        if (query.containsKey("keys") && jsonParam(query.get("keys")) instanceof List) {
            return (List<Object>) jsonParam(query.get("keys"));
        }
        return query.containsKey("key") ? Collections.singletonList(jsonParam(query.get("key"))) : null;
    }

    private void getDocument(Database db, String docId, Map<String, String> query) throws CouchbaseLiteException {
        Document doc = db.getDocument(docId);
        String revId = query.get("rev");
        SavedRevision rev = revId == null ? doc.getCurrentRevision() : doc.getRevision(revId);
        if (rev == null || rev.getProperties() == null) {
            throw new CouchbaseLiteException(revId == null && doc.getRevision(null) != null ? "deleted" : "missing",
                    CouchbaseLiteException.NOT_FOUND);
        }
        Map<String, Object> properties = rev.getProperties();
        if ("true".equals(query.get("revs"))) {
            List<Object> ids = new ArrayList<>();
            for (SavedRevision ancestor : rev.getRevisionHistory()) {
                ids.add(0, ancestor.getId().substring(ancestor.getId().indexOf('-') + 1));
            }
            Map<String, Object> revisions = new LinkedHashMap<>();
            revisions.put("start", Integer.parseInt(rev.getId().substring(0, rev.getId().indexOf('-'))));
            revisions.put("ids", ids);
            properties.put("_revisions", revisions);
        }
        respond(200, properties);
    }

    private void putDocument(Database db, String docId, Map<String, Object> properties, Map<String, String> query)
            throws CouchbaseLiteException {
        properties.put("_id", docId);
        if (query.containsKey("rev") && !properties.containsKey("_rev")) {
            properties.put("_rev", query.get("rev"));
        }
        SavedRevision saved = "false".equals(query.get("new_edits")) ? db.forceInsert(properties)
                : db.getDocument(docId).putProperties(properties);
        respond(201, ok(docId, saved.getId()));
    }

    private void attachment(Database db, String docId, String name, Map<String, String> query) throws CouchbaseLiteException {
        Document doc = db.getDocument(docId);
        SavedRevision rev = query.containsKey("rev") ? doc.getRevision(query.get("rev")) : doc.getCurrentRevision();
        if (rev != null) {
            for (Attachment attachment : rev.getAttachments()) {
                if (attachment.getName().equals(name)) {
                    connection.setResponseCode(200);
                    connection.setResponseInputStream(attachment.getContent(), attachment.getContentType());
                    done();
                    return;
                }
            }
        }
        throw new CouchbaseLiteException("missing attachment " + name, CouchbaseLiteException.NOT_FOUND);
    }

    private void allDocs(Database db, Map<String, String> query, Object body) throws CouchbaseLiteException {
        boolean includeDocs = "true".equals(query.get("include_docs"));
        List<Object> rows = new ArrayList<>();
        List<Object> keys = keys(query, body);
        if (keys != null) {
            for (Object key : keys) {
                Document doc = key instanceof String ? db.getExistingDocument((String) key) : null;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("key", key);
                if (doc == null) {
                    row.put("error", "not_found");
                } else {
                    row.put("id", key);
                    row.put("value", Collections.singletonMap("rev", doc.getCurrentRevision().getId()));
                    if (includeDocs) {
                        row.put("doc", doc.getProperties());
                    }
                }
                rows.add(row);
            }
        } else {
            Query allDocs = db.createAllDocumentsQuery();
            if (query.containsKey("limit")) {
                allDocs.setLimit(Integer.parseInt(query.get("limit")));
            }
            rows = rows(allDocs.run(), includeDocs);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total_rows", db.getDocumentCount());
        result.put("offset", 0);
        result.put("rows", rows);
        respond(200, result);
    }

    private void view(Database db, String designDoc, String viewName, Map<String, String> query, Object body)
            throws CouchbaseLiteException {
        View view = db.getExistingView(designDoc + "/" + viewName);
        if (view == null) {
            view = db.getExistingView(viewName);
        }
        if (view == null) {
            throw new CouchbaseLiteException("missing_named_view " + viewName, CouchbaseLiteException.NOT_FOUND);
        }
        Query viewQuery = view.createQuery();
        viewQuery.setKeys(keys(query, body));
        if (query.containsKey("limit")) {
            viewQuery.setLimit(Integer.parseInt(query.get("limit")));
        }
        List<Object> rows = rows(viewQuery.run(), "true".equals(query.get("include_docs")));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total_rows", rows.size());
        result.put("offset", 0);
        result.put("rows", rows);
        respond(200, result);
    }

    private static List<Object> rows(QueryEnumerator enumerator, boolean includeDocs) {
        List<Object> rows = new ArrayList<>();
        while (enumerator.hasNext()) {
            QueryRow queryRow = enumerator.next();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", queryRow.getDocumentId());
            row.put("key", queryRow.getKey());
            row.put("value", queryRow.getValue());
            if (includeDocs) {
                row.put("doc", queryRow.getDocument().getProperties());
            }
            rows.add(row);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private void bulkDocs(Database db, Map<String, Object> body) throws CouchbaseLiteException {
        if (!(body.get("docs") instanceof List)) {
            throw new CouchbaseLiteException("docs must be an array", CouchbaseLiteException.BAD_REQUEST);
        }
        boolean newEdits = !Boolean.FALSE.equals(body.get("new_edits"));
        List<Object> results = new ArrayList<>();
        for (Object item : (List<Object>) body.get("docs")) {
            Map<String, Object> properties = bodyMap(item);
            String docId = properties.containsKey("_id") ? (String) properties.get("_id") : UUID.randomUUID().toString();
            properties.put("_id", docId);
            try {
                if (!newEdits) {
                    // As in CouchDB, revisions inserted with their own ids get no entry unless they fail.
                    db.forceInsert(properties);
                    continue;
                }
                results.add(ok(docId, db.getDocument(docId).putProperties(properties).getId()));
            } catch (CouchbaseLiteException e) {
                Map<String, Object> failure = new LinkedHashMap<>();
                failure.put("id", docId);
                failure.put("status", e.getStatus());
                failure.put("error", errorName(e.getStatus()));
                failure.put("reason", e.getMessage());
                results.add(failure);
            }
        }
        respond(201, results);
    }

    private void changes(Database db, Map<String, String> query) {
        long since = query.containsKey("since") ? Long.parseLong(query.get("since")) : 0;
        List<SavedRevision> changes = db.changesSince(since, limit(query));
        if (changes.isEmpty() && "longpoll".equals(query.get("feed"))) {
            synchronized (this) {
                waitingOn = db;
                waitingQuery = query;
            }
            db.addChangeListener(this);
            // A change saved between the look above and the listener's registration is not missed.
            changed(null);
            return;
        }
        respondChanges(db, changes, query);
    }

    private static int limit(Map<String, String> query) {
        return query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
    }

    /** A longpoll's database changed: answer once there are changes after "since". */
    @Override
    public void changed(Database.ChangeEvent event) {
        Database db;
        Map<String, String> query;
        List<SavedRevision> changes;
        synchronized (this) {
            db = waitingOn;
            query = waitingQuery;
            if (db == null) {
                return;
            }
            changes = db.changesSince(query.containsKey("since") ? Long.parseLong(query.get("since")) : 0, limit(query));
            if (changes.isEmpty()) {
                return;
            }
            waitingOn = null;
        }
        db.removeChangeListener(this);
        respondChanges(db, changes, query);
    }

    private void respondChanges(Database db, List<SavedRevision> changes, Map<String, String> query) {
        boolean includeDocs = "true".equals(query.get("include_docs"));
        List<Object> results = new ArrayList<>();
        for (SavedRevision rev : changes) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("seq", rev.getSequence());
            result.put("id", rev.getDocument().getId());
            result.put("changes", Collections.singletonList(Collections.singletonMap("rev", rev.getId())));
            if (rev.isDeletion()) {
                result.put("deleted", true);
            }
            if (includeDocs) {
                result.put("doc", rev.getProperties());
            }
            results.add(result);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("results", results);
        response.put("last_seq", changes.size() == limit(query) ? changes.get(changes.size() - 1).getSequence()
                : db.getLastSequenceNumber());
        respond(200, response);
    }

    private static String errorName(int status) {
        switch (status) {
            case CouchbaseLiteException.BAD_REQUEST:
                return "bad_request";
            case CouchbaseLiteException.FORBIDDEN:
                return "forbidden";
            case CouchbaseLiteException.NOT_FOUND:
                return "not_found";
            case 405:
                return "method_not_allowed";
            case CouchbaseLiteException.CONFLICT:
                return "conflict";
            default:
                return "internal_server_error";
        }
    }

    private void error(int status, String reason) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("status", status);
        error.put("error", errorName(status));
        error.put("reason", reason);
        respond(status, error);
    }

    private void respond(int status, Object body) {
        synchronized (this) {
            if (responded) {
                return;
            }
        }
        connection.setResponseCode(status);
        connection.setResponseBody(new Body(body));
        done();
    }

    private void done() {
        RouterCallbackBlock callback;
        synchronized (this) {
            if (responded) {
                return;
            }
            responded = true;
            callback = callbackBlock;
        }
        if (callback != null) {
            callback.onResponseReady();
        }
    }
}
