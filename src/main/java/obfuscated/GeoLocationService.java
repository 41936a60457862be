package obfuscated;

import org.json.JSONArray;

/**
 * The location service that AppInterfaceFactory hands out under ENUM_GEOLOCATION_INTERFACE
 * (LocationTracker): fused location updates and the last known fix.
 */
public interface GeoLocationService {
    boolean connectLocationClient();

    boolean checkPlayServices();

    boolean createLocationRequest(long updateInterval, long fastestInterval, long smallestDisplacement, int priority);

    boolean startLocationUpdates();

    boolean stopLocationUpdates();

    String getLocationString();

    JSONArray getLocationJson();

    boolean startLocationTracking();

    boolean initLocationApis();

    boolean isLocationEnabled();

    boolean sendLocationToCbLite();

    /** The app is exiting: location updates end and the location client lets go. */
    void stop();
}
