package obfuscated;

import android.os.RemoteException;

import com.google.android.gms.location.LocationResult;

/**
 * Delivers one LocationResult to a listener. The transport argument is not kept.
 */
public final class LocationResultNotifier implements ListenerRegistry.Notifier {
    public final LocationResult locationResult;

    public LocationResultNotifier(LocationTransport transport, LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    /**
     * The listener must be a LocationResultListener, or the cast throws ClassCastException. A
     * failed binder call is only printed.
     */
    @Override
    public final void deliver(Object listener) {
        try {
            ((LocationResultListener)listener).onLocationResult(this.locationResult);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * There is nothing to release after delivery.
     */
    @Override
    public final void onComplete() {
    }
}
