// Stand-in for the product's native engine: SWIG-shaped opaque pointer SWIGTYPE_p_KN_BEARER_TYPE.
package com.kn.jni;

public class SWIGTYPE_p_KN_BEARER_TYPE {
    private transient long swigCPtr;

    public SWIGTYPE_p_KN_BEARER_TYPE(long cPtr, @SuppressWarnings("unused") boolean futureUse) { swigCPtr = cPtr; }

    protected SWIGTYPE_p_KN_BEARER_TYPE() { swigCPtr = 0; }

    public static long getCPtr(SWIGTYPE_p_KN_BEARER_TYPE obj) { return (obj == null) ? 0 : obj.swigCPtr; }
}
