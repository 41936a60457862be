// Stand-in for the product's native engine: SWIG-shaped proxy of struct kn_plt_audio_device_interface.
package com.kn.jni;

public class kn_plt_audio_device_interface {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final kn_plt_audio_device_interface s;


    public kn_plt_audio_device_interface(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public kn_plt_audio_device_interface() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(kn_plt_audio_device_interface obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }
}
