// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_UserProfile.
package com.kn.jni;

public class KN_UserProfile {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_UserProfile s;
    short isDefault;
    short isSelected;
    String profileName;

    public KN_UserProfile(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_UserProfile() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_UserProfile obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public short getIsDefault() { return s.isDefault; }
    public void setIsDefault(short value) { s.isDefault = value; }
    public short getIsSelected() { return s.isSelected; }
    public void setIsSelected(short value) { s.isSelected = value; }
    public String getProfileName() { return s.profileName; }
    public void setProfileName(String value) { s.profileName = value; }
}
