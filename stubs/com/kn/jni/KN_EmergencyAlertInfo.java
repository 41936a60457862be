// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_EmergencyAlertInfo.
package com.kn.jni;

public class KN_EmergencyAlertInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_EmergencyAlertInfo s;
    int alertDeliveryInd;
    KN_EMERGENCY_ALERT_TYPE alertType;
    String auId;
    KN_EMERGENCY_CANCEL_REASON cancelReason;
    String emrgTarget;
    KN_EMERGENCY_TARGET_TYPE emrgTargetType;
    short isAlertAck;
    KN_DeviceStatusInfo sDeviceStatusInfo;
    KN_LocationInfo sEmrgOrgLocation;
    KN_EMERGENCY_UPDATE_REASON updateReason;
    String userInEmrg;
    String userNameInEmrg;

    public KN_EmergencyAlertInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_EmergencyAlertInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_EmergencyAlertInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getAlertDeliveryInd() { return s.alertDeliveryInd; }
    public KN_EMERGENCY_ALERT_TYPE getAlertType() { return s.alertType; }
    public void setAlertType(KN_EMERGENCY_ALERT_TYPE value) { s.alertType = value; }
    public String getAuId() { return s.auId; }
    public void setAuId(String value) { s.auId = value; }
    public KN_EMERGENCY_CANCEL_REASON getCancelReason() { return s.cancelReason; }
    public void setCancelReason(KN_EMERGENCY_CANCEL_REASON value) { s.cancelReason = value; }
    public String getEmrgTarget() { return s.emrgTarget; }
    public void setEmrgTarget(String value) { s.emrgTarget = value; }
    public KN_EMERGENCY_TARGET_TYPE getEmrgTargetType() { return s.emrgTargetType; }
    public void setEmrgTargetType(KN_EMERGENCY_TARGET_TYPE value) { s.emrgTargetType = value; }
    public short getIsAlertAck() { return s.isAlertAck; }
    public KN_DeviceStatusInfo getSDeviceStatusInfo() { if (s.sDeviceStatusInfo == null) s.sDeviceStatusInfo = new KN_DeviceStatusInfo(); return s.sDeviceStatusInfo; }
    public void setSDeviceStatusInfo(KN_DeviceStatusInfo value) { s.sDeviceStatusInfo = value; }
    public KN_LocationInfo getSEmrgOrgLocation() { if (s.sEmrgOrgLocation == null) s.sEmrgOrgLocation = new KN_LocationInfo(); return s.sEmrgOrgLocation; }
    public void setSEmrgOrgLocation(KN_LocationInfo value) { s.sEmrgOrgLocation = value; }
    public KN_EMERGENCY_UPDATE_REASON getUpdateReason() { return s.updateReason; }
    public void setUpdateReason(KN_EMERGENCY_UPDATE_REASON value) { s.updateReason = value; }
    public String getUserInEmrg() { return s.userInEmrg; }
    public void setUserInEmrg(String value) { s.userInEmrg = value; }
    public String getUserNameInEmrg() { return s.userNameInEmrg; }
    public void setUserNameInEmrg(String value) { s.userNameInEmrg = value; }
}
