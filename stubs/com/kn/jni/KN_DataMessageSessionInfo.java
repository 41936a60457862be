// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_DataMessageSessionInfo.
package com.kn.jni;

public class KN_DataMessageSessionInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_DataMessageSessionInfo s;
    String sApplicationID;
    String sConversationID;
    String sInReplyToMessageID;
    String sMessageID;

    public KN_DataMessageSessionInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_DataMessageSessionInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_DataMessageSessionInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getSApplicationID() { return s.sApplicationID; }
    public String getSConversationID() { return s.sConversationID; }
    public String getSInReplyToMessageID() { return s.sInReplyToMessageID; }
    public String getSMessageID() { return s.sMessageID; }
}
