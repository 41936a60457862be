package obfuscated;

import com.kn.jni.KN_CLIENT_MODE_UPDATE;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_RingingInfo;
import com.kn.jni.KN_UserCheckInfo;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS_REASON;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The application's listener for the engine's events: CdeLifecycleManager hands every result and
 * event its callbacks receive to the listener set through setStateListener (read back with
 * getAppListener). Not AlertQueue.AlertListener.
 */
public interface AlertListener {

    /** The result of an operation: activation, login, logout, configuration, group and contact work... */
    void onOperationStatus(OperationType operation, ErrorCode result);

    /** An alert received: an instant personal alert, a call alert or a missed call alert. */
    void onAlert(ActiveAlert alert);

    void onAlertDeliveryStatus(int errorCode);

    void onAlertReceived(String alertText, KN_UserCheckInfo userCheckInfo);

    void onAmbientCallDisconnected(int reason);

    void onIncomingCall(String displayName, String number, String originatorDisplayName, long callId,
            CallType callType, String calledPartyId, KN_CallSupplInfo callSupplInfo, short isFullDuplexCall);

    void onCallRinging(long callId, KN_RingingInfo ringingInfo);

    void onCallStatusChange(long callId, CallState callState, FloorStatus floorStatus, DisconnectReason disconnectReason,
            UserType userType, KN_CallSupplInfo callSupplInfo, short isFullDuplexCall);

    void onCallSupplInfoChanged(long callId, KN_CallSupplInfo callSupplInfo);

    void onTalkerChanged(long callId, String name, String uri, String number, int clientType, KN_CallSupplInfo callSupplInfo);

    void onCallHistoryUpdated(String threadId, int recordId, ChatChangeType changeType);

    void onIncomingVideoCall(String displayName, String number, String gitSystemId, long callId, CallType callType,
            String calleeId, KN_MCVDEO_PRIV_ANSWER_MODE answerMode);

    void onVideoPullRequest(String displayName, String number, String gitSystemId, long callId, CallType callType,
            String calleeId, KN_MCVDEO_PRIV_ANSWER_MODE answerMode);

    void onVideoCallStatusChanged(long callId, CallStatus callStatus, KN_VIDEO_TRANSMISSION_STATUS transmissionStatus,
            KN_VIDEO_TRANSMISSION_STATUS_REASON transmissionStatusReason, UserType userType, int ackCode, String durationIdleFlag);

    /** Group changes: 101 for a group read again from the engine, 102 for a group delta. */
    void onGroupUpdated(int code, JSONArray groups);

    void onGroupDeleted(String groupId, ErrorCode result);

    void onContactsUpdated(JSONArray contacts);

    void onChannelListUpdated();

    /** The camping state of the selected group changed (status, error code, list: 0 camp setting, 1 selected group). */
    void onSetCampInfo(boolean status, int errorCode, int groupId);

    void onScanListUpdated(JSONObject scanList);

    void onTGSListOperationFailure(String operation);

    void onTgscConfigInfo(JSONObject config);

    void onPresenceChanged(String[] uris, int[] presenceStates, int defaultPresenceStatus);

    void onPresenceChanged(PresenceState presenceState, boolean manualLoginRequired);

    void onLocationsUpdated(JSONArray locations);

    void onStatusMessageReceived(SmNotificationItem item);

    void onStatusMessageConfigInfo(JSONObject config);

    void onCqiConfigInfo(JSONObject config);

    void onCQIResponseReceived(JSONArray cqiArray);

    void onClientUpgradeNotification(JSONObject state, int notifyState);

    void onClientModeUpdated(KN_CLIENT_MODE_UPDATE clientModeUpdate);

    void onIpaAlertTimerUpdated(int value);

    void onPrivacyOptInNeeded(int value);

    void onPrivacyOptResult(int responseCode);

    void onSetUserService(int responseCode, String id);

    void onSetDiscreteListening(int responseCode, String id);

    void onPDSResult(int responseCode, JSONObject result);

    void onPdsResultError(int errorCode, JSONObject result);

    void onPdsConfigUpdated();

    void onHookSignallingUpdated();

    void onUserCheckTimerUpdated();

    /** Asks the app for its map statistics; they come back through the CDE interface. */
    void requestMapStats();
}
