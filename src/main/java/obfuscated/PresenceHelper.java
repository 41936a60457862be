package obfuscated;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.kn.jni.KN_DEV_LOGIN_TYPE;
import com.pelvatix.pushtotalkplus.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The UI side of the user and the app, as UIController hands it out: login (explicit and
 * implicit), user profiles, authorised users, the engine's state, own presence, device and
 * location information, settings pushed from the platform, and the app's own events (restrictions,
 * time format, logout). Login type changes go to the engine; the rest is written as javascript:
 * calls or, for messages and the rooted-device notice, shown natively.
 */
public class PresenceHelper {

    private static final String TAG = "PresenceHelper";

    private static void toUi(String script) {
        WebViewBridge.getInstance().loadUrl(script);
    }

    private static CdeInterface cde() {
        return (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
    }

    // ---- login ----

    /**
     * The user chose the explicit (identity provider) login.
     */
    public void onExplicitLogin() {
        cde().buildDeviceLoginRequest(KN_DEV_LOGIN_TYPE.KN_DEV_LOGIN_EXPLICIT, false);
    }

    /**
     * The identity provider page was left: the device logs in implicitly.
     */
    public void fallbackToImplicitLogin() {
        cde().buildDeviceLoginRequest(KN_DEV_LOGIN_TYPE.KN_DEV_LOGIN_IMPLICIT, true);
    }

    /**
     * An authorisation code arrived with "remember user" checked: the UI asks whether to save the
     * user and answers through saveUser.
     */
    public void handleAuthCode() {
        toUi("javascript: CdeLifeCycleCB.showSaveUserCB()");
    }

    public void updateAccessToken(JSONObject token) {
        toUi("javascript: CdeLifeCycleCB.updateAccessTokenCB(" + token + ")");
    }

    public void onAuthorizedUsersReceived(JSONArray users) {
        toUi("javascript: CdeLifeCycleCB.onAuthorizedUsersCB(" + users + ")");
    }

    public void onAuthorizedUsersError(int responseCode) {
        toUi("javascript: CdeLifeCycleCB.onAuthorizedUsersErrorCB(" + responseCode + ")");
    }

    public void updateMsisdn(String msisdn) {
        toUi("javascript: CdeLifeCycleCB.updateMsisdnCB(" + JSONObject.quote(msisdn) + ")");
    }

    public void setClientFs(String clientFs) {
        toUi("javascript: CdeLifeCycleCB.setClientFsCB(" + JSONObject.quote(clientFs) + ")");
    }

    // ---- user profiles ----

    /**
     * The login configuration (user, returning user, profile) the UI logs in with.
     */
    public void updateUserProfile(JSONObject configData) {
        toUi("javascript: CdeLifeCycleCB.setConfigDataCB(" + configData + ")");
    }

    public void onProfileListReceived(JSONArray profiles) {
        toUi("javascript: CdeLifeCycleCB.userProfileListCB(" + profiles + ")");
    }

    public void onUserProfileSelected(JSONObject profile) {
        toUi("javascript: CdeLifeCycleCB.userProfileSelectedCB(" + profile + ")");
    }

    public void onUserProfileDeleted() {
        toUi("javascript: CdeLifeCycleCB.userProfileDeletedCB()");
    }

    public void onProfileSelectionCancelled() {
        toUi("javascript: CdeLifeCycleCB.userProfileSelectionCancelledCB()");
    }

    public void updateBucketList(JSONArray settings) {
        toUi("javascript: AppSettingsCB.updateBucketListCB(" + settings + ")");
    }

    // ---- engine and app state ----

    public void onEngineReset(int registrationState) {
        toUi("javascript: CdeLifeCycleCB.onEngineResetCB(" + registrationState + ")");
    }

    public void onEngineError(int errorCode) {
        toUi("javascript: CdeLifeCycleCB.onEngineErrorCB(" + errorCode + ")");
    }

    public void clearAll() {
        toUi("javascript: CdeLifeCycleCB.clearAllCB()");
    }

    public void onServiceReady(JSONObject serviceInfo) {
        toUi("javascript: CdeLifeCycleCB.onServiceReadyCB(" + serviceInfo + ")");
    }

    public void onAppInitSuccess(JSONArray appInfo) {
        toUi("javascript: CdeLifeCycleCB.onAppInitSuccessCB(" + appInfo + ")");
    }

    public void onRestrictionsChanged(JSONArray restrictions) {
        toUi("javascript: CdeLifeCycleCB.onRestrictionsChangedCB(" + restrictions + ")");
    }

    public void onTimeFormatChanged(JSONObject timeFormat) {
        toUi("javascript: PlatformSpec.onTimeFormatChanged(" + timeFormat + ")");
    }

    public void showMainScreen() {
        UIController.getInstance().registry.moveToHomeScreen();
    }

    /**
     * Logs out without the UI asking (the app is not exempt from battery optimisation): the engine
     * stops and the UI shows its logged-out screen.
     */
    public void onLogout() {
        cde().buildConfigRequest();
        toUi("javascript: CdeLifeCycleCB.onLogoutCB()");
    }

    /**
     * A rooted device: the notice's button stops the app through the app-stop broadcast.
     */
    public void showRootDialog() {
        final Activity activity = ApiAgent.getOrCreateInstance().getActivity();
        if (activity == null) {
            Logger2.debug(TAG, "showRootDialog: no activity");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.str_root_detected)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.sendBroadcast(new Intent("com.pelvatix.pushtotalkplus.action.app_stop"));
                            }
                        })
                        .show();
            }
        });
    }

    public void onRootDetected() {
        showRootDialog();
    }

    // ---- own presence, device, settings ----

    public void updatePresenceStatus() {
        UIController.getInstance().refreshPresence();
    }

    public void onPresenceUpdateFailed() {
        toUi("javascript: CdeLifeCycleCB.onSelfPresenceUpdateFailedCB()");
    }

    /**
     * The device's UI capabilities (GSM calls, vibration alerts, privacy mode, Wi-Fi use).
     */
    public void updateDeviceInfo(JSONArray deviceInfo) {
        toUi("javascript: PlatformSpec.setDeviceInfo(" + deviceInfo + ")");
    }

    public void refreshCrossCarrierInfo() {
        toUi("javascript: AppSettingsCB.refreshCrossCarrierInfoCB()");
    }

    public void applyConfiguration(JSONArray uiFeatures) {
        toUi("javascript: PlatformSpec.setUiFeaturesAccessibility(" + uiFeatures + ")");
    }

    public void applySettings(JSONArray settings) {
        toUi("javascript: AppSettingsCB.setSettingsData(" + settings + ")");
    }

    public void onUseWifiEnabled() {
        toUi("javascript: AppSettingsCB.onUseWifiEnabledCB()");
    }

    /**
     * A short message on screen, posted to the UI thread.
     */
    public void show(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UIController.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addImage(String imageName) {
        UIController.getInstance().serviceU.onCameraGallerySelectionSuccess(imageName);
    }

    // ---- location ----

    public void onLocationEnabled() {
        toUi("javascript: GeoLocationCB.locationServicesStatusCB(true)");
    }

    public void onLocationDisabled() {
        toUi("javascript: GeoLocationCB.locationServicesStatusCB(false)");
    }

    public void onEnableGpsDeclined() {
        toUi("javascript: GeoLocationCB.onEnableGpsDeclinedCB()");
    }

    public void notifyLocation(JSONArray location) {
        toUi("javascript: GeoLocationCB.onLocationUpdateCB(" + location + ")");
    }

    public void setMapProviderInfo(JSONArray mapProviderInfo) {
        toUi("javascript: GeoLocationCB.setMapProviderInfoCB(" + mapProviderInfo + ")");
    }

    public void saveMapConfigs(JSONArray mapConfigResult) {
        toUi("javascript: GeoLocationCB.mapConfigResultCB(" + mapConfigResult + ")");
    }
}
