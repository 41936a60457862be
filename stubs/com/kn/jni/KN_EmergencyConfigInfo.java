// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_EmergencyConfigInfo.
package com.kn.jni;

public class KN_EmergencyConfigInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_EmergencyConfigInfo s;
    KN_CALL_COMMENCEMNT_MODE emrgCallMode;
    int emrgCancelReaonPopup;
    KN_EmergencyDestinationNode emrgDstNodeList;
    KN_EMERGENCY_DESTINATION_TYPE emrgDstType;
    KN_EMERGENCY_HARD_PTT_MODE emrgHardPTTMode;
    int emrgTalkGrpSteeringMode;
    long emrLocTimer;
    int incomingEmrgAlertConfig;
    int outgoingEmrgAlertConfig;
    int selfEmrgCancelFlag;
    int selfEmrgStartFlag;

    public KN_EmergencyConfigInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_EmergencyConfigInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_EmergencyConfigInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_CALL_COMMENCEMNT_MODE getEmrgCallMode() { return s.emrgCallMode; }
    public int getEmrgCancelReaonPopup() { return s.emrgCancelReaonPopup; }
    public KN_EmergencyDestinationNode getEmrgDstNodeList() { if (s.emrgDstNodeList == null) s.emrgDstNodeList = new KN_EmergencyDestinationNode(); return s.emrgDstNodeList; }
    public void setEmrgDstNodeList(KN_EmergencyDestinationNode value) { s.emrgDstNodeList = value; }
    public KN_EMERGENCY_DESTINATION_TYPE getEmrgDstType() { return s.emrgDstType; }
    public KN_EMERGENCY_HARD_PTT_MODE getEmrgHardPTTMode() { return s.emrgHardPTTMode; }
    public int getEmrgTalkGrpSteeringMode() { return s.emrgTalkGrpSteeringMode; }
    public long getEmrLocTimer() { return s.emrLocTimer; }
    public int getIncomingEmrgAlertConfig() { return s.incomingEmrgAlertConfig; }
    public int getOutgoingEmrgAlertConfig() { return s.outgoingEmrgAlertConfig; }
    public int getSelfEmrgCancelFlag() { return s.selfEmrgCancelFlag; }
    public int getSelfEmrgStartFlag() { return s.selfEmrgStartFlag; }
}
