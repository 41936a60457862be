// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_Presentity_Info.
package com.kn.jni;

public class KN_Presentity_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_Presentity_Info s;
    KN_GPS_Info gps_Info;
    KN_PRESENCE_STATUS presenceStatus;
    String timeStamp;
    String uri;

    public KN_Presentity_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_Presentity_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_Presentity_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_GPS_Info getGps_Info() { if (s.gps_Info == null) s.gps_Info = new KN_GPS_Info(); return s.gps_Info; }
    public KN_PRESENCE_STATUS getPresenceStatus() { return s.presenceStatus; }
    public String getTimeStamp() { return s.timeStamp; }
    public String getUri() { return s.uri; }
}
