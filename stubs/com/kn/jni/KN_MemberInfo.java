// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_MemberInfo.
package com.kn.jni;

public class KN_MemberInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_MemberInfo s;
    KN_CLIENT_TYPE clientType;
    KN_MemberIdentity memberIdentity;
    KN_MEMBER_PRIVILEGE mPrivilege;

    public KN_MemberInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_MemberInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_MemberInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CLIENT_TYPE getClientType() { return s.clientType; }
    public KN_MemberIdentity getMemberIdentity() { if (s.memberIdentity == null) s.memberIdentity = new KN_MemberIdentity(); return s.memberIdentity; }
    public KN_MEMBER_PRIVILEGE getMPrivilege() { return s.mPrivilege; }
}
