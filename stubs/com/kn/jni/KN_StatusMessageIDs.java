// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_StatusMessageIDs.
package com.kn.jni;

public class KN_StatusMessageIDs {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_StatusMessageIDs s;
    String conversationID;
    String inReplyToMessageID;
    String messageID;

    public KN_StatusMessageIDs(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_StatusMessageIDs() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_StatusMessageIDs obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getConversationID() { return s.conversationID; }
    public String getInReplyToMessageID() { return s.inReplyToMessageID; }
    public String getMessageID() { return s.messageID; }
}
