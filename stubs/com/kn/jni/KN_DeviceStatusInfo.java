// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_DeviceStatusInfo.
package com.kn.jni;

public class KN_DeviceStatusInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_DeviceStatusInfo s;
    int batteryAvailability;
    short batteryCharging;
    int cellSignalStrength;
    int wifiSignalStrength;

    public KN_DeviceStatusInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_DeviceStatusInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_DeviceStatusInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getBatteryAvailability() { return s.batteryAvailability; }
    public void setBatteryAvailability(int value) { s.batteryAvailability = value; }
    public short getBatteryCharging() { return s.batteryCharging; }
    public void setBatteryCharging(short value) { s.batteryCharging = value; }
    public int getCellSignalStrength() { return s.cellSignalStrength; }
    public void setCellSignalStrength(int value) { s.cellSignalStrength = value; }
    public int getWifiSignalStrength() { return s.wifiSignalStrength; }
    public void setWifiSignalStrength(int value) { s.wifiSignalStrength = value; }
}
