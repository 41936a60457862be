// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_IP_PREF_INFO.
package com.kn.jni;

public class KN_IP_PREF_INFO {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_IP_PREF_INFO s;
    KN_IP_PREFERENCE_E eConcludedIpPref;
    KN_IP_PREFERENCE_E eFallbackIpPref;
    KN_AVAIL_NWK_INFO sAvailNwkInfo;

    public KN_IP_PREF_INFO(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_IP_PREF_INFO() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_IP_PREF_INFO obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_IP_PREFERENCE_E getEConcludedIpPref() { return s.eConcludedIpPref; }
    public KN_IP_PREFERENCE_E getEFallbackIpPref() { return s.eFallbackIpPref; }
    public KN_AVAIL_NWK_INFO getSAvailNwkInfo() { if (s.sAvailNwkInfo == null) s.sAvailNwkInfo = new KN_AVAIL_NWK_INFO(); return s.sAvailNwkInfo; }
}
