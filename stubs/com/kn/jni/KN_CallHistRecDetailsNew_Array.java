// Stand-in for the product's native engine: SWIG-shaped array of KN_CallHistRecDetails.
package com.kn.jni;

public class KN_CallHistRecDetailsNew_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_CallHistRecDetailsNew_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public KN_CallHistRecDetailsNew_Array(int nElements) { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallHistRecDetailsNew_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CallHistRecDetails getitem(int index) { return new KN_CallHistRecDetails(NativeMemory.elem(swigCPtr, index), false); }

    public void setitem(int index, KN_CallHistRecDetails value) { NativeMemory.copy(value.s, getitem(index).s); }

    public KN_CallHistRecDetails cast() { return new KN_CallHistRecDetails(swigCPtr, false); }
}
