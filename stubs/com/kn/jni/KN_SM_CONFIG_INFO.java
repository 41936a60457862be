// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_SM_CONFIG_INFO.
package com.kn.jni;

public class KN_SM_CONFIG_INFO {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_SM_CONFIG_INFO s;
    long locationStalenessTimer;
    long maxFormMsgLen;
    long maxMessageLen;
    long maxNumOfDestinations;
    long maxNumOfMessages;

    public KN_SM_CONFIG_INFO(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_SM_CONFIG_INFO() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_SM_CONFIG_INFO obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public long getLocationStalenessTimer() { return s.locationStalenessTimer; }
    public long getMaxFormMsgLen() { return s.maxFormMsgLen; }
    public long getMaxMessageLen() { return s.maxMessageLen; }
    public long getMaxNumOfDestinations() { return s.maxNumOfDestinations; }
    public long getMaxNumOfMessages() { return s.maxNumOfMessages; }
}
