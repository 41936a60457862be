// Stand-in for the product's native engine: SWIG-shaped array of KN_DataMessagePayload pointers.
package com.kn.jni;

public class KN_DataMessagePayloadPtr_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_DataMessagePayloadPtr_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public static long getCPtr(KN_DataMessagePayloadPtr_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_DataMessagePayload getitem(int index) { return new KN_DataMessagePayload(NativeMemory.elem(swigCPtr, index), false); }

    public static KN_DataMessagePayloadPtr_Array frompointer(KN_DataMessagePayload t) { return new KN_DataMessagePayloadPtr_Array(KN_DataMessagePayload.getCPtr(t), false); }
}
