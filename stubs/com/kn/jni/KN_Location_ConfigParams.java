// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_Location_ConfigParams.
package com.kn.jni;

public class KN_Location_ConfigParams {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_Location_ConfigParams s;
    int isApplicable;
    int lowBatteryPercentage;
    int maxGpsTimeout;
    int maxStalenessTime;
    int periodicIntvl;
    int travelledDistance;

    public KN_Location_ConfigParams(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_Location_ConfigParams() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_Location_ConfigParams obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getIsApplicable() { return s.isApplicable; }
    public int getLowBatteryPercentage() { return s.lowBatteryPercentage; }
    public int getMaxGpsTimeout() { return s.maxGpsTimeout; }
    public int getMaxStalenessTime() { return s.maxStalenessTime; }
    public int getPeriodicIntvl() { return s.periodicIntvl; }
    public int getTravelledDistance() { return s.travelledDistance; }
}
