// Stand-in for the product's native engine: SWIG-shaped array of KN_SubscriberConfigInfo pointers.
package com.kn.jni;

public class KN_SubscriberInfo_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_SubscriberInfo_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public static long getCPtr(KN_SubscriberInfo_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_SubscriberConfigInfo getitem(int index) { return new KN_SubscriberConfigInfo(NativeMemory.elem(swigCPtr, index), false); }

    public static KN_SubscriberInfo_Array frompointer(SWIGTYPE_p_p_KN_SubscriberConfigInfo t) { return new KN_SubscriberInfo_Array(SWIGTYPE_p_p_KN_SubscriberConfigInfo.getCPtr(t), false); }
}
