// Stand-in for the product's native engine: SWIG-shaped array of KN_New_Loc_Info.
package com.kn.jni;

public class KN_New_Loc_Info_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_New_Loc_Info_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public static long getCPtr(KN_New_Loc_Info_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_New_Loc_Info getitem(int index) { return new KN_New_Loc_Info(NativeMemory.elem(swigCPtr, index), false); }

    public static KN_New_Loc_Info_Array frompointer(KN_New_Loc_Info t) { return new KN_New_Loc_Info_Array(KN_New_Loc_Info.getCPtr(t), false); }
}
