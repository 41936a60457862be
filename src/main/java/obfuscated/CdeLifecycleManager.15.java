/*
 * Receives server responses from the native engine through a SWIG callback and turns each one into
 * application state changes and listener notifications. The single dispatch method switches first
 * on the operation type and then on the response code. Each branch may record an activation step
 * number through setActivationStep, update flags on the object returned by
 * GlobalSettingsAgent.doImageColorUpgrade(), and report an OperationType and ErrorCode pair to the
 * listener returned by getAppListener. Some responses carry a native pointer in data, which is
 * wrapped in SWIG views and copied into JSON before it is passed on. The listener is fetched again
 * before each use and is usually skipped when null, so a response that arrives with no listener
 * attached only updates state.
 */
package obfuscated;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import com.kn.jni.ClientLCMSInfo;
import com.kn.jni.DenyStatusInfo;
import com.kn.jni.KN_AuthorizedUserList;
import com.kn.jni.KN_CQIResInfo;
import com.kn.jni.KN_CQI_Catagory_e;
import com.kn.jni.KN_GenericString;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_OPERATION_TYPE;
import com.kn.jni.KN_PDS_ResultInfo;
import com.kn.jni.KN_SERVER_RESPONSE_CODE;
import com.kn.jni.KN_UserProfile;
import com.kn.jni.KN_UserProfileList;
import com.kn.jni.KN_UserProfile_Array;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.UpgradeStatusInfo;
import com.kn.jni.cqiInfo;
import com.kn.jni.cqiInfo_Array;
import com.kn.jni.kn_json_status_value;
import com.fenmezo.PocApplication;
import com.fenmezo.jni.JNIBridge;
import com.fenmezo.platform.LcmsDeviceSpecificConfiguration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SessionState alongside the callback, so the handlers below can ask this same object
 * for network and subscription state while a response is being processed. It also owns a handler
 * thread slot, a small worker pool and a listener slot, all exposed as public fields.
 */
public class CdeLifecycleManager implements SessionState {
    public static CdeLifecycleManager instance;
    public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
    public static String configName;
    public AlertListener listener = null;
    public Handler handler;
    /**
     * Built once with a null argument and, being final, never replaced. Every user of this manager
     * therefore shares the same hooks object.
     */
    public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks(null);
    // Worker pool whose threads never keep the process alive
    public ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Delegating to the default factory keeps its usual thread naming and normal priority.
            // Only the daemon flag is changed afterwards, so the pool behaves like an ordinary
            // fixed pool of four threads in every other respect.
            Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            thread.setDaemon(true);
            return thread;
        }
    });
    public HandlerThread handlerThread = null;
    public int state = 1;
    public JSONObject pendingJson = null;

    /**
     * SWIG director subclass that the native layer calls back into. Its only override funnels
     * every server response through one switch. Because it is an inner class, each branch reaches
     * the outer manager through CdeLifecycleManager.this when it reads or writes the activation
     * step and when it looks up the listener.
     */
    public class CdeCallback extends com.kn.jni.Callback {

        /**
         * Dispatches one server response by operation type. Most branches follow the same order:
         * optionally set the activation step, adjust settings flags, then notify the listener only
         * if one is attached. data is a raw native pointer whose layout depends on the operation
         * type. It is wrapped with cMemoryOwn false, so the Java wrappers never free the native
         * memory, and it is read only inside this call. Operation types not listed fall to the
         * default case and are ignored.
         */
        @Override
        public void KN_OnServerResponseRecievedCB(KN_OPERATION_TYPE operationType, KN_SERVER_RESPONSE_CODE responseCode, SWIGTYPE_p_void data) {
            // The listener reference is included in the log line, which shows whether a listener
            // was attached at the moment the response arrived.
            Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: errorcode " + operationType + "responseCode : " + responseCode + " mEngineObserver is " + getAppListener(CdeLifecycleManager.this));

            switch (operationType) {

                // Login response
                case KN_OPTYPE_LOGIN:
                    Logger2.log(getLogTag(), "--- KN_OnServerResponseRecievedCB: KN_LOGIN_RESPONSE ---");
                    // Every login response, whatever its code, first moves the activation step to
                    // 3, stops the ring tone and, when location checks are enabled, cancels the
                    // location alarm. Most branches below then overwrite step 3 with a more
                    // specific value. For example, a roaming-disabled response ends with step 25,
                    // and a version-not-supported response leaves step 3 in place.
                    setActivationStep(CdeLifecycleManager.this, 3);
                    NetworkEventManager.getInstance().stopRingTone();
                    if (FeatureFlags.locationCheckEnabled) {
                        UserCheckManager.getInstance().cancelLocationAlarm();
                    }
                    // On success the UI state change and the explicit-login reset sit inside the
                    // listener check. With no listener attached, a successful login only leaves
                    // step 3 set and changes nothing else.
                    if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            UiEventStateMachine.getInstance().setState(2);
                            SettingsMgr.getInstance().setExplicitLoginCalled(false);
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_SUCCESS, ErrorCode.ENUM_SUCCESS);
                        }
                    }else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_ROAMING_DISABLED){
                        Logger2.log(getLogTag(), "-------------- KN_SERV_ROAMING_DISABLED ----------");
                        // Step 25 is the value the logout branch tests before it reports APP_STOP.
                        // A logout that follows a roaming-disabled login is therefore only logged
                        // and sends no notification.
                        setActivationStep(CdeLifecycleManager.this, 25);
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_ROAMING_DISABLED, ErrorCode.ENUM_SUCCESS);
                        }
                    }else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_LOGIN_IN_PROGRESS) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_LOGIN_IN_PROGRESS --------------");
                        // The login-in-progress flag is set before FALLBACK_TO_CONTACTING_SERVER
                        // is reported, so the listener already sees the flag set when it handles
                        // that notification.
                        GlobalSettingsAgent.doImageColorUpgrade().setLoginInProgress(true);
                        setActivationStep(CdeLifecycleManager.this, 18);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_FALLBACK_TO_CONTACTING_SERVER, ErrorCode.ENUM_SUCCESS);
                        }
                    }else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_LOGIN_AUTH_FAILED) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_LOGIN_AUTH_FAILED --------------");
                        // Authentication failure and a config URI update both land on step 4. That
                        // is the same step the feature-set auth failure uses, and it is paired
                        // with a request to reactivate the app service.
                        setActivationStep(CdeLifecycleManager.this, 4);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_CONFIG_URI_UPDATED) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_CONFIG_URI_UPDATED --------------");
                        setActivationStep(CdeLifecycleManager.this, 4);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_CONFIG_URI_UPDATED, ErrorCode.ENUM_SUCCESS);
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_SERVER_FORCED_LOGOUT) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_SERVER_FORCED_LOGOUT --------------");
                        // A forced logout from the server records step 19 and reports
                        // SERVER_FORCED_LOGOUT. No settings flags are touched here.
                        setActivationStep(CdeLifecycleManager.this, 19);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SERVER_FORCED_LOGOUT, ErrorCode.ENUM_SUCCESS);
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_PARTIAL_SVC_OCCURED) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_PARTIAL_SVC_OCCURED --------------");
                        // Partial service uses step 18, the same value a successful activation
                        // records further down.
                        setActivationStep(CdeLifecycleManager.this, 18);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_PARTIAL_SERVICE_OCCURED, ErrorCode.ENUM_SUCCESS);
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_VERSION_NOT_SUPPORTED) {
                        // No step is set for an unsupported version, so the activation step stays
                        // at 3 from the top of this case.
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_VERSION_NOT_SUPPORTED);
                        }
                    } else if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_USER_LOGIN_SUCCESS) {
                    } else {
                        // Reached for any code not matched above. KN_SER_USER_LOGIN_SUCCESS is
                        // caught by the empty branch just above, so it leaves step 3 set and sends
                        // nothing. An unsupported device is reported with step 8, and every
                        // remaining code is treated as a generic login failure.
                        if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_DEVICE_NOT_SUPPORTED) {
                            setActivationStep(CdeLifecycleManager.this, 8);
                            if(getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_DEVICE_NOT_SUPPORTED);
                            }
                        } else {
                            // The generic failure path records step 9 and resets the location
                            // trigger configuration before it checks the subscription. Both of
                            // these happen even when no failure is reported afterwards.
                            setActivationStep(CdeLifecycleManager.this, 9);
                            LocationTriggerManager.InstanceHolder.getInstance().resetConfiguration2();
                            SubscriptionState policy = getPolicy();
                            // This break leaves the whole operation switch. A cancelled or deleted
                            // subscription therefore gets step 9 and the reset, but no
                            // LOGIN_FAILED notification.
                            if(policy == SubscriptionState.ENUM_SUBSCRIPTION_CANCELLED || policy == SubscriptionState.ENUM_SUBSCRIPTION_DELETED) {
                                break;
                            }
                            if(getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_FAILURE);
                            }
                        }
                    }

                    break;

                 // Update feature bit response
                case KN_OPTYPE_UPDATE_FEATURE_SET: {
                    // The feature-set response drives several pending flags. A success clears
                    // whichever pending request it answers, and a failure clears the InstaDrx
                    // pending flag so it is not reported twice.
                    Logger2.log(getLogTag(), "---------------------- KN_OPTYPE_UPDATE_FEATURE_SET --------------");
                    if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            // When getVolumeLevel() returns less than getRoutingMode(), the
                            // response is treated as an app login: the feature-update-pending flag
                            // is set and APP_LOGIN is reported. Otherwise the pending flags below
                            // decide what, if anything, is reported.
                            if (NetworkEventManager.getInstance().getVolumeLevel() < NetworkEventManager.getInstance().getRoutingMode()) {
                                Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET" + "------ ");
                                // The check before the set makes no difference to the result: the
                                // flag is true afterwards either way.
                                if (!GlobalSettingsAgent.doImageColorUpgrade().isFeatureUpdatePending()) {
                                    GlobalSettingsAgent.doImageColorUpgrade().setFeatureUpdatePending(true);
                                }
                                // The signal-strength comparison only changes the logged text. It
                                // does not affect the branch taken.
                                Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET ENUM_OPERATION_USER_LOGIN" + "------ "  + (NetworkEventManager.getInstance().getSignalStrength() >= 8.3));
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_LOGIN, ErrorCode.ENUM_SUCCESS);
                            } else {
                                // User-login pending takes precedence over InstaDrx pending, and
                                // only the first flag found set is cleared and reported as
                                // USER_LOGIN. If neither flag is set, a successful response on
                                // this path sends no notification.
                                if (GlobalSettingsAgent.doImageColorUpgrade().isUserLoginPending()) {
                                    Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET" + "------ ");
                                    GlobalSettingsAgent.doImageColorUpgrade().setUserLoginPending(false);
                                    Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET ENUM_OPERATION_USER_LOGIN" + "------ ");
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                                } else if (GlobalSettingsAgent.doImageColorUpgrade().isInstaDrxUpdatePending()) {
                                    Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET" + "  for InstaDrx featureBit update" + "------ ");
                                    // Clearing the pending flag and enabling InstaDrx happen
                                    // together, before USER_LOGIN is reported. The listener
                                    // therefore sees InstaDrx already enabled.
                                    GlobalSettingsAgent.doImageColorUpgrade().setInstaDrxUpdatePending(false);
                                    GlobalSettingsAgent.doImageColorUpgrade().setInstaDrxEnabled(true);
                                    Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET ENUM_OPERATION_USER_LOGIN" + "------ ");
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                                }
                            }
                            // Runs after either path, so a successful feature-set response never
                            // leaves InstaDrx pending. All of this, including the clearing, sits
                            // inside the listener check. With no listener attached, the pending
                            // flags are left untouched on success.
                            if (GlobalSettingsAgent.doImageColorUpgrade().isInstaDrxUpdatePending()) {
                                GlobalSettingsAgent.doImageColorUpgrade().setInstaDrxUpdatePending(false);
                            }
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_AUTH_FAILED) {
                        // On auth failure both pending flags are dropped before reactivation is
                        // requested with step 4. That way a later success cannot report a stale
                        // login.
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_AUTH_FAILED going for reactivation--------------");
                        setActivationStep(CdeLifecycleManager.this, 4);
                        GlobalSettingsAgent.doImageColorUpgrade().setUserLoginPending(false);
                        if(GlobalSettingsAgent.doImageColorUpgrade().isInstaDrxUpdatePending()) {
                            GlobalSettingsAgent.doImageColorUpgrade().setInstaDrxUpdatePending(false);
                        }
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
                        }
                    } else {
                        // Any other code records step 9 and reports LOGIN_FAILED. The error code
                        // is ENUM_SUCCESS here, so the operation type alone carries the failure.
                        Logger2.log(getLogTag(), "---------------------- ENUM_STATE_LOGIN_FAILED --------------");
                        setActivationStep(CdeLifecycleManager.this, 9);
                        if(GlobalSettingsAgent.doImageColorUpgrade().isInstaDrxUpdatePending()) {
                            GlobalSettingsAgent.doImageColorUpgrade().setInstaDrxUpdatePending(false);
                        }
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_SUCCESS);
                        }
                    }
                    break;
                }

                 // Logout response
                case KN_OPTYPE_LOGOUT:

                    // A successful logout is reported as APP_STOP unless the step is 25. In that
                    // case the roaming-disabled login already told the listener, and the step is
                    // left at 25.
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_LOGOUT_SUCCESS) {
                        if(getActivationStep(CdeLifecycleManager.this) == 25) {
                            Logger2.log(getLogTag(), "----------- Roaming Disabled ---------");
                        } else {
                            // Step 2 marks the logged-out state. With auto-login enabled,
                            // login-in-progress is set unless a logout is still pending.
                            setActivationStep(CdeLifecycleManager.this, 2);
                            if (FeatureFlags.autoLoginEnabled) {
                                if (!(GlobalSettingsAgent.doImageColorUpgrade().isLogoutPending())) {
                                    GlobalSettingsAgent.doImageColorUpgrade().setLoginInProgress(true);
                                }
                            }
                            if(getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_STOP, ErrorCode.ENUM_SUCCESS);
                            }
                        }
                    } else {
                        // Only an invalid access token is handled among the logout failures. Every
                        // other non-success logout code is ignored. Alerts, the alert-dialog flag
                        // and call and PTX notifications are cleared first, and the call policy is
                        // then told about the token failure.
                        if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_ACCESS_TOKEN_INVALID) {
                            AlertQueue.getInstance().clearAll();
                            AppInitManager.getInstance().setAlertDialogShown(false);
                            AppNotifications.clearCallAlertNotification(UIController.getInstance2().getAppContext());
                            if (FeatureFlags.ptxEnabled) {
                                AppNotifications.clearAllPtxNotifications(UIController.getInstance2().getAppContext(), false);
                            }
                            // The JSON uses the SWIG integer values of the operation type and
                            // response code. The call policy therefore receives the same numbers
                            // the native layer uses.
                            JSONObject json = new JSONObject();
                            // The flag is set before processObject runs, so any code reached from
                            // the call policy sees it already set.
                            GlobalSettingsAgent.setCallTriggerToCde = true;
                            try {
                                json.put("operationType", KN_OPERATION_TYPE.KN_OPTYPE_LOGOUT.swigValue());
                                json.put("responseCode", KN_SERVER_RESPONSE_CODE.KN_SER_ACCESS_TOKEN_INVALID.swigValue());
                            } catch (JSONException e) {
                                // The keys are constant strings and the values are ints, so this
                                // catch only covers the checked exception that put declares.
                                e.printStackTrace();
                            }

                            Logger2.log(getLogTag(), "KN_SER_ACCESS_TOKEN_INVALID: ");
                            Logger2.logDetailed(Logger2.CATEGORY, Logger2.SUB_CATEGORY, Logger2.LEVEL, "CALLED onServerResponseRecievedCB");
                            UIController.getInstance2().getCallPolicy().processObject(json);
                            LocationTriggerManager.InstanceHolder.getInstance().resetConfiguration2();
                            // Auto-login needs both the feature flag and a listener. Only then
                            // does it record step 5, mark login in progress and report APP_STOP
                            // with ACCESS_TOKEN_INVALID. Without them, the earlier clean-up still
                            // happens.
                            if (FeatureFlags.autoLoginEnabled && getAppListener(CdeLifecycleManager.this) != null) {
                                setActivationStep(CdeLifecycleManager.this, 5);
                                GlobalSettingsAgent.doImageColorUpgrade().setLoginInProgress(true);
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_STOP, ErrorCode.ENUM_ACCESS_TOKEN_INVALID);
                            }
                        }
                    }

                    break;
                case KN_OPTYPE_ALL_REG_SUCCESS: {
                    if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        // Completed registration records step 3 and sets the explicit-user flag
                        // whether or not a listener is attached. Only the ALL_REG_SUCCESS
                        // notification depends on the listener.
                        setActivationStep(CdeLifecycleManager.this, 3);
                        GlobalSettingsAgent.doImageColorUpgrade();
                        GlobalSettingsAgent.isExplicitUserFlag = true;
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_ALL_REG_SUCCESS, ErrorCode.ENUM_SUCCESS);
                        }
                    }
                    break;
                }

                // Contact and group edits follow a failure-only pattern: a successful response
                // sends no notification. For a failed contact add with PTX enabled, contacts are
                // refreshed before the failure is reported.
                case KN_OPTYPE_ADD_CONTACT: {
                    Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: KN_ADD_CONTACT_RESPONSE");
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if (FeatureFlags.ptxEnabled) {
                            if (!FeatureFlags.ptxEnabled) {
                                break;
                            }
                            GlobalSettingsAgent.doImageColorUpgrade().refreshContacts();
                        }
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_ADD_CONTACTS, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // Like the add case, only a failed delete is reported, as DELETE_CONTACTS with
                // ENUM_FAILURE.
                case KN_OPTYPE_DELETE_CONTACT: {
                    Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: KN_DELETE_CONTACT_RESPONSE");
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_DELETE_CONTACTS, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }

                // A failed rename is reported as EDIT_CONTACT. Success is silent.
                case KN_OPTYPE_RENAME_CONTACT: {
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_EDIT_CONTACT, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // A failed self-name update is reported as SELF_NAME_UPDATED with ENUM_FAILURE.
                // Success is silent.
                case KN_OPTYPE_UPDATE_SUBSCRIBER_NAME: {
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SELF_NAME_UPDATED, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                case KN_OPTYPE_CREATE_GROUP: {
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_ADD_GROUP, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // Unlike the other group operations, a camped-group update reports both outcomes,
                // but only when the feature is enabled. The inner break stops a failure from also
                // being reported as a success.
                case KN_OPTYPE_CAMPED_GROUP_UPDATE: {
                    if (GlobalSettingsAgent.campedGroupEnabled) {
                        if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                            if (getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_CAMPED_GROUP_UPDATE, ErrorCode.ENUM_FAILURE);
                            }
                            break;
                        }
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_CAMPED_GROUP_UPDATE, ErrorCode.ENUM_SUCCESS);
                        }
                    } else {
                        Logger2.log(getLogTag(), "----------- KN_OPTYPE_CAMPED_GROUP_UPDATE : Feature disabled ---------");
                    }
                    break;
                }
                // A failed group delete is reported as DELETE_GROUP. Success is silent.
                case KN_OPTYPE_DELETE_GROUP: {
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_DELETE_GROUP, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // A failed group update is reported as UPDATE_GROUP. Success is silent.
                case KN_OPTYPE_UPDATE_GROUP: {
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_UPDATE_GROUP, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // HTTP failure, SMS failure and unsupported device all record step 8 and request
                // service activation, each with its own error code. An unsupported version reports
                // without a step change. Any other code that is not a success sends nothing.
                case KN_OPTYPE_ACTIVATION: {
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_ACT_HTTP_FAILED) {
                        setActivationStep(CdeLifecycleManager.this, 8);
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_FAILURE);
                        }
                    } else if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_ACT_SMS_FAILED) {
                        setActivationStep(CdeLifecycleManager.this, 8);
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_ACTIVATION_SMS_DELIVERY_FAILED);
                        }
                    } else if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_DEVICE_NOT_SUPPORTED) {
                        setActivationStep(CdeLifecycleManager.this, 8);
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_DEVICE_NOT_SUPPORTED);
                        }
                    } else {
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_VERSION_NOT_SUPPORTED) {
                            if (getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_VERSION_NOT_SUPPORTED);
                            }
                        } else {
                            if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                                Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS");
                                // On successful activation the speaker is enabled first. This
                                // happens before any session clearing and regardless of whether a
                                // listener is attached.
                                NetworkEventManager.getInstance().enableSpeaker();
                                // With CC IPv6 enabled, the carrier mode is captured before
                                // clearSession and compared with the mode read afterwards. For
                                // example, if clearSession changes the mode, the two values differ
                                // and a background thread sends a native event. If they match, no
                                // thread is started.
                                if (DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                                    final RadioAccessFamily ccType = GlobalSettingsAgent.doImageColorUpgrade().getCarrierMode();
                                    clearSession();
                                    Logger2.log(getLogTag(),"KN_SERV_STATUS_SUCCESS - Previous CarrierType ="+ ccType+" Current CarrierType ="+ GlobalSettingsAgent.doImageColorUpgrade().getCarrierMode());
                                    if (ccType!= GlobalSettingsAgent.doImageColorUpgrade().getCarrierMode()) {
                                        // The native event is sent from a separate, named thread,
                                        // so that call does not run on the callback thread that is
                                        // delivering this response.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Thread.currentThread().setName("KN_SERV_STATUS_SUCCESSThread");
                                                if(GlobalSettingsAgent.doImageColorUpgrade().isPtxOverDefaultNetworkEnabled()) {
                                                    // When PTX over the default network is enabled and
                                                    // the device is in airplane mode, event 34 is sent.
                                                    // Then, if the default-network option is on and not
                                                    // blocked, the default network is cleared and
                                                    // reported as up. In every other case event 29 is
                                                    // sent instead.
                                                    if(NetworkEventManager.getInstance().isAirplaneMode()) {
                                                        JNIBridge.receivedEventString(34, "", "", (long)-1);
                                                        if (GlobalSettingsAgent.doImageColorUpgrade().ptxDefaultNetwork && !GlobalSettingsAgent.doImageColorUpgrade().ptxDefaultNetworkBlocked){
                                                            Logger2.log(getLogTag(), "Send PTX over Default Network...");
                                                            ApiManager.getInstance().setDefaultNetwork(null);
                                                            ApiAgent.getOrCreateInstance().notifyDefaultNetworkUp(true);
                                                        }
                                                    } else {
                                                        JNIBridge.receivedEventString(29, "", "", (long)-1);
                                                    }
                                                } else {
                                                    JNIBridge.receivedEventString(29, "", "", (long)-1);
                                                }
                                            }
                                        }).start();
                                    }
                                }
                                // Step 18 and the video flag are set before the listener is
                                // contacted. SUBSCRIBER_ACTIVATED is always reported first,
                                // followed by USER_LOGIN with external IDM (after the feature set
                                // is sent) or by APP_LOGIN otherwise.
                                GlobalSettingsAgent.isMcVideoEnabled = true;
                                setActivationStep(CdeLifecycleManager.this, 18);
                                if (getAppListener(CdeLifecycleManager.this) != null) {
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_SUBSCRIBER_ACTIVATED, ErrorCode.ENUM_SUCCESS);
                                    if (FeatureFlags.externalIdmEnabled) {
                                        Logger2.log(getLogTag(), "called setClientFeatureSet() for External IDM");
                                        setClientFeatureSet2();
                                        getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                                    } else {
                                        getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_LOGIN, ErrorCode.ENUM_SUCCESS);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // Only a publish failure is reported for self presence. Every other response code,
                // including success, sends nothing.
                case KN_OPTYPE_UPDATE_SELF_PRESENCE: {
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_PUBLISH_FAILED) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_PUBLISH_FAILED --------------");
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_PUBLISH_FAILURE, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // A failed member-name update is reported as GROUP_MEMBER_NAME_UPDATE. Success is
                // silent.
                case KN_OPTYPE_UPDATE_MEMBER_NAME: {
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_GROUP_MEMBER_NAME_UPDATE, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // Transport results are reported only when a listener is attached. Memory info is
                // printed for every transport response, before that check.
                case KN_OPTYPE_TRANSPORT: {
                    Logger2.log(getLogTag(), "Operation type = KN_OPTYPE_TRANSPORT, ResponseCode = " + responseCode);
                    ApiAgent.getOrCreateInstance().printMemoryInfo();
                    if (getAppListener(CdeLifecycleManager.this) != null) {
                        switch (responseCode) {
                            case KN_SERV_TRANSPORT_INPROGRESS: {
                                // The in-progress notification is sent from a new thread, while
                                // success and failure are sent on the callback thread. As a
                                // result, an in-progress notification can reach the listener after
                                // a later success or failure.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger2.log(getLogTag(), "------Thread Spwan---Rls the CDE thread??");
                                        Thread.currentThread().setName("KN_SERV_TRANSPORT_INPROGRESSThread");
                                        // The listener is fetched again when this thread runs, not
                                        // reused from the check made before the thread started.
                                        getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TRANSPORT_INPROGRESS, ErrorCode.ENUM_SUCCESS);
                                    }
                                }).start();
                                break;
                            }
                            case KN_SERV_TRANSPORT_SUCCESS:
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TRANSPORT_SUCCESS, ErrorCode.ENUM_SUCCESS);
                                break;
                            case KN_SERV_TRANSPORT_FAILED:
                                // Transport failure is reported with ENUM_SUCCESS, so the listener
                                // tells the outcome apart by the operation type.
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TRANSPORT_FAILURE, ErrorCode.ENUM_SUCCESS);
                                break;
                            default:
                                break;
                        }

                    }
                    break;
                }
                case KN_OPTYPE_CREATE_TGSC_LIST:
                case KN_OPTYPE_DELETE_TGSC_LIST:
                case KN_OPTYPE_UPDATE_TGSC_LIST:
                case KN_OPTYPE_ADD_GRP_TGSC_LIST:
                case KN_OPTYPE_DEL_GRP_TGSC_LIST:
                case KN_OPTYPE_UPDATE_GRP_TGSC_LIST:
                case KN_OPTYPE_UPDATE_TGSC_MODE:
                // All TGSC list operations share one handler. With PTX enabled, contacts are
                // refreshed whatever the response code. On failure, the operation type is mapped
                // to a short string for the listener.
                case KN_OPTYPE_UPDATE_TGSC_LIST_NAME: {
                    Logger2.log(getLogTag(), "Operation type " + operationType, " ResponseCode = " + responseCode);
                    if (FeatureFlags.ptxEnabled) {
                        if (!FeatureFlags.ptxEnabled) {
                            Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB():KN_OPTYPE_UPDATE_TGSC_LIST_NAME >> Ignore! Client is CBL lite client.");
                            return;
                        }
                        GlobalSettingsAgent.doImageColorUpgrade().refreshContacts();
                    }
                   // Request failure for TGS contact list
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        // The string stays empty for any type not listed below. For example, a
                        // failed UPDATE_TGSC_LIST_NAME reaches the listener as "".
                        // UPDATE_TGSC_LIST and UPDATE_GRP_TGSC_LIST both map to "UPDATE", so the
                        // listener cannot tell them apart.
                        String operationStr = "";
                        if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_CREATE_TGSC_LIST)) {
                            operationStr = "CREATE";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_ADD_GRP_TGSC_LIST)) {
                            operationStr = "ADD";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_TGSC_LIST)) {
                            operationStr = "UPDATE";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_DEL_GRP_TGSC_LIST)) {
                            operationStr = "REMOVE";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_GRP_TGSC_LIST)) {
                            operationStr = "UPDATE";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_DELETE_TGSC_LIST)) {
                            operationStr = "DELETE";
                        } else if (operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_TGSC_MODE)) {
                            operationStr = "TGSC_MODE";
                        }
                        if(getAppListener(CdeLifecycleManager.this)!= null) {
                            getAppListener(CdeLifecycleManager.this).onTGSListOperationFailure(operationStr);
                        }
                    }
                    break;
                }
                // data is read as a ClientLCMSInfo. The wrapper is built with cMemoryOwn false, so
                // the native structure stays owned by the engine and is only read during this
                // call.
                case KN_OPTYPE_CLIENT_UPGRADE_QUERY: {
                    Logger2.log(getLogTag(), "Operation type " + operationType, " ResponseCode = " + responseCode);
                    ClientLCMSInfo cinfo = new ClientLCMSInfo(SWIGTYPE_p_void.getCPtr(data), false);
                    JSONObject stateObject = new JSONObject();
                    String stringFromBase=null;
                    Logger2.log(getLogTag(), "Upgrade Status" + cinfo.getStatus());
                    // Only the notify-upgrade, notify-deny and ok statuses are handled. Any other
                    // status produces no notification and no parsing.
                    if ((cinfo.getStatus() == kn_json_status_value.kn_json_status_notify_upgrd || cinfo.getStatus() == kn_json_status_value.kn_json_status_notify_deny) ||
                            (cinfo.getStatus() == kn_json_status_value.kn_json_status_ok)) {
                        int notifyState = 0;
                        UpgradeStatusInfo up_info = null;
                        up_info = cinfo.getUpgrade_info();
                        DenyStatusInfo deny_info = cinfo.getDeny_info();
                        try {
                            // The deny status code doubles as the notify state passed to the
                            // listener, and it is also copied into the JSON as statusCode. Both
                            // the deny and upgrade sections are read for every handled status.
                            notifyState = deny_info.getStatus_code();
                            stateObject.put("statusCode", deny_info.getStatus_code());
                            stateObject.put("statusText", deny_info.getStatus_txt());
                            stateObject.put("statusUserNotifyMand", deny_info.getUser_notify_mand());
                            stateObject.put("statusStartDate", deny_info.getStart_date());
                            stateObject.put("statusUrl", deny_info.getStatus_url());
                            stateObject.put("downloadUrl", up_info.getDwnld_url());
                            stateObject.put("relNotesUrl", up_info.getRelnotes_url());
                            stateObject.put("level", up_info.getLevel());
                            stateObject.put("type", up_info.getType());
                            stateObject.put("version", up_info.getVersion());
                            Logger2.log(getLogTag(), "Upgrade Status" + cinfo.getStatus()+"Data recved from CDE :-Status Code"+ deny_info.getStatus_code()+
                                    "Stauts text"+deny_info.getStatus_txt()+"downloadUrl"+up_info.getDwnld_url()+"Rel Note url"+
                                    up_info.getRelnotes_url()+"Level"+up_info.getLevel()+"type"+up_info.getType()+"version"+up_info.getVersion()
                            +"User Notify Mand"+ deny_info.getUser_notify_mand());
                            // The nested try keeps a bad device-details payload from cancelling
                            // the upgrade notification below. Only this parsing is skipped when it
                            // fails.
                            try {
                                String pbuf = new KN_GenericString(SWIGTYPE_p_void.getCPtr(cinfo.getDeviceDetails()), false).getPbuf();
                                // The buffer is Base64-decoded with flag 0, the default alphabet,
                                // then parsed three levels deep: params, then device_details, then
                                // dc_parameters. Each level is re-parsed from the string form of
                                // the previous one, and a missing key makes get throw, which the
                                // catch below handles.
                                stringFromBase = new String(Base64.decode(pbuf, 0));
                                stringFromBase = String.valueOf(new JSONObject(stringFromBase).get("params"));
                                stringFromBase = String.valueOf(new JSONObject(stringFromBase).get("device_details"));
                                stringFromBase = String.valueOf(new JSONObject(stringFromBase).get("dc_parameters"));
                                Logger2.log(getLogTag(), "DevSpecific Parameter from LCMS Server stringFromBase:"+stringFromBase);

                                // The device configuration, the feature log, the fingerprint and
                                // the received flag are updated in this order. The received flag
                                // is set last, so it only becomes true after the earlier steps
                                // finished without throwing.
                                LcmsDeviceSpecificConfiguration.getInstance().jsonParserGeneric(stringFromBase);
                                AppInitManager.getInstance().logFeatureDetails();
                                ApiManager.getInstance().parseFingerPrint(stringFromBase);
                                ApiManager.getInstance().setLcmsResponseReceived(true);
                            } catch (Exception e) {
                                Logger2.log(getLogTag(), "Not Getting proper LCMS Server respone:"+stringFromBase);
                                // stringFromBase holds whatever stage the parsing reached. It is
                                // null if the buffer could not be read or decoded, and a partial
                                // JSON string if a later key was missing. That value is what gets
                                // exported.
                                LcmsDeviceSpecificConfiguration.getInstance().exportLcmsParameterToCSVAll(stringFromBase);
                                e.printStackTrace();
                            }

                            // The notification is sent whether or not the device-details parsing
                            // succeeded. It is skipped only if building stateObject itself threw.
                            if (getAppListener(CdeLifecycleManager.this)!= null) {
                                getAppListener(CdeLifecycleManager.this).onClientUpgradeNotification(stateObject, notifyState);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                case KN_OPTYPE_CQI_RESPONSE:
                {
                    // Only a CQI result code is processed. count comes from getRemoteCount, and
                    // exactly that many items are read from the native array.
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_CQI_RESULT) {
                    int count;
                    try {
                        KN_CQIResInfo cqiResInfo = new KN_CQIResInfo(SWIGTYPE_p_void.getCPtr(data), false);
                        cqiInfo_Array cqiResultParam = cqiInfo_Array.frompointer(cqiResInfo.getCqiResultParam());
                        count = cqiResInfo.getRemoteCount();
                            Logger2.log(getLogTag(), "-------cqiResInfo count" + count);
                            JSONArray cqiArray= new JSONArray();
                        for (int i = 0; i<count;i++){
                            cqiInfo cqiinfo = cqiResultParam.getitem(i);
                            String mobileNum = cqiinfo.getRequestedMDN();
                            KN_CQI_Catagory_e catogoryE = cqiinfo.getCqiCatagory();
                            Logger2.log(getLogTag(), "-------MDN:" + mobileNum + "catagory_e:" + catogoryE);
                            JSONObject cqiElementobj = new JSONObject();
                            cqiElementobj.put("mdn", mobileNum);
                            // The category is stored as its ordinal in string form. For example,
                            // the third enum constant is stored as "2".
                            cqiElementobj.put("catagory", catogoryE.ordinal() + "");
                            cqiArray.put(cqiElementobj);
                        }
                        if(getAppListener(CdeLifecycleManager.this)!= null) {
                            getAppListener(CdeLifecycleManager.this).onCQIResponseReceived(cqiArray);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    break;
                }
                case KN_OPTYPE_UPDATE_CAMP_SETTINGS:{
                    Logger2.log(getLogTag(), "KN_OPTYPE_UPDATE_CAMP_SETTINGS DO nothing");
                    break;
                }
                // Both device identification outcomes are accepted with empty branches, so this
                // response has no effect.
                case KN_OPTYPE_DEV_IDENTIFICATION_RESPONSE: {
                    if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_DEV_IDENTIFICATION_SUCCESS) {

                    } else {
                        if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_DEV_IDENTIFICATION_FAILED) {

                        }
                    }
                    break;
                }
                // A successful user authentication without external IDM sends the feature set and
                // reports USER_LOGIN. With external IDM, the outcome depends on the device
                // activation state reported by the CDE interface.
                case KN_OPTYPE_USER_AUTHENTICATION_RESPONSE: {
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTHENTICATION_SUCCESS) {
                        Logger2.log(getLogTag(), "---- KN_SER_USER_AUTHENTICATION_SUCCESS -----");

                        if (FeatureFlags.externalIdmEnabled) {
                            DeviceActivationState deviceState;
                            // The state comes from the service locator's CDE interface rather than
                            // from this callback's own getNetworkInfo call used in the failure
                            // branch.
                            deviceState = ((SessionState)ServiceLocator.getInstance().getInterface(
                                    ServiceType.ENUM_CDE_INTERFACE)).getNetworkInfo();
                            // A device that is not yet activated is activated using its serial
                            // number. An activated device gets the feature set and USER_LOGIN. Any
                            // other state does nothing.
                            if (deviceState == DeviceActivationState.ENUM_DEV_STATE_NOT_ACTIVATED) {
                                Logger2.log(getLogTag(), "After KN_SER_USER_AUTHENTICATION_SUCCESS Device Activation State is: ENUM_DEV_STATE_NOT_ACTIVATED");
                                final String deviceId = ThirdPartyData.getInstance().getDeviceSerialNo2();
                                UIController.getInstance2().activateWithKey(deviceId);
                            }
                            if (deviceState == DeviceActivationState.ENUM_DEV_STATE_ACTIVATED) {
                                Logger2.log(getLogTag(), "After KN_SER_USER_AUTHENTICATION_SUCCESS Device Activation State is: ENUM_DEV_STATE_ACTIVATED");

                                setClientFeatureSet2();
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                            }
                        } else {
                            // The login type is fetched only for logging. The rest of this path
                            // does not depend on it.
                            DeviceLoginType loginType = getDeviceLoginType2();
                            Logger2.log(getLogTag(), "---- KN_SER_USER_AUTHENTICATION_SUCCESS -----" + loginType);
                            setClientFeatureSet2();
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                        }
                    } else {
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTHENTICATION_FAILED) {
                            // A failed authentication records step 9 and clears the
                            // authentication-in-progress flag before deciding whether to report.
                            setActivationStep(CdeLifecycleManager.this, 9);
                            GlobalSettingsAgent.doImageColorUpgrade().setAuthenticationInProgress(false);
                            Logger2.log(getLogTag(), "---- KN_SER_USER_AUTHENTICATION_FAILED -----");

                            final DeviceActivationState deviceState = getNetworkInfo();
                            // LOGIN_FAILED is withheld when the device state is cancelled or
                            // deleted, in the same way the login case withholds it for a cancelled
                            // or deleted subscription.
                            if ((deviceState != DeviceActivationState.ENUM_DEV_STATE_CANCELLED)
                                    && (deviceState != DeviceActivationState.ENUM_DEV_STATE_DELETED)) {
                                if(getAppListener(CdeLifecycleManager.this) != null) {
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_FAILURE);
                                }
                            }
                        } else {
                            if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTH_SESSION_EXPIRED) {
                                Logger2.log(getLogTag(), "---- KN_SER_USER_AUTH_SESSION_EXPIRED -----");
                                if (FeatureFlags.externalIdmEnabled) {
                                    setActivationStep(CdeLifecycleManager.this, 9);
                                    Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB() KN_SER_USER_AUTH_SESSION_EXPIRED " +"====>onAccessTokenInfoCallback()");
                                    final IdmTokenManager.KeyguardLockHolder lockHolder = null;
                                    lockHolder.getLockHolder().release();
                                    UIController.getInstance2().getGroupOperations().handleTokenSessionEvent(TokenSessionEvent.ENUM_ACCESS_TOKEN_SESSION_EXPIRED);
                                    UIController.getInstance2().checkActivationMode2();
                                } else {
                                    // Without external IDM, an expired session clears all
                                    // notifications, sets the audio mode and shows the
                                    // refresh-token-expired notification. The call policy then
                                    // receives the same kind of JSON as the invalid-token logout
                                    // path, with this operation and response code.
                                    AppNotifications.clearAllNotifications(PocApplication.a);
                                    NetworkEventManager.getInstance().setAudioMode(3);
                                    AppNotifications.showRefreshTokenExpiredNotification(PocApplication.a);

                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("operationType", KN_OPERATION_TYPE.KN_OPTYPE_USER_AUTHENTICATION_RESPONSE.swigValue());
                                        jsonObject.put("responseCode", KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTH_SESSION_EXPIRED.swigValue());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Logger2.logDetailed(Logger2.CATEGORY, Logger2.SUB_CATEGORY, Logger2.LEVEL, "CALLED onServerResponseRecievedCB");
                                    UIController.getInstance2().getCallPolicy().processObject(jsonObject);
                                    // The location trigger configuration is reset after the call
                                    // policy has handled the expiry.
                                    LocationTriggerManager.InstanceHolder.getInstance().resetConfiguration2();
                                }
                            }
                        }
                    }
                    break;
                }

                case KN_OPTYPE_UPDATE_TARGET_USER_SERVICE_STATE:

                    if (getAppListener(CdeLifecycleManager.this) != null) {
                        // The id defaults to "0" when no member data is attached. Otherwise it is
                        // the member URI read from data. The raw SWIG value of the response code
                        // is passed along, so the listener interprets the code itself.
                        String id = "0";
                        if (data != null) {
                            KN_MemberIdentity memId = new KN_MemberIdentity(SWIGTYPE_p_void.getCPtr(data), false);
                            id = memId.getUri();
                        }
                        Logger2.log(getLogTag(), "---------KN_OPTYPE_UPDATE_TARGET_USER_SERVICE_STATE id = " + id);
                        getAppListener(CdeLifecycleManager.this).onSetUserService(responseCode.swigValue(), id);
                    }
                    break;

                case KN_OPTYPE_UPDATE_DISCRETE_LISTENING_STATE:

                    if (getAppListener(CdeLifecycleManager.this) != null) {
                        // Same id handling as the user service state case, forwarded to
                        // onSetDiscreteListening.
                        String id = "0";
                        if (data != null) {
                            KN_MemberIdentity memId = new KN_MemberIdentity(SWIGTYPE_p_void.getCPtr(data), false);
                            id = memId.getUri();
                        }
                        Logger2.log(getLogTag(), "---------KN_OPTYPE_UPDATE_DISCRETE_LISTENING_STATE id = " + id);
                        getAppListener(CdeLifecycleManager.this).onSetDiscreteListening(responseCode.swigValue(), id);
                    }
                    break;

                case KN_OPTYPE_EMERGENCY_UPDATE_CALL_RESPONSE:

                    // Emergency call updates go straight to the emergency calls manager, with no
                    // listener check, so they are delivered even when no listener is attached.
                    EmrgCallsManager.SingletonHolder.getInstance().onUpdateEmrgCallRes(responseCode.swigValue());
                    break;

                case KN_OPTYPE_PDS:

                    if(getAppListener(CdeLifecycleManager.this) != null) {
                        // serverRes stays null when no data is attached. If a put throws,
                        // serverRes keeps whatever was added before the exception. The length is
                        // included only for a successful response.
                        JSONObject serverRes = null;
                        if (data != null) {
                            try {
                                KN_PDS_ResultInfo pds = new KN_PDS_ResultInfo(SWIGTYPE_p_void.getCPtr(data), false);
                                serverRes = new JSONObject();
                                serverRes.put("searchTxnId", pds.getSearchTxnId());
                                if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                                    serverRes.put("length", pds.getSearchResponseStrLen());
                                }
                            } catch (JSONException e) {
                                Logger2.log(getLogTag(), "---------KN_OPTYPE_PDS Exception !!! " + e.getMessage());
                            }
                        }
                        getAppListener(CdeLifecycleManager.this).onPDSResult(responseCode.swigValue(), serverRes);
                    }
                    break;

                case KN_OPTYPE_SEND_PRIVACY_OPT_STATUS:
                    if(getAppListener(CdeLifecycleManager.this) != null) {
                        try {
                            // Only an opt-in success updates the stored privacy status, to 1.
                            // Every response code, success or not, is still passed to the
                            // listener.
                            if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_PRIV_OPT_IN_STATUS_SUCCESS) {
                                GlobalSettingsAgent.doImageColorUpgrade().setPrivacyOptStatus(1);
                            }
                            getAppListener(CdeLifecycleManager.this).onPrivacyOptResult(responseCode.swigValue());
                        } catch (Exception e) {
                            Logger2.log(getLogTag(), "---KN_OPTYPE_SEND_PRIVACY_OPT_STATUS Exception !!! " + e.getMessage());
                        }
                    }
                    break;

                case KN_OPTYPE_CALL_NOTIFICATION:
                    try {
                        // The log text names a rejected group call for every call notification.
                        // The haptic notification, however, is shown only for that specific code.
                        Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: KN_SERV_PTT_GROUP_CALL_REJECTED");
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_PTT_GROUP_CALL_REJECTED) {
                            AppNotifications.showGsmCallRejectHapticNotification(PocApplication.a, true);
                        }
                    } catch (Exception e) {
                        Logger2.log(getLogTag(), "---------KN_SERV_PTT_GROUP_CALL_REJECTED Exception !!! " + e.getMessage());
                    }
                    break;
                case KN_OPTYPE_USER_PROFILE_FETCH_REQUEST:
                    Logger2.log(getLogTag(), "KN_OPTYPE_USER_PROFILE_FETCH_REQUEST");
                    // Failed profile fetches pass the raw response code to applyStep. Success
                    // sends nothing from here.
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS){
                        applyStep(CdeLifecycleManager.this, responseCode.swigValue());
                    }
                    break;
                case KN_OPTYPE_USER_PROFILE_LIST_FETCH_REQUEST:
                {
                    try {
                        Logger2.log(getLogTag(), "KN_OPTYPE_USER_PROFILE_LIST_FETCH_REQUEST");
                        // Step 50 is recorded for every profile-list response, before the code is
                        // checked. Event 50 is recorded only for a success that carries data.
                        setActivationStep(CdeLifecycleManager.this, 50);
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                            if (data != null) {
                                EventTracker.getInstance().recordEvent(50);
                                KN_UserProfileList knUserProfileList = new KN_UserProfileList(SWIGTYPE_p_void.getCPtr(data), false);
                                long numProfiles = knUserProfileList.getNumberOfProfiles();
                                Logger2.log(getLogTag(), "number of profiles : "+numProfiles);
                                KN_UserProfile_Array profileArray = KN_UserProfile_Array.frompointer(knUserProfileList.getUserProfiles());
                                JSONArray userProfiles = new JSONArray();
                                // The long count is cast to int for the loop. Non-zero default and
                                // selected values become true. Entries are placed by index, so the
                                // array keeps the native order.
                                for(int i=0; i<(int) numProfiles; i++){
                                    JSONObject jsonObject = new JSONObject();
                                    KN_UserProfile profile = profileArray.getitem(i);
                                    String profileName = profile.getProfileName();
                                    jsonObject.put("profileName", profileName);
                                    jsonObject.put("isDefault", profile.getIsDefault()==0?false:true);
                                    jsonObject.put("isSelected", profile.getIsSelected()==0?false:true);
                                    Logger2.log(getLogTag(), "profile details, name : "+profileName);
                                    userProfiles.put(i, jsonObject);
                                }
                                // The list is stored in settings before the presence manager is
                                // told, so the manager can read the stored list when it handles
                                // the callback.
                                GlobalSettingsAgent.doImageColorUpgrade().setUserProfiles(userProfiles);
                                UIController.getInstance2().getPresenceManager().onProfileListReceived(userProfiles);
                            }
                        } else {
                            // Failed list fetches go to applyState, not to applyStep as single
                            // profile fetches do.
                            applyState(CdeLifecycleManager.this, responseCode.swigValue());
                        }
                    }
                    catch (Exception e)
                    {
                        Logger2.log(getLogTag(), "KN_OPTYPE_USER_PROFILE_FETCH_REQUEST Exception:"+e.getMessage());
                    }
                }
                break;
                case KN_OPTYPE_LOCATION_SUBSCRIPTION_REQUEST:
                    //Update on location subscription status
                    try{
                        // A location subscription response without data reports nothing, even on
                        // failure.
                        if (data != null) {
                            if (getAppListener(CdeLifecycleManager.this) != null) {
                                if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOCATION_SUBSCRIPTION_REQUEST,
                                            ErrorCode.ENUM_SUCCESS);
                                } else {
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOCATION_SUBSCRIPTION_REQUEST,
                                            ErrorCode.ENUM_FAILURE);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Logger2.log(getLogTag(), "KN_OPTYPE_LOCATION_SUBSCRIPTION_REQUEST: Exception...");
                        e.printStackTrace();
                    }
                    break;

                case KN_OPTYPE_AUTORIZED_USERS_FETCH_REQUEST:
                    Logger2.log(getLogTag(), "KN_OPTYPE_AUTORIZED_USERS_FETCH_REQUEST");
                    Logger2.log(getLogTag(), "Response Code "+ responseCode);
                    try {
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                            if (data != null) {
                                KN_AuthorizedUserList serverReponse;
                                int authUserCount;
                                serverReponse = new KN_AuthorizedUserList(SWIGTYPE_p_void.getCPtr(data), false);
                                // The count is only logged. The loop runs over the length of the
                                // returned array, so the array decides how many entries are sent.
                                // String.valueOf turns a null entry into "null".
                                authUserCount = (int)serverReponse.getNumberOfAuthorizedUsers();
                                Logger2.log(getLogTag(), "number of authorized users : "+authUserCount);
                                String[] serverResponseTelUri;
                                serverResponseTelUri = serverReponse.getAuthorizedUsers();
                                JSONArray userProfiles = new JSONArray();
                                int length;
                                length = serverResponseTelUri.length;
                                for (int teluriCount = 0; teluriCount < length ; teluriCount++){
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("teluri", String.valueOf(serverResponseTelUri[teluriCount]));
                                    userProfiles.put(jsonObject);
                                }
                                UIController.getInstance2().getPresenceManager().onAuthorizedUsersReceived(userProfiles);
                            }
                        }else{
                            Logger2.log(getLogTag(), "Response Code value"+ responseCode.swigValue());
                            UIController.getInstance2().getPresenceManager().onAuthorizedUsersError(responseCode.swigValue());
                        }
                    } catch (Exception e) {
                        Logger2.log(getLogTag(), "Exception in KN_OPTYPE_AUTORIZED_USERS_FETCH_REQUEST : "+  e.getMessage());
                        e.printStackTrace();
                    }
                    break;

                case KN_OPTYPE_MAP_CONFIG_INFO_FETCH_REQUEST:
                    Logger2.log(getLogTag(), "KN_OPTYPE_MAP_CONFIG_INFO_FETCH_REQUEST");
                    try {
                        // The actual response code is saved under MAP_CONFIG_INFO_FETCH before
                        // control continues into the token case.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject json = new JSONObject();
                        json.put("opType", "MAP_CONFIG_INFO_FETCH");
                        json.put("errorCode", responseCode.swigValue());
                        jsonArray.put(json);
                        UIController.getInstance2().getUserDataStore()
                                .saveMapConfigs(jsonArray);
                    } catch (JSONException e) {
                        Logger2.log(getLogTag(), "KN_OPTYPE_MAP_CONFIG_INFO_FETCH_REQUEST Exception:" + e.getMessage());
                    }
                    // falls through: a map token fetch failure is reported as well

                case KN_OPTYPE_MAP_TOKEN_FETCH_REQUEST: {
                    // The error code here is fixed and does not depend on responseCode. On the
                    // fall-through path saveMapConfigs therefore runs twice, the second time with
                    // this fixed failure code.
                    JSONObject json = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    try {
                        json.put("opType", "MAP_TOKEN_FETCH");
                        json.put("errorCode", KN_SERVER_RESPONSE_CODE.KN_SERV_MAP_SERVICE_INFO_FETCH_FAILED
                                .swigValue());
                        jsonArray.put(json);
                    } catch (JSONException e) {
                        Logger2.log(getLogTag(), "KN_OPTYPE_MAP_TOKEN_FETCH_REQUEST Exception:" + e.getMessage());
                    }
                    UIController.getInstance2().getUserDataStore()
                            .saveMapConfigs(jsonArray);
                    break;
                }

                // Any operation type not listed above is ignored without logging.
                default:
                    break;
            }
        }
    }
}
