/*
 * Forwards native events into a WebView page. Each method builds a javascript: URL that calls one
 * named page function and loads it through the shared WebViewBridge instance. Arguments are
 * spliced in by string concatenation. JSONObject and JSONArray values arrive as JSON literals,
 * booleans and ints as true, false or digits, and Strings as raw source text.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsCallbackBridge implements RegistrationManager {
    @Override
    public void setCountryCode(JSONObject jSONObject) {
        WebViewBridge.getInstance().loadUrl("javascript: PlatformSpec.setCountryCode(" + jSONObject + ")");
    }

    @Override
    public void externalDismissKey(int i) {
        // e.g. i = 3 loads javascript: HardKeyEvents.externalDismissKey(3).
        WebViewBridge.getInstance().loadUrl("javascript: HardKeyEvents.externalDismissKey(" + i + ")");
    }

    @Override
    public void speakerKeyPressed() {
        WebViewBridge.getInstance().loadUrl("javascript: PlatformSpec.speakerKeyPressed()");
    }

    @Override
    public void onFailureRestoreSettings() {
        WebViewBridge.getInstance().loadUrl("javascript: AppSetting.onFailureRestoreSettingsCB()");
    }

    @Override
    public void callFromNativeDialPad(String str) {
        // str is inserted without quotes, so it must already be a JavaScript expression; a bare
        // number works, while text needs its own quotes.
        WebViewBridge.getInstance().loadUrl("javascript: PlatformSpec.callFromNativeDialPad(" + str + ")");
    }

    @Override
    public void showEngineeringMenu() {
        WebViewBridge.getInstance().loadUrl("javascript:AppSettingsCB.showEngineeringMenu()");
    }

    @Override
    public void applicationBackgroundStateChange(boolean z, boolean z2) {
        // Both flags become comma-separated booleans, e.g. true and false give
        // applicationBackgroundStateChangeCB(true,false).
        WebViewBridge.getInstance().loadUrl("javascript: CdeLifeCycleCB.applicationBackgroundStateChangeCB(" + z + "," + z2 + ")");
    }

    @Override
    public void onServerResponseReceived(JSONObject jSONObject) {
        WebViewBridge.getInstance().loadUrl("javascript: CdeLifeCycleCB.onServerResponseRecievedCB(" + jSONObject + ")");
    }

    @Override
    public void radioServiceOn() {
        WebViewBridge.getInstance().loadUrl("javascript: CdeLifeCycleCB.radioServiceOnCB()");
    }

    @Override
    public void switchNativeAccessibility(boolean z) {
        WebViewBridge.getInstance().loadUrl("javascript:PlatformSpec.switchNativeAccessibilty(" + z + ")");
    }

    @Override
    public void setFlipState(String str) {
        // Same raw insertion as callFromNativeDialPad: the caller supplies any quoting str needs.
        WebViewBridge.getInstance().loadUrl("javascript: PlatformSpec.setFlipState(" + str + ")");
    }

    @Override
    public void setTouchDpadSupport(boolean z) {
        WebViewBridge.getInstance().loadUrl("javascript:PlatformSpec.setTouchDpadSupport(" + z + ")");
    }

    @Override
    public void onStoragePermissionDenied() {
        WebViewBridge.getInstance().loadUrl("javascript:AppSettingsCB.onStoragePermissionDeniedCB()");
    }

    @Override
    public void backKeyPressed() {
        WebViewBridge.getInstance().loadUrl("javascript: PlatformSpec.backKeyPressed()");
    }

    @Override
    public void handlePlatformNotification(JSONObject jSONObject, JSONObject jSONObject2) {
        // The two objects become two arguments in order; a null for either inserts the literal
        // null in that position.
        WebViewBridge.getInstance().loadUrl("javascript: GenericApi.handlePlatformNotification(" + jSONObject + "," + jSONObject2 + ")");
    }

    @Override
    public void onPhoneBookSuccess(JSONArray jSONArray) {
        // An empty JSONArray arrives in the page as [].
        WebViewBridge.getInstance().loadUrl("javascript: ContactMgrCB.onPhoneBookSuccessCB(" + jSONArray + ")");
    }

    @Override
    public void onFailureShareLogFiles() {
        WebViewBridge.getInstance().loadUrl("javascript: AppSettingsCB.onFailureShareLogFilesCB()");
    }

    @Override
    public void onSuccessCopyLogFiles() {
        WebViewBridge.getInstance().loadUrl("javascript:AppSettingsCB.onSuccessCopyLogFilesCB()");
    }

    @Override
    public void onFetchUserCheckUpdate(JSONObject jSONObject) {
        WebViewBridge.getInstance().loadUrl("javascript: UserCheckMgmtCB.onFetchUserCheckUpdateCB(" + jSONObject + ")");
    }

    @Override
    public void genericSuccess(JSONObject jSONObject) {
        // genericSuccess and genericSuccessCallback load the same URL, so the page cannot tell
        // which of them was called.
        WebViewBridge.getInstance().loadUrl("javascript: GenericApi.genericSuccessCB(" + jSONObject + ")");
    }

    @Override
    public void onSuccessShareLogFiles() {
        WebViewBridge.getInstance().loadUrl("javascript: AppSettingsCB.onSuccessShareLogFilesCB()");
    }

    @Override
    public void onFailureCopyLogFiles() {
        WebViewBridge.getInstance().loadUrl("javascript:AppSettingsCB.onFailureCopyLogFilesCB()");
    }

    @Override
    public void setUCConfigInfo(JSONObject jSONObject) {
        WebViewBridge.getInstance().loadUrl("javascript: UserCheckMgmtCB.setUCConfigInfo(" + jSONObject + ")");
    }

    @Override
    public void metricoDownEventHandler(JSONArray jSONArray) {
        WebViewBridge.getInstance().loadUrl("javascript: PlatformSpec.metricoDownEventHandler(" + jSONArray + ")");
    }

    @Override
    public void onClientUpgradeFailure() {
        WebViewBridge.getInstance().loadUrl("javascript: CdeLifeCycleCB.onClientUpgradeFailureCB()");
    }

    @Override
    public void sdCollection(JSONArray jSONArray) {
        WebViewBridge.getInstance().loadUrl("javascript:CdeLifeCycleCB.sdCollectionCb(" + jSONArray + ")");
    }

    @Override
    public void setKUID(String str) {
        // The KUID string is spliced in unquoted, so it must already be a valid JavaScript
        // literal.
        WebViewBridge.getInstance().loadUrl("javascript: PlatformSpec.setKUID(" + str + ")");
    }

    @Override
    public void swipedVideoCallScreen(JSONObject jSONObject) {
        WebViewBridge.getInstance().loadUrl("javascript:VideoCallStatusCB.swipedVideoCallScreen(" + jSONObject + ")");
    }

    @Override
    public void genericError(JSONObject jSONObject) {
        // genericError and genericErrorCallback load identical URLs, so the page sees the same
        // call from either.
        WebViewBridge.getInstance().loadUrl("javascript: GenericApi.genericErrorCB(" + jSONObject + ")");
    }

    @Override
    public void genericCallBack(JSONObject jSONObject) {
        WebViewBridge.getInstance().loadUrl("javascript:GenericApi.genericCallBack(" + jSONObject + ")");
    }

    @Override
    public void moveToHomeScreen() {
        WebViewBridge.getInstance().loadUrl("javascript: PlatformSpec.moveToHomeScreen()");
    }

    @Override
    public void deviceLockState(String str) {
        // The lock state string is inserted raw, so the caller must supply any quoting it needs.
        WebViewBridge.getInstance().loadUrl("javascript: CdeLifeCycleCB.deviceLockState(" + str + ")");
    }

    @Override
    public void mapStatsQueryByPLT() {
        WebViewBridge.getInstance().loadUrl("javascript:PushToXCBInterface.mapStatsQueryByPLT()");
    }

    @Override
    public void updateLoggerState(JSONArray jSONArray) {
        WebViewBridge.getInstance().loadUrl("javascript: SecretMenuCB.updateLoggerStateCB(" + jSONArray + ")");
    }

    @Override
    public void setSpeedDialData(JSONArray jSONArray) {
        WebViewBridge.getInstance().loadUrl("javascript:AppSettingsCB.setSpeedDialDataCB(" + jSONArray + ")");
    }

    @Override
    public void endCall() {
        WebViewBridge.getInstance().loadUrl("javascript: AppCallHandler.endCall()");
    }

    @Override
    public void canDrawOverlays(boolean z, JSONArray jSONArray) {
        // e.g. z = true with an empty array gives canDrawOverlaysCB(true,[]).
        WebViewBridge.getInstance().loadUrl("javascript: CdeLifeCycleCB.canDrawOverlaysCB(" + z + "," + jSONArray + ")");
    }

    @Override
    public void genericSuccessCallback(JSONObject jSONObject) {
        WebViewBridge.getInstance().loadUrl("javascript: GenericApi.genericSuccessCB(" + jSONObject + ")");
    }

    @Override
    public void genericErrorCallback(JSONObject jSONObject) {
        WebViewBridge.getInstance().loadUrl("javascript: GenericApi.genericErrorCB(" + jSONObject + ")");
    }

    @Override
    public void onPlatformExpiry(JSONObject jSONObject) {
        WebViewBridge.getInstance().loadUrl("javascript:AppSettingsCB.onPlatformExpiryCB(" + jSONObject + ")");
    }
}
