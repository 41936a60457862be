// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_LOC_SUB_T.
package com.kn.jni;

public class KN_LOC_SUB_T {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_LOC_SUB_T s;
    int countList;
    short isSub;
    KN_LOC_SUB_TYPE_E subType;

    public KN_LOC_SUB_T(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_LOC_SUB_T() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_LOC_SUB_T obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public void setCountList(int value) { s.countList = value; }
    public void setIsSub(short value) { s.isSub = value; }
    public void setSubType(KN_LOC_SUB_TYPE_E value) { s.subType = value; }
}
