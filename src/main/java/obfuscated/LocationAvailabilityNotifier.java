/*
 * Carries one LocationAvailability value and delivers it to each listener object the dispatcher
 * passes in.
 */
package obfuscated;

import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityNotifier implements ListenerDispatcher.Notifier {
    public final LocationAvailability availability;

    public LocationAvailabilityNotifier(LocationHub hub, LocationAvailability locationAvailability){
        this.availability = locationAvailability;
    }

    /**
     * The listener is cast to LocationListenerCallback, so an object of any other type throws
     * ClassCastException.
     */
    @Override
    public final void notifyListener(Object obj) {
        ((LocationListenerCallback)obj).onLocationAvailability(this.availability);
    }

    /**
     * A failed delivery is ignored and does nothing here.
     */
    @Override
    public final void onNotifyListenerFailed() {
    }
}
