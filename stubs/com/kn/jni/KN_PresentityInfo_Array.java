// Stand-in for the product's native engine: SWIG-shaped array of KN_Presentity_Info.
package com.kn.jni;

public class KN_PresentityInfo_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_PresentityInfo_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public static long getCPtr(KN_PresentityInfo_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_Presentity_Info getitem(int index) { return new KN_Presentity_Info(NativeMemory.elem(swigCPtr, index), false); }

    public static KN_PresentityInfo_Array frompointer(KN_Presentity_Info t) { return new KN_PresentityInfo_Array(KN_Presentity_Info.getCPtr(t), false); }
}
