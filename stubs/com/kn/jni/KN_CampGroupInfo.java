// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CampGroupInfo.
package com.kn.jni;

public class KN_CampGroupInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CampGroupInfo s;
    KN_CAMPING_STATE campState;

    public KN_CampGroupInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CampGroupInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CampGroupInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CAMPING_STATE getCampState() { return s.campState; }
}
