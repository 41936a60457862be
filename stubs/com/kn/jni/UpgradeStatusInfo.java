// Stand-in for the product's native engine: SWIG-shaped proxy of struct UpgradeStatusInfo.
package com.kn.jni;

public class UpgradeStatusInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final UpgradeStatusInfo s;
    String dwnld_url;
    int level;
    String relnotes_url;
    int type;
    String version;

    public UpgradeStatusInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public UpgradeStatusInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(UpgradeStatusInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getDwnld_url() { return s.dwnld_url; }
    public int getLevel() { return s.level; }
    public String getRelnotes_url() { return s.relnotes_url; }
    public int getType() { return s.type; }
    public String getVersion() { return s.version; }
}
