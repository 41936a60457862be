// Stand-in for the product's native engine: SWIG-shaped array of KN_TGSc_Group_Info.
package com.kn.jni;

public class KN_TGSc_Group_Info_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_TGSc_Group_Info_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public KN_TGSc_Group_Info_Array(int nElements) { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_TGSc_Group_Info_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_TGSc_Group_Info getitem(int index) { return new KN_TGSc_Group_Info(NativeMemory.elem(swigCPtr, index), false); }

    public void setitem(int index, KN_TGSc_Group_Info value) { NativeMemory.copy(value.s, getitem(index).s); }

    public KN_TGSc_Group_Info cast() { return new KN_TGSc_Group_Info(swigCPtr, false); }
}
