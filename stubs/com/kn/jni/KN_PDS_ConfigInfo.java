// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_PDS_ConfigInfo.
package com.kn.jni;

public class KN_PDS_ConfigInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_PDS_ConfigInfo s;
    short isPDSEnabled;
    int maxPageSize;
    int minCharForPDS;

    public KN_PDS_ConfigInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_PDS_ConfigInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_PDS_ConfigInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public short getIsPDSEnabled() { return s.isPDSEnabled; }
    public int getMaxPageSize() { return s.maxPageSize; }
    public int getMinCharForPDS() { return s.minCharForPDS; }
}
