// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallHistCallParticipants.
package com.kn.jni;

public class KN_CallHistCallParticipants {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallHistCallParticipants s;
    String displayName;
    int numOfAdhocParticipants;
    KN_CallHistCallParticipants_u u;

    public KN_CallHistCallParticipants(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallHistCallParticipants() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallHistCallParticipants obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getDisplayName() { return s.displayName; }
    public int getNumOfAdhocParticipants() { return s.numOfAdhocParticipants; }
    public KN_CallHistCallParticipants_u getU() { if (s.u == null) s.u = new KN_CallHistCallParticipants_u(); return s.u; }
}
