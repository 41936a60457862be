package obfuscated;

/**
 * An emergency alert in the alert queue: the alert of the user in emergency (its uri is the
 * alert's name) with the emergency's own data, as reported by the engine.
 */
public class EmergencyAlert extends ActiveAlert {
    public String groupName;
    public String senderName;
    public int emergencyType;
    public int cancelReason;
    public int targetType;
    public String targetId;
    public long emergencyTimeStamp;

    public EmergencyAlert(String groupName, String userInEmergency, String senderName, AlertType alertType,
                          CallType callType, int emergencyType, int cancelReason, int targetType,
                          String targetId, long emergencyTimeStamp) {
        super(groupName, null, userInEmergency, userInEmergency, alertType, callType, null);
        this.groupName = groupName;
        this.senderName = senderName;
        this.emergencyType = emergencyType;
        this.cancelReason = cancelReason;
        this.targetType = targetType;
        this.targetId = targetId;
        this.emergencyTimeStamp = emergencyTimeStamp;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSenderName() {
        return senderName;
    }

    /** The engine's KN_EMERGENCY_ALERT_TYPE value. */
    public int getEmergencyType() {
        return emergencyType;
    }

    public int getCancelReason() {
        return cancelReason;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getEmergencyTimeStamp() {
        return emergencyTimeStamp;
    }
}
