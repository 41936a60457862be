// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_PagerMsgInfo.
package com.kn.jni;

public class KN_PagerMsgInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_PagerMsgInfo s;


    public KN_PagerMsgInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_PagerMsgInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_PagerMsgInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }
}
