// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CQI_CONFIG_DISPLAY_INFO.
package com.kn.jni;

public class KN_CQI_CONFIG_DISPLAY_INFO {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CQI_CONFIG_DISPLAY_INFO s;
    int isSelfCqiIconDisp;
    int isTargetCqiIconDisp;

    public KN_CQI_CONFIG_DISPLAY_INFO(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CQI_CONFIG_DISPLAY_INFO() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CQI_CONFIG_DISPLAY_INFO obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getIsSelfCqiIconDisp() { return s.isSelfCqiIconDisp; }
    public int getIsTargetCqiIconDisp() { return s.isTargetCqiIconDisp; }
}
