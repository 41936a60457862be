/*
 * Ties the native CDE engine's startup and alert callbacks to the app's settings, state machine
 * and listener. When init succeeds, CdeCallback records that init is done, stores flags in
 * encrypted preferences, and sends an app-state request from a separate thread. It then syncs the
 * battery status, parses the custom file, and depending on device and flags sends an event request
 * and starts the alarm engine before the network timer. When init fails, or an instant personal
 * alert arrives, it reports to the app listener if one is set.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.HandlerThread;
import com.kn.jni.KN_APP_STATE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_STATUS;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Condition;

public class CdeLifecycleManager implements PttFacade {

    public static CdeLifecycleManager instance = null;

    public AlertListener listener = null;
    public static String logTag;
    public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks();
    public HandlerThread handlerThread = null;
    /**
     * Bound to lock, so any thread waiting on or signalling this condition must hold that lock
     * first.
     */
    public final Condition readyCondition = lock.newCondition();
    public int state = 1;

    /**
     * Pool of daemon worker threads.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            // Daemon threads keep this pool of four from stopping the JVM from exiting while tasks
            // are idle or still running.
            public java.lang.Thread newThread(Runnable r) {
                Thread t = Executors.defaultThreadFactory().newThread(r);
                t.setDaemon(true);
                return t;
            }
        });

    /**
     * Receives the CDE native callbacks.
     */
    public class CdeCallback extends com.kn.jni.Callback {

        /**
         * Success is decided only by errorInfo equalling KN_SUCCESS; the status argument is never
         * read.
         */
        @Override
        public void KN_OnInitCompleteCB(KN_STATUS status, KN_ERROR errorInfo) {
            // Captured once here for the alarm engine check near the end of the success path.
            int version = Build.VERSION.SDK_INT;

            if (errorInfo == KN_ERROR.KN_SUCCESS) {
                if (FeatureFlags.eetActivationMode) {
                    Logger2.info(CdeLifecycleManager.getLogTag2(), "For framework eet activation mode type once CDE init complete");
                    UIController.getInstance2().setActivationType();
                    UIController.getInstance2().notifyPendingAlertToSubLcd();
                    UIController.getInstance2().setLocationPublishDisabled();
                }

                Context appContext = NetworkEventManager.getInstance().getAppContext();
                if (appContext != null) {
                    // commit() writes synchronously, so the flag is on disk before the rest of the
                    // callback runs.
                    SharedPreferences encryptedSharedPreferences = EncryptedPrefs.getPreferences(appContext, appContext.getPackageName() + "_preferences_new");
                    SharedPreferences.Editor sharedPrefEdit = encryptedSharedPreferences.edit();
                    sharedPrefEdit.putBoolean("IS_CUSTOM_FILE_ENCRYPTED", true);
                    sharedPrefEdit.commit();
                }

                UiEventStateMachine.getInstance().setCdeInitDone(true);

                // The app-state request runs on its own named thread, so the callback does not
                // wait on it; DND off maps to background and DND on maps to foreground.
                new Thread() {
                    public void run() {
                        Thread.currentThread().setName("pocAppState Thread");
                        KN_APP_STATE appState = KN_APP_STATE.KN_APP_STATE_INVALID;

                        if (!NetworkEventManager.getInstance().isDndEnabled()) {
                            appState = KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND;
                        } else {
                            appState = KN_APP_STATE.KN_APP_NON_CALL_STATE_FOREGROUND;
                        }
                        CdeLifecycleManager.this.buildAppStateRequest(appState);
                    }
                }.start();
                // Status 1 means level 20 or above and 0 means below 20, with 1 assumed when
                // nothing is stored. The preference is rewritten only when it differs. For
                // example, level 15 with stored 1 commits 0, and level 20 with stored 0 commits 1.
                // Any exception is logged and init carries on.
                try {
                    SharedPreferences encryptedSharedPreferences = EncryptedPrefs.getPreferences(ApiAgent.getOrCreateInstance().getContext2(), ApiAgent.getOrCreateInstance().getContext2().getPackageName() + "_preferences_new");
                    int batteryStatus = encryptedSharedPreferences.getInt("battery_status", 1);
                    int batteryLevel = ApiAgent.getOrCreateInstance().getBatteryLevel();
                    if (batteryLevel >= 20) {
                        if (batteryStatus != 1) {
                            SharedPreferences.Editor sharedPrefEdit = encryptedSharedPreferences.edit();
                            sharedPrefEdit.putInt("battery_status", 1);
                            boolean isSuccess = sharedPrefEdit.commit();
                            Logger2.info(CdeLifecycleManager.getLogTag2(), "-------------appInitComplete set battery_okay preference : -----------" + isSuccess);
                        }
                    } else {
                        if (batteryStatus != 0) {
                            SharedPreferences.Editor sharedPrefEdit = encryptedSharedPreferences.edit();
                            sharedPrefEdit.putInt("battery_status", 0);
                            boolean isSuccess = sharedPrefEdit.commit();
                            Logger2.info(CdeLifecycleManager.getLogTag2(), "-------------appInitComplete set battery_low preference : -----------" + isSuccess);
                        }
                    }
                    // Read back after the commit, so the event carries the stored value, which
                    // stays at the old value if the commit failed.
                    int status2 = encryptedSharedPreferences.getInt("battery_status", 1);
                    ApiAgent.getOrCreateInstance().sendBatteryStatusEvent(status2);
                } catch (Exception e) {
                    Logger2.info(CdeLifecycleManager.getLogTag2(), "------------- appInitComplete Exception while setting battery_status preference : -----------");
                    e.printStackTrace();
                }

                ApiManager.getInstance().parseCustomFileXML2(false);

                AppSettings.appInitComplete = getCampGroupId();

                {
                    Logger2.setEnabled(false);
                    Logger2.setEnabled(true);
                }

                Logger2.info(CdeLifecycleManager.getLogTag2(), "----------------------- KN_OnInitCompleteCB Starting mActivationStatusCheckTimer ----------- ");
                Logger2.info(CdeLifecycleManager.getLogTag2(), "---------DeviceSpecificConfiguration.getPhoneType():" + DeviceSpecificConfiguration.getPhoneType());

                // Devices with special audio and tablets fall through with no action; only other
                // devices whose phone type is 0 send the event request.
                if (AppSettings.doImageColorUpgrade().isDeviceWithSpecialAudio() || DeviceSpecificConfiguration.isTabletDevice()) {

                } else {
                    if (DeviceSpecificConfiguration.getPhoneType() == 0) {

                        Logger2.info(CdeLifecycleManager.getLogTag2(), "------- KN_OnInitCompleteCB Non Tablet device: setting WifiOnlyClient ------");

                        CdeLifecycleManager.this.buildEventRequest();

                    }
                }
                // The engine starts unless skipAlarmEngine is set. Below API M it always starts;
                // from M up it needs alarmEngineSupported. For example, SDK 23 with the flag false
                // skips it.
                if (!FeatureFlags.skipAlarmEngine && (FeatureFlags.alarmEngineSupported && version >= Build.VERSION_CODES.M
                        || version < Build.VERSION_CODES.M)) {
                  CdeLifecycleManager.this.initAlarmEngine();
                }
                // Started last, after every earlier step of a successful init has run.
                NetworkEventManager.getInstance().networkTimer.start();

                boolean keepAliveEnabled = FeatureFlags.keepAliveEnabled;
            } else {
                // The failure is reported as ENUM_OPERATION_APP_INIT with ENUM_FAILURE only when a
                // listener exists; otherwise it is only logged.
                Logger2.info(CdeLifecycleManager.getLogTag2(), "----------------------- KN_OnInitCompleteCB :- ENUM_FAILURE with error ----------- " + errorInfo);

                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_INIT, ErrorCode.ENUM_FAILURE);
                }
            }
        }

        /**
         * Turns the member's URI and name into a one-to-one private call record of type instant
         * personal alert. Any exception, including a null memberIdentity, is logged instead of
         * being thrown back to the native caller.
         */
        @Override
        public void KN_OnIpaRecievedCB(KN_MemberIdentity memberIdentity) {
            try {
                String alias = memberIdentity.getUri();
                String name = memberIdentity.getName();

                Logger2.info(CdeLifecycleManager.getLogTag2(), "IPA Recvd: " + alias);

                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                    // The three null arguments leave those fields of the record unset; only the
                    // alias, name, alert type and call type are given.
                    CallRecord2 call = new CallRecord2(null, null, alias, name,
                            AlertType.ENUM_INSTANT_PERSONAL_ALERT, CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL, null);
                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onAlert(call);
                }
            } catch (Exception e) {
                Logger2.error(CdeLifecycleManager.getLogTag2(), e);
            }
        }

    }

}
