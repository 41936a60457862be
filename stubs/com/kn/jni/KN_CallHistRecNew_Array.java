// Stand-in for the product's native engine: SWIG-shaped array of KN_CallHistRec.
package com.kn.jni;

public class KN_CallHistRecNew_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_CallHistRecNew_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public KN_CallHistRecNew_Array(int nElements) { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallHistRecNew_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CallHistRec getitem(int index) { return new KN_CallHistRec(NativeMemory.elem(swigCPtr, index), false); }

    public void setitem(int index, KN_CallHistRec value) { NativeMemory.copy(value.s, getitem(index).s); }

    public KN_CallHistRec cast() { return new KN_CallHistRec(swigCPtr, false); }
}
