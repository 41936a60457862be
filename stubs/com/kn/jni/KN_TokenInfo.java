// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_TokenInfo.
package com.kn.jni;

public class KN_TokenInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_TokenInfo s;
    int iTokenExpiry;
    int iTokenLength;
    String pToken;

    public KN_TokenInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_TokenInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_TokenInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public void setITokenExpiry(int value) { s.iTokenExpiry = value; }
    public void setITokenLength(int value) { s.iTokenLength = value; }
    public void setPToken(String value) { s.pToken = value; }
}
