// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_POC_GRP_DATA_T.
package com.kn.jni;

public class KN_POC_GRP_DATA_T {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_POC_GRP_DATA_T s;
    String grpId;

    public KN_POC_GRP_DATA_T(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_POC_GRP_DATA_T() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_POC_GRP_DATA_T obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getGrpId() { return s.grpId; }
}
