// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_PTX_Config_Info.
package com.kn.jni;

public class KN_PTX_Config_Info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_PTX_Config_Info s;
    String aAuthKey;
    String aCropId;
    String aGoogleMapsAPIKey;
    String aPV;
    String aSGW_loc_cell_uri;
    String aSGW_loc_wifi_uri;
    String aUserID;
    String aXcapCellUrl;
    String aXcapWifiUrl;
    short bIsOnCallLocUpdateEnabled;
    short bIsPTX_Msg_DRecp_Enabled;
    short bIsPTX_Msg_FMem_GTag;
    short bIsPTX_Msg_RRecp_Enabled;
    int iBucketListCount;
    int iGeoFence_Dist_MUnit;
    int iMapProviderId;
    int iMapStatsReportIntrvl;
    int iMax_Cell_MM_Msg_Size;
    int iMax_TextMsg_Size;
    int iMax_User_PreDef_Msg;
    int iMax_Wifi_MM_Msg_Size;
    int iMin_VoiceMsg_FBK_Len;
    int iOnCallLocUpdateIntrvl;
    int iSGW_AuthMech;
    int iSGW_HearBeat_Intrvl;
    KN_CB_Bucket_Info sBucketListInfo;
    KN_CBL_Config_Info sCBL_URL_Info;
    KN_PTX_Intrvl_Conf sGFence_Distance;
    KN_PTX_Intrvl_Conf sGFence_Notif_Intrvl;
    KN_PTX_Intrvl_Conf sGFence_Notif_Threshold;
    KN_PTX_Intrvl_Conf sGFence_Period_Intrvl;
    KN_PTX_Intrvl_Conf sGFence_PLoc_Update_Intrvl;
    KN_Map_Provider_Info sMapProviderInfo;

    public KN_PTX_Config_Info(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_PTX_Config_Info() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_PTX_Config_Info obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getAAuthKey() { return s.aAuthKey; }
    public String getACropId() { return s.aCropId; }
    public String getAGoogleMapsAPIKey() { return s.aGoogleMapsAPIKey; }
    public String getAPV() { return s.aPV; }
    public String getASGW_loc_cell_uri() { return s.aSGW_loc_cell_uri; }
    public String getASGW_loc_wifi_uri() { return s.aSGW_loc_wifi_uri; }
    public String getAUserID() { return s.aUserID; }
    public String getAXcapCellUrl() { return s.aXcapCellUrl; }
    public String getAXcapWifiUrl() { return s.aXcapWifiUrl; }
    public short getBIsOnCallLocUpdateEnabled() { return s.bIsOnCallLocUpdateEnabled; }
    public short getBIsPTX_Msg_DRecp_Enabled() { return s.bIsPTX_Msg_DRecp_Enabled; }
    public short getBIsPTX_Msg_FMem_GTag() { return s.bIsPTX_Msg_FMem_GTag; }
    public short getBIsPTX_Msg_RRecp_Enabled() { return s.bIsPTX_Msg_RRecp_Enabled; }
    public int getIBucketListCount() { return s.iBucketListCount; }
    public int getIGeoFence_Dist_MUnit() { return s.iGeoFence_Dist_MUnit; }
    public int getIMapProviderId() { return s.iMapProviderId; }
    public int getIMapStatsReportIntrvl() { return s.iMapStatsReportIntrvl; }
    public int getIMax_Cell_MM_Msg_Size() { return s.iMax_Cell_MM_Msg_Size; }
    public int getIMax_TextMsg_Size() { return s.iMax_TextMsg_Size; }
    public int getIMax_User_PreDef_Msg() { return s.iMax_User_PreDef_Msg; }
    public int getIMax_Wifi_MM_Msg_Size() { return s.iMax_Wifi_MM_Msg_Size; }
    public int getIMin_VoiceMsg_FBK_Len() { return s.iMin_VoiceMsg_FBK_Len; }
    public int getIOnCallLocUpdateIntrvl() { return s.iOnCallLocUpdateIntrvl; }
    public int getISGW_AuthMech() { return s.iSGW_AuthMech; }
    public int getISGW_HearBeat_Intrvl() { return s.iSGW_HearBeat_Intrvl; }
    public KN_CB_Bucket_Info getSBucketListInfo() { if (s.sBucketListInfo == null) s.sBucketListInfo = new KN_CB_Bucket_Info(); return s.sBucketListInfo; }
    public KN_CBL_Config_Info getSCBL_URL_Info() { if (s.sCBL_URL_Info == null) s.sCBL_URL_Info = new KN_CBL_Config_Info(); return s.sCBL_URL_Info; }
    public KN_PTX_Intrvl_Conf getSGFence_Distance() { if (s.sGFence_Distance == null) s.sGFence_Distance = new KN_PTX_Intrvl_Conf(); return s.sGFence_Distance; }
    public KN_PTX_Intrvl_Conf getSGFence_Notif_Intrvl() { if (s.sGFence_Notif_Intrvl == null) s.sGFence_Notif_Intrvl = new KN_PTX_Intrvl_Conf(); return s.sGFence_Notif_Intrvl; }
    public KN_PTX_Intrvl_Conf getSGFence_Notif_Threshold() { if (s.sGFence_Notif_Threshold == null) s.sGFence_Notif_Threshold = new KN_PTX_Intrvl_Conf(); return s.sGFence_Notif_Threshold; }
    public KN_PTX_Intrvl_Conf getSGFence_Period_Intrvl() { if (s.sGFence_Period_Intrvl == null) s.sGFence_Period_Intrvl = new KN_PTX_Intrvl_Conf(); return s.sGFence_Period_Intrvl; }
    public KN_PTX_Intrvl_Conf getSGFence_PLoc_Update_Intrvl() { if (s.sGFence_PLoc_Update_Intrvl == null) s.sGFence_PLoc_Update_Intrvl = new KN_PTX_Intrvl_Conf(); return s.sGFence_PLoc_Update_Intrvl; }
    public KN_Map_Provider_Info getSMapProviderInfo() { if (s.sMapProviderInfo == null) s.sMapProviderInfo = new KN_Map_Provider_Info(); return s.sMapProviderInfo; }
}
