package obfuscated;

import android.os.Bundle;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Passes each connection event from BaseClient straight on to the ApiClient callbacks, unchanged.
 */
public final class ConnectionForwarder implements BaseGmsClient.BaseConnectionCallbacks {
    public final GoogleApiClient.ConnectionCallbacks listener;

    public ConnectionForwarder(GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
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
