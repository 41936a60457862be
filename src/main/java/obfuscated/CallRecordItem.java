package obfuscated;

/**
 * One call of a call history thread, as CallsManager reads it from the engine's KN_CallHistRec:
 * caller name, duration, time, record id and, for a broadcast group call, its delivery report.
 */
public class CallRecordItem extends CallRecordBase {
    public long id = 0;
    public long durationInSecs = 0;
    public boolean deliveryReportReceived = false;
    public final DeliveryReport deliveryReport = new DeliveryReport();

    public CallRecordItem(CallType callType) {
        super(callType);
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /** The record id the UI names this call by (threadRecId when it deletes it). */
    public String getThreadId() {
        return Long.toString(id);
    }

    public void setCallerName(String callerName) {
        setOriginator(callerName);
    }

    public void setDurationInSecs(long durationInSecs) {
        this.durationInSecs = durationInSecs;
    }

    public long getCallDuration() {
        return durationInSecs;
    }

    public void setDeliveryReportReceived(boolean received) {
        this.deliveryReportReceived = received;
    }

    public boolean hasDeliveryReport() {
        return deliveryReportReceived;
    }

    /** The report, or null while none was received for this call. */
    public DeliveryReport getDeliveryReport() {
        return deliveryReportReceived ? deliveryReport : null;
    }

    public void setMissedCount(int count) {
        deliveryReport.missedCount = count;
    }

    public void setOfflineCount(int count) {
        deliveryReport.offlineCount = count;
    }

    public void setRejectedCount(int count) {
        deliveryReport.rejectedCount = count;
    }

    public void setUnavailableCount(int count) {
        deliveryReport.unavailableCount = count;
    }

    public void setSuccessfulCount(int count) {
        deliveryReport.successfulCount = count;
    }

    public void setTotalCount(int count) {
        deliveryReport.totalCount = count;
    }
}
