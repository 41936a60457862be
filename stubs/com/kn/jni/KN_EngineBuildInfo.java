// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_EngineBuildInfo.
package com.kn.jni;

public class KN_EngineBuildInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_EngineBuildInfo s;
    int majorVersion;
    int minorVersion;
    int patchNum;

    public KN_EngineBuildInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_EngineBuildInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_EngineBuildInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getMajorVersion() { return s.majorVersion; }
    public int getMinorVersion() { return s.minorVersion; }
    public int getPatchNum() { return s.patchNum; }
}
