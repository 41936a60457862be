// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_PushNotificationMessage.
package com.kn.jni;

public class KN_PushNotificationMessage {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_PushNotificationMessage s;
    int iJsonMsgLen;
    String pJsonMsg;

    public KN_PushNotificationMessage(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_PushNotificationMessage() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_PushNotificationMessage obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getIJsonMsgLen() { return s.iJsonMsgLen; }
    public void setIJsonMsgLen(int value) { s.iJsonMsgLen = value; }
    public String getPJsonMsg() { return s.pJsonMsg; }
    public void setPJsonMsg(String value) { s.pJsonMsg = value; }
}
