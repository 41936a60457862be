// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_UserCheckInfo.
package com.kn.jni;

public class KN_UserCheckInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_UserCheckInfo s;
    short bBatteryCharging;
    short bEmergencyStatus;
    KN_USER_CHECK_TYPE eUserCheckType;
    int iBatteryAvailability;
    int iCellSignalStrength;
    int iWifiSignalStrength;
    int reqInfoBit;
    KN_LocationInfo stLocationInfo;

    public KN_UserCheckInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_UserCheckInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_UserCheckInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public short getBBatteryCharging() { return s.bBatteryCharging; }
    public void setBBatteryCharging(short value) { s.bBatteryCharging = value; }
    public short getBEmergencyStatus() { return s.bEmergencyStatus; }
    public void setEUserCheckType(KN_USER_CHECK_TYPE value) { s.eUserCheckType = value; }
    public int getIBatteryAvailability() { return s.iBatteryAvailability; }
    public void setIBatteryAvailability(int value) { s.iBatteryAvailability = value; }
    public int getICellSignalStrength() { return s.iCellSignalStrength; }
    public void setICellSignalStrength(int value) { s.iCellSignalStrength = value; }
    public int getIWifiSignalStrength() { return s.iWifiSignalStrength; }
    public void setIWifiSignalStrength(int value) { s.iWifiSignalStrength = value; }
    public int getReqInfoBit() { return s.reqInfoBit; }
    public void setReqInfoBit(int value) { s.reqInfoBit = value; }
    public KN_LocationInfo getStLocationInfo() { if (s.stLocationInfo == null) s.stLocationInfo = new KN_LocationInfo(); return s.stLocationInfo; }
    public void setStLocationInfo(KN_LocationInfo value) { s.stLocationInfo = value; }
}
