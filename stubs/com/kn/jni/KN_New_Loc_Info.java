// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_New_Loc_Info.
package com.kn.jni;

public class KN_New_Loc_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_New_Loc_Info s;
    KN_GPS_Info gpsInfo;
    String[] groupIDList;
    KN_Location_Info locInfo;
    String name;
    String uri;

    public KN_New_Loc_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_New_Loc_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_New_Loc_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_GPS_Info getGpsInfo() { if (s.gpsInfo == null) s.gpsInfo = new KN_GPS_Info(); return s.gpsInfo; }
    public String[] getGroupIDList() { return s.groupIDList; }
    public KN_Location_Info getLocInfo() { if (s.locInfo == null) s.locInfo = new KN_Location_Info(); return s.locInfo; }
    public String getName() { return s.name; }
    public String getUri() { return s.uri; }
}
