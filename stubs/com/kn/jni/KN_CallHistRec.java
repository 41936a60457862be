// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallHistRec.
package com.kn.jni;

public class KN_CallHistRec {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallHistRec s;
    KN_CALL_HIST_REC_DIR callDir;
    String callerName;
    long durationInSecs;
    KN_CALL_HIST_REC_FLAGS flags;
    long id;
    KN_CALL_HIST_REC_TYPE recordType;
    KN_StatusMessageValue statusMessageValue;
    String threadId;
    long timeStamp;

    public KN_CallHistRec(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallHistRec() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallHistRec obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CALL_HIST_REC_DIR getCallDir() { return s.callDir; }
    public String getCallerName() { return s.callerName; }
    public long getDurationInSecs() { return s.durationInSecs; }
    public KN_CALL_HIST_REC_FLAGS getFlags() { return s.flags; }
    public long getId() { return s.id; }
    public KN_CALL_HIST_REC_TYPE getRecordType() { return s.recordType; }
    public KN_StatusMessageValue getStatusMessageValue() { if (s.statusMessageValue == null) s.statusMessageValue = new KN_StatusMessageValue(); return s.statusMessageValue; }
    public void setStatusMessageValue(KN_StatusMessageValue value) { s.statusMessageValue = value; }
    public String getThreadId() { return s.threadId; }
    public long getTimeStamp() { return s.timeStamp; }
}
