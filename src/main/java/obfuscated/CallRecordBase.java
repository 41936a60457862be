package obfuscated;

/**
 * What a call history thread (CallHistoryItem) and one call of a thread (CallRecordItem) have in
 * common: the call type, the direction, the time of the call and the other party's name.
 */
public abstract class CallRecordBase {
    public CallType callType;
    public CallDirection direction = CallDirection.ENUM_DIR_UNKNOWN;
    public long timeMillis = 0;
    public String originator = null;

    public CallRecordBase(CallType callType) {
        this.callType = callType;
    }

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public CallDirection getDirection() {
        return direction;
    }

    public void setDirection(CallDirection direction) {
        this.direction = direction;
    }

    /** The time of the call in milliseconds. */
    public long getTimestamp() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getOriginator() {
        return originator;
    }

    public void setOriginator(String originator) {
        this.originator = originator;
    }
}
