/*
 * Turns batches of subscriber configuration changes from the native layer into application state
 * updates and listener notifications. The native side calls
 * CdeCallback.KN_OnSubscriberConfigInfoChangeCB with a pointer to an array of entries and a count.
 * Each entry's config type picks a branch that reads the entry's untyped data pointer as the
 * matching native struct or int. That branch then writes into shared singletons such as
 * GlobalSettingsAgent.doImageColorUpgrade(), UIController and the status-message and presence
 * managers, and reports a result to the listener from getAppListener. Entries are handled in array
 * order on the calling thread, except for a few follow-up tasks that start on new threads. When no
 * listener is registered most notifications are skipped, but many branches still update shared
 * state.
 */
package obfuscated;
import android.os.Handler;
import com.kn.jni.KN_CAMPING_STATE;
import com.kn.jni.KN_CLIENT_MODE_UPDATE;
import com.kn.jni.KN_CQI_CONFIG_DISPLAY_INFO;
import com.kn.jni.KN_CampGroupInfo;
import com.kn.jni.KN_Map_Provider_Info_Ex;
import com.kn.jni.KN_SM_CONFIG_INFO;
import com.kn.jni.KN_SUBSCRIPTION_STATUS;
import com.kn.jni.KN_SUBSCRIPTION_TYPE;
import com.kn.jni.KN_SUB_CONFIG_INFO_TYPE;
import com.kn.jni.KN_SubscriberConfigInfo;
import com.kn.jni.KN_SubscriberInfo_Array;
import com.kn.jni.KN_TGSC_Config_Info;
import com.kn.jni.KN_UserProfile;
import com.kn.jni.SWIGTYPE_p_p_KN_SubscriberConfigInfo;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import com.fenmezo.PocApplication;
import com.fenmezo.jni.JNIBridge;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the listener, a Handler and a worker pool next to the nested callback class. The callback
 * reaches the listener only through the static getAppListener accessor, and reaches the enclosing
 * instance through CdeLifecycleManager.this.
 */
public class CdeLifecycleManager implements CdeInterface {
	/**
	 * Static reference to an instance; the callback below never reads it and always works on the
	 * enclosing instance instead.
	 */
	public static CdeLifecycleManager instance;
	/**
	 * Tag string; the callback logs through getLogTag() rather than reading this field directly.
	 */
	public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
	public Handler handler;

	/**
	 * Starts as null. Every listener call in the callback is guarded by a null check on
	 * getAppListener, so with no listener those notifications are dropped rather than queued.
	 */
	public AlertListener listener = null;
	public final LockHolder vendorCallback = new LockHolder();

	public int state = 1;

	// Daemon worker threads, so pending work never keeps the process alive.
	public ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		// newFixedThreadPool caps the pool at four threads and queues further tasks in an
		// unbounded queue instead of rejecting them, so this factory is called at most four times
		// unless a thread dies.
		@Override
		public Thread newThread(Runnable runnable) {
			// Delegating to the default factory keeps its usual thread naming, priority and group;
			// only the daemon flag is changed before the thread is handed back.
			Thread thread = Executors.defaultThreadFactory().newThread(runnable);
			// setDaemon must be called before the thread starts. The pool starts the thread only
			// after newThread returns, so this is the last point where the flag can still be set.
			thread.setDaemon(true);
			return thread;
		}
	});

	// Receives the subscriber configuration changes reported by the native layer.
	public class CdeCallback extends com.kn.jni.Callback {

        /**
         * Walks n entries of the native array and dispatches each one by its config type. Inside
         * the outer switch, continue moves straight to the next entry, while break in the nested
         * switches only leaves those switches. An exception not caught inside a case reaches the
         * outer catch, which prints it and abandons all remaining entries of this batch. One bad
         * entry can therefore stop later entries in the same call from being applied; a few cases
         * have their own try for that reason.
         */
        @Override
        public void KN_OnSubscriberConfigInfoChangeCB(SWIGTYPE_p_p_KN_SubscriberConfigInfo swigtype_p_p_KN_SubscriberConfigInfo, long n) {
            // The count is logged before any validation, so the log shows it even when the pointer
            // turns out to be null.
            Logger2.debug(getLogTag(), "----KN_OnSubscriberConfigInfoChangeCB " + n);
            // A null pointer means there is nothing to read; returning here keeps null away from
            // frompointer.
            if (swigtype_p_p_KN_SubscriberConfigInfo == null) {
                return;
            }
            try {
                // Wraps the pointer-to-pointer argument as an indexable array so that each entry
                // can be fetched with getitem.
                final KN_SubscriberInfo_Array configInfoArray = KN_SubscriberInfo_Array.frompointer(swigtype_p_p_KN_SubscriberConfigInfo);
                if (configInfoArray == null) {
                    return;
                }
                // Precondition: n must not exceed the number of entries behind the pointer, since
                // the loop uses it as the array length. It is narrowed to int, so it must also fit
                // in int range.
                for (int i = 0; i < (int) n; ++i) {
                    final KN_SubscriberConfigInfo item = configInfoArray.getitem(i);
                    // Null entries are skipped and the loop moves on to the next index.
                    if (item != null) {
                        final KN_SUB_CONFIG_INFO_TYPE configInfoType = item.getConfigInfoType();
                        Logger2.debug(getLogTag(), "----KN_OnSubscriberConfigInfoChangeCB  configInfoType " + configInfoType);
                        // A null configInfoType makes this enum switch throw NullPointerException,
                        // which lands in the outer catch and ends the batch. Types with no case go
                        // to default and are ignored.
                        switch (configInfoType) {
                            // Name change only sends a notification; the new name itself is not
                            // read from the entry data.
                            case KN_CONFIG_INFO_TYPE_SUB_NAME:
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_SELF_NAME_UPDATED, ErrorCode.ENUM_SUCCESS);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_SUB_TYPE:
                                // The old type is read before any write so the transition can be
                                // worked out. Example: stored PUBLIC plus incoming
                                // KN_SUB_TYPE_CORPORATE stores CORPORATE and reports P_TO_C.
                                // Stored CORPORATE plus incoming CORPORATE stores it again and
                                // reports nothing.
                                final Account2 oldSubscriptionType = GlobalSettingsAgent.doImageColorUpgrade().getSubscriptionType();
                                // The data pointer is read as a single int. The false flag is the
                                // SWIG ownership flag, so this wrapper never frees the native
                                // memory behind it.
                                final int value = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_TYPE_SUB_TYPE " + value);
                                final KN_SUBSCRIPTION_TYPE subscriptionType = KN_SUBSCRIPTION_TYPE.swigToEnum(value);
                                Logger2.debug(getLogTag(), "----KN_SUBSCRIPTION_TYPE  " + subscriptionType + ", oldSubscriptionType = " + oldSubscriptionType);
                                // All three store calls sit inside this listener check. With no
                                // listener registered, the stored subscription type keeps its old
                                // value and no transition is reported.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    switch (subscriptionType) {
                                        case KN_SUB_TYPE_CORPORATE:
                                            GlobalSettingsAgent.doImageColorUpgrade().setSubscriptionType(Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE);
                                            if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_TYPE_P_TO_C_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            } else if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_TYPE_CP_TO_C_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            } else {
                                                break;
                                            }
                                        case KN_SUB_TYPE_CORPORATE_PUBLIC:
                                            GlobalSettingsAgent.doImageColorUpgrade().setSubscriptionType(Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC);
                                            if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_TYPE_P_TO_CP_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            } else if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_TYPE_C_TO_CP_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            } else {
                                                break;
                                            }
                                        case KN_SUB_TYPE_PUBLIC:
                                            GlobalSettingsAgent.doImageColorUpgrade().setSubscriptionType(Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC);
                                            // These are two separate ifs, but the old type can
                                            // equal only one of them, so at most one transition is
                                            // reported. Example: old CORPORATE_PUBLIC reports
                                            // CP_TO_P, and old PUBLIC reports nothing.
                                            if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_TYPE_CP_TO_P_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                            }
                                            if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_TYPE_C_TO_P_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            }
                                            break;
                                    }
                                }
                                continue;
                            // Only a notification is sent; the feature-set payload in the entry is
                            // not read here.
                            case KN_CONFIG_INFO_TYPE_ACTIVE_FEATURE_SET:
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_SERVER_INITIATED_FEATURE_SET, ErrorCode.ENUM_SUCCESS);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_SM_INFO:
                                Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_SM_INFO----------- ");
                                // Reads the data pointer as the status-message config struct. The
                                // staleness timer goes straight to StatusMessageManager whether or
                                // not a listener exists. The other four limits reach the app only
                                // through the JSON handed to the listener.
                                final KN_SM_CONFIG_INFO kn_SM_CONFIG_INFO = new KN_SM_CONFIG_INFO(SWIGTYPE_p_void.getCPtr(item.getData()), false);
                                final long maxNumOfMessages = kn_SM_CONFIG_INFO.getMaxNumOfMessages();
                                final long maxMessageLen = kn_SM_CONFIG_INFO.getMaxMessageLen();
                                final long maxNumOfDestinations = kn_SM_CONFIG_INFO.getMaxNumOfDestinations();
                                final long maxFormMsgLen = kn_SM_CONFIG_INFO.getMaxFormMsgLen();
                                final long locationStalenessTimer = kn_SM_CONFIG_INFO.getLocationStalenessTimer();
                                final JSONObject jsonObject = new JSONObject();
                                // The JSON keys differ from the getter names, e.g.
                                // getMaxNumOfMessages is published as maxNumOfStatusMessages.
                                // Listeners read these exact keys.
                                jsonObject.put("maxNumOfStatusMessages", maxNumOfMessages);
                                jsonObject.put("maxStatusMessageLen", maxMessageLen);
                                jsonObject.put("maxNumOfSMDestinations", maxNumOfDestinations);
                                jsonObject.put("maxFormMsgLen", maxFormMsgLen);
                                StatusMessageManager.getInstance().setLocationStalenessTimer(locationStalenessTimer);
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onStatusMessageConfigInfo(jsonObject);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_CAMP_GROUP:
                                // Camp-group entries are handled only when
                                // GlobalSettingsAgent.setArrayList is true. Otherwise the entry is
                                // logged and skipped without reading its data.
                                if (GlobalSettingsAgent.setArrayList) {
                                    Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_CAMP_GROUP----------- ");
                                    final KN_CAMPING_STATE campState = new KN_CampGroupInfo(SWIGTYPE_p_void.getCPtr(item.getData()), false).getCampState();
                                    // Only the ON and NOT_ALLOWED camping states produce
                                    // CAMPED_GROUP_UPDATE; every other state is dropped without a
                                    // log line.
                                    if ((campState == KN_CAMPING_STATE.KN_CAMPING_STATE_ON || campState == KN_CAMPING_STATE.KN_CAMPING_STATE_NOT_ALLOWED) && CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                        CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_CAMPED_GROUP_UPDATE, ErrorCode.ENUM_SUCCESS);
                                        continue;
                                    }
                                    continue;
                                }
                                Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_CAMP_GROUP : Talk Group Feature is disabled ... ");
                                continue;
                            case KN_CONFIG_LOC_PUBLISH_TIMER:
                                // Calls startOdlUpdates whether or not a listener exists; the
                                // timer value carried in the entry is not read here.
                                LocationTriggerManager.Companion.getInstance().startOdlUpdates();
                                continue;
                            case KN_CONFIG_INFO_TYPE_PRIV_OPT_IN_NEEDED:
                                // The whole case sits inside this listener check. With no listener
                                // the entry's value is never read, and the flags below stay
                                // unchanged.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    final int value2 = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                    // A value of 1 sets isPttDedicatedOff. Nothing in this method
                                    // clears it, so a later 0 leaves it set.
                                    if (value2 == 1) {
                                        GlobalSettingsAgent.isPttDedicatedOff = true;
                                    }
                                    // A value of 0 resets the stored opt-in status to 0, but only
                                    // while isPrivacyOptInDisplayed() is false. Any other value
                                    // leaves the stored status alone.
                                    if (!UIController.getInstance2().isPrivacyOptInDisplayed() && value2 == 0) {
                                        GlobalSettingsAgent.doImageColorUpgrade().setPrivacyOptInStatus(0);
                                    }
                                    // The raw value is forwarded unchanged, including values other
                                    // than 0 and 1, which change no local flag.
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onPrivacyOptInNeeded(value2);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_IPA_ALERT_TIMER:
                                // The timer value goes to the listener exactly as read from native
                                // memory, with no range check or unit conversion.
                                final int value3 = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_IPA_ALERT_TIMER " + value3);
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onIpaAlertTimerUpdated(value3);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_CQI_INFO:
                                Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_CQI_INFO----------- ");
                                // This case has its own try. A failure here is logged, and the
                                // loop goes on with the next entry instead of ending the batch.
                                try {
                                    final JSONObject jsonObject2 = new JSONObject();
                                    final KN_CQI_CONFIG_DISPLAY_INFO kn_CQI_CONFIG_DISPLAY_INFO = new KN_CQI_CONFIG_DISPLAY_INFO(SWIGTYPE_p_void.getCPtr(item.getData()), false);
                                    // The native flags are ints and any nonzero value becomes
                                    // true. For example, 2 gives true and 0 gives false.
                                    final boolean selfCqiDisplay = kn_CQI_CONFIG_DISPLAY_INFO.getIsSelfCqiIconDisp() != 0;
                                    final boolean targetCqiDisplay = kn_CQI_CONFIG_DISPLAY_INFO.getIsTargetCqiIconDisp() != 0;
                                    jsonObject2.put("selfCQIdisplay", selfCqiDisplay);
                                    jsonObject2.put("targetCQIdisplay", targetCqiDisplay);
                                    Logger2.debug(getLogTag(), "-----selfCQIdisplay ?-----" + selfCqiDisplay);
                                    Logger2.debug(getLogTag(), "-----targetCQIdisplay ?-----" + targetCqiDisplay);
                                    if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                        CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onCqiConfigInfo(jsonObject2);
                                        continue;
                                    }
                                    continue;
                                } catch (Exception ex3) {
                                    Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_CQI_INFO----------- " + ex3.getMessage());
                                    continue;
                                }
                            case KN_CONFIG_INFO_TYPE_EMRG_CONFIG:
                                Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_EMRG_INFO----------- ");
                                // The refresh runs on a new named thread, so the callback does not
                                // wait for it. The listener check runs when the thread runs, not
                                // when the entry arrives, so it sees whatever listener is
                                // registered at that moment.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            EmergencyConfigManager.Companion.getInstance().refreshConfig();
                                        }
                                    }
                                }, "Thread-EmrgConfig").start();
                                continue;
                            case KN_CONFIG_INFO_TYPE_SUB_STATUS:
                                // The status arrives as an int and is mapped onto
                                // KN_SUBSCRIPTION_STATUS. The cancel, delete, enable,
                                // not-configured and invalid cases record an activation step
                                // through setActivationStep before notifying, so the step is
                                // stored even with no listener. The remaining handled statuses
                                // record no step.
                                final int value4 = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_TYPE_SUB_STATUS " + value4);
                                final KN_SUBSCRIPTION_STATUS subscriptionStatus = KN_SUBSCRIPTION_STATUS.swigToEnum(value4);
                                Logger2.debug(getLogTag(), "----KN_OnSubscriberConfigInfoChangeCB " + subscriptionStatus);
                                switch (subscriptionStatus) {
                                    case KN_SUBSCRIPTION_ADMIN_CANCELLED: {
                                        // Admin cancellation and the plain cancellation below
                                        // record the same step 23 but report different operation
                                        // types, so a listener can still tell them apart.
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 23);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_APP_SERVICE_ADMIN_DEACTIVATED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_SUBSCRIPTION_DELETED: {
                                        // Deletion records its own step 24 and reports
                                        // APP_SERVICE_DEPROVISIONED.
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 24);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_APP_SERVICE_DEPROVISIONED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_SUBSCRIPTION_ENABLED: {
                                        Logger2.debug(getLogTag(), "KN_OnServerResponseRecievedCB: KN_ACTIVATION_RESPONSE");
                                        // Local state is reset before the subscriber is reported
                                        // as activated. The UI event state machine goes to state
                                        // 1, the speaker is disabled and then enabled again, the
                                        // activation status text is emptied and
                                        // setBtScoConnectedState is cleared.
                                        UiEventStateMachine.getInstance().setState(1);
                                        NetworkEventManager.getInstance().disableSpeaker();
                                        NetworkEventManager.getInstance().enableSpeaker();
                                        GlobalSettingsAgent.activationStatusText = "";
                                        GlobalSettingsAgent.setBtScoConnectedState = false;
                                        if (DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                                            // The carrier type is captured before clearSession, so
                                            // comparing it with the value afterwards shows whether
                                            // clearSession changed the carrier. The network event
                                            // below is sent only when it did.
                                            final CarrierType previousCarrierType = GlobalSettingsAgent.doImageColorUpgrade().getCarrierType();
                                            CdeLifecycleManager.this.clearSession();
                                            Logger2.debug(getLogTag(), "KN_SUBSCRIPTION_ENABLED - Previous CarrierType =" + previousCarrierType + " Current CarrierType =" + GlobalSettingsAgent.doImageColorUpgrade().getCarrierType());
                                            if (previousCarrierType != GlobalSettingsAgent.doImageColorUpgrade().getCarrierType()) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Thread.currentThread().setName("KN_SUBSCRIPTION_ENABLEDThread");
                                                        // The native event depends on network state: 34 when
                                                        // the secondary network is enabled and the network
                                                        // is available, otherwise 29. The default-network
                                                        // steps run only in the first branch, and only when
                                                        // ptxOverDefaultNetworkEnabled is on and
                                                        // ptxDefaultNetworkActive is off.
                                                        if (GlobalSettingsAgent.doImageColorUpgrade().isSecondaryNetworkEnabled() && NetworkEventManager.getInstance().isNetworkAvailable()) {
                                                            JNIBridge.receivedEventString(34, "", "", -1L);
                                                            if (GlobalSettingsAgent.doImageColorUpgrade().ptxOverDefaultNetworkEnabled && !GlobalSettingsAgent.doImageColorUpgrade().ptxDefaultNetworkActive) {
                                                                Logger2.debug(getLogTag(), "Send PTX over Default Network...");
                                                                // setDefaultNetwork(null) is called before
                                                                // notifyDefaultNetworkUp(true), so the agent is
                                                                // notified only after the default network call has
                                                                // run.
                                                                PocMisc.getInstance().setDefaultNetwork(null);
                                                                ApiAgent.getOrCreateInstance().notifyDefaultNetworkUp(true);
                                                            }
                                                        } else {
                                                            JNIBridge.receivedEventString(29, "", "", -1L);
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }
                                        // isMcVideoEnabled is set unconditionally, and step 18 is
                                        // recorded before the listener receives
                                        // ENUM_CALLBACK_SUBSCRIBER_ACTIVATED.
                                        GlobalSettingsAgent.isMcVideoEnabled = true;
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 18);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_CALLBACK_SUBSCRIBER_ACTIVATED, ErrorCode.ENUM_SUCCESS);
                                        }
                                        // A finished activation clears any pending reactivation
                                        // flag so it is not left set.
                                        if (GlobalSettingsAgent.doImageColorUpgrade().isReactivationPending()) {
                                            GlobalSettingsAgent.doImageColorUpgrade().setReactivationPending(false);
                                        }
                                        // The follow-up runs on a separate new thread, not the
                                        // executor pool, in a fixed order. Feature-set bits are
                                        // parsed, then setConfigData2 runs, and only then
                                        // reloadSettings. After that the pending user profile is
                                        // dropped and the presence bucket list is rebuilt from
                                        // SettingsMgr settings data.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Thread.currentThread().setName("deviceSharingPhase2 Thread");
                                                PocMisc.getInstance().parseFeatureSetBits();
                                                CdeLifecycleManager.this.setConfigData2();
                                                UIController.getInstance2().reloadSettings();
                                                GlobalSettingsAgent.doImageColorUpgrade().setPendingUserProfile(null);
                                                final JSONArray bucketListData = SettingsMgr.getInstance().getSettingsData();
                                                UIController.getInstance2().getPresenceManager().updateBucketList(bucketListData);
                                            }
                                        }).start();
                                        break;
                                    }
                                    case KN_SUBSCRIPTION_CANCELLED: {
                                        // Same step 23 as admin cancellation, but reported as
                                        // APP_SERVICE_DEACTIVATED.
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 23);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_APP_SERVICE_DEACTIVATED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_SUBSCRIPTION_NOT_CONFIGURED: {
                                        // Not-configured and invalid state both record step 8 and
                                        // report APP_SERVICE_ACTIVATE. Only the error code
                                        // differs: ENUM_INVALID_PTT_SUBSCRIBER here, ENUM_FAILURE
                                        // below.
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 8);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_INVALID_PTT_SUBSCRIBER);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_INVALID_SUBSCRIPTION_STATE: {
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 8);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_FAILURE);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_SUBSCRIPTION_CLIENT_TYPE_CHANGED:
                                        // Repeats the carrier-change check from the enabled case.
                                        // It records no activation step and does not reset UI
                                        // state, but still notifies
                                        // SUBSCRIPTION_CLIENT_TYPE_CHANGED when a listener exists.
                                        if (DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                                            final CarrierType previousCarrierType = GlobalSettingsAgent.doImageColorUpgrade().getCarrierType();
                                            CdeLifecycleManager.this.clearSession();
                                            Logger2.debug(getLogTag(), "KN_SUBSCRIPTION_CLIENT_TYPE_CHANGED - Previous CarrierType =" + previousCarrierType + " Current CarrierType =" + GlobalSettingsAgent.doImageColorUpgrade().getCarrierType());
                                            if (previousCarrierType != GlobalSettingsAgent.doImageColorUpgrade().getCarrierType()) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Thread.currentThread().setName("KN_SUBSCRIPTION_CLIENT_TYPE_CHANGEDThread");
                                                        if (GlobalSettingsAgent.doImageColorUpgrade().isSecondaryNetworkEnabled() && NetworkEventManager.getInstance().isNetworkAvailable()) {
                                                            JNIBridge.receivedEventString(34, "", "", -1L);
                                                            if (GlobalSettingsAgent.doImageColorUpgrade().ptxOverDefaultNetworkEnabled && !GlobalSettingsAgent.doImageColorUpgrade().ptxDefaultNetworkActive) {
                                                                Logger2.debug(getLogTag(), "Send PTX over Default Network...");
                                                                PocMisc.getInstance().setDefaultNetwork(null);
                                                                ApiAgent.getOrCreateInstance().notifyDefaultNetworkUp(true);
                                                            }
                                                        } else {
                                                            JNIBridge.receivedEventString(29, "", "", -1L);
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_SUBSCRIPTION_CLIENT_TYPE_CHANGED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    case KN_SUBSCRIPTION_MSISDN_CHANGED:
                                        // MSISDN and credential changes only notify the listener;
                                        // no local state is touched.
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_SUBSCRIPTION_MSISDN_CHANGED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    case KN_SUBSCRIPTION_CRED_CHANGED:
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_SUBSCRIPTION_CRED_CHANGED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    // Statuses without a case are ignored, with only the earlier
                                    // log line showing them.
                                    default:
                                        break;
                                }
                                continue;
                            case KN_CONFIG_INFO_HOOK_SIGNALLING:
                                // Hook signalling, PDS config and the user check timer are plain
                                // notifications; their entry payloads are not read here.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onHookSignallingUpdated();
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_PDS_CONFIG:
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onPdsConfigUpdated();
                                }
                                continue;
                            case KN_CONFIG_INFO_USER_CHECK_TIMER:
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onUserCheckTimerUpdated();
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_CLIENT_MODE_CHANGE:
                                // The client mode is read only when a listener exists. The second
                                // check inside repeats the first, so the mode is always forwarded
                                // once it has been read.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    final int clientModeValue = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                    Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_CLIENT_MODE_CHANGE " + clientModeValue);
                                    final KN_CLIENT_MODE_UPDATE clientModeUpdate = KN_CLIENT_MODE_UPDATE.swigToEnum(clientModeValue);
                                    Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_CLIENT_MODE_CHANGE mode is " + clientModeUpdate);
                                    if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                        CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onClientModeUpdated(clientModeUpdate);
                                    }
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_SUB_NAME_BLOCKING_STATUS:
                                // The name-block status is reported with the
                                // SET_SELF_NAME_BLOCK_STATUS operation type and a success code;
                                // the entry payload is not read.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_SET_SELF_NAME_BLOCK_STATUS, ErrorCode.ENUM_SUCCESS);
                                }
                                continue;
                            case KN_CONFIG_INFO_SELECTED_USER_PROFILE_FETCHED:
                                // This case has its own try, so a failure while reading the
                                // profile is logged and the loop moves on to the next entry.
                                try {
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_SELECTED_USER_PROFILE_FETCHED");
                                    // The flag is set before the profile is parsed, so it stays
                                    // true even if parsing fails below.
                                    GlobalSettingsAgent.isApnFrameworkForMap = true;
                                    final KN_UserProfile kn_UserProfile = new KN_UserProfile(SWIGTYPE_p_void.getCPtr(item.getData()), false);
                                    final JSONObject jsonObject3 = new JSONObject();
                                    final String profileName = kn_UserProfile.getProfileName();
                                    jsonObject3.put("profileName", profileName);
                                    // The native int flags become booleans, with nonzero meaning
                                    // true.
                                    jsonObject3.put("isDefault", kn_UserProfile.getIsDefault() != 0);
                                    jsonObject3.put("isSelected", kn_UserProfile.getIsSelected() != 0);
                                    // profileMDN comes from getProfileMdn() on the enclosing
                                    // instance, not from the native profile struct.
                                    jsonObject3.put("profileMDN", CdeLifecycleManager.this.getProfileMdn());
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_SELECTED_USER_PROFILE_FETCHED Name : " + profileName);
                                    GlobalSettingsAgent.doImageColorUpgrade().setSelectedUserProfile(jsonObject3);
                                    // Selecting a profile empties the stored profile list and
                                    // clears queued alerts and all app notifications before the
                                    // presence manager is told about the selection.
                                    GlobalSettingsAgent.doImageColorUpgrade().setUserProfileList(new JSONArray());
                                    AlertQueue.getInstance().clearAll();
                                    AppNotifications.clearAllNotifications(PocApplication.appContext);
                                    UIController.getInstance2().getPresenceManager().onUserProfileSelected(jsonObject3);
                                    continue;
                                } catch (Exception ex) {
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_SELECTED_USER_PROFILE_FETCHED Exception: " + ex.getMessage());
                                    continue;
                                }
                            case KN_CONFIG_INFO_SELECTED_USER_PROFILE_DELETED:
                                // This case has no local try, so an exception here goes to the
                                // outer catch and ends the batch. It marks no profile as selected,
                                // resets the UI state machine to 1, records step 52 and tracks
                                // event 55, then empties both the stored list and the selected
                                // profile.
                                GlobalSettingsAgent.doImageColorUpgrade().setUserProfileSelected(false);
                                UiEventStateMachine.getInstance().setState(1);
                                CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 52);
                                EventTracker.getInstance().trackEvent(55);
                                GlobalSettingsAgent.doImageColorUpgrade().setUserProfileList(new JSONArray());
                                GlobalSettingsAgent.doImageColorUpgrade().setSelectedUserProfile(new JSONObject());
                                UIController.getInstance2().getPresenceManager().onUserProfileDeleted();
                                continue;
                            case KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO:
                                // The data pointer is fetched first and passed to the wrapper
                                // below.
                                final SWIGTYPE_p_void data = item.getData();
                                if (item == null) {
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO: empty");
                                    UIController.getInstance2().getUserDataStore().setMapProviderInfo(new JSONArray());
                                    continue;
                                }
                                Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO: ");
                                final long cPtr = SWIGTYPE_p_void.getCPtr(data);
                                Logger2.debug(getLogTag(), "cPtr: " + cPtr);
                                // The false flag leaves ownership of the native struct with the
                                // native layer, so this wrapper never frees it.
                                final KN_Map_Provider_Info_Ex kn_Map_Provider_Info_Ex = new KN_Map_Provider_Info_Ex(cPtr, false);
                                Logger2.debug(getLogTag(), "knMapProviderInfoEx Initialized");
                                final JSONObject jsonObject4 = new JSONObject();
                                final JSONArray jsonArray = new JSONArray();
                                try {
                                    // styleUrl is added only when a stylesheet path is present;
                                    // otherwise that key is absent from the JSON.
                                    if (kn_Map_Provider_Info_Ex.getCdnStyleSheetPath().getPbuf() != null) {
                                        Logger2.debug(getLogTag(), "Entering Whitelisting of styleUrl");
                                        final URL url = new URL(kn_Map_Provider_Info_Ex.getCdnStyleSheetPath().getPbuf());
                                        jsonObject4.put("styleUrl", url);
                                        UIController.getInstance2().whitelistNumber("*://*" + url.getHost().substring(url.getHost().indexOf('.')) + "/*");
                                    }
                                    Logger2.debug(getLogTag(), "Adding tokenId");
                                    // In org.json, putting a null value removes the key, so a null
                                    // native string leaves its key out instead of storing null.
                                    jsonObject4.put("tokenId", kn_Map_Provider_Info_Ex.getToken().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding aGoogleMapsAPIKey");
                                    jsonObject4.put("aGoogleMapsAPIKey", kn_Map_Provider_Info_Ex.getAGoogleMapsAPIKey());
                                    Logger2.debug(getLogTag(), "Adding geocodeContext");
                                    jsonObject4.put("geocodeContext", kn_Map_Provider_Info_Ex.getGeocodeContext().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding geoprocessingContext");
                                    jsonObject4.put("geoprocessingContext", kn_Map_Provider_Info_Ex.getGeoprocessingContext().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding imageContext");
                                    jsonObject4.put("imageContext", kn_Map_Provider_Info_Ex.getImageContext().getPbuf());
                                    // baseUrl is always put into the JSON. When it is not null it
                                    // also yields a second allow pattern, built the same way as
                                    // for styleUrl.
                                    final String pbuf = kn_Map_Provider_Info_Ex.getBaseUrl().getPbuf();
                                    Logger2.debug(getLogTag(), "Adding baseUrl");
                                    jsonObject4.put("baseUrl", pbuf);
                                    if (pbuf != null) {
                                        Logger2.debug(getLogTag(), "Entering Whitelisting of baseUrl");
                                        final URL url2 = new URL(pbuf);
                                        UIController.getInstance2().whitelistNumber("*://*" + url2.getHost().substring(url2.getHost().indexOf('.')) + "/*");
                                    }
                                    Logger2.debug(getLogTag(), "Adding mapLayerContext");
                                    jsonObject4.put("mapLayerContext", kn_Map_Provider_Info_Ex.getMapLayerContext().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding featureMapContext");
                                    jsonObject4.put("featureMapContext", kn_Map_Provider_Info_Ex.getFeatureMapContext().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding scriptUrl");
                                    jsonObject4.put("scriptUrl", kn_Map_Provider_Info_Ex.getCdnScriptPath().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding authType");
                                    jsonObject4.put("authType", kn_Map_Provider_Info_Ex.getAuthType());
                                    Logger2.debug(getLogTag(), "Adding tokenRefreshTime");
                                    jsonObject4.put("tokenRefreshTime", kn_Map_Provider_Info_Ex.getTokenRefreshTime());
                                    Logger2.debug(getLogTag(), "Adding secret_key");
                                    jsonObject4.put("secret_key", kn_Map_Provider_Info_Ex.getSecret_key());
                                    Logger2.debug(getLogTag(), "Adding client_id");
                                    jsonObject4.put("client_id", kn_Map_Provider_Info_Ex.getClient_id());
                                    Logger2.debug(getLogTag(), "Adding iMapProviderId");
                                    jsonObject4.put("iMapProviderId", kn_Map_Provider_Info_Ex.getIMapProviderId());
                                    Logger2.debug(getLogTag(), "Adding version");
                                    jsonObject4.put("version", kn_Map_Provider_Info_Ex.getVersion().getPbuf());
                                    // Only the keys are logged; the values hold tokens and secrets.
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO: " + jsonObject4.names());
                                    // The single provider object is wrapped in a one-element
                                    // array, and that same array goes to both setMapConfigInfo and
                                    // the user data store.
                                    jsonArray.put(jsonObject4);
                                    UIController.getInstance2().setMapConfigInfo(jsonArray);
                                    UIController.getInstance2().getUserDataStore().setMapProviderInfo(jsonArray);
                                } catch (JSONException ex2) {
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO: exception" + ex2.getMessage());
                                    ex2.printStackTrace();
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_TGSC_INFO:
                                Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_TGSC_INFO----------- ");
                                // This case has no local try, so a JSONException from put goes to
                                // the outer catch and ends the batch.
                                final KN_TGSC_Config_Info kn_TGSC_Config_Info = new KN_TGSC_Config_Info(SWIGTYPE_p_void.getCPtr(item.getData()), false);
                                final JSONObject jsonObject5 = new JSONObject();
                                // opStatus and opType are fixed strings; only the limits that
                                // follow vary with the entry.
                                jsonObject5.put("opStatus", "SUCCESS");
                                jsonObject5.put("opType", "TGSC_INFO");
                                jsonObject5.put("maxtgscgroups", kn_TGSC_Config_Info.getMaxNoGrpsInScanList());
                                jsonObject5.put("maxtgscpriority", kn_TGSC_Config_Info.getMaxPriority());
                                jsonObject5.put("tgscmaxscanlistcount", kn_TGSC_Config_Info.getMaxNoScanLists());
                                jsonObject5.put("tgscgroupdefaultpriority", kn_TGSC_Config_Info.getGroupDefaultPriority());
                                // The channel count and mode-change capability are added only when
                                // FeatureFlags.channelModeSupported is set; otherwise those keys
                                // are absent.
                                if (FeatureFlags.channelModeSupported) {
                                    jsonObject5.put("channelgrpcount", kn_TGSC_Config_Info.getMaxNoChannels());
                                    jsonObject5.put("modechangecapability", kn_TGSC_Config_Info.getModeChangeCapability());
                                }
                                // The edit flag is a native int: nonzero means editing is enabled.
                                jsonObject5.put("tgsceditmode", kn_TGSC_Config_Info.getIsEditEnable() != 0);
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onTgscConfigInfo(jsonObject5);
                                    continue;
                                }
                                continue;
                            // Config types without a case are ignored, and the loop moves to the
                            // next entry.
                            default:
                                continue;
                        }
                    }
                }
            } catch (Exception ex4) {
                // Printing the stack trace is the only handling. The method then returns normally,
                // so the native caller gets no sign of the failure, and any entries after the
                // failing one are never applied.
                ex4.printStackTrace();
            }

        }

    }
}
