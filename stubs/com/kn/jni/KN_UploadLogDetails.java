// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_UploadLogDetails.
package com.kn.jni;

public class KN_UploadLogDetails {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_UploadLogDetails s;
    String fileName;
    String pFilePath;

    public KN_UploadLogDetails(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_UploadLogDetails() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_UploadLogDetails obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getFileName() { return s.fileName; }
    public String getPFilePath() { return s.pFilePath; }
    public void setPFilePath(String value) { s.pFilePath = value; }
}
