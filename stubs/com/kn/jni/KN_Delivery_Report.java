// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_Delivery_Report.
package com.kn.jni;

public class KN_Delivery_Report {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_Delivery_Report s;
    int noOfFailCntMissed;
    int noOfFailCntOffline;
    int noOfFailCntRejected;
    int noOfFailCntUnavailable;
    int noOfSuccessfulCalls;
    int totalCount;

    public KN_Delivery_Report(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_Delivery_Report() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_Delivery_Report obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getNoOfFailCntMissed() { return s.noOfFailCntMissed; }
    public int getNoOfFailCntOffline() { return s.noOfFailCntOffline; }
    public int getNoOfFailCntRejected() { return s.noOfFailCntRejected; }
    public int getNoOfFailCntUnavailable() { return s.noOfFailCntUnavailable; }
    public int getNoOfSuccessfulCalls() { return s.noOfSuccessfulCalls; }
    public int getTotalCount() { return s.totalCount; }
}
