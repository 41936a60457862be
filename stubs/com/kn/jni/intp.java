// Stand-in for the product's native engine: SWIG-shaped int cell (int*).
package com.kn.jni;

public class intp {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public intp(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public intp() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(intp obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public void assign(int value) { NativeMemory.cell(swigCPtr).v = value; }

    public int value() { return (int) NativeMemory.cell(swigCPtr).v; }

    public SWIGTYPE_p_int cast() { return new SWIGTYPE_p_int(swigCPtr, false); }

    public static intp frompointer(SWIGTYPE_p_int t) { return new intp(SWIGTYPE_p_int.getCPtr(t), false); }
}
