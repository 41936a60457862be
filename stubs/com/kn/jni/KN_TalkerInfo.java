// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_TalkerInfo.
package com.kn.jni;

public class KN_TalkerInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_TalkerInfo s;
    KN_CLIENT_TYPE clientType;
    KN_MemberIdentity pCurrentTalker;

    public KN_TalkerInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_TalkerInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_TalkerInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CLIENT_TYPE getClientType() { return s.clientType; }
    public KN_MemberIdentity getPCurrentTalker() { if (s.pCurrentTalker == null) s.pCurrentTalker = new KN_MemberIdentity(); return s.pCurrentTalker; }
}
