// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_PLT_IP_INFO.
package com.kn.jni;

public class KN_PLT_IP_INFO {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_PLT_IP_INFO s;
    IP_family_e address_family;
    String dataIpAddress;

    public KN_PLT_IP_INFO(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_PLT_IP_INFO() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_PLT_IP_INFO obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public IP_family_e getAddress_family() { return s.address_family; }
    public String getDataIpAddress() { return s.dataIpAddress; }
}
