package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The UI side of calls, as UIController hands it out: PTT key presses and floor requests, call
 * requests from keys and accessories, call state, lock and background state, timers the UI
 * started, generic API results and the engineering menu. Events the registered
 * RegistrationManager (JsCallbackBridge) bridge carries go through it; the floor and call events
 * are written here as javascript: calls.
 */
public class CallSupplier {

    private static RegistrationManager registry() {
        return UIController.getInstance().registry;
    }

    private static void toUi(String script) {
        WebViewBridge.getInstance().loadUrl(script);
    }

    // ---- floor (PTT key presses from every key source) ----

    public void acquireFloor(JSONArray floorRequest) {
        toUi("javascript: AppCallHandler.acquireFloor(" + floorRequest + ")");
    }

    public void requestFloor(JSONArray floorRequest) {
        acquireFloor(floorRequest);
    }

    public void onPttKeyDown(JSONArray floorRequest) {
        acquireFloor(floorRequest);
    }

    public void releaseFloor(JSONArray floorRelease) {
        toUi("javascript: AppCallHandler.releaseFloor(" + floorRelease + ")");
    }

    public void onPttKeyUp(JSONArray floorRelease) {
        releaseFloor(floorRelease);
    }

    // ---- calls ----

    /**
     * A call request from a key or accessory (a JSON array as text), placed as from the dial pad.
     */
    public void makeCall(String callRequest) {
        registry().callFromNativeDialPad(callRequest);
    }

    public void placeCall(String callRequest) {
        registry().callFromNativeDialPad(callRequest);
    }

    /**
     * Call and floor requests from a Metrico accessory.
     */
    public void handleCallRequest(JSONArray callRequest) {
        registry().metricoDownEventHandler(callRequest);
    }

    public void startOneTouchCall() {
        toUi("javascript: AppCallHandler.startOneTouchCall()");
    }

    public void endCall() {
        registry().endCall();
    }

    public void onEndKeyPressed() {
        registry().endCall();
    }

    public void sendUpdate(JSONObject callInfo) {
        toUi("javascript: CallStatusCB.updateCallInfoCB(" + callInfo + ")");
    }

    public void onReconnectingCall(JSONObject callInfo) {
        toUi("javascript: CallStatusCB.reconnectingCallCB(" + callInfo + ")");
    }

    public void onReconnectingComplete(JSONObject callInfo) {
        toUi("javascript: CallStatusCB.reconnectingCompleteCB(" + callInfo + ")");
    }

    public void refreshCallScreen() {
        toUi("javascript: CallStatusCB.refreshCallScreen()");
    }

    public void sendSwipeEvent(JSONObject swipeEvent) {
        registry().swipedVideoCallScreen(swipeEvent);
    }

    public void onHistoryNotification() {
        toUi("javascript: PlatformSpec.historyNotificationKeyPressed()");
    }

    public void onHistoryNotificationKey() {
        onHistoryNotification();
    }

    // ---- keys, screen, lock and background state ----

    public void notifyLockState(boolean inBackground, boolean locked) {
        registry().applicationBackgroundStateChange(inBackground, locked);
    }

    public void updateLockState(boolean inBackground, boolean locked) {
        registry().applicationBackgroundStateChange(inBackground, locked);
    }

    public void applyPolicy(boolean inBackground, boolean active) {
        registry().applicationBackgroundStateChange(inBackground, active);
    }

    public void updateScreenState(boolean inForeground, boolean locked) {
        registry().applicationBackgroundStateChange(!inForeground, locked);
    }

    public void setFlipStateText(String flipState) {
        registry().setFlipState(flipState);
    }

    public void onFlipStateChanged(String flipState) {
        registry().setFlipState(flipState);
    }

    public void onPttSelectedIndex(String selectedIndex) {
        toUi("javascript: PlatformSpec.pttSelectedIndex(" + selectedIndex + ")");
    }

    public void onSpeakerKeyPressed() {
        registry().speakerKeyPressed();
    }

    public void onSubLcdKeyPressed(int postedNotification) {
        registry().externalDismissKey(postedNotification);
    }

    /**
     * The overlay permission and the PTT key slot actions.
     */
    public void updatePttKeyActions(boolean canDrawOverlays, JSONArray slotActions) {
        registry().canDrawOverlays(canDrawOverlays, slotActions);
    }

    public void setTalkBackEnabled(boolean enabled) {
        registry().switchNativeAccessibility(enabled);
    }

    public void processPendingEvents() {
        toUi("javascript: CdeLifeCycleCB.processPendingEventsCB()");
    }

    /**
     * Events posted while the app was not initialised, such as 1053 for the network being down.
     */
    public void dispatch(int event) {
        toUi("javascript: CdeLifeCycleCB.onAppNotInitializedCB(" + event + ")");
    }

    // ---- timers ({"id": timer id}) ----

    public void onTimerExpired(JSONObject timer) {
        registry().onPlatformExpiry(timer);
    }

    public void handleTimerExpiry(JSONObject timer) {
        registry().onPlatformExpiry(timer);
    }

    public void handleExpiry(JSONObject timer) {
        registry().onPlatformExpiry(timer);
    }

    public void onCdeTimerExpired(JSONObject timer) {
        registry().onPlatformExpiry(timer);
    }

    public void onSgwHaTimerChanged(JSONArray heartbeatTimer) {
        toUi("javascript: CblPlatformCB.sgwHaTimerChangedCB(" + heartbeatTimer + ")");
    }

    // ---- platform notifications (SM keys, accessory events) ----

    public void handleEvent(JSONObject event, JSONObject eventData) {
        registry().handlePlatformNotification(event, eventData);
    }

    public void onEvent(JSONObject event, JSONObject eventData) {
        registry().handlePlatformNotification(event, eventData);
    }

    // ---- server responses and generic API ----

    public void processObject(JSONObject serverResponse) {
        registry().onServerResponseReceived(serverResponse);
    }

    public void reportSuccess(JSONObject result) {
        registry().genericSuccess(result);
    }

    public void reportFailure(JSONObject result) {
        registry().genericError(result);
    }

    public void onGenericDataResult(JSONObject result) {
        registry().genericSuccessCallback(result);
    }

    // ---- settings, logs, engineering menu ----

    public void updateSpeedDial(JSONArray speedDialData) {
        registry().setSpeedDialData(speedDialData);
    }

    public void sendSpeedDialEntries(JSONArray speedDialData) {
        registry().setSpeedDialData(speedDialData);
    }

    public void refreshCamping() {
        toUi("javascript: GroupMgrCB.refreshCampingCB()");
    }

    public void updateLoggerState(JSONArray loggerState) {
        registry().updateLoggerState(loggerState);
    }

    public void onLogsCopied() {
        registry().onSuccessCopyLogFiles();
    }

    public void showEngineeringMenu() {
        registry().showEngineeringMenu();
    }

    public void handleCode(String code) {
        toUi("javascript: AppSettingsCB.handleSecretCode(" + JSONObject.quote(code) + ")");
    }
}
