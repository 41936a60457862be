package com.fenmezo.couchbase;

import obfuscated.CouchBaseLiteManager;
import obfuscated.Logger2;

/**
 * The app's local Couchbase Lite server: the manager through which the web UI's cblite: requests
 * (PTXMgmtPlugin's cblRequest) reach the Router, with the cblite: URL handler it registers.
 */
public class CBLitePlugin {
    public static CBLitePlugin instance = null;

    public static synchronized CBLitePlugin getInstance() {
        if (instance == null) {
            instance = new CBLitePlugin();
        }
        return instance;
    }

    /**
     * Starts the local server afresh: a new manager serves the next requests, with the cblite:
     * handler in place.
     */
    public void resetCBLLocalServer() {
        Logger2.debug("CBLitePlugin", "resetCBLLocalServer");
        CouchBaseLiteManager.getInstance().initCblManager();
    }
}
