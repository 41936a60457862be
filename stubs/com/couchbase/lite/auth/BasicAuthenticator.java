// Replacement for Couchbase Lite 1.x (not served by any registry): user name and password for a replication.
package com.couchbase.lite.auth;

public class BasicAuthenticator {
    private final String username;
    private final String password;

    public BasicAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }
}
