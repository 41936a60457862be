// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CALL_HISTORY_DATA.
package com.kn.jni;

public class KN_CALL_HISTORY_DATA {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CALL_HISTORY_DATA s;
    KN_CH_Operation ch_operation;
    int recordId;
    String threadId;

    public KN_CALL_HISTORY_DATA(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CALL_HISTORY_DATA() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CALL_HISTORY_DATA obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CH_Operation getCh_operation() { return s.ch_operation; }
    public int getRecordId() { return s.recordId; }
    public String getThreadId() { return s.threadId; }
}
