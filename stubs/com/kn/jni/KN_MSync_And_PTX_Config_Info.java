// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_MSync_And_PTX_Config_Info.
package com.kn.jni;

public class KN_MSync_And_PTX_Config_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_MSync_And_PTX_Config_Info s;
    String aAuthKey;
    String aAuthURI;
    String aPTT_Data_URI;
    String aPTX_URI;
    String aPV;
    String aUserID;

    public KN_MSync_And_PTX_Config_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_MSync_And_PTX_Config_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_MSync_And_PTX_Config_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getAAuthKey() { return s.aAuthKey; }
    public String getAAuthURI() { return s.aAuthURI; }
    public String getAPTT_Data_URI() { return s.aPTT_Data_URI; }
    public String getAPTX_URI() { return s.aPTX_URI; }
    public String getAPV() { return s.aPV; }
    public String getAUserID() { return s.aUserID; }
}
