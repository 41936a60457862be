// Stand-in for the product's native engine: SWIG-shaped int array.
package com.kn.jni;

public class int_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public int_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public int_Array(int nElements) { this(NativeMemory.alloc(), true); }

    public static long getCPtr(int_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getitem(int index) { return (int) NativeMemory.cell(NativeMemory.elem(swigCPtr, index)).v; }

    public void setitem(int index, int value) { NativeMemory.cell(NativeMemory.elem(swigCPtr, index)).v = value; }

    public SWIGTYPE_p_int cast() { return new SWIGTYPE_p_int(swigCPtr, false); }
}
