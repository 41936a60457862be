// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_DataMessagePayloadContents.
package com.kn.jni;

public class KN_DataMessagePayloadContents {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_DataMessagePayloadContents s;
    KN_DataMessagePayload stPayload;
    int uiNumPayload;

    public KN_DataMessagePayloadContents(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_DataMessagePayloadContents() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_DataMessagePayloadContents obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_DataMessagePayload getStPayload() { if (s.stPayload == null) s.stPayload = new KN_DataMessagePayload(); return s.stPayload; }
    public int getUiNumPayload() { return s.uiNumPayload; }
}
