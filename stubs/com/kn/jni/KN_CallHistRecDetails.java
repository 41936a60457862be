// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallHistRecDetails.
package com.kn.jni;

public class KN_CallHistRecDetails {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallHistRecDetails s;
    KN_CallHistRec callRec;
    KN_CallHistCallParticipants participants;

    public KN_CallHistRecDetails(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallHistRecDetails() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallHistRecDetails obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CallHistRec getCallRec() { if (s.callRec == null) s.callRec = new KN_CallHistRec(); return s.callRec; }
    public KN_CallHistCallParticipants getParticipants() { if (s.participants == null) s.participants = new KN_CallHistCallParticipants(); return s.participants; }
}
