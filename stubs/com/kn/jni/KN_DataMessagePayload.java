// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_DataMessagePayload.
package com.kn.jni;

public class KN_DataMessagePayload {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_DataMessagePayload s;
    KN_DATA_MSG_PAYLOAD_TYPE eType;
    SWIGTYPE_p_void pData;
    String pData1;
    long uiLength;

    public KN_DataMessagePayload(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_DataMessagePayload() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_DataMessagePayload obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_DATA_MSG_PAYLOAD_TYPE getEType() { return s.eType; }
    public SWIGTYPE_p_void getPData() { return s.pData; }
    public String getPData1() { return s.pData1; }
    public long getUiLength() { return s.uiLength; }
}
