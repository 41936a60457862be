// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_PDS_ResultInfo.
package com.kn.jni;

public class KN_PDS_ResultInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_PDS_ResultInfo s;
    int searchResponseStrLen;
    int searchTxnId;

    public KN_PDS_ResultInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_PDS_ResultInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_PDS_ResultInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getSearchResponseStrLen() { return s.searchResponseStrLen; }
    public int getSearchTxnId() { return s.searchTxnId; }
}
