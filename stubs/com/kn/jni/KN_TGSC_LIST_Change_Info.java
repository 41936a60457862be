// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_TGSC_LIST_Change_Info.
package com.kn.jni;

public class KN_TGSC_LIST_Change_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_TGSC_LIST_Change_Info s;
    long noOfLists;
    String[] pScanListId;

    public KN_TGSC_LIST_Change_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_TGSC_LIST_Change_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_TGSC_LIST_Change_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public long getNoOfLists() { return s.noOfLists; }
    public String[] getPScanListId() { return s.pScanListId; }
}
