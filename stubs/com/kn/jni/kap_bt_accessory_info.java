// Stand-in for the product's native engine: SWIG-shaped proxy of struct kap_bt_accessory_info.
package com.kn.jni;

public class kap_bt_accessory_info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final kap_bt_accessory_info s;
    String chModelName;
    kap_bt_accessory_type_enum eAccType;
    int isBtScoCapable;
    int isMultifuncCapable;

    public kap_bt_accessory_info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public kap_bt_accessory_info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(kap_bt_accessory_info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getChModelName() { return s.chModelName; }
    public kap_bt_accessory_type_enum getEAccType() { return s.eAccType; }
    public int getIsBtScoCapable() { return s.isBtScoCapable; }
    public int getIsMultifuncCapable() { return s.isMultifuncCapable; }
}
