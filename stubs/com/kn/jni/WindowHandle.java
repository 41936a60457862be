// Stand-in for the product's native engine: SWIG-shaped proxy of struct WindowHandle.
package com.kn.jni;

public class WindowHandle {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final WindowHandle s;
    Object window;

    public WindowHandle(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public WindowHandle() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(WindowHandle obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public void setWindow(Object value) { s.window = value; }
}
