// Stand-in for the product's native engine: SWIG-shaped proxy of struct kap_bt_call_setup_param_info.
package com.kn.jni;

public class kap_bt_call_setup_param_info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final kap_bt_call_setup_param_info s;
    kap_bt_call_type_enum eCallType;
    kap_bt_param_info paramInfo;

    public kap_bt_call_setup_param_info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public kap_bt_call_setup_param_info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(kap_bt_call_setup_param_info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public kap_bt_call_type_enum getECallType() { return s.eCallType; }
    public kap_bt_param_info getParamInfo() { if (s.paramInfo == null) s.paramInfo = new kap_bt_param_info(); return s.paramInfo; }
}
