// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_GroupInfo.
package com.kn.jni;

public class KN_GroupInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_GroupInfo s;
    String aBDGOwnerUri;
    KN_GRP_ATTR_TYPE attrType;
    short bIsLocWatcher;
    short bStatusMessageAllowed;
    String groupId;
    String groupName;
    KN_GRP_TYPE groupType;
    int mCXGroupValue;
    long privilegeBitSet;
    KN_CallPermissionInfo sCallPermInfo;

    public KN_GroupInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_GroupInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_GroupInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getABDGOwnerUri() { return s.aBDGOwnerUri; }
    public KN_GRP_ATTR_TYPE getAttrType() { return s.attrType; }
    public short getBIsLocWatcher() { return s.bIsLocWatcher; }
    public short getBStatusMessageAllowed() { return s.bStatusMessageAllowed; }
    public String getGroupId() { return s.groupId; }
    public String getGroupName() { return s.groupName; }
    public KN_GRP_TYPE getGroupType() { return s.groupType; }
    public int getMCXGroupValue() { return s.mCXGroupValue; }
    public long getPrivilegeBitSet() { return s.privilegeBitSet; }
    public KN_CallPermissionInfo getSCallPermInfo() { if (s.sCallPermInfo == null) s.sCallPermInfo = new KN_CallPermissionInfo(); return s.sCallPermInfo; }
}
