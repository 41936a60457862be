// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_GroupDataFromServer.
package com.kn.jni;

public class KN_GroupDataFromServer {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_GroupDataFromServer s;
    int changeBit;
    KN_CLIENT_TYPE mClientType;
    String mName;
    int mSupervisor;
    String mUri;

    public KN_GroupDataFromServer(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_GroupDataFromServer() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_GroupDataFromServer obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getChangeBit() { return s.changeBit; }
    public KN_CLIENT_TYPE getMClientType() { return s.mClientType; }
    public String getMName() { return s.mName; }
    public int getMSupervisor() { return s.mSupervisor; }
    public String getMUri() { return s.mUri; }
}
