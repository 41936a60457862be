// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_GenericEventInfo.
package com.kn.jni;

public class KN_GenericEventInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_GenericEventInfo s;
    KN_UI_EVENT eventID;
    String jsonData;

    public KN_GenericEventInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_GenericEventInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_GenericEventInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_UI_EVENT getEventID() { return s.eventID; }
    public String getJsonData() { return s.jsonData; }
}
