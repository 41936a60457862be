// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_GPS_Info.
package com.kn.jni;

public class KN_GPS_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_GPS_Info s;
    String latitude;
    String longitude;

    public KN_GPS_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_GPS_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_GPS_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getLatitude() { return s.latitude; }
    public String getLongitude() { return s.longitude; }
}
