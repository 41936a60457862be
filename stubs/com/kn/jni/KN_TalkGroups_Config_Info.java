// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_TalkGroups_Config_Info.
package com.kn.jni;

public class KN_TalkGroups_Config_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_TalkGroups_Config_Info s;
    long channelsPerZone;
    long maxChannels;

    public KN_TalkGroups_Config_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_TalkGroups_Config_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_TalkGroups_Config_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public long getChannelsPerZone() { return s.channelsPerZone; }
    public long getMaxChannels() { return s.maxChannels; }
}
