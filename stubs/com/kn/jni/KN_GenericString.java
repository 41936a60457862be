// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_GenericString.
package com.kn.jni;

public class KN_GenericString {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_GenericString s;
    String pbuf;
    int bufLen;
    int bufSize;

    public KN_GenericString(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_GenericString() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_GenericString obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getPbuf() { return s.pbuf; }
    public void setPbuf(String value) { s.pbuf = value; }
    public int getBufLen() { return s.bufLen; }
    public void setBufLen(int value) { s.bufLen = value; }
    public void setBufSize(int value) { s.bufSize = value; }
}
