// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_ChangeInfoList.
package com.kn.jni;

public class KN_ChangeInfoList {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_ChangeInfoList s;
    int count;
    long pChangeInfo;
    int sizeOfDeltaInfoStruct;

    public KN_ChangeInfoList(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_ChangeInfoList() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_ChangeInfoList obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getCount() { return s.count; }
    public long getPChangeInfo() { return s.pChangeInfo; }
    public int getSizeOfDeltaInfoStruct() { return s.sizeOfDeltaInfoStruct; }
}
