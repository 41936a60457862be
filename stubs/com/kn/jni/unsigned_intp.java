// Stand-in for the product's native engine: SWIG-shaped long cell (long*).
package com.kn.jni;

public class unsigned_intp {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public unsigned_intp(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public unsigned_intp() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(unsigned_intp obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public void assign(long value) { NativeMemory.cell(swigCPtr).v = value; }

    public long value() { return NativeMemory.cell(swigCPtr).v & 0xFFFFFFFFL; }

    public SWIGTYPE_p_unsigned_int cast() { return new SWIGTYPE_p_unsigned_int(swigCPtr, false); }

    public static unsigned_intp frompointer(SWIGTYPE_p_unsigned_int t) { return new unsigned_intp(SWIGTYPE_p_unsigned_int.getCPtr(t), false); }
}
