package obfuscated;

/**
 * Tracks the lifecycle events of the engine session (profile selection, profile list, engine
 * reset and error...) by their event id: the latest id is kept and each one is logged.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static EventTracker instance;

    /** The id of the latest tracked event, -1 before the first. */
    public int lastEventId = -1;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public synchronized void track(int eventId) {
        lastEventId = eventId;
        Logger2.debug(TAG, "event " + eventId);
    }
}
