// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_Notify_Location.
package com.kn.jni;

public class KN_Notify_Location {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_Notify_Location s;
    int count;
    KN_New_Loc_Info locInfo;

    public KN_Notify_Location(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_Notify_Location() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_Notify_Location obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getCount() { return s.count; }
    public KN_New_Loc_Info getLocInfo() { if (s.locInfo == null) s.locInfo = new KN_New_Loc_Info(); return s.locInfo; }
}
