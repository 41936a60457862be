// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_Location_ConfigInfo.
package com.kn.jni;

public class KN_Location_ConfigInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_Location_ConfigInfo s;
    KN_Location_ConfigParams emerConfig;
    KN_Location_ConfigParams nonEmerConfig;
    long triggerCriterias;

    public KN_Location_ConfigInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_Location_ConfigInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_Location_ConfigInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_Location_ConfigParams getEmerConfig() { if (s.emerConfig == null) s.emerConfig = new KN_Location_ConfigParams(); return s.emerConfig; }
    public KN_Location_ConfigParams getNonEmerConfig() { if (s.nonEmerConfig == null) s.nonEmerConfig = new KN_Location_ConfigParams(); return s.nonEmerConfig; }
    public long getTriggerCriterias() { return s.triggerCriterias; }
}
