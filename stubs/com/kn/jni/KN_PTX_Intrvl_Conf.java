// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_PTX_Intrvl_Conf.
package com.kn.jni;

public class KN_PTX_Intrvl_Conf {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_PTX_Intrvl_Conf s;
    int iDefault_Val;
    int iMax_Val;
    int iMin_Val;

    public KN_PTX_Intrvl_Conf(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_PTX_Intrvl_Conf() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_PTX_Intrvl_Conf obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getIDefault_Val() { return s.iDefault_Val; }
    public int getIMax_Val() { return s.iMax_Val; }
    public int getIMin_Val() { return s.iMin_Val; }
}
