// Stand-in for the product's native engine: SWIG-shaped array of KN_GenericString pointers.
package com.kn.jni;

public class KN_GenericString_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_GenericString_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public KN_GenericString_Array(int nElements) { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_GenericString_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_GenericString getitem(int index) { return new KN_GenericString(NativeMemory.elem(swigCPtr, index), false); }

    public void setitem(int index, KN_GenericString value) { NativeMemory.put(NativeMemory.elem(swigCPtr, index), value.s); }

    public SWIGTYPE_p_p_KN_GenericString cast() { return new SWIGTYPE_p_p_KN_GenericString(swigCPtr, false); }

    public static KN_GenericString_Array frompointer(SWIGTYPE_p_p_KN_GenericString t) { return new KN_GenericString_Array(SWIGTYPE_p_p_KN_GenericString.getCPtr(t), false); }
}
