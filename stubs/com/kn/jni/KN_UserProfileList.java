// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_UserProfileList.
package com.kn.jni;

public class KN_UserProfileList {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_UserProfileList s;
    long numberOfProfiles;
    KN_UserProfile userProfiles;

    public KN_UserProfileList(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_UserProfileList() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_UserProfileList obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public long getNumberOfProfiles() { return s.numberOfProfiles; }
    public KN_UserProfile getUserProfiles() { if (s.userProfiles == null) s.userProfiles = new KN_UserProfile(); return s.userProfiles; }
}
