// Replacement for the customised Couchbase Lite 1.x build (not served by any registry): listener for the Sync Gateway's time and resets.
package com.couchbase.lite;

public interface ICbSyncGatewayTimeChange {
    void cblReset(String error);

    void onCbSyncGatewayTimeChange(String date);
}
