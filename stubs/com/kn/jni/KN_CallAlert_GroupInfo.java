// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallAlert_GroupInfo.
package com.kn.jni;

public class KN_CallAlert_GroupInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallAlert_GroupInfo s;
    String groupID;
    String groupName;

    public KN_CallAlert_GroupInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallAlert_GroupInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallAlert_GroupInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getGroupID() { return s.groupID; }
    public String getGroupName() { return s.groupName; }
}
