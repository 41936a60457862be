package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PTX attachment, media capture and Couchbase events reported to the web UI (JsCallbackBridge2).
 */
public interface UadListener {
    void onAttachmentDownloadSuccess(JSONArray msg);

    void onResetSgwConnection(JSONObject log);

    void onRecordVoiceMsgFallbackFailure(int startFailure);

    void onStopPlayingAudioSuccess();

    void onGetCompressedVideoFailure(JSONArray failureMsg);

    void onStopRecordingAudioSuccess(JSONArray stopSuccess);

    void onCaptureImageSuccess(JSONArray msg);

    void showToast(int msg);

    void setGcmInfo(JSONArray msg);

    void onDeliveryReport(String log);

    void onCblPltDbChanged(String log);

    void onUpdateHistory(String log);

    void onPushNotify(JSONObject log);

    void onStartRecordingAudioFailure(int startFailure);

    void onDeliveryReport(JSONArray msg);

    void onOpenPublicGalleryFailure(int errorCode);

    void onCaptureVideoSuccess(JSONArray msg);

    void onCaptureVideoCancel();

    void onNotificationClick(JSONObject log);

    void onAttachmentDownloadSuccess(String log);

    void onOpenPublicGallerySuccess(JSONArray msg);

    void onDeletePtxMessageSuccess(JSONArray msg);

    void onGetCompressedVideo(JSONArray success);

    void ptxDownloadDocNd(String msg);

    void onUpdateHistory(JSONArray msg);

    void performDbCompaction();

    void onCblResponse(JSONArray log);

    void onStopRecordingAudioFailure(int stopFailure);

    void onSipNotify(JSONObject msg);
}
