/*
 * Wraps a LocationRequest2. Executing it casts the builder to LocationClient, unregisters the
 * non-null request, and reports the outcome through a ResultCallback tied to this object.
 */
package obfuscated;

import android.os.RemoteException;

public final class ApiRequest extends RequestHolder {
    public final LocationRequest2 api;

    public ApiRequest(ServiceHost host, ConnectionCallbacksHolder holder, LocationRequest2 api) {
        super(holder);
        this.api = api;
    }

    @Override
    public final void execute(ApiSpec.ClientBuilder builder) throws RemoteException {
        ((LocationClient) builder).unregister(Preconditions.checkNotNull(api, LocationRequest2.class.getSimpleName()), new ResultCallback(this));
    }
}
