// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_SettingInfo.
package com.kn.jni;

public class KN_SettingInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_SettingInfo s;
    int count;
    KN_SETTING_TYPE settingType;

    public KN_SettingInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_SettingInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_SettingInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getCount() { return s.count; }
    public void setCount(int value) { s.count = value; }
    public KN_SETTING_TYPE getSettingType() { return s.settingType; }
    public void setSettingType(KN_SETTING_TYPE value) { s.settingType = value; }
}
