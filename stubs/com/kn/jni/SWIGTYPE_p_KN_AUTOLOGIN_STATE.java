// Stand-in for the product's native engine: SWIG-shaped opaque pointer SWIGTYPE_p_KN_AUTOLOGIN_STATE.
package com.kn.jni;

public class SWIGTYPE_p_KN_AUTOLOGIN_STATE {
    private transient long swigCPtr;

    public SWIGTYPE_p_KN_AUTOLOGIN_STATE(long cPtr, @SuppressWarnings("unused") boolean futureUse) { swigCPtr = cPtr; }

    protected SWIGTYPE_p_KN_AUTOLOGIN_STATE() { swigCPtr = 0; }

    public static long getCPtr(SWIGTYPE_p_KN_AUTOLOGIN_STATE obj) { return (obj == null) ? 0 : obj.swigCPtr; }
}
