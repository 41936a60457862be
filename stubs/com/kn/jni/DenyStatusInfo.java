// Stand-in for the product's native engine: SWIG-shaped proxy of struct DenyStatusInfo.
package com.kn.jni;

public class DenyStatusInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final DenyStatusInfo s;
    String start_date;
    int status_code;
    String status_txt;
    String status_url;
    int user_notify_mand;

    public DenyStatusInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public DenyStatusInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(DenyStatusInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getStart_date() { return s.start_date; }
    public int getStatus_code() { return s.status_code; }
    public String getStatus_txt() { return s.status_txt; }
    public String getStatus_url() { return s.status_url; }
    public int getUser_notify_mand() { return s.user_notify_mand; }
}
