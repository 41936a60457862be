// Stand-in for the product's native engine: SWIG-shaped array of cqiInfo.
package com.kn.jni;

public class cqiInfo_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public cqiInfo_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public static long getCPtr(cqiInfo_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public cqiInfo getitem(int index) { return new cqiInfo(NativeMemory.elem(swigCPtr, index), false); }

    public static cqiInfo_Array frompointer(cqiInfo t) { return new cqiInfo_Array(cqiInfo.getCPtr(t), false); }
}
