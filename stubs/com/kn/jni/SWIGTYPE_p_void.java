// Stand-in for the product's native engine: SWIG-shaped opaque pointer SWIGTYPE_p_void.
package com.kn.jni;

public class SWIGTYPE_p_void {
    private transient long swigCPtr;

    public SWIGTYPE_p_void(long cPtr, @SuppressWarnings("unused") boolean futureUse) { swigCPtr = cPtr; }

    protected SWIGTYPE_p_void() { swigCPtr = 0; }

    public static long getCPtr(SWIGTYPE_p_void obj) { return (obj == null) ? 0 : obj.swigCPtr; }
}
