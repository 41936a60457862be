// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallAlertInfo.
package com.kn.jni;

public class KN_CallAlertInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallAlertInfo s;
    KN_CALL_ALERT_TYPE callAlertType;
    KN_MemberIdentity callOriginator;
    KN_CALL_TYPE callType;
    KN_CallAlertInfo_u u;

    public KN_CallAlertInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallAlertInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallAlertInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CALL_ALERT_TYPE getCallAlertType() { return s.callAlertType; }
    public KN_MemberIdentity getCallOriginator() { if (s.callOriginator == null) s.callOriginator = new KN_MemberIdentity(); return s.callOriginator; }
    public KN_CALL_TYPE getCallType() { return s.callType; }
    public KN_CallAlertInfo_u getU() { if (s.u == null) s.u = new KN_CallAlertInfo_u(); return s.u; }
}
