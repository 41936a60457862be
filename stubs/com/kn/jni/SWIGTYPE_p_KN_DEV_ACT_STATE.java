// Stand-in for the product's native engine: SWIG-shaped opaque pointer SWIGTYPE_p_KN_DEV_ACT_STATE.
package com.kn.jni;

public class SWIGTYPE_p_KN_DEV_ACT_STATE {
    private transient long swigCPtr;

    public SWIGTYPE_p_KN_DEV_ACT_STATE(long cPtr, @SuppressWarnings("unused") boolean futureUse) { swigCPtr = cPtr; }

    protected SWIGTYPE_p_KN_DEV_ACT_STATE() { swigCPtr = 0; }

    public static long getCPtr(SWIGTYPE_p_KN_DEV_ACT_STATE obj) { return (obj == null) ? 0 : obj.swigCPtr; }
}
