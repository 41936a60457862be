// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_TGSc_Group_Info.
package com.kn.jni;

public class KN_TGSc_Group_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_TGSc_Group_Info s;
    String grpID;
    long priority;

    public KN_TGSc_Group_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_TGSc_Group_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_TGSc_Group_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getGrpID() { return s.grpID; }
    public void setGrpID(String value) { s.grpID = value; }
    public long getPriority() { return s.priority; }
    public void setPriority(long value) { s.priority = value; }
}
