// Stand-in for the product's native engine: SWIG-shaped opaque pointer SWIGTYPE_p_p_KN_GenericString.
package com.kn.jni;

public class SWIGTYPE_p_p_KN_GenericString {
    private transient long swigCPtr;

    public SWIGTYPE_p_p_KN_GenericString(long cPtr, @SuppressWarnings("unused") boolean futureUse) { swigCPtr = cPtr; }

    protected SWIGTYPE_p_p_KN_GenericString() { swigCPtr = 0; }

    public static long getCPtr(SWIGTYPE_p_p_KN_GenericString obj) { return (obj == null) ? 0 : obj.swigCPtr; }
}
