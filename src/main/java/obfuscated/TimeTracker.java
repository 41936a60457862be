package obfuscated;

/**
 * Keeps the time of the latest alert created (ActiveAlert and its subclasses record theirs).
 */
public class TimeTracker {
    public static volatile long lastAlertTime = 0L;

    public static void record(long timestamp) {
        if (timestamp > lastAlertTime) {
            lastAlertTime = timestamp;
        }
    }
}
