// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_MemberIdentity.
package com.kn.jni;

public class KN_MemberIdentity {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_MemberIdentity s;
    String name;
    String phoneNumber;
    String uri;

    public KN_MemberIdentity(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_MemberIdentity() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_MemberIdentity obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getName() { return s.name; }
    public void setName(String value) { s.name = value; }
    public String getPhoneNumber() { return s.phoneNumber; }
    public void setPhoneNumber(String value) { s.phoneNumber = value; }
    public String getUri() { return s.uri; }
    public void setUri(String value) { s.uri = value; }
}
