// Replacement for Couchbase Lite 1.x (not served by any registry): its checked exception, carrying an HTTP-style status.
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {
    public static final int BAD_REQUEST = 400;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int CONFLICT = 409;
    public static final int INTERNAL_SERVER_ERROR = 500;

    private final int status;

    public CouchbaseLiteException(String message, int status) {
        super(message);
        this.status = status;
    }

    public CouchbaseLiteException(String message, Throwable cause, int status) {
        super(message, cause);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
