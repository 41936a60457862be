// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_Map_Provider_Info.
package com.kn.jni;

public class KN_Map_Provider_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_Map_Provider_Info s;
    String client_id;
    String geo_cell_uri;
    String geo_wifi_uri;
    String pri_cell_uri;
    String pri_wifi_uri;
    String secret_key;

    public KN_Map_Provider_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_Map_Provider_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_Map_Provider_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getClient_id() { return s.client_id; }
    public String getGeo_cell_uri() { return s.geo_cell_uri; }
    public String getGeo_wifi_uri() { return s.geo_wifi_uri; }
    public String getPri_cell_uri() { return s.pri_cell_uri; }
    public String getPri_wifi_uri() { return s.pri_wifi_uri; }
    public String getSecret_key() { return s.secret_key; }
}
