// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_ChangeInfo.
package com.kn.jni;

public class KN_ChangeInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_ChangeInfo s;
    KN_CDE_CHANGE_TYPE_E changeType;
    String uri;

    public KN_ChangeInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_ChangeInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_ChangeInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CDE_CHANGE_TYPE_E getChangeType() { return s.changeType; }
    public String getUri() { return s.uri; }
}
