package obfuscated;

import com.kn.jni.KN_CLIENT_MODE_UPDATE;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_RingingInfo;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.KN_UserCheckInfo;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS_REASON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's listener for the engine's events. The app hands it to UIController
 * (setOperationListener) when it registers its web view callbacks at start-up, and UIController
 * makes it the engine's listener. Each event goes to the part of the app that handles it: call
 * events to the call status observer (CallSessionManager), video call events to the video call
 * observer (VideoCallHandler), alerts to the alert queue, contact presence to the contacts store,
 * and the rest, through the registered JS bridges or as javascript: URLs, to the web UI's
 * callback objects (CdeLifeCycleCB, CallStatusCB, GroupMgrCB, ContactMgrCB, UserCheckMgmtCB...).
 */
public class OperationListener implements AlertListener {

    private static final String TAG = "OperationListener";

    public OperationListener() {
    }

    private static UIController ui() {
        return UIController.getInstance();
    }

    private static CdeInterface cde() {
        return (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
    }

    /** Calls function of the web UI with the given argument list. */
    private static void toUi(String function, String arguments) {
        WebViewBridge.getInstance().loadUrl("javascript:" + function + "(" + arguments + ")");
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            Logger2.debug(TAG, "json: " + e.getMessage());
        }
        return object;
    }

    // ---- operations ----

    /**
     * The IPA sent status goes to the UI's IPA callbacks; every other result to
     * CdeLifeCycleCB.onOperationStatusCB as {operation, result}, the result as its error code.
     */
    @Override
    public void onOperationStatus(OperationType operation, ErrorCode result) {
        Logger2.debug(TAG, "onOperationStatus " + operation + " " + result);
        if (operation == OperationType.ENUM_OPERATION_IPA_SENT_STATUS && ui().policyListener != null) {
            if (result == ErrorCode.ENUM_SUCCESS) {
                ui().policyListener.performDbCompaction();
            } else {
                ui().policyListener.showToast(result.getCode());
            }
            return;
        }
        toUi("CdeLifeCycleCB.onOperationStatusCB", json("operation", operation.name(), "result", result.getCode()).toString());
    }

    // ---- alerts ----

    @Override
    public void onAlert(ActiveAlert alert) {
        AlertQueue.getInstance().enqueue(alert);
    }

    @Override
    public void onStatusMessageReceived(SmNotificationItem item) {
        AlertQueue.getInstance().enqueue(item);
    }

    @Override
    public void onAlertDeliveryStatus(int errorCode) {
        toUi("UserCheckMgmtCB.onAlertDeliveryStatusCB", String.valueOf(errorCode));
    }

    /** A user check alert: its request goes to the UI as a user check update. */
    @Override
    public void onAlertReceived(String alertText, KN_UserCheckInfo userCheckInfo) {
        if (ui().registry != null) {
            ui().registry.onFetchUserCheckUpdate(EmergencyInfoHelper.getUserCheckJsonObject(alertText, userCheckInfo));
        }
    }

    // ---- calls ----

    @Override
    public void onIncomingCall(String displayName, String number, String originatorDisplayName, long callId,
            CallType callType, String calledPartyId, KN_CallSupplInfo callSupplInfo, short isFullDuplexCall) {
        JSONArray call = EmergencyInfoHelper.getIncomingCallJsonArray(displayName, number, originatorDisplayName, callId,
                callType.getCode(), calledPartyId, callSupplInfo, isFullDuplexCall);
        ApiManager.getInstance().setIncomingCallObject(call);
        GlobalSettingsAgent.incomingCallData = call;
        toUi("CallStatusCB.incomingCallCB", String.valueOf(call));
        // Behind other apps the call is announced by notification 80 (cleared on answer or end).
        if (!ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
            UIController.callData.setCallType(callType);
            UIController.callData.setCorgName(displayName);
            UIController.callData.setCallDirection(CallDirection.ENUM_RECEIVED);
            AppNotifications.showIncomingCallNotification2(ApiAgent.getOrCreateInstance().getContext2(), UIController.callData,
                    SettingsMgr.getInstance().isAmbientOff());
        }
    }

    @Override
    public void onCallRinging(long callId, KN_RingingInfo ringingInfo) {
        if (ui().callStatusObserver != null) {
            ui().callStatusObserver.onCallRinging(json("callId", callId, "isFullDuplexCall", ringingInfo.getIsFullDuplexCall()));
        }
    }

    @Override
    public void onCallStatusChange(long callId, CallState callState, FloorStatus floorStatus, DisconnectReason disconnectReason,
            UserType userType, KN_CallSupplInfo callSupplInfo, short isFullDuplexCall) {
        if (ui().callStatusObserver != null) {
            ui().callStatusObserver.onCallStatusChange(callId, callState, floorStatus, disconnectReason, userType, callSupplInfo,
                    isFullDuplexCall);
        }
    }

    @Override
    public void onCallSupplInfoChanged(long callId, KN_CallSupplInfo callSupplInfo) {
        if (ui().callStatusObserver != null) {
            ui().callStatusObserver.onCallInfoChange2(callId, callSupplInfo);
        }
    }

    @Override
    public void onTalkerChanged(long callId, String name, String uri, String number, int clientType, KN_CallSupplInfo callSupplInfo) {
        if (ui().callStatusObserver != null) {
            ui().callStatusObserver.onTalkerInfoChange(callId, name, uri, number, clientType, callSupplInfo);
        }
    }

    /** The ambient call ended: the ambient state is cleared and the UI told the reason. */
    @Override
    public void onAmbientCallDisconnected(int reason) {
        ApiManager.getInstance().setAmbientCall(false, KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
        toUi("CallStatusCB.ambientCallDisconnectedCB", String.valueOf(reason));
    }

    @Override
    public void onCallHistoryUpdated(String threadId, int recordId, ChatChangeType changeType) {
        toUi("CallStatusCB.updateHistoryCB", json("threadId", threadId, "recordId", recordId, "changeType", changeType.name()).toString());
    }

    // ---- video calls ----

    @Override
    public void onIncomingVideoCall(String displayName, String number, String gitSystemId, long callId, CallType callType,
            String calleeId, KN_MCVDEO_PRIV_ANSWER_MODE answerMode) {
        if (ui().videoCallStatusObserver != null) {
            ui().videoCallStatusObserver.onVideoCallEnded(displayName, number, gitSystemId, callId, callType, calleeId, answerMode);
        }
    }

    @Override
    public void onVideoPullRequest(String displayName, String number, String gitSystemId, long callId, CallType callType,
            String calleeId, KN_MCVDEO_PRIV_ANSWER_MODE answerMode) {
        if (ui().videoCallStatusObserver != null) {
            ui().videoCallStatusObserver.onVideoCallStarted(displayName, number, gitSystemId, callId, callType, calleeId, answerMode);
        }
    }

    @Override
    public void onVideoCallStatusChanged(long callId, CallStatus callStatus, KN_VIDEO_TRANSMISSION_STATUS transmissionStatus,
            KN_VIDEO_TRANSMISSION_STATUS_REASON transmissionStatusReason, UserType userType, int ackCode, String durationIdleFlag) {
        if (ui().videoCallStatusObserver != null) {
            ui().videoCallStatusObserver.onVideoTransmissionStatus(callId, callStatus, transmissionStatus, transmissionStatusReason,
                    userType, ackCode, durationIdleFlag);
        }
    }

    // ---- groups, scan lists, camping ----

    @Override
    public void onGroupUpdated(int code, JSONArray groups) {
        toUi("GroupMgrCB.onGroupDbUpdateCB", code + "," + groups);
    }

    @Override
    public void onGroupDeleted(String groupId, ErrorCode result) {
        toUi("GroupMgrCB.onGroupDeletedCB", json("groupId", groupId, "result", result.getCode()).toString());
    }

    @Override
    public void onChannelListUpdated() {
        toUi("GroupMgrCB.channelListUpdatedCB", "");
    }

    @Override
    public void onSetCampInfo(boolean status, int errorCode, int groupId) {
        ui().onSetCampInfo(status, errorCode, groupId);
    }

    @Override
    public void onScanListUpdated(JSONObject scanList) {
        toUi("GroupMgrCB.scanListUpdatedCB", String.valueOf(scanList));
    }

    /** A failed scan list mode change is the TGSC mode failure; other list operations go by name. */
    @Override
    public void onTGSListOperationFailure(String operation) {
        if ("TGSC_MODE".equals(operation)) {
            ui().setTgScModeFailure();
        } else {
            toUi("GroupMgrCB.scanListOperationFailureCB", JSONObject.quote(operation));
        }
    }

    @Override
    public void onTgscConfigInfo(JSONObject config) {
        toUi("GroupMgrCB.tgscConfigInfoCB", String.valueOf(config));
    }

    // ---- contacts and presence ----

    @Override
    public void onContactsUpdated(JSONArray contacts) {
        if (ui().serviceU != null) {
            ui().serviceU.onUpdateContactDeltaSuccess(contacts);
        }
    }

    /**
     * The contacts' presence, shown by the UI as [{uri, presence}] (CdeLifecycleManager stores it
     * in the contacts table).
     */
    @Override
    public void onPresenceChanged(String[] uris, int[] presenceStates, int defaultPresenceStatus) {
        JSONArray presence = new JSONArray();
        for (int i = 0; i < uris.length; i++) {
            presence.put(json("uri", uris[i], "presence", presenceStates[i]));
        }
        if (ui().serviceU != null) {
            ui().serviceU.onUpdateContactPresence(presence);
        }
    }

    /** The own presence: shown in the notification area and by the UI. */
    @Override
    public void onPresenceChanged(PresenceState presenceState, boolean manualLoginRequired) {
        AppNotifications.showSelfPresenceNotification(ui().getAppContext(), presenceState, manualLoginRequired);
        toUi("CdeLifeCycleCB.selfPresenceChangedCB", String.valueOf(presenceState.getValue()));
    }

    @Override
    public void onLocationsUpdated(JSONArray locations) {
        if (ui().presenceHelper != null) {
            ui().presenceHelper.notifyLocation(locations);
        }
    }

    // ---- configuration the engine changed ----

    @Override
    public void onStatusMessageConfigInfo(JSONObject config) {
        if (ui().policyListener != null) {
            ui().policyListener.onAttachmentDownloaded(config);
        }
    }

    @Override
    public void onIpaAlertTimerUpdated(int value) {
        if (ui().policyListener != null) {
            ui().policyListener.onStartRecordingAudioFailure(value);
        }
    }

    /** The user check timer changed: the user check configuration is read again for the UI. */
    @Override
    public void onUserCheckTimerUpdated() {
        JSONObject config = cde().getUserInfo();
        if (config != null && ui().registry != null) {
            ui().registry.setUCConfigInfo(config);
        }
    }

    /** The PDS configuration changed: it is read again for the UI. */
    @Override
    public void onPdsConfigUpdated() {
        toUi("CdeLifeCycleCB.pdsConfigCB", String.valueOf(cde().getSessionInfo()));
    }

    /** The hook signalling setting changed: it is read again for the UI. */
    @Override
    public void onHookSignallingUpdated() {
        toUi("CdeLifeCycleCB.hookSignallingCB", String.valueOf(cde().countItems(ConfigInfoType.ENUM_HOOK_SIGNALING_CONFIG_INFO)));
    }

    @Override
    public void onCqiConfigInfo(JSONObject config) {
        toUi("CdeLifeCycleCB.cqiConfigInfoCB", String.valueOf(config));
    }

    @Override
    public void onCQIResponseReceived(JSONArray cqiArray) {
        toUi("CdeLifeCycleCB.cqiResponseCB", String.valueOf(cqiArray));
    }

    @Override
    public void onClientUpgradeNotification(JSONObject state, int notifyState) {
        toUi("CdeLifeCycleCB.clientUpgradeNotificationCB", state + "," + notifyState);
    }

    @Override
    public void onClientModeUpdated(KN_CLIENT_MODE_UPDATE clientModeUpdate) {
        toUi("CdeLifeCycleCB.clientModeUpdatedCB", String.valueOf(clientModeUpdate.swigValue()));
    }

    @Override
    public void onPrivacyOptInNeeded(int value) {
        toUi("CdeLifeCycleCB.privacyOptInNeededCB", String.valueOf(value));
    }

    @Override
    public void onPrivacyOptResult(int responseCode) {
        toUi("CdeLifeCycleCB.privacyOptResultCB", String.valueOf(responseCode));
    }

    @Override
    public void onSetUserService(int responseCode, String id) {
        toUi("CdeLifeCycleCB.setUserServiceCB", json("responseCode", responseCode, "id", id).toString());
    }

    @Override
    public void onSetDiscreteListening(int responseCode, String id) {
        toUi("CdeLifeCycleCB.setDiscreteListeningCB", json("responseCode", responseCode, "id", id).toString());
    }

    @Override
    public void onPDSResult(int responseCode, JSONObject result) {
        toUi("CdeLifeCycleCB.pdsResultCB", responseCode + "," + result);
    }

    @Override
    public void onPdsResultError(int errorCode, JSONObject result) {
        toUi("CdeLifeCycleCB.pdsResultErrorCB", errorCode + "," + result);
    }

    /** The map statistics are asked of the web UI, which hands them back to the engine side. */
    @Override
    public void requestMapStats() {
        if (ui().registry != null) {
            ui().registry.mapStatsQueryByPLT();
        }
    }
}
