// Replacement for Couchbase Lite 1.x (not served by any registry): a Manager's options (the app passes only the defaults).
package com.couchbase.lite;

public class ManagerOptions {
}
