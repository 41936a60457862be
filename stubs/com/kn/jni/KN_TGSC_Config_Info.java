// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_TGSC_Config_Info.
package com.kn.jni;

public class KN_TGSC_Config_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_TGSC_Config_Info s;
    long groupDefaultPriority;
    int isEditEnable;
    long maxNoChannels;
    long maxNoGrpsInScanList;
    long maxNoScanLists;
    long maxPriority;
    int modeChangeCapability;

    public KN_TGSC_Config_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_TGSC_Config_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_TGSC_Config_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public long getGroupDefaultPriority() { return s.groupDefaultPriority; }
    public int getIsEditEnable() { return s.isEditEnable; }
    public long getMaxNoChannels() { return s.maxNoChannels; }
    public long getMaxNoGrpsInScanList() { return s.maxNoGrpsInScanList; }
    public long getMaxNoScanLists() { return s.maxNoScanLists; }
    public long getMaxPriority() { return s.maxPriority; }
    public int getModeChangeCapability() { return s.modeChangeCapability; }
}
