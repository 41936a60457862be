// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_StatusMessageText.
package com.kn.jni;

public class KN_StatusMessageText {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_StatusMessageText s;
    KN_GenericString formText;
    KN_GenericString longDescText;
    KN_GenericString shortDescText;

    public KN_StatusMessageText(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_StatusMessageText() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_StatusMessageText obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_GenericString getFormText() { if (s.formText == null) s.formText = new KN_GenericString(); return s.formText; }
    public void setFormText(KN_GenericString value) { s.formText = value; }
    public KN_GenericString getLongDescText() { if (s.longDescText == null) s.longDescText = new KN_GenericString(); return s.longDescText; }
    public void setLongDescText(KN_GenericString value) { s.longDescText = value; }
    public KN_GenericString getShortDescText() { if (s.shortDescText == null) s.shortDescText = new KN_GenericString(); return s.shortDescText; }
    public void setShortDescText(KN_GenericString value) { s.shortDescText = value; }
}
