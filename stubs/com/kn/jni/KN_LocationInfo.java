// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_LocationInfo.
package com.kn.jni;

public class KN_LocationInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_LocationInfo s;
    String cellId;
    String horiztlAccuracy;
    String lac;
    String latitude;
    String longitude;
    String mcc;
    String mnc;
    String timeStamp;

    public KN_LocationInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_LocationInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_LocationInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getCellId() { return s.cellId; }
    public void setCellId(String value) { s.cellId = value; }
    public String getHoriztlAccuracy() { return s.horiztlAccuracy; }
    public void setHoriztlAccuracy(String value) { s.horiztlAccuracy = value; }
    public String getLac() { return s.lac; }
    public void setLac(String value) { s.lac = value; }
    public String getLatitude() { return s.latitude; }
    public void setLatitude(String value) { s.latitude = value; }
    public String getLongitude() { return s.longitude; }
    public void setLongitude(String value) { s.longitude = value; }
    public String getMcc() { return s.mcc; }
    public void setMcc(String value) { s.mcc = value; }
    public String getMnc() { return s.mnc; }
    public void setMnc(String value) { s.mnc = value; }
    public String getTimeStamp() { return s.timeStamp; }
    public void setTimeStamp(String value) { s.timeStamp = value; }
}
