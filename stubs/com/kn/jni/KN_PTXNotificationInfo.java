// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_PTXNotificationInfo.
package com.kn.jni;

public class KN_PTXNotificationInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_PTXNotificationInfo s;
    KN_PushNotificationMessage notificationMessage;
    KN_PTX_NOTIFICATION_TYPE notificationType;
    String ptxMetaDocID;

    public KN_PTXNotificationInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_PTXNotificationInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_PTXNotificationInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_PushNotificationMessage getNotificationMessage() { if (s.notificationMessage == null) s.notificationMessage = new KN_PushNotificationMessage(); return s.notificationMessage; }
    public KN_PTX_NOTIFICATION_TYPE getNotificationType() { return s.notificationType; }
    public String getPtxMetaDocID() { return s.ptxMetaDocID; }
}
