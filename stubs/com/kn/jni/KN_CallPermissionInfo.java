// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallPermissionInfo.
package com.kn.jni;

public class KN_CallPermissionInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallPermissionInfo s;
    KN_CALL_PERMISSION_VALUE eCallInitiatePermVal;
    KN_CALL_PERMISSION_VALUE eCallReceivePermVal;
    KN_CALL_PERMISSION_VALUE eInCallPermVal;

    public KN_CallPermissionInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallPermissionInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallPermissionInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CALL_PERMISSION_VALUE getECallInitiatePermVal() { return s.eCallInitiatePermVal; }
    public KN_CALL_PERMISSION_VALUE getECallReceivePermVal() { return s.eCallReceivePermVal; }
    public KN_CALL_PERMISSION_VALUE getEInCallPermVal() { return s.eInCallPermVal; }
}
