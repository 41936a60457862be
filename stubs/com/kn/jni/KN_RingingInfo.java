// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_RingingInfo.
package com.kn.jni;

public class KN_RingingInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_RingingInfo s;
    int isFullDuplexCall;

    public KN_RingingInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_RingingInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_RingingInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getIsFullDuplexCall() { return s.isFullDuplexCall; }
}
