// Stand-in for the product's native engine: SWIG-shaped array of KN_ContactInfo.
package com.kn.jni;

public class KN_ContactInfo_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_ContactInfo_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public KN_ContactInfo_Array(int nElements) { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_ContactInfo_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_ContactInfo getitem(int index) { return new KN_ContactInfo(NativeMemory.elem(swigCPtr, index), false); }

    public void setitem(int index, KN_ContactInfo value) { NativeMemory.copy(value.s, getitem(index).s); }

    public KN_ContactInfo cast() { return new KN_ContactInfo(swigCPtr, false); }
}
