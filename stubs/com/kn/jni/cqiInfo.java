// Stand-in for the product's native engine: SWIG-shaped proxy of struct cqiInfo.
package com.kn.jni;

public class cqiInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final cqiInfo s;
    KN_CQI_Catagory_e cqiCatagory;
    String requestedMDN;

    public cqiInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public cqiInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(cqiInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CQI_Catagory_e getCqiCatagory() { return s.cqiCatagory; }
    public String getRequestedMDN() { return s.requestedMDN; }
}
