// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_PLT_ACCESS_TOK_INFO.
package com.kn.jni;

public class KN_PLT_ACCESS_TOK_INFO {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_PLT_ACCESS_TOK_INFO s;
    String pAccessTokenBuf;

    public KN_PLT_ACCESS_TOK_INFO(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_PLT_ACCESS_TOK_INFO() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_PLT_ACCESS_TOK_INFO obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getPAccessTokenBuf() { return s.pAccessTokenBuf; }
}
