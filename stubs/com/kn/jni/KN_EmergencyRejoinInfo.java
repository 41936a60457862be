// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_EmergencyRejoinInfo.
package com.kn.jni;

public class KN_EmergencyRejoinInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_EmergencyRejoinInfo s;
    String emrgTarget;
    KN_EMERGENCY_TARGET_TYPE emrgTargetType;
    short isUserInEmrg;

    public KN_EmergencyRejoinInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_EmergencyRejoinInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_EmergencyRejoinInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getEmrgTarget() { return s.emrgTarget; }
    public KN_EMERGENCY_TARGET_TYPE getEmrgTargetType() { return s.emrgTargetType; }
    public short getIsUserInEmrg() { return s.isUserInEmrg; }
}
