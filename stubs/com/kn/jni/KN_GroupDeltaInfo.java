// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_GroupDeltaInfo.
package com.kn.jni;

public class KN_GroupDeltaInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_GroupDeltaInfo s;
    int changeType;
    SWIGTYPE_p_void deltaList;
    String groupId;
    int groupMemberCount;
    String groupName;
    KN_GRP_ATTR_TYPE grpAttr;
    int numberOfElemet;
    long privilegeBitSet;
    int sizeOfDeltaInfoStruct;

    public KN_GroupDeltaInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_GroupDeltaInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_GroupDeltaInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public int getChangeType() { return s.changeType; }
    public SWIGTYPE_p_void getDeltaList() { return s.deltaList; }
    public String getGroupId() { return s.groupId; }
    public int getGroupMemberCount() { return s.groupMemberCount; }
    public String getGroupName() { return s.groupName; }
    public KN_GRP_ATTR_TYPE getGrpAttr() { return s.grpAttr; }
    public int getNumberOfElemet() { return s.numberOfElemet; }
    public long getPrivilegeBitSet() { return s.privilegeBitSet; }
    public int getSizeOfDeltaInfoStruct() { return s.sizeOfDeltaInfoStruct; }
}
