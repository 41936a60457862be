// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CBL_Config_Info.
package com.kn.jni;

public class KN_CBL_Config_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CBL_Config_Info s;
    String auth_cell_uri;
    String auth_wifi_uri;
    String map_cell_uri;
    String map_gcell_uri;
    String map_gwifi_uri;
    String map_wifi_uri;
    String sgw_root_cell_uri;
    String sgw_root_wifi_uri;

    public KN_CBL_Config_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CBL_Config_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CBL_Config_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getAuth_cell_uri() { return s.auth_cell_uri; }
    public String getAuth_wifi_uri() { return s.auth_wifi_uri; }
    public String getMap_cell_uri() { return s.map_cell_uri; }
    public String getMap_gcell_uri() { return s.map_gcell_uri; }
    public String getMap_gwifi_uri() { return s.map_gwifi_uri; }
    public String getMap_wifi_uri() { return s.map_wifi_uri; }
    public String getSgw_root_cell_uri() { return s.sgw_root_cell_uri; }
    public String getSgw_root_wifi_uri() { return s.sgw_root_wifi_uri; }
}
