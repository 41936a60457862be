// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_ParticipantInfo.
package com.kn.jni;

public class KN_ParticipantInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_ParticipantInfo s;
    String contactID;
    String groupID;

    public KN_ParticipantInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_ParticipantInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_ParticipantInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getContactID() { return s.contactID; }
    public String getGroupID() { return s.groupID; }
    public void setGroupID(String value) { s.groupID = value; }
}
