// Stand-in for the product's native engine: SWIG-shaped array of KN_MemberIdentity.
package com.kn.jni;

public class KN_MemberIdentity_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_MemberIdentity_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public KN_MemberIdentity_Array(int nElements) { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_MemberIdentity_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_MemberIdentity getitem(int index) { return new KN_MemberIdentity(NativeMemory.elem(swigCPtr, index), false); }

    public void setitem(int index, KN_MemberIdentity value) { NativeMemory.copy(value.s, getitem(index).s); }

    public KN_MemberIdentity cast() { return new KN_MemberIdentity(swigCPtr, false); }
}
