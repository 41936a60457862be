/*
 * Handles client calls while the client is still unconnected. Calls to execute directly are
 * refused with an exception. Calls passed to enqueue are appended to the owning ApiClient2's
 * pending list for later. Connecting is handed to the manager. Disconnecting shuts down every
 * registered client and clears the failed-call set.
 */
package obfuscated;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;

/**
 * State of a client that has not connected yet: calls are queued until it connects.
 */
public final class ApiClientCallbacks implements ConnectionCallbacks2 {

    public final ApiClient2 manager;

    public ApiClientCallbacks(ApiClient2 manager) {
        this.manager = manager;
    }

    @Override
    public final <A extends ApiClient.ClientBuilder, T extends ApiCallTask<? extends Result, A>> T execute(
            T call) {

        // Running a call synchronously needs a live connection, so in this state callers must use
        // enqueue instead.
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public final void connect() {
        this.manager.startConnecting();
    }

    @Override
    public final <A extends ApiClient.ClientBuilder, R extends Result, T extends ApiCallTask<R, A>>
            T enqueue(T call) {
        // The same call object is returned so callers can keep using it while it waits in the
        // queue.
        this.manager.state.pendingCalls.add(call);

        return call;
    }

    @Override
    public final void disconnectClients() {

        for (ApiClient.Client client : this.manager.clients.values()) {
            client.disconnect();
        }

        // This is an immutable empty set, so later code must assign a new set rather than add to
        // this one.
        this.manager.state.failedCalls = Collections.emptySet();
    }

    @Override
    public final void onConnected(Bundle data) {

    }

    @Override
    public final void onConnectionSuspended(int i) {

    }

    @Override
    public final boolean disconnect() {

        // Reports true because there is nothing to tear down yet.
        return true;
    }

    @Override
    public final void onResult(ConnectionResult status, ApiClient<?> api, boolean connected) {

    }

}
