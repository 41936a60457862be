// Replacement for Couchbase Lite 1.x (not served by any registry): opens the databases kept under the app's files directory.
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Manager {
    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();
    private static final ObjectMapper mapper = new ObjectMapper();
    /** Open databases by directory, shared by every Manager of the process so one store has one Database. */
    private static final Map<String, Database> openDatabases = new HashMap<>();

    private final File directory;
    private String storageType = "SQLite";

    public Manager(AndroidContext context, ManagerOptions options) throws IOException {
        this.directory = context.getFilesDir();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Unable to create directory for: " + directory);
        }
    }

    public static void enableLogging(String tag, int logLevel) {
        Log.enableLogging(tag, logLevel);
    }

    public static ObjectMapper getObjectMapper() {
        return mapper;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    private File databaseDir(String name) {
        return new File(directory, name.replace('/', ':') + ".cblite2");
    }

    public Database openDatabase(String name, DatabaseOptions options) throws CouchbaseLiteException {
        File dir = databaseDir(name);
        synchronized (openDatabases) {
            Database db = openDatabases.get(dir.getAbsolutePath());
            if (db == null) {
                if (!dir.isDirectory() && !options.isCreate()) {
                    throw new CouchbaseLiteException("Database not found: " + name, CouchbaseLiteException.NOT_FOUND);
                }
                db = new Database(this, name, dir, options.getEncryptionKey());
                openDatabases.put(dir.getAbsolutePath(), db);
                Log.d("Database", "opened " + name + " (" + (options.getStorageType() != null ? options.getStorageType() : storageType)
                        + " storage requested, kept as JSON files in " + dir + ")");
            }
            return db;
        }
    }

    /** The open database of that name, or the one on disk, or null when there is none (used by the router). */
    public Database getExistingDatabase(String name) throws CouchbaseLiteException {
        DatabaseOptions existing = new DatabaseOptions();
        existing.setCreate(false);
        try {
            return openDatabase(name, existing);
        } catch (CouchbaseLiteException e) {
            if (e.getStatus() == CouchbaseLiteException.NOT_FOUND) {
                return null;
            }
            throw e;
        }
    }

    /** Closes the open databases; opening one again reads it from its files. */
    public void close() {
        synchronized (openDatabases) {
            openDatabases.clear();
        }
    }

    void forget(Database db) {
        synchronized (openDatabases) {
            openDatabases.values().remove(db);
        }
    }
}
