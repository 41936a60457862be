// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallDetail.
package com.kn.jni;

public class KN_CallDetail {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallDetail s;
    long call_id;
    KN_END_CALL_REASON_E endCallReason;
    short releaseCall;

    public KN_CallDetail(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallDetail() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallDetail obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public void setCall_id(long value) { s.call_id = value; }
    public void setEndCallReason(KN_END_CALL_REASON_E value) { s.endCallReason = value; }
    public void setReleaseCall(short value) { s.releaseCall = value; }
}
