package obfuscated;

import android.os.Bundle;

/**
 * Passes each connection event from BaseClient straight on to the ApiClient callbacks, unchanged.
 */
public final class ConnectionForwarder implements BaseClient.ConnectionListener {
    public final ApiClient.ConnectionCallbacks listener;

    public ConnectionForwarder(ApiClient.ConnectionCallbacks connectionCallbacks) {
        this.listener = connectionCallbacks;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.listener.onConnectionSuspended(cause);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.listener.onConnected(bundle);
    }
}
