package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Platform and device events reported to the web UI: keys, logs, generic results, expiry (JsCallbackBridge).
 */
public interface RegistrationManager {
    void setCountryCode(JSONObject jSONObject);

    void externalDismissKey(int i);

    void speakerKeyPressed();

    void onFailureRestoreSettings();

    void callFromNativeDialPad(String str);

    void showEngineeringMenu();

    void applicationBackgroundStateChange(boolean z, boolean z2);

    void onServerResponseReceived(JSONObject jSONObject);

    void radioServiceOn();

    void switchNativeAccessibility(boolean z);

    void setFlipState(String str);

    void setTouchDpadSupport(boolean z);

    void onStoragePermissionDenied();

    void backKeyPressed();

    void handlePlatformNotification(JSONObject jSONObject, JSONObject jSONObject2);

    void onPhoneBookSuccess(JSONArray jSONArray);

    void onFailureShareLogFiles();

    void onSuccessCopyLogFiles();

    void onFetchUserCheckUpdate(JSONObject jSONObject);

    void genericSuccess(JSONObject jSONObject);

    void onSuccessShareLogFiles();

    void onFailureCopyLogFiles();

    void setUCConfigInfo(JSONObject jSONObject);

    void metricoDownEventHandler(JSONArray jSONArray);

    void onClientUpgradeFailure();

    void sdCollection(JSONArray jSONArray);

    void setKUID(String str);

    void swipedVideoCallScreen(JSONObject jSONObject);

    void genericError(JSONObject jSONObject);

    void genericCallBack(JSONObject jSONObject);

    void moveToHomeScreen();

    void deviceLockState(String str);

    void mapStatsQueryByPLT();

    void updateLoggerState(JSONArray jSONArray);

    void setSpeedDialData(JSONArray jSONArray);

    void endCall();

    void canDrawOverlays(boolean z, JSONArray jSONArray);

    void genericSuccessCallback(JSONObject jSONObject);

    void genericErrorCallback(JSONObject jSONObject);

    void onPlatformExpiry(JSONObject jSONObject);
}
