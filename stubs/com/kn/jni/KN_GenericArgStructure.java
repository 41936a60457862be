// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_GenericArgStructure.
package com.kn.jni;

public class KN_GenericArgStructure {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_GenericArgStructure s;
    SWIGTYPE_p_void data;
    int dataType;
    int genericStringArrayLen;

    public KN_GenericArgStructure(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_GenericArgStructure() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_GenericArgStructure obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public SWIGTYPE_p_void getData() { return s.data; }
    public void setData(SWIGTYPE_p_void value) { s.data = value; }
    public KN_GENERIC_DATA_TYPE getDataType() { return KN_GENERIC_DATA_TYPE.swigToEnum(s.dataType); }
    public void setDataType(int value) { s.dataType = value; }
    public int getGenericStringArrayLen() { return s.genericStringArrayLen; }
    public void setGenericStringArrayLen(int value) { s.genericStringArrayLen = value; }
}
