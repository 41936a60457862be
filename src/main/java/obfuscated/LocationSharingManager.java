package obfuscated;

/**
 * The user's location-sharing session. While one is active and not paused, ApiAgent restarts it
 * when the location providers come back, which registers the location reporting again.
 */
public class LocationSharingManager {
    /** The session in progress, or null when none is. */
    public static Object activeSession = null;
    public static boolean isPaused = false;

    public boolean sharing = false;
    public boolean resumed = false;

    public static class InstanceHolder {
        public static final LocationSharingManager instance = new LocationSharingManager();

        public static LocationSharingManager getInstance() {
            return instance;
        }
    }

    public boolean isSharing() {
        return sharing;
    }

    public boolean isResumed() {
        return resumed;
    }

    /** Registers the location reporting again and marks the session running. */
    public void restart() {
        Logger2.debug("com.fenmezo.platform.LocationSharingManager", "restart sharing session " + activeSession);
        LocationPublisher.InstanceHolder.getInstance().registerForLocationReporting2();
        sharing = true;
        isPaused = false;
        resumed = true;
    }
}
