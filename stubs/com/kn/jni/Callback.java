// Stand-in for the product's native engine: SWIG-shaped director base of the engine's callbacks (CdeApi raises them).
package com.kn.jni;

/** Each method is an engine event; the app overrides the ones it handles, the others do nothing. */
public class Callback {
    public Callback() {
    }

    public void KN_OnAmbientCallDisconnectInfoCB(KN_AMB_CALL_RELEASE_REASON callInfoReason) { }
    public void KN_OnCallAlertRecievedCB(KN_CallAlertInfo callAlertInfo) { }
    public void KN_OnCallIncomingCB(long call_id, long channel_id, KN_CallInfo pCallInfo, short transferCall) { }
    public void KN_OnCallInfoChangeCB(long call_id, KN_TalkerInfo pTalkerInfo, KN_CallSupplInfo pCallSupplInfo) { }
    public void KN_OnCallRingingCB(long call_id, KN_RingingInfo pRingingInfo) { }
    public void KN_OnCallStatusChangeCB(long callId, KN_CALL_STATUS callState, KN_FLOOR_STATUS floorStatusValue,
            KN_FLOOR_STATUS_REASON floorStatusReason, KN_USER_TYPE userType, KN_CallSupplInfo pCdeInternalCallSuppInfo,
            short isFullDuplexCall) { }
    public void KN_OnDataSessionStatusChangeCB(KN_DATA_SESSION_STATUS dataSessionStatus) { }
    public void KN_OnDisplayMissedCallAlertCB(KN_ALERT_TYPE alertType, KN_CallInfo callInfo) { }
    public void KN_OnEmergencyAlertDeliveryStatusCB(KN_EMERGENCY_ALERT_TYPE emergencyAlertType, long unique_Id,
            short isDeliverySuccess, KN_ERROR error) { }
    public void KN_OnEmergencyAlertRecievedCB(KN_EmergencyAlertInfo emergencyAlertInfo) { }
    public void KN_OnEmergencyRejoinCB(KN_EmergencyRejoinInfo emergencyRejoinInfo) { }
    public void KN_OnEnableLoggingCB(long duration) { }
    public void KN_OnFileDistributionSessionRequestRcvdCB(long uiDataMessageID, KN_DataMessageInfo stDataMessageInfo,
            KN_FileMetadataInfo pFileInfo, KN_DATA_MSG_RECEIPT_TYPE eReceiptType) { }
    public void KN_OnFileDistributionStatusCB(KN_OPERATION_TYPE eOperationType, KN_SERVER_RESPONSE_CODE eResponseCode,
            long uiDataMessageID, KN_DataMessageSessionInfo dataMessageSessionInfo,
            KN_DataMessagePayloadContents dataMessagePayloadContents) { }
    public void KN_OnGenericInfoCB(KN_GenericEventInfo info, SWIGTYPE_p__KN_ERROR error) { }
    public void KN_OnGroupMgmtInfoChangeCB(KN_DB_STATUS status, SWIGTYPE_p_void dataPointer) { }
    public void KN_OnInitCompleteCB(KN_STATUS status, KN_ERROR errorInfo) { }
    public void KN_onIpaDeliveryStatusCb(long id, short isDeliverySuccess, KN_ERROR error) { }
    public void KN_OnIpaRecievedCB(KN_MemberIdentity memberIdentity) { }
    public void KN_OnKapBtMsgReceivedCB(kn_kap_bt_incoming_acc_event_enum incomingEvent, SWIGTYPE_p_void pData,
            SWIGTYPE_p_void pData1) { }
    public void KN_OnLocConfigReceivedCB(KN_Location_ConfigInfo pLocationConfigInfo) { }
    public void KN_OnLogUploadCompletedCB(KN_UploadLogDetails pUploadLogDetails, short isSuccess) { }
    public void KN_onPagerModeMsgReceivedCb(KN_PagerMsgInfo pagerMsg) { }
    public void KN_OnPTXNotificationReceivedCB(KN_PTXNotificationInfo oPTXNotificationInfo) { }
    public void KN_OnReConnectRequestCB(KN_RECONNECT_REASON enReason) { }
    public void KN_OnSelfPresenceChangeCB(SWIGTYPE_p_KN_PRESENCE_STATUS pPresenceValue) { }
    public void KN_OnServerRequestSendingCB(KN_OPERATION_TYPE enOperationType) { }
    public void KN_OnServerResponseRecievedCB(KN_OPERATION_TYPE operationType, KN_SERVER_RESPONSE_CODE responseCode,
            SWIGTYPE_p_void data) { }
    public void KN_OnShortDataRcvdCB(KN_DataMessageInfo dataMessageInfo, KN_DataMessagePayloadContents payloadPtr,
            KN_DATA_MSG_RECEIPT_TYPE receiptType) { }
    public void KN_OnShortDataReceiptMessageRcvdCB(KN_DataMessageInfo dataMessageInfo, KN_DATA_MSG_RECEIPT_TYPE receiptType) { }
    public void KN_OnShortDataStatusCB(long uiDataMessageID, short isDeliverySuccess, KN_ERROR error) { }
    public void KN_OnShutDownCompleteCB(KN_SHUTDOWN_REASON reason) { }
    public void KN_OnStatusMessageDeliveryStatusCB(long messageID, short isDeliverySuccess, KN_ERROR error) { }
    public void KN_OnStatusMessageRecievedCB(KN_STATUS_MESSAGE_ALERT_TYPE smAlertType, KN_StatusMessageInfo smInfo) { }
    public void KN_OnSubscriberConfigInfoChangeCB(SWIGTYPE_p_p_KN_SubscriberConfigInfo configInfo, long n) { }
    public void KN_OnSyncStatusChangeCB(KN_SYNC_STATUS eSyncStatus, SWIGTYPE_p_void data) { }
    public void KN_OnUserCheckAlertDeliveryStatusCB(long alertId, short isDeliverySuccess, KN_ERROR errorCode) { }
    public void KN_OnUserCheckAlertRecievedCB(String alertText, KN_UserCheckInfo userCheckInfo) { }
    public void KN_OnVideoCallIncomingCB(long nConnId, KN_CallInfo objCallInfo, short bIsVideoPullCall,
            KN_MCVDEO_PRIV_ANSWER_MODE answerMode) { }
    public void KN_OnVideoCallStatsChangeCB(long nConnId, String strCallStats, int eStatsType,
            VIDEO_STAT_INTO_TYPE_E eStatsIntoType) { }
    public void KN_OnVideoCallStatusChangeCB(long nCallId, KN_CALL_STATUS eCallState,
            KN_VIDEO_TRANSMISSION_STATUS eVideoTansmitStatus, KN_VIDEO_TRANSMISSION_STATUS_REASON eVideoTansmitStatusReason,
            KN_USER_TYPE eUserType, int unAckCode, String szDurationIdleFlag) { }
    public void KN_OnVideoPullRequestIncomingCB(long nConnId, KN_CallInfo objCallInfo, KN_MCVDEO_PRIV_ANSWER_MODE answerMode) { }
    public void KN_PltPutClientFSForCC(String clientFs) { }
    public void KN_PltStartGetSubConfigCB(long requestId) { }
    public void KN_PLTUpdateSecureKeyInfoCB(String couchDbNewKey, String couchDbOldKey) { }
    public void KN_PltUpdateValueCB(KN_PLTUPDATE_VAL_T pltUpdate_Val_t, SWIGTYPE_p_void arg) { }
    public void KN_WatchDogActionCB(app_action_type_enum enumActionType) { }
}
