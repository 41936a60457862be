// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallHistCallParticipants_u.
package com.kn.jni;

public class KN_CallHistCallParticipants_u {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallHistCallParticipants_u s;
    String[] adhocCallParticipantIds;

    public KN_CallHistCallParticipants_u(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallHistCallParticipants_u() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallHistCallParticipants_u obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String[] getAdhocCallParticipantIds() { return s.adhocCallParticipantIds; }
}
