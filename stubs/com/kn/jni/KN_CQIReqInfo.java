// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CQIReqInfo.
package com.kn.jni;

public class KN_CQIReqInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CQIReqInfo s;
    KN_MemberIdentity callOriginator;
    KN_MemberIdentity pMemberIdentity;
    int pMemCount;

    public KN_CQIReqInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CQIReqInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CQIReqInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public void setCallOriginator(KN_MemberIdentity value) { s.callOriginator = value; }
    public void setPMemberIdentity(KN_MemberIdentity value) { s.pMemberIdentity = value; }
    public void setPMemCount(int value) { s.pMemCount = value; }
}
