package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The UI side of alerts, as UIController hands it out: emergency alerts and their states, call
 * alerts, the pre-alarm dialog, the emergency key, generic engine information and the log-share
 * outcome. The events go to the web view through the registered WebCallbackContract
 * (WebViewCallbacks) and RegistrationManager (JsCallbackBridge) bridges; the emergency key is
 * written here as a javascript: call.
 */
public class AlertPolicy {

    private static WebCallbackContract alerts() {
        return UIController.getInstance().policyListener;
    }

    private static RegistrationManager registry() {
        return UIController.getInstance().registry;
    }

    // ---- emergency alerts ----

    public void onEmergencyConfig(JSONObject emergencyConfig) {
        alerts().setGcmInfo(emergencyConfig);
    }

    public void onEmergencyAlertInfo(JSONObject emergencyAlert) {
        alerts().onCblPltDbChanged(emergencyAlert);
    }

    public void onAllAlertInfo(JSONArray alerts) {
        alerts().onCaptureVideoSuccess(alerts);
    }

    public void onAckInfo(JSONObject deliveryStatus) {
        alerts().onNotificationClick(deliveryStatus);
    }

    public void onDeliveryStatus(JSONObject deliveryDetails) {
        alerts().onDeliveryReport(deliveryDetails);
    }

    public void onRejoinInfo(JSONObject emergencyData) {
        alerts().onSipNotify(emergencyData);
    }

    public void onUpdateCallResult(int errorCode) {
        alerts().onOpenPublicGalleryFailure(errorCode);
    }

    public void setEmergencyMode(boolean active) {
        alerts().onSetMediaAvailable(active);
    }

    public void setEmergencyAlertActive(boolean active) {
        alerts().onSetMediaAvailable(active);
    }

    /**
     * Emergency key events (declare, cancel, key down, key up) as KeyEventType values.
     */
    public void handleEvent(int keyEvent) {
        WebViewBridge.getInstance().loadUrl("javascript: HardKeyEvents.emrgKeyPressed(" + keyEvent + ")");
    }

    // ---- call alerts, tones, lone worker ----

    public void notifyCallAlert(JSONObject callAlert) {
        alerts().onResetSgwConnection(callAlert);
    }

    public void setAudioMuted(boolean tonePlayed) {
        alerts().setVoiceRecordingEnabled(tonePlayed);
    }

    public void displayPreAlarmDialog(JSONObject dialogData) {
        alerts().onDeletePtxMessage(dialogData);
    }

    // ---- engine information and logs ----

    public void onGenericInfo(JSONObject genericInfo) {
        registry().genericCallBack(genericInfo);
    }

    public void onLogShareReady() {
        registry().onSuccessShareLogFiles();
    }

    public void onLogShareFailed() {
        registry().onFailureShareLogFiles();
    }
}
