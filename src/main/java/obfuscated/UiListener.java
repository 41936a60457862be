package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The UI side of messaging and media (PTX, the message database, captures, data messages), of
 * video calls and of the audio settings, as UIController hands it out. Most events go to the web
 * view through the registered UadListener (JsCallbackBridge2), VideoCallListener
 * (VideoCallStatusNotifier) and AppSettingsCallback (JsSettingsBridge) bridges; the others are
 * written here as javascript: calls.
 */
public class UiListener {

    private static UadListener uad() {
        return UIController.getInstance().uadListener;
    }

    private static VideoCallListener video() {
        return UIController.getInstance().observer;
    }

    private static AppSettingsCallback settings() {
        return UIController.getInstance().callbackListener;
    }

    private static void toUi(String script) {
        WebViewBridge.getInstance().loadJavascript(script);
    }

    /**
     * Enum values travel to the page as their position; a missing value is -1.
     */
    private static int ordinalOf(Enum<?> value) {
        return value == null ? -1 : value.ordinal();
    }

    // ---- message database ----

    public void onCblReset(JSONObject error) {
        uad().onResetSgwConnection(error);
    }

    public void postEvent(JSONObject ipAddressInfo) {
        uad().onResetSgwConnection(ipAddressInfo);
    }

    public void onCompactDb() {
        uad().performDbCompaction();
    }

    public void onDbUpdate(String docs) {
        uad().onCblPltDbChanged(docs);
    }

    public void onMetaUpdate(String docs) {
        uad().onUpdateHistory(docs);
    }

    public void onContentUpdate(String docs) {
        uad().onAttachmentDownloadSuccess(docs);
    }

    public void onNondeliverableUpdate(String docs) {
        uad().ptxDownloadDocNd(docs);
    }

    public void onDeliveryReportUpdate(String docs) {
        uad().onDeliveryReport(docs);
    }

    public void onPurgeDocs(JSONArray docs) {
        uad().onDeletePtxMessageSuccess(docs);
    }

    public void onCblResponseCB(JSONArray response) {
        uad().onCblResponse(response);
    }

    public void onSyncGatewayTimeChange(JSONArray date) {
        toUi("javascript: CblPlatformCB.syncGatewayTimeChangeCB(" + date + ")");
    }

    public void onNtpDate(JSONArray date) {
        toUi("javascript: PushToXCBInterface.ntpDateCB(" + date + ")");
    }

    public void onDeviceTokenReady(JSONArray tokenInfo) {
        uad().setGcmInfo(tokenInfo);
    }

    public void handleGcmPayload(JSONObject payload) {
        uad().onPushNotify(payload);
    }

    public void sipNotify(JSONObject message) {
        uad().onSipNotify(message);
    }

    // ---- attachments and captures ----

    public void onAttachmentReady(JSONArray attachments) {
        uad().onAttachmentDownloadSuccess(attachments);
    }

    public void onAttachmentTooLarge(JSONArray attachments) {
        toUi("javascript: PushToXCBInterface.onAttachmentTooLarge(" + attachments + ")");
    }

    public void onAudioRecorded(JSONArray audioInfo) {
        uad().onStopRecordingAudioSuccess(audioInfo);
    }

    public void onImageCaptured(JSONArray image) {
        uad().onCaptureImageSuccess(image);
    }

    public void onVideoCaptured(JSONArray video) {
        uad().onCaptureVideoSuccess(video);
    }

    public void onMediaSelected(JSONArray media) {
        uad().onOpenPublicGallerySuccess(media);
    }

    public void onVideoCaptureCancelled() {
        uad().onCaptureVideoCancel();
    }

    public void notifyCaptureCancelled() {
        toUi("javascript: PtxMediaCb.onCaptureCancelled()");
    }

    public void notifyError(int errorCode) {
        uad().showToast(errorCode);
    }

    public void sendMessage(int messageCode) {
        uad().showToast(messageCode);
    }

    public void notifyUnsupported(int errorCode) {
        uad().onOpenPublicGalleryFailure(errorCode);
    }

    // ---- data messages and file distribution ----

    public void onShortDataReceivedCallback(JSONObject messageInfo, JSONArray payloads, ReceiptType receiptType,
            DataMsgCommType commType) {
        toUi("javascript: PushToXCBInterface.onShortDataReceivedCB(" + messageInfo + "," + payloads + ","
                + ordinalOf(receiptType) + "," + ordinalOf(commType) + ")");
    }

    public void onShortDataReceiptMsgReceivedCallback(JSONObject receipt, ReceiptType receiptType) {
        toUi("javascript: PushToXCBInterface.onShortDataReceiptCB(" + receipt + "," + ordinalOf(receiptType) + ")");
    }

    public void onShortDataStatusCallback(JSONObject status) {
        toUi("javascript: PushToXCBInterface.onShortDataStatusCB(" + status + ")");
    }

    public void onFileReceived(JSONObject messageInfo, JSONObject fileInfo, ReceiptType receiptType) {
        toUi("javascript: PushToXCBInterface.onFileReceivedCB(" + messageInfo + "," + fileInfo + ","
                + ordinalOf(receiptType) + ")");
    }

    public void onFileDistributionStatus(OperationType operationType, ServerResponseCode responseCode, JSONObject data,
            JSONArray payloads) {
        toUi("javascript: PushToXCBInterface.onFileDistributionStatusCB(" + ordinalOf(operationType) + ","
                + ordinalOf(responseCode) + "," + data + "," + payloads + ")");
    }

    // ---- video calls ----

    public void onVideoCallOriginated(JSONObject call) {
        video().onMakeVideoCallSuccess(call);
    }

    public void onIncomingVideoCall(JSONArray call) {
        video().videoCallIncoming(call);
    }

    public void onVideoPullRequest(JSONArray call) {
        video().videoPullRequestIncoming(call);
    }

    public void onVideoCallRinging(JSONObject call) {
        video().videoCallRinging(call);
    }

    public void onVideoCallAccepted(JSONObject call) {
        video().videoCallAcceptedSuccess(call);
    }

    public void onVideoCallConnected(JSONObject call) {
        video().videoCallConnected(call);
    }

    public void onVideoCallDisconnected(JSONObject call) {
        video().videoCallDisconnected(call);
    }

    public void onVideoTransmissionStatusChanged(JSONObject status) {
        video().updateVideoTransmissionStatus(status);
    }

    public void onMediaTransmissionFailed(JSONObject status) {
        video().startStopStreamFailure(status);
    }

    public void onSpeakerStatusChanged(JSONObject speakerStatus) {
        video().onOffVideoSpeakerSuccess(speakerStatus);
    }

    public void onPauseSpeakerFailed(JSONObject speakerStatus) {
        video().onOffVideoSpeakerFailure(speakerStatus);
    }

    public void onMuteStatusChanged(JSONObject micStatus) {
        video().muteUnmuteVideoMicSuccess(micStatus);
    }

    public void onMuteVideoMicFailed(JSONObject micStatus) {
        video().muteUnmuteVideoMicFailure(micStatus);
    }

    // ---- audio settings ----

    public void setAudioEnhanceMode(int audioProfile) {
        settings().onEnhancedLoudnessFailure(audioProfile);
    }

    public void setGsmCallActive(boolean onGsmCall) {
        settings().onGsmCallChange(onGsmCall);
    }

    public void updateSpeakerState(boolean speakerOn) {
        settings().onSpeakerToggle(speakerOn);
    }

    public void onSpeakerStateChanged(boolean speakerOn) {
        settings().onSpeakerToggle(speakerOn);
    }

    public void sendVolumeInfo(JSONArray volumeInfo) {
        settings().onNativeVolumeLevels(volumeInfo);
    }
}
