// Stand-in for the product's native engine: SWIG-shaped array of KN_StatusMessageValue.
package com.kn.jni;

public class KN_StatusMessageValue_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_StatusMessageValue_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public KN_StatusMessageValue_Array(int nElements) { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_StatusMessageValue_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_StatusMessageValue getitem(int index) { return new KN_StatusMessageValue(NativeMemory.elem(swigCPtr, index), false); }

    public void setitem(int index, KN_StatusMessageValue value) { NativeMemory.copy(value.s, getitem(index).s); }

    public KN_StatusMessageValue cast() { return new KN_StatusMessageValue(swigCPtr, false); }
}
