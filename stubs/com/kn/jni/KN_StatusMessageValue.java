// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_StatusMessageValue.
package com.kn.jni;

public class KN_StatusMessageValue {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_StatusMessageValue s;
    int orderID;
    int statusMsgID;
    KN_StatusMessageText statusMsgText;
    KN_STATUSMESSAGE_TYPE statusMsgType;

    public KN_StatusMessageValue(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_StatusMessageValue() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_StatusMessageValue obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getOrderID() { return s.orderID; }
    public void setOrderID(int value) { s.orderID = value; }
    public int getStatusMsgID() { return s.statusMsgID; }
    public void setStatusMsgID(int value) { s.statusMsgID = value; }
    public KN_StatusMessageText getStatusMsgText() { if (s.statusMsgText == null) s.statusMsgText = new KN_StatusMessageText(); return s.statusMsgText; }
    public void setStatusMsgText(KN_StatusMessageText value) { s.statusMsgText = value; }
    public KN_STATUSMESSAGE_TYPE getStatusMsgType() { return s.statusMsgType; }
    public void setStatusMsgType(KN_STATUSMESSAGE_TYPE value) { s.statusMsgType = value; }
}
