// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_SubscriberConfigInfo.
package com.kn.jni;

public class KN_SubscriberConfigInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_SubscriberConfigInfo s;
    KN_SUB_CONFIG_INFO_TYPE configInfoType;
    SWIGTYPE_p_void data;

    public KN_SubscriberConfigInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_SubscriberConfigInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_SubscriberConfigInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_SUB_CONFIG_INFO_TYPE getConfigInfoType() { return s.configInfoType; }
    public SWIGTYPE_p_void getData() { return s.data; }
}
