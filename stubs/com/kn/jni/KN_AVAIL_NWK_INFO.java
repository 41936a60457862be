// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_AVAIL_NWK_INFO.
package com.kn.jni;

public class KN_AVAIL_NWK_INFO {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_AVAIL_NWK_INFO s;
    KN_BEARER_TYPE eBearerType;
    KN_IP_FAMLY_E eAvailIpfamily;

    public KN_AVAIL_NWK_INFO(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_AVAIL_NWK_INFO() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_AVAIL_NWK_INFO obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_BEARER_TYPE getEBearerType() { return s.eBearerType; }
    public void setEBearerType(KN_BEARER_TYPE value) { s.eBearerType = value; }
    public void setEAvailIpfamily(KN_IP_FAMLY_E value) { s.eAvailIpfamily = value; }
}
