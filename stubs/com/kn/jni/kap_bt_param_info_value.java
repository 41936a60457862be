// Stand-in for the product's native engine: SWIG-shaped proxy of struct kap_bt_param_info_value.
package com.kn.jni;

public class kap_bt_param_info_value {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final kap_bt_param_info_value s;
    String pContactIndex;
    String pContactURI;

    public kap_bt_param_info_value(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public kap_bt_param_info_value() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(kap_bt_param_info_value obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getPContactIndex() { return s.pContactIndex; }
    public String getPContactURI() { return s.pContactURI; }
    public void setPContactURI(String value) { s.pContactURI = value; }
}
