// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_ClientConfigInfo.
package com.kn.jni;

public class KN_ClientConfigInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_ClientConfigInfo s;
    int fileLen;
    String pFileContent;

    public KN_ClientConfigInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_ClientConfigInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_ClientConfigInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getFileLen() { return s.fileLen; }
    public String getPFileContent() { return s.pFileContent; }
    public void setPFileContent(String value) { s.pFileContent = value; }
}
