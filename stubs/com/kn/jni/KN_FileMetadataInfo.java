// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_FileMetadataInfo.
package com.kn.jni;

public class KN_FileMetadataInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_FileMetadataInfo s;
    short bAutoDownload;
    String chFileAvailableUntil;
    String chFileCreationDate;
    String chFileModifiedDate;
    String chFileName;
    String chFileReadDate;
    String chFileType;
    long uiFileSize;

    public KN_FileMetadataInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_FileMetadataInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_FileMetadataInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public short getBAutoDownload() { return s.bAutoDownload; }
    public String getChFileAvailableUntil() { return s.chFileAvailableUntil; }
    public String getChFileCreationDate() { return s.chFileCreationDate; }
    public String getChFileModifiedDate() { return s.chFileModifiedDate; }
    public String getChFileName() { return s.chFileName; }
    public String getChFileReadDate() { return s.chFileReadDate; }
    public String getChFileType() { return s.chFileType; }
    public long getUiFileSize() { return s.uiFileSize; }
}
