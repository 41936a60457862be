// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CampInfo.
package com.kn.jni;

public class KN_CampInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CampInfo s;
    String groupId;
    short modeEnabled;

    public KN_CampInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CampInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CampInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getGroupId() { return s.groupId; }
    public void setGroupId(String value) { s.groupId = value; }
    public short getModeEnabled() { return s.modeEnabled; }
    public void setModeEnabled(short value) { s.modeEnabled = value; }
}
