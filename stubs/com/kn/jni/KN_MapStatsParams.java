// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_MapStatsParams.
package com.kn.jni;

public class KN_MapStatsParams {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_MapStatsParams s;
    int mdnCount;
    SWIGTYPE_p_int numOfMapApiCall;

    public KN_MapStatsParams(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_MapStatsParams() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_MapStatsParams obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public void setMdnCount(int value) { s.mdnCount = value; }
    public void setNumOfMapApiCall(SWIGTYPE_p_int value) { s.numOfMapApiCall = value; }
}
