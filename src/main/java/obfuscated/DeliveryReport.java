package obfuscated;

/**
 * Delivery report of a broadcast group call (the engine's KN_Delivery_Report): how many members
 * were reached and how many were not, by reason.
 */
public class DeliveryReport {
    public int successfulCount = 0;
    public int missedCount = 0;
    public int offlineCount = 0;
    public int rejectedCount = 0;
    public int unavailableCount = 0;
    public int totalCount = 0;

    public int getSuccess() {
        return successfulCount;
    }

    /** Members not reached: missed, offline, rejected and unavailable together. */
    public int getFailure() {
        return missedCount + offlineCount + rejectedCount + unavailableCount;
    }

    public int getTotal() {
        return totalCount;
    }
}
