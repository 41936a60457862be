package obfuscated;

/**
 * Holds information related to each MCPTT call
 */
public class CallRecord {
    /**
     * Defaults to an unknown direction and a one-to-one private call until set.
     */
    public CallDirection direction = CallDirection.ENUM_DIR_UNKNOWN;
    public CallType callType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
    public long startTime;
    public long connectTime;
    public long endTime;
    public String callId = null;
}
