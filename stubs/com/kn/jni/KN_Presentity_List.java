// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_Presentity_List.
package com.kn.jni;

public class KN_Presentity_List {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_Presentity_List s;
    long count;
    KN_PRESENCE_STATUS defaultPresenceStatus;
    KN_Presentity_Info presentityList;

    public KN_Presentity_List(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_Presentity_List() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_Presentity_List obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public long getCount() { return s.count; }
    public KN_PRESENCE_STATUS getDefaultPresenceStatus() { return s.defaultPresenceStatus; }
    public KN_Presentity_Info getPresentityList() { if (s.presentityList == null) s.presentityList = new KN_Presentity_Info(); return s.presentityList; }
}
