// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallSupplInfo.
package com.kn.jni;

public class KN_CallSupplInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallSupplInfo s;
    String emrgCancelledBy;
    KN_SUPPL_SERV_CALL_TYPE eSuppServCallType;
    String qDDTargetInfo;
    KN_ERROR retryEmerg = KN_ERROR.KN_SUCCESS;
    KN_DeviceStatusInfo sDeviceStatusInfo;
    KN_LocationInfo sEmrgOrgLocation;
    String userInEmrg;
    long ambientSessionTimestamp;
    short isHotMicReq;

    public KN_CallSupplInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallSupplInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallSupplInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getEmrgCancelledBy() { return s.emrgCancelledBy; }
    public void setEmrgCancelledBy(String value) { s.emrgCancelledBy = value; }
    public KN_SUPPL_SERV_CALL_TYPE getESuppServCallType() { return s.eSuppServCallType; }
    public void setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE value) { s.eSuppServCallType = value; }
    public String getQDDTargetInfo() { return s.qDDTargetInfo; }
    public KN_ERROR getRetryEmerg() { return s.retryEmerg; }
    public KN_DeviceStatusInfo getSDeviceStatusInfo() { if (s.sDeviceStatusInfo == null) s.sDeviceStatusInfo = new KN_DeviceStatusInfo(); return s.sDeviceStatusInfo; }
    public KN_LocationInfo getSEmrgOrgLocation() { if (s.sEmrgOrgLocation == null) s.sEmrgOrgLocation = new KN_LocationInfo(); return s.sEmrgOrgLocation; }
    public void setSEmrgOrgLocation(KN_LocationInfo value) { s.sEmrgOrgLocation = value; }
    public String getUserInEmrg() { return s.userInEmrg; }
    public void setUserInEmrg(String value) { s.userInEmrg = value; }
    public void setAmbientSessionTimestamp(long value) { s.ambientSessionTimestamp = value; }
    public void setIsHotMicReq(short value) { s.isHotMicReq = value; }
}
