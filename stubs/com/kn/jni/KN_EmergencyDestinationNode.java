// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_EmergencyDestinationNode.
package com.kn.jni;

public class KN_EmergencyDestinationNode {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_EmergencyDestinationNode s;
    int entryPriority;
    KN_EMERGENCY_TARGET_TYPE entryType;
    String entryUri;

    public KN_EmergencyDestinationNode(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_EmergencyDestinationNode() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_EmergencyDestinationNode obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getEntryPriority() { return s.entryPriority; }
    public KN_EMERGENCY_TARGET_TYPE getEntryType() { return s.entryType; }
    public String getEntryUri() { return s.entryUri; }
}
