// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CQIResInfo.
package com.kn.jni;

public class KN_CQIResInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CQIResInfo s;
    cqiInfo cqiResultParam;
    int remoteCount;

    public KN_CQIResInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CQIResInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CQIResInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public cqiInfo getCqiResultParam() { if (s.cqiResultParam == null) s.cqiResultParam = new cqiInfo(); return s.cqiResultParam; }
    public int getRemoteCount() { return s.remoteCount; }
}
