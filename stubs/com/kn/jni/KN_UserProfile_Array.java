// Stand-in for the product's native engine: SWIG-shaped array of KN_UserProfile.
package com.kn.jni;

public class KN_UserProfile_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_UserProfile_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public static long getCPtr(KN_UserProfile_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_UserProfile getitem(int index) { return new KN_UserProfile(NativeMemory.elem(swigCPtr, index), false); }

    public static KN_UserProfile_Array frompointer(KN_UserProfile t) { return new KN_UserProfile_Array(KN_UserProfile.getCPtr(t), false); }
}
