// Stand-in for the product's native engine: SWIG-shaped proxy of struct ClientLCMSInfo.
package com.kn.jni;

public class ClientLCMSInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final ClientLCMSInfo s;
    DenyStatusInfo deny_info;
    SWIGTYPE_p_void deviceDetails;
    kn_json_status_value status;
    UpgradeStatusInfo upgrade_info;

    public ClientLCMSInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public ClientLCMSInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(ClientLCMSInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public DenyStatusInfo getDeny_info() { if (s.deny_info == null) s.deny_info = new DenyStatusInfo(); return s.deny_info; }
    public SWIGTYPE_p_void getDeviceDetails() { return s.deviceDetails; }
    public kn_json_status_value getStatus() { return s.status; }
    public UpgradeStatusInfo getUpgrade_info() { if (s.upgrade_info == null) s.upgrade_info = new UpgradeStatusInfo(); return s.upgrade_info; }
}
