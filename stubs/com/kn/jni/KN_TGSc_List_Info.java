// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_TGSc_List_Info.
package com.kn.jni;

public class KN_TGSc_List_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_TGSc_List_Info s;
    int isActive;
    long noOfGroups;
    String scanListId;
    String scanListName;

    public KN_TGSc_List_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_TGSc_List_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_TGSc_List_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getIsActive() { return s.isActive; }
    public long getNoOfGroups() { return s.noOfGroups; }
    public String getScanListId() { return s.scanListId; }
    public String getScanListName() { return s.scanListName; }
}
