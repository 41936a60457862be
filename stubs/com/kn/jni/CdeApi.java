// Stand-in for the product's native engine: its static API, keeping in memory what it is told and raising the events the engine raises.
package com.kn.jni;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Commands answer through the error out-parameter; the events the engine raises for a command it
 * took reach the registered Callback later, posted to the main looper as the engine's own thread
 * would deliver them. Nothing leaves the process: the server's part (activation, login, group and
 * scan-list storage, call set-up, history) is kept here, computed from the arguments; what the
 * server provisions sits beside the engine's limits below.
 */
public class CdeApi {
    /** The engine's own limits. */
    static final int MAX_GROUPS = 50, MAX_GROUP_MEMBERS = 250, MAX_ADHOC_MEMBERS = 30, MAX_FAVORITES = 30,
            MAX_SCAN_LISTS = 10, MAX_GROUPS_IN_SCAN_LIST = 16, MAX_SCAN_PRIORITY = 10, MAX_CHANNELS = 16,
            MAX_PUBLIC_CONTACTS = 500, MAX_CORPORATE_CONTACTS = 500,
            CHANNELS_PER_ZONE = 16, ENGINE_MAJOR = 1, ENGINE_MINOR = 0, ENGINE_PATCH = 0;
    /** What the server provisions: the largest multimedia message (KB) on either bearer, the PTX gateway's heartbeat (s). */
    static final int MAX_MM_MESSAGE_KB = 10240, PTX_HEARTBEAT = 60;
    /** How long the network takes to answer a call this client made (ms). */
    static final int ANSWER_MS = 200;
    /** The PTX sync gateway (on this machine) and the identity provider's sign-in page, with the redirect the app matches. */
    static final String PTX_GATEWAY_URI = "http://localhost:4984", OIDC_AUTH_URI = "http://localhost:8080/oidc/protocol/openid-connect/auth",
            OIDC_REDIRECT_URI = "com.fenmezo.authredirecturi://oidc";
    /** The status messages the server provisions for each group: {short text, long text}. */
    static final String[][] STATUS_MESSAGES = {{"Available", "Available for calls"}, {"Busy", "Busy, call later"},
            {"En route", "On the way to the scene"}};

    private static Callback callback;
    private static VendorCallback vendorCallback;

    private static boolean initialised, started, activated, alarmEngine, tgscMode;
    private static String activationKey, token, subscriberName, featureSet = "", campedGroupId;
    private static KN_DEV_LOGIN_TYPE loginType = KN_DEV_LOGIN_TYPE.KN_DEV_LOGIN_INVALID;
    private static KN_CLIENT_TYPE clientType = KN_CLIENT_TYPE.KN_HANDSET_CLIENT;
    private static KN_PRESENCE_STATUS presence = KN_PRESENCE_STATUS.KN_ICON_AVAILABLE;
    private static KN_BEARER_TYPE bearer = KN_BEARER_TYPE.KN_NETWORK_BEARER_INVALID;
    private static KN_CAMPING_STATE campingState = KN_CAMPING_STATE.KN_CAMPING_STATE_OFF;
    private static KN_APP_STATE appState = KN_APP_STATE.KN_APP_STATE_INVALID;
    private static KN_SUB_PRIVACY_OPT_STAUS privacyOptStatus;
    private static KN_TAB_INFO tabInfo;
    private static String campGroupId;
    private static short campModeEnabled, dynamicTonePlayMode, deltaChangeFlag, dualAudio, videoStats;
    private static final List<String[]> profiles = new ArrayList<>(); // {name, isDefault, isSelected}
    private static final Map<KN_SETTING_TYPE, Integer> settings = new EnumMap<>(KN_SETTING_TYPE.class);
    private static final Map<Integer, List<Object>> genericData = new HashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final Map<String, KN_ContactInfo> contacts = new LinkedHashMap<>(); // uri -> contact
    private static final Map<String, KN_FAVORITE_TYPE> favorites = new LinkedHashMap<>(); // contact uri or group id
    private static boolean syncing;
    private static final Map<String, ScanList> scanLists = new LinkedHashMap<>();
    private static final Map<Long, Call> calls = new LinkedHashMap<>();
    private static final List<HistoryRecord> history = new ArrayList<>();
    private static final List<String> locationSubscriptions = new ArrayList<>();
    private static final Map<Integer, Long> platformEvents = new HashMap<>();
    private static int nextGroup = 1, nextScanList = 1, nextRecord = 1, nextTransaction = 1;
    private static long nextCall = 1, nextAlert = 1;

    private static final class Group {
        String id, name;
        KN_GRP_TYPE type;
        final List<String[]> members = new ArrayList<>(); // {uri, name, phone number}
    }

    private static final class ScanList {
        String id, name;
        boolean active;
        final Map<String, Long> groups = new LinkedHashMap<>(); // group id -> priority
    }

    private static final class Call {
        long id, start;
        KN_CALL_TYPE type;
        String target, name;
        String[] members;
        KN_CallSupplInfo suppl;
        short fullDuplex;
        boolean outgoing, connected, floor, video;
    }

    private static final class HistoryRecord {
        int id;
        long time, duration;
        String threadId, name;
        String[] participants;
        KN_CALL_HIST_REC_TYPE type;
        KN_CALL_HIST_REC_DIR dir;
        KN_CALL_HIST_REC_FLAGS flags;
    }

    // ---- delivery and memory helpers ----

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /** Raises an event on the callback registered when it is delivered. */
    private interface Event {
        void raise(Callback cb);
    }

    private static void raise(final Event event) {
        post(new Runnable() {
            public void run() {
                Callback cb = callback;
                if (cb != null) {
                    event.raise(cb);
                }
            }
        });
    }

    private static void response(final KN_OPERATION_TYPE op, final KN_SERVER_RESPONSE_CODE code, final Object data) {
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnServerResponseRecievedCB(op, code, voidPtr(data));
            }
        });
    }

    private static void dbChange(final KN_DB_STATUS status, final Object data) {
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnGroupMgmtInfoChangeCB(status, voidPtr(data));
            }
        });
    }

    private static void callStatus(final Call call, final KN_CALL_STATUS state, final KN_FLOOR_STATUS floor,
            final KN_FLOOR_STATUS_REASON reason) {
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnCallStatusChangeCB(call.id, state, floor, reason, KN_USER_TYPE.KN_USER_NORMAL, call.suppl, call.fullDuplex);
            }
        });
    }

    private static void videoStatus(final Call call, final KN_CALL_STATUS state, final KN_VIDEO_TRANSMISSION_STATUS tx) {
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnVideoCallStatusChangeCB(call.id, state, tx,
                        KN_VIDEO_TRANSMISSION_STATUS_REASON.KN_TRANSMISSION_REASON_NONE, KN_USER_TYPE.KN_USER_NORMAL, 0,
                        Long.toString(call.start == 0 ? 0 : (System.currentTimeMillis() - call.start) / 1000));
            }
        });
    }

    /** A void* to the struct or cell given: null stays a null pointer. */
    private static SWIGTYPE_p_void voidPtr(Object data) {
        return data == null ? null : new SWIGTYPE_p_void(pointerOf(data), false);
    }

    private static long pointerOf(Object o) {
        try {
            return (Long) o.getClass().getMethod("getCPtr", o.getClass()).invoke(null, o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long at(Object first, int index) {
        return NativeMemory.elem(pointerOf(first), index);
    }

    private static void error(SWIGTYPE_p__KN_ERROR err, KN_ERROR value) {
        if (err != null) {
            NativeMemory.cell(SWIGTYPE_p__KN_ERROR.getCPtr(err)).v = value.swigValue();
        }
    }

    private static void set(long p, long value) {
        if (p != 0) {
            NativeMemory.cell(p).v = value;
        }
    }

    private static void set(SWIGTYPE_p_int p, long value) {
        set(SWIGTYPE_p_int.getCPtr(p), value);
    }

    private static void set(SWIGTYPE_p_unsigned_int p, long value) {
        set(SWIGTYPE_p_unsigned_int.getCPtr(p), value);
    }

    private static int get(long p) {
        return (int) NativeMemory.cell(p).v;
    }

    private static long newCell(long value) {
        long p = NativeMemory.alloc();
        set(p, value);
        return p;
    }

    /** Copies text into a caller's buffer of the given capacity; the length written goes to len. */
    private static KN_ERROR text(String s, byte[] buf, int capacity, SWIGTYPE_p_int len) {
        if (s == null) {
            set(len, 0);
            return KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE;
        }
        if (buf == null) {
            return KN_ERROR.KN_INVALID_SIZE;
        }
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(b.length, Math.min(buf.length, capacity));
        System.arraycopy(b, 0, buf, 0, n);
        set(len, n);
        return n < b.length ? KN_ERROR.KN_INVALID_SIZE : KN_ERROR.KN_SUCCESS;
    }

    private static KN_MemberIdentity member(String uri, String name, String phone) {
        KN_MemberIdentity m = new KN_MemberIdentity();
        m.uri = uri;
        m.name = name;
        m.phoneNumber = phone;
        return m;
    }

    // ---- pointers ----

    public static synchronized SWIGTYPE_p__KN_ERROR new_KN_ERROR() { return new SWIGTYPE_p__KN_ERROR(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_AUTOLOGIN_STATE new_KN_AUTOLOGIN_STATE() { return new SWIGTYPE_p_KN_AUTOLOGIN_STATE(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_BEARER_TYPE new_KN_BEARER_TYPE() { return new SWIGTYPE_p_KN_BEARER_TYPE(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_CAMPING_STATE new_KN_CAMPING_STATE() { return new SWIGTYPE_p_KN_CAMPING_STATE(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_CARRIER_TYPE new_KN_CARRIER_TYPE() { return new SWIGTYPE_p_KN_CARRIER_TYPE(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_CLIENT_TYPE new_KN_CLIENT_TYPE() { return new SWIGTYPE_p_KN_CLIENT_TYPE(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_DEV_ACT_STATE new_KN_DEV_ACT_STATE() { return new SWIGTYPE_p_KN_DEV_ACT_STATE(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_DEV_LOGIN_TYPE new_KN_DEV_LOGIN_TYPE() { return new SWIGTYPE_p_KN_DEV_LOGIN_TYPE(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_PNS_TYPE new_KN_PNS_TYPE() { return new SWIGTYPE_p_KN_PNS_TYPE(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_PRESENCE_STATUS new_KN_PRESENCE_STATUS() { return new SWIGTYPE_p_KN_PRESENCE_STATUS(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_SUBSCRIPTION_STATUS new_KN_SUBSCRIPTION_STATUS() { return new SWIGTYPE_p_KN_SUBSCRIPTION_STATUS(newCell(0), false); }
    public static synchronized SWIGTYPE_p_KN_SUBSCRIPTION_TYPE new_KN_SUBSCRIPTION_TYPE() { return new SWIGTYPE_p_KN_SUBSCRIPTION_TYPE(newCell(0), false); }

    public static synchronized int get_enum_KN_ERROR(SWIGTYPE_p__KN_ERROR p) { return get(SWIGTYPE_p__KN_ERROR.getCPtr(p)); }
    public static synchronized int get_enum_KN_AUTOLOGIN_STATE(SWIGTYPE_p_KN_AUTOLOGIN_STATE p) { return get(SWIGTYPE_p_KN_AUTOLOGIN_STATE.getCPtr(p)); }
    public static synchronized int get_enum_KN_BEARER_TYPE(SWIGTYPE_p_KN_BEARER_TYPE p) { return get(SWIGTYPE_p_KN_BEARER_TYPE.getCPtr(p)); }
    public static synchronized int get_enum_KN_CAMPING_STATE(SWIGTYPE_p_KN_CAMPING_STATE p) { return get(SWIGTYPE_p_KN_CAMPING_STATE.getCPtr(p)); }
    public static synchronized int get_enum_KN_CARRIER_TYPE(SWIGTYPE_p_KN_CARRIER_TYPE p) { return get(SWIGTYPE_p_KN_CARRIER_TYPE.getCPtr(p)); }
    public static synchronized int get_enum_KN_CLIENT_TYPE(SWIGTYPE_p_KN_CLIENT_TYPE p) { return get(SWIGTYPE_p_KN_CLIENT_TYPE.getCPtr(p)); }
    public static synchronized int get_enum_KN_DEV_ACT_STATE(SWIGTYPE_p_KN_DEV_ACT_STATE p) { return get(SWIGTYPE_p_KN_DEV_ACT_STATE.getCPtr(p)); }
    public static synchronized int get_enum_KN_DEV_LOGIN_TYPE(SWIGTYPE_p_KN_DEV_LOGIN_TYPE p) { return get(SWIGTYPE_p_KN_DEV_LOGIN_TYPE.getCPtr(p)); }
    public static synchronized int get_enum_KN_PRESENCE_STATUS(SWIGTYPE_p_KN_PRESENCE_STATUS p) { return get(SWIGTYPE_p_KN_PRESENCE_STATUS.getCPtr(p)); }
    public static synchronized int get_enum_KN_SUBSCRIPTION_STATUS(SWIGTYPE_p_KN_SUBSCRIPTION_STATUS p) { return get(SWIGTYPE_p_KN_SUBSCRIPTION_STATUS.getCPtr(p)); }
    public static synchronized int get_enum_KN_SUBSCRIPTION_TYPE(SWIGTYPE_p_KN_SUBSCRIPTION_TYPE p) { return get(SWIGTYPE_p_KN_SUBSCRIPTION_TYPE.getCPtr(p)); }

    public static synchronized void free(SWIGTYPE_p_void p) {
        NativeMemory.free(SWIGTYPE_p_void.getCPtr(p));
    }

    // ---- life cycle ----

    public static synchronized void setCallback(Callback cb) {
        callback = cb;
    }

    public static synchronized void setVendorCallback(VendorCallback cb) {
        vendorCallback = cb;
    }

    /** The engine asks the platform for its function tables, then reports init complete. */
    public static synchronized void KN_InitEngine(SWIGTYPE_p__KN_ERROR err) {
        initialised = true;
        error(err, KN_ERROR.KN_SUCCESS);
        post(new Runnable() {
            public void run() {
                VendorCallback v = vendorCallback;
                if (v != null) {
                    v.kn_plt_vendor_getFactoryImpls(new kn_plt_platform_interface(), new kn_plt_audio_device_interface());
                    v.kn_plt_vendor_getHookImpls(new kn_plt_vendor_hook_funcs());
                    v.kn_plt_vendor_alarm_funcs(new kn_vendor_alarm_interface());
                    v.kn_plt_vendor_getKapBtImpls(new kn_plt_kap_bt_interface());
                }
            }
        });
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnInitCompleteCB(KN_STATUS.KN_STATUS_SUCCESS, KN_ERROR.KN_SUCCESS);
            }
        });
        if (activated) {
            subscriptionEnabled();
        }
    }

    public static synchronized short kn_plt_vendor_alarm_funcs(kn_vendor_alarm_interface funcs) { return (short) (funcs == null ? 0 : 1); }
    public static synchronized short kn_plt_vendor_getFactoryImpls(kn_plt_platform_interface platform, kn_plt_audio_device_interface audio) {
        return (short) (platform == null || audio == null ? 0 : 1);
    }
    public static synchronized short kn_plt_vendor_getHookImpls(kn_plt_vendor_hook_funcs funcs) { return (short) (funcs == null ? 0 : 1); }
    public static synchronized short kn_plt_vendor_getKapBtImpls(kn_plt_kap_bt_interface funcs) { return (short) (funcs == null ? 0 : 1); }

    public static synchronized void KN_InitAlarmEngine(short enable, SWIGTYPE_p__KN_ERROR err) {
        alarmEngine = enable != 0;
        error(err, initialised ? KN_ERROR.KN_SUCCESS : KN_ERROR.KN_FAILURE);
    }

    private static void login(SWIGTYPE_p__KN_ERROR err) {
        if (!initialised) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        started = true;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_LOGIN, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        response(KN_OPERATION_TYPE.KN_OPTYPE_ALL_REG_SUCCESS, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        final KN_Location_ConfigInfo locationConfig = locationConfig();
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnLocConfigReceivedCB(locationConfig);
            }
        });
    }

    /**
     * The subscriber's location reporting configuration the server provisions after
     * registration: every trigger but the initial periodic one (which follows the periodic
     * report), for the non-emergency state and the emergency state.
     */
    private static KN_Location_ConfigInfo locationConfig() {
        KN_Location_ConfigInfo info = new KN_Location_ConfigInfo();
        for (KN_LOCATION_TRIGGER_IDS t : KN_LOCATION_TRIGGER_IDS.values()) {
            if (t.swigValue() < KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_MAX.swigValue()) {
                info.s.triggerCriterias |= 1L << t.swigValue();
            }
        }
        // applicable, periodic interval (s), GPS timeout (s), travelled distance (m), staleness (s), low battery (%)
        int[][] params = {{1, 900, 60, 500, 900, 15}, {1, 60, 30, 100, 60, 15}};
        KN_Location_ConfigParams[] targets = {info.getNonEmerConfig(), info.getEmerConfig()};
        for (int i = 0; i < targets.length; i++) {
            KN_Location_ConfigParams p = targets[i].s;
            p.isApplicable = params[i][0];
            p.periodicIntvl = params[i][1];
            p.maxGpsTimeout = params[i][2];
            p.travelledDistance = params[i][3];
            p.maxStalenessTime = params[i][4];
            p.lowBatteryPercentage = params[i][5];
        }
        return info;
    }

    public static synchronized void KN_StartEngine(SWIGTYPE_p__KN_ERROR err) {
        login(err);
    }

    public static synchronized void KN_Login(SWIGTYPE_p__KN_ERROR err) {
        login(err);
    }

    public static synchronized void KN_ReConnect(SWIGTYPE_p__KN_ERROR err) {
        if (!started) {
            error(err, KN_ERROR.KN_LOGGED_OUT);
            return;
        }
        login(err);
    }

    public static synchronized void KN_StopEngine(SWIGTYPE_p__KN_ERROR err) {
        if (!started) {
            error(err, KN_ERROR.KN_LOGGED_OUT);
            return;
        }
        for (Call c : new ArrayList<>(calls.values())) {
            endCall(c, KN_FLOOR_STATUS_REASON.KN_DISCONNECT_REASON_NORMAL, false);
        }
        started = false;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_LOGOUT, KN_SERVER_RESPONSE_CODE.KN_SERV_LOGOUT_SUCCESS, null);
    }

    public static synchronized void KN_ShutdownEngine(SWIGTYPE_p__KN_ERROR err, final KN_SHUTDOWN_REASON reason) {
        calls.clear();
        started = false;
        initialised = false;
        error(err, KN_ERROR.KN_SUCCESS);
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnShutDownCompleteCB(reason);
            }
        });
    }

    public static synchronized void KN_CurrentAppState(KN_APP_STATE state, SWIGTYPE_p__KN_ERROR err) {
        appState = state;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_SetTabInfo(KN_TAB_INFO tab, SWIGTYPE_p__KN_ERROR err) {
        tabInfo = tab;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** Usage tracking, oldest first (app events; user actions as component/event): kept; nothing is reported anywhere. */
    private static final List<String> tracked = new ArrayList<>();

    public static synchronized void KN_TrackAppEvent(KN_APP_EVENT event, SWIGTYPE_p__KN_ERROR err) {
        if (event != null) tracked.add(event.name());
        error(err, event == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_TrackUserAction(KN_UI_COMPONENT component, KN_UI_EVENT event, SWIGTYPE_p__KN_ERROR err) {
        if (component != null && event != null) tracked.add(component.name() + "/" + event.name());
        error(err, component == null || event == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
    }

    /** A quality query about the members given: answered per member; quality unknown with no network measured. */
    public static synchronized void KN_TrackUserAction_CQI(KN_UI_COMPONENT component, KN_UI_EVENT event, SWIGTYPE_p__KN_ERROR err,
            KN_CQIReqInfo request) {
        if (request == null || request.s.pMemberIdentity == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        KN_CQIResInfo result = new KN_CQIResInfo();
        cqiInfo_Array items = new cqiInfo_Array(NativeMemory.alloc(), true);
        for (int i = 0; i < request.s.pMemCount; i++) {
            KN_MemberIdentity m = new KN_MemberIdentity(at(request.s.pMemberIdentity, i), false);
            cqiInfo item = items.getitem(i).s;
            item.cqiCatagory = KN_CQI_Catagory_e.KN_CQI_CATAGORY_UNKNOWN;
            item.requestedMDN = m.s.phoneNumber != null ? m.s.phoneNumber : m.s.uri;
        }
        result.cqiResultParam = items.getitem(0);
        result.remoteCount = request.s.pMemCount;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_CQI_RESPONSE, KN_SERVER_RESPONSE_CODE.KN_SERV_CQI_RESULT, result);
    }

    // ---- platform events (com.fenmezo.jni.JNIBridge) ----

    /** Network events change the data session: 28 network down, 29 cellular up, 34 Wi-Fi up. */
    public static synchronized void KN_PltReceivedEvent(int eventId, long data) {
        platformEvents.put(eventId, data);
        final KN_BEARER_TYPE was = bearer;
        if (eventId == 28) {
            bearer = KN_BEARER_TYPE.KN_NETWORK_BEARER_INVALID;
        } else if (eventId == 29) {
            bearer = KN_BEARER_TYPE.KN_NETWORK_BEARER_3G;
        } else if (eventId == 34) {
            bearer = KN_BEARER_TYPE.KN_NETWORK_BEARER_WIFI;
        }
        if (started && was != bearer && (was == KN_BEARER_TYPE.KN_NETWORK_BEARER_INVALID
                || bearer == KN_BEARER_TYPE.KN_NETWORK_BEARER_INVALID)) {
            final KN_DATA_SESSION_STATUS status = bearer == KN_BEARER_TYPE.KN_NETWORK_BEARER_INVALID
                    ? KN_DATA_SESSION_STATUS.KN_DATA_SESSION_DOWN : KN_DATA_SESSION_STATUS.KN_DATA_SESSION_UP;
            raise(new Event() {
                public void raise(Callback cb) {
                    cb.KN_OnDataSessionStatusChangeCB(status);
                }
            });
        }
    }

    /**
     * Event 43 hands over the sign-in page's authorization code: the server's part redeems it as the
     * user's token; for the sign-in the engine asked for (data3 its message id) the authentication
     * is then answered.
     */
    public static synchronized void KN_PltReceivedEventString(int eventId, String data1, String data2, long data3) {
        if (eventId == 43 && data1 != null && !data1.isEmpty()) {
            token = data1;
            if (authRequest != 0 && data3 == authRequest) {
                authRequest = 0;
                response(KN_OPERATION_TYPE.KN_OPTYPE_USER_AUTHENTICATION_RESPONSE, KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTHENTICATION_SUCCESS, null);
            }
        }
        KN_PltReceivedEvent(eventId, data3);
    }

    /** The engine started no timer of its own, so an expiry is only noted. */
    public static synchronized void KN_PltReceivedAlarmEvent(long alarmId) {
        platformEvents.put(-1, alarmId);
    }

    // ---- activation, login, profile ----

    public static synchronized void KN_SetActivationKey(String key, SWIGTYPE_p__KN_ERROR err) {
        if (key == null || key.isEmpty()) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        activationKey = key;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_ActivateService(SWIGTYPE_p__KN_ERROR err) {
        if (!initialised) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        activated = true;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_ACTIVATION, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        subscriptionEnabled();
    }

    /**
     * The subscriber's configuration from the server, which the engine passes on after the
     * activation and when an activated engine starts again: the subscription enabled, with the
     * feature set KN_GetActiveFeatureSet answers.
     */
    private static void subscriptionEnabled() {
        final KN_SubscriberConfigInfo item = new KN_SubscriberConfigInfo();
        item.s.configInfoType = KN_SUB_CONFIG_INFO_TYPE.KN_CONFIG_INFO_TYPE_SUB_STATUS;
        item.s.data = new SWIGTYPE_p_void(newCell(KN_SUBSCRIPTION_STATUS.KN_SUBSCRIPTION_ENABLED.swigValue()), false);
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnSubscriberConfigInfoChangeCB(new SWIGTYPE_p_p_KN_SubscriberConfigInfo(pointerOf(item), false), 1);
            }
        });
    }

    /** The platform's agent the engine calls up through JNI, and the sign-in it asked it for (message id; 0 when none). */
    static final String PLATFORM_AGENT = "obfuscated.ApiAgent";
    private static long authRequest;

    /**
     * An explicit login without a token asks the platform, on the main looper, to open the
     * identity provider's sign-in page; the code comes back as event 43. Otherwise the token is
     * checked.
     */
    public static synchronized void KN_AuthenticateUser(SWIGTYPE_p__KN_ERROR err) {
        if (!initialised) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        error(err, KN_ERROR.KN_SUCCESS);
        if (token == null && loginType == KN_DEV_LOGIN_TYPE.KN_DEV_LOGIN_EXPLICIT) {
            final long id = authRequest = nextTransaction++;
            final String url = OIDC_AUTH_URI + "?response_type=code&scope=openid&redirect_uri="
                    + URLEncoder.encode(OIDC_REDIRECT_URI, StandardCharsets.UTF_8) + "&state=" + id;
            post(new Runnable() {
                public void run() {
                    try {
                        callHook(callHook(Class.forName(PLATFORM_AGENT), "getOrCreateInstance", new Class<?>[0]), "sendAuthCodeRequest",
                                new Class<?>[] {long.class, String.class, String.class}, id, url, OIDC_REDIRECT_URI);
                    } catch (ClassNotFoundException e) {
                        // no platform agent in this build
                    }
                }
            });
            return;
        }
        response(KN_OPERATION_TYPE.KN_OPTYPE_USER_AUTHENTICATION_RESPONSE,
                token == null ? KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTHENTICATION_FAILED
                        : KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTHENTICATION_SUCCESS, null);
    }

    public static synchronized void KN_SetTokenInfo(KN_TokenInfo info, SWIGTYPE_p__KN_ERROR err) {
        if (info == null || info.s.pToken == null || info.s.pToken.isEmpty()) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        token = info.s.pToken;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_SetDeviceLoginType(KN_DEV_LOGIN_TYPE type, SWIGTYPE_p__KN_ERROR err) {
        loginType = type;
        error(err, type == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetDeviceLoginType(SWIGTYPE_p_KN_DEV_LOGIN_TYPE p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_DEV_LOGIN_TYPE.getCPtr(p), loginType.swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetDeviceActState(SWIGTYPE_p_KN_DEV_ACT_STATE p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_DEV_ACT_STATE.getCPtr(p), (activated ? KN_DEV_ACT_STATE.KN_DEV_STATE_ACTIVATED
                : KN_DEV_ACT_STATE.KN_DEV_STATE_NOT_ACTIVATED).swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** An activated engine logs in again by itself. */
    public static synchronized void KN_GetAutoLoginState(SWIGTYPE_p_KN_AUTOLOGIN_STATE p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_AUTOLOGIN_STATE.getCPtr(p), (activated ? KN_AUTOLOGIN_STATE.KN_AUTOLOGIN_STATE_ENABLED
                : KN_AUTOLOGIN_STATE.KN_AUTOLOGIN_STATE_DISABLED).swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetSubscriptionStatus(SWIGTYPE_p_KN_SUBSCRIPTION_STATUS p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_SUBSCRIPTION_STATUS.getCPtr(p), (activated ? KN_SUBSCRIPTION_STATUS.KN_SUBSCRIPTION_ENABLED
                : KN_SUBSCRIPTION_STATUS.KN_SUBSCRIPTION_NOT_CONFIGURED).swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** No corporate directory is provisioned here: a public subscription. */
    public static synchronized void KN_GetSubscriptionType(SWIGTYPE_p_KN_SUBSCRIPTION_TYPE p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_SUBSCRIPTION_TYPE.getCPtr(p), KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_PUBLIC.swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_SetWifiOnlyClient(SWIGTYPE_p__KN_ERROR err) {
        clientType = KN_CLIENT_TYPE.KN_WIFI_ONLY_CLIENT;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetClientType(SWIGTYPE_p_KN_CLIENT_TYPE p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_CLIENT_TYPE.getCPtr(p), clientType.swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetCarrierType(SWIGTYPE_p_KN_CARRIER_TYPE p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_CARRIER_TYPE.getCPtr(p), (clientType == KN_CLIENT_TYPE.KN_CROSS_CARRIER_CLIENT
                ? KN_CARRIER_TYPE.KN_OFF_CARRIER : KN_CARRIER_TYPE.KN_ON_CARRIER).swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetEngineBuildInfo(KN_EngineBuildInfo info, SWIGTYPE_p__KN_ERROR err) {
        info.s.majorVersion = ENGINE_MAJOR;
        info.s.minorVersion = ENGINE_MINOR;
        info.s.patchNum = ENGINE_PATCH;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** Profiles the engine was told of; the list fetched is that list. */
    public static synchronized void KN_FetchUserProfiles(SWIGTYPE_p__KN_ERROR err) {
        KN_UserProfileList list = new KN_UserProfileList();
        KN_UserProfile_Array array = new KN_UserProfile_Array(NativeMemory.alloc(), true);
        for (int i = 0; i < profiles.size(); i++) {
            KN_UserProfile p = array.getitem(i).s;
            p.profileName = profiles.get(i)[0];
            p.isDefault = Short.parseShort(profiles.get(i)[1]);
            p.isSelected = Short.parseShort(profiles.get(i)[2]);
        }
        list.numberOfProfiles = profiles.size();
        list.userProfiles = array.getitem(0);
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_USER_PROFILE_LIST_FETCH_REQUEST, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, list);
    }

    public static synchronized void KN_SetSelectedProfile(KN_UserProfile profile, SWIGTYPE_p__KN_ERROR err) {
        if (profile == null || profile.s.profileName == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        String[] chosen = null;
        for (String[] p : profiles) {
            p[2] = "0";
            if (p[0].equals(profile.s.profileName)) {
                chosen = p;
            }
        }
        if (chosen == null) {
            chosen = new String[] {profile.s.profileName, "0", "0"};
            profiles.add(chosen);
        }
        chosen[1] = Short.toString(profile.s.isDefault);
        chosen[2] = "1";
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_USER_PROFILE_FETCH_REQUEST, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
    }

    public static synchronized void KN_CancelUserProfileSelection(SWIGTYPE_p__KN_ERROR err) {
        for (String[] p : profiles) {
            p[2] = "0";
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_SetClientFeatureSet(String set, SWIGTYPE_p__KN_ERROR err) {
        if (set == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        featureSet = set;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_FEATURE_SET, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
    }

    public static synchronized void KN_GetActiveFeatureSet(byte[] buf, SWIGTYPE_p_int len, SWIGTYPE_p__KN_ERROR err) {
        error(err, text(featureSet, buf, buf == null ? 0 : buf.length, len));
    }

    /** The message reaches the engine already readable: its JSON is handed back as the payload. */
    public static synchronized void KN_ProcessPushNotificationMsg(KN_PushNotificationMessage msg, byte[] out, SWIGTYPE_p_int len,
            SWIGTYPE_p_KN_PNS_TYPE type, SWIGTYPE_p__KN_ERROR err) {
        if (msg == null || msg.s.pJsonMsg == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        String json = msg.s.pJsonMsg.substring(0, Math.max(0, Math.min(msg.s.pJsonMsg.length(), msg.s.iJsonMsgLen)));
        set(SWIGTYPE_p_KN_PNS_TYPE.getCPtr(type), 0);
        error(err, text(json, out, out == null ? 0 : out.length, len));
    }

    /** The server takes the choice: an opt-in is answered as such, an opt-out as a plain success. */
    public static synchronized void KN_SendPrivacyOptStatus(KN_SUB_PRIVACY_OPT_STAUS status, SWIGTYPE_p__KN_ERROR err) {
        privacyOptStatus = status;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_SEND_PRIVACY_OPT_STATUS, status == KN_SUB_PRIVACY_OPT_STAUS.KN_SUB_PRIVACY_OPT_IN
                ? KN_SERVER_RESPONSE_CODE.KN_SERV_PRIV_OPT_IN_STATUS_SUCCESS : KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
    }

    // ---- self identity ----

    public static synchronized void KN_SetSubscriberName(String name, SWIGTYPE_p__KN_ERROR err) {
        if (name == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        subscriberName = name;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_SUBSCRIBER_NAME, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(KN_DB_STATUS.KN_DB_SUBSCRIBER_NAME_UPDATED, null);
    }

    public static synchronized void KN_GetSubscriberName(byte[] buf, int size, SWIGTYPE_p_int len, SWIGTYPE_p__KN_ERROR err) {
        error(err, text(subscriberName, buf, size, len));
    }

    /** The numbers below are provisioned by the server at activation; none was provisioned here. */
    public static synchronized void KN_GetSelfMobileNumber(byte[] buf, SWIGTYPE_p_int len, SWIGTYPE_p__KN_ERROR err) {
        error(err, text(null, buf, 0, len));
    }

    public static synchronized void KN_GetProfileMDN(byte[] buf, SWIGTYPE_p_int len, SWIGTYPE_p__KN_ERROR err) {
        error(err, text(null, buf, 0, len));
    }

    public static synchronized void KN_GetKUIDPrefix(byte[] buf, SWIGTYPE_p_int len, SWIGTYPE_p__KN_ERROR err) {
        error(err, text(null, buf, 0, len));
    }

    public static synchronized void KN_GetTUSMSAddress(byte[] buf, SWIGTYPE_p_int len, SWIGTYPE_p__KN_ERROR err) {
        error(err, text(null, buf, 0, len));
    }

    public static synchronized void KN_GetCDEDialPlan(byte[] countryCode, int ccSize, SWIGTYPE_p_int ccLen, byte[] idc, int idcSize,
            SWIGTYPE_p_int idcLen, byte[] ndd, int nddSize, SWIGTYPE_p_int nddLen, SWIGTYPE_p__KN_ERROR err) {
        text(null, countryCode, ccSize, ccLen);
        text(null, idc, idcSize, idcLen);
        error(err, text(null, ndd, nddSize, nddLen));
    }

    /** Keeps a leading '+' and the digits; with baseNumber set, the digits as the tel: URI the engine names subscribers by. */
    public static synchronized void KN_Format_PhoneNumber(String mdn, short baseNumber, byte[] out, short size, SWIGTYPE_p_int written,
            SWIGTYPE_p__KN_ERROR err) {
        if (mdn == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : mdn.trim().toCharArray()) {
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0 && baseNumber == 0)) {
                sb.append(c);
            }
        }
        error(err, text(baseNumber != 0 ? "tel:+" + sb : sb.toString(), out, size, written));
    }

    public static synchronized void KN_GetSubscriberPresenceStatus(SWIGTYPE_p_KN_PRESENCE_STATUS p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_PRESENCE_STATUS.getCPtr(p), presence.swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_SetSubscriberAvailabilityStatus(KN_AVAILABILITY_STATUS status, SWIGTYPE_p__KN_ERROR err) {
        if (status == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        presence = status == KN_AVAILABILITY_STATUS.KN_DND ? KN_PRESENCE_STATUS.KN_ICON_DND : KN_PRESENCE_STATUS.KN_ICON_AVAILABLE;
        final SWIGTYPE_p_KN_PRESENCE_STATUS p = new SWIGTYPE_p_KN_PRESENCE_STATUS(newCell(presence.swigValue()), false);
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_SELF_PRESENCE, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnSelfPresenceChangeCB(p);
            }
        });
    }

    public static synchronized int KN_GetSelfNameBlockingStatus(SWIGTYPE_p__KN_ERROR err) {
        error(err, KN_ERROR.KN_SUCCESS);
        return 0;
    }

    // ---- settings and configuration ----

    public static synchronized void KN_SetSettingInfo(KN_SettingInfo first, int count, SWIGTYPE_p__KN_ERROR err) {
        for (int i = 0; i < count; i++) {
            KN_SettingInfo s = new KN_SettingInfo(at(first, i), false).s;
            if (s.settingType != null) {
                settings.put(s.settingType, s.count);
            }
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** The value last set for a setting type through KN_SetSettingInfo; failure when none was. */
    public static synchronized int KN_GetSettingInfo(KN_SETTING_TYPE type, SWIGTYPE_p__KN_ERROR err) {
        Integer count = settings.get(type);
        error(err, count == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
        return count == null ? 0 : count;
    }

    public static synchronized void KN_SetDynamicTonePlayMode(short mode, SWIGTYPE_p__KN_ERROR err) {
        dynamicTonePlayMode = mode;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_SetDeltaChangeFlag(short flag, SWIGTYPE_p__KN_ERROR err) {
        deltaChangeFlag = flag;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetActiveBearerType(SWIGTYPE_p_KN_BEARER_TYPE p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_BEARER_TYPE.getCPtr(p), bearer.swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /**
     * Fills the struct (or int) behind data for the type asked: the engine's own limits and timers,
     * the status messages and PTX configuration the server provisions; the client file and the
     * combined sync configuration are not provisioned here.
     */
    public static synchronized void KN_GetConfigInfo(KN_CONFIG_INFO_TYPE type, SWIGTYPE_p_void data, SWIGTYPE_p__KN_ERROR err) {
        long p = SWIGTYPE_p_void.getCPtr(data);
        if (type == null || p == 0) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        KN_ERROR result = KN_ERROR.KN_SUCCESS;
        switch (type) {
            case KN_TGSC_CONFIG_INFO: {
                KN_TGSC_Config_Info c = new KN_TGSC_Config_Info(p, false).s;
                c.maxNoScanLists = MAX_SCAN_LISTS;
                c.maxNoGrpsInScanList = MAX_GROUPS_IN_SCAN_LIST;
                c.maxPriority = MAX_SCAN_PRIORITY;
                c.groupDefaultPriority = MAX_SCAN_PRIORITY;
                c.maxNoChannels = MAX_CHANNELS;
                c.isEditEnable = 1;
                c.modeChangeCapability = 1;
                break;
            }
            case KN_TALKGROUPS_CONFIG_INFO: {
                KN_TalkGroups_Config_Info c = new KN_TalkGroups_Config_Info(p, false).s;
                c.maxChannels = MAX_CHANNELS;
                c.channelsPerZone = CHANNELS_PER_ZONE;
                break;
            }
            case KN_ABDG_CONFIG_INFO: {
                KN_ABDG_Config_Info c = new KN_ABDG_Config_Info(p, false).s;
                c.maxABDG = 0;
                c.maxLargeABDGInCorp = 0;
                c.maxUsersInLargeABDG = 0;
                break;
            }
            case KN_CONFIG_INFO_TYPE_SM: {
                KN_SM_CONFIG_INFO c = new KN_SM_CONFIG_INFO(p, false).s;
                c.maxNumOfMessages = STATUS_MESSAGES.length;
                c.maxNumOfDestinations = 0;
                break;
            }
            case KN_PTX_CONFIG_INFO: {
                KN_PTX_Config_Info c = new KN_PTX_Config_Info(p, false).s;
                c.getSCBL_URL_Info().s.sgw_root_cell_uri = c.getSCBL_URL_Info().s.sgw_root_wifi_uri = PTX_GATEWAY_URI;
                c.iMax_Cell_MM_Msg_Size = c.iMax_Wifi_MM_Msg_Size = MAX_MM_MESSAGE_KB;
                c.iSGW_HearBeat_Intrvl = PTX_HEARTBEAT;
                break;
            }
            case KN_PDS_CONFIG_INFO:
                new KN_PDS_ConfigInfo(p, false).s.isPDSEnabled = 0;
                break;
            case KN_CQI_CONFIG_INFO: {
                KN_CQI_CONFIG_DISPLAY_INFO c = new KN_CQI_CONFIG_DISPLAY_INFO(p, false).s;
                c.isSelfCqiIconDisp = 0;
                c.isTargetCqiIconDisp = 0;
                break;
            }
            case KN_CONFIG_INFO_TYPE_USER_CHECK:
                new KN_UserCheckConfigInfo(p, false).s.uiUCThrottleIntvl = 0;
                break;
            case KN_EMERGENCY_CONFIG_INFO: {
                KN_EmergencyConfigInfo c = new KN_EmergencyConfigInfo(p, false).s;
                c.emrgCallMode = KN_CALL_COMMENCEMNT_MODE.KN_CALL_MODE_MANUAL;
                c.emrgDstType = KN_EMERGENCY_DESTINATION_TYPE.KN_ED_TYPE_SELECTED;
                c.emrgHardPTTMode = KN_EMERGENCY_HARD_PTT_MODE.KN_EMERGENCY_HARD_PTT_MODE_DISABLED;
                break;
            }
            case KN_IP_CAP_PREF_CONFIG_INFO: {
                KN_IP_PREF_INFO c = new KN_IP_PREF_INFO(p, false).s;
                boolean v6 = c.sAvailNwkInfo != null && c.sAvailNwkInfo.s.eAvailIpfamily == KN_IP_FAMLY_E.KN_IP_FAMILY_IPV6;
                c.eConcludedIpPref = v6 ? KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6 : KN_IP_PREFERENCE_E.KN_IP_PREF_IPV4;
                c.eFallbackIpPref = v6 ? KN_IP_PREFERENCE_E.KN_IP_PREF_IPV4 : KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6;
                if (c.sAvailNwkInfo == null) {
                    c.sAvailNwkInfo = new KN_AVAIL_NWK_INFO();
                }
                if (c.sAvailNwkInfo.s.eBearerType == null) {
                    c.sAvailNwkInfo.s.eBearerType = bearer;
                }
                break;
            }
            case KN_DISPATCH_SW_UPGRADE_INFO:
            case KN_UFMI_STATUS:
            case KN_IPA_ALERT_TIMER_CONFIG_INFO:
            case KN_NETWORK_DOWN_WAIT_TIMER_INFO:
            case KN_HOOK_SIGNALLING_INFO:
                set(p, 0);
                break;
            default: // KN_CLIENT_CONFIG_INFO, KN_MSYNC_AND_PTX_CONFIG_INFO
                result = KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE;
        }
        error(err, result);
    }

    // ---- generic API ----

    /** Keeps the values given per API id; START_PDS answers with a transaction id and an empty search. */
    public static synchronized void KN_UpdateGenericData(int apiId, int count, KN_GenericArgStructure first, SWIGTYPE_p__KN_ERROR err) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            KN_GenericArgStructure a = new KN_GenericArgStructure(at(first, i), false).s;
            long p = SWIGTYPE_p_void.getCPtr(a.data);
            if (a.dataType == KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY.swigValue()) {
                String[] strings = new String[a.genericStringArrayLen];
                for (int j = 0; j < strings.length; j++) {
                    strings[j] = new KN_GenericString(NativeMemory.elem(p, j), false).s.pbuf;
                }
                values.add(strings);
            } else {
                values.add(p == 0 ? 0 : get(p));
            }
        }
        genericData.put(apiId, values);
        error(err, KN_ERROR.KN_SUCCESS);
        if (apiId == KN_GENERIC_API_ID.KN_GENERIC_API_ID_START_PDS.swigValue() && count > 2) {
            KN_PDS_ResultInfo result = new KN_PDS_ResultInfo();
            result.searchTxnId = nextTransaction++;
            result.searchResponseStrLen = 0;
            set(SWIGTYPE_p_void.getCPtr(new KN_GenericArgStructure(at(first, 2), false).s.data), result.searchTxnId);
            response(KN_OPERATION_TYPE.KN_OPTYPE_PDS, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, result);
        }
    }

    public static synchronized void KN_FetchGenericData(int apiId, int count, KN_GenericArgStructure first, SWIGTYPE_p__KN_ERROR err) {
        List<Object> values = genericData.get(apiId);
        if (values == null) {
            error(err, KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE);
            return;
        }
        for (int i = 0; i < count && i < values.size(); i++) {
            KN_GenericArgStructure a = new KN_GenericArgStructure(at(first, i), false).s;
            long p = SWIGTYPE_p_void.getCPtr(a.data);
            Object v = values.get(i);
            if (v instanceof String[]) {
                String[] strings = (String[]) v;
                for (int j = 0; j < a.genericStringArrayLen && j < strings.length; j++) {
                    new KN_GenericString(NativeMemory.elem(p, j), false).s.pbuf = strings[j];
                }
            } else {
                set(p, (Integer) v);
            }
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    // ---- location, maps, accessories, logs ----

    public static synchronized short KN_SubscribeLocation(KN_LOC_SUB_T sub, SWIGTYPE_p__KN_ERROR err, String[] uris) {
        if (sub == null || uris == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return 0;
        }
        for (int i = 0; i < sub.s.countList && i < uris.length; i++) {
            locationSubscriptions.remove(uris[i]);
            if (sub.s.isSub != 0) {
                locationSubscriptions.add(uris[i]);
            }
        }
        KN_LOC_SUB_T answered = new KN_LOC_SUB_T();
        NativeMemory.copy(sub.s, answered);
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_LOCATION_SUBSCRIPTION_REQUEST, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, answered);
        return 1;
    }

    public static synchronized void KN_UpdateMapStats(short reset, SWIGTYPE_p__KN_ERROR err) {
        if (reset != 0) {
            genericData.remove(-1);
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** Map use statistics are kept with the MDNs they concern (under key -1). */
    public static synchronized short KN_SetMapStatsInfo(KN_MapStatsParams params, SWIGTYPE_p__KN_ERROR err, String[] mdns) {
        if (params == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return 0;
        }
        List<Object> stats = new ArrayList<>();
        long p = SWIGTYPE_p_int.getCPtr(params.s.numOfMapApiCall);
        for (KN_MAP_API_TYPE t : KN_MAP_API_TYPE.values()) {
            stats.add(p == 0 ? 0 : get(NativeMemory.elem(p, t.swigValue())));
        }
        stats.add(mdns == null ? new String[0] : Arrays.copyOf(mdns, Math.min(mdns.length, params.s.mdnCount)));
        genericData.put(-1, stats);
        error(err, KN_ERROR.KN_SUCCESS);
        return 1;
    }

    /** The accessory (KAP) link as the platform reported it: up or down, and the app's status text for it. */
    private static boolean kapLinkUp;
    private static String kapStatus = "";

    /** The accessory events a KAP message names by its ET (or, relayed from an app, EA) code. */
    private static final Map<Integer, kn_kap_bt_incoming_acc_event_enum> KAP_CODES = new HashMap<>();
    static {
        kn_kap_bt_incoming_acc_event_enum[] byCode = {
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_INIT,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_DOWN,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_UP,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PTT_CALL_SETUP,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PTT_END_CALL,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SEND_IPA,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SPEAKER_ON,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SPEAKER_OFF,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PRESENCE_AVAILABLE,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PRESENCE_DND,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_LOGOUT,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_UP,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_DOWN,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_LEFT,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_RIGHT,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_FUN_ASSGN_NEXT_KEY,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY_KEY_DOWN,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY_KEY_UP,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_ACCEPT_PTT_CALL,
            kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_REJECT_PTT_CALL,
        };
        for (int i = 0; i < byCode.length; i++) {
            KAP_CODES.put(101 + i, byCode[i]);
        }
    }

    /**
     * What the platform reports to the accessory (KAP) stack. Event 1: the app's status text for
     * the accessory. Event 2: the accessory link went up (value 1) or down (value 0), raised as
     * CONNECTED / DISCONNECTED. Event 3: a message the accessory sent (value = its length), of the
     * form "ET=<code>;VI=<n>;SI=<n>;" plus the fields of its event: INIT MN (model name), MF
     * (multifunction 1/0), BS (Bluetooth SCO 1/0), EE=APP2APP for an app-to-app accessory; call
     * set-up CT (0 one-to-one, 1 group, 2 one-to-many) and KI (indices "1,2") or KU (a URI); IPA
     * KI or KU. The event it names is raised; a message naming none fails.
     */
    public static synchronized void KN_KAPPltNotify(int eventType, String data, int value, SWIGTYPE_p__KN_ERROR err) {
        if (eventType == 1) {
            kapStatus = data == null ? "" : data;
            error(err, KN_ERROR.KN_SUCCESS);
        } else if (eventType == 2) {
            final boolean up = value != 0;
            if (up == kapLinkUp) {
                error(err, KN_ERROR.KN_SUCCESS);
                return;
            }
            kapLinkUp = up;
            error(err, KN_ERROR.KN_SUCCESS);
            kapEvent(up ? kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_CONNECTED
                    : kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_DISCONNECTED, null);
        } else if (eventType == 3 && data != null) {
            Map<String, String> fields = new HashMap<>();
            for (String part : data.substring(0, Math.max(0, Math.min(value, data.length()))).split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
            String code = fields.containsKey("ET") ? fields.get("ET") : fields.get("EA");
            kn_kap_bt_incoming_acc_event_enum event = null;
            try {
                event = code == null ? null : KAP_CODES.get(Integer.parseInt(code));
            } catch (NumberFormatException e) {
                event = null;
            }
            if (event == null) {
                error(err, KN_ERROR.KN_FAILURE);
                return;
            }
            Object param = null;
            if (event == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_INIT) {
                kap_bt_accessory_info info = new kap_bt_accessory_info();
                info.s.chModelName = fields.get("MN");
                info.s.eAccType = "APP2APP".equals(fields.get("EE")) ? kap_bt_accessory_type_enum.KAP_APP_TO_APP
                        : kap_bt_accessory_type_enum.KAP_RSM;
                info.s.isMultifuncCapable = "1".equals(fields.get("MF")) ? 1 : 0;
                info.s.isBtScoCapable = "1".equals(fields.get("BS")) ? 1 : 0;
                param = info;
            } else if (event == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PTT_CALL_SETUP) {
                kap_bt_call_setup_param_info setup = new kap_bt_call_setup_param_info();
                kap_bt_call_type_enum[] types = kap_bt_call_type_enum.values();
                int type = "1".equals(fields.get("CT")) ? 1 : "2".equals(fields.get("CT")) ? 2 : 0;
                setup.s.eCallType = types[type];
                setup.s.paramInfo = kapParam(fields);
                param = setup;
            } else if (event == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SEND_IPA) {
                kap_bt_ipa_param_info ipa = new kap_bt_ipa_param_info();
                ipa.s.paramInfo = kapParam(fields);
                param = ipa;
            }
            error(err, KN_ERROR.KN_SUCCESS);
            kapEvent(event, param);
        } else {
            error(err, KN_ERROR.KN_FAILURE);
        }
    }

    /** The contact a KAP message names: its indices (KI) or else its URI (KU). */
    private static kap_bt_param_info kapParam(Map<String, String> fields) {
        kap_bt_param_info info = new kap_bt_param_info();
        kap_bt_param_info_value v = new kap_bt_param_info_value();
        if (fields.containsKey("KI")) {
            info.s.eValueType = kap_bt_param_info_enum.KAP_BT_PARAM_INDEX;
            v.s.pContactIndex = fields.get("KI");
        } else {
            info.s.eValueType = kap_bt_param_info_enum.KAP_BT_PARAM_URI;
            v.s.pContactURI = fields.get("KU");
        }
        info.s.value = v;
        return info;
    }

    private static void kapEvent(final kn_kap_bt_incoming_acc_event_enum event, final Object param) {
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnKapBtMsgReceivedCB(event, voidPtr(param), null);
            }
        });
    }

    /** What was sent to the accessory, oldest first: {event, the contact URI it names, its text (count, short/long text)}. */
    private static final List<String[]> kapSent = new ArrayList<>();

    /** No accessory is attached to this engine: a message to one is accepted, kept and goes nowhere. */
    public static synchronized void KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum event, SWIGTYPE_p_void param, SWIGTYPE_p__KN_ERROR err) {
        long p = SWIGTYPE_p_void.getCPtr(param);
        if (event == null || p == 0) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        kap_bt_param_info to;
        String text;
        switch (event) {
            case KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION:
                to = new kap_bt_selectedTG_param_info(p, false).s.paramInfo;
                text = null;
                break;
            case KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT: {
                kap_bt_osm_count_param_info c = new kap_bt_osm_count_param_info(p, false).s;
                to = c.paramInfo;
                text = Integer.toString(c.count);
                break;
            }
            case KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST: {
                kap_bt_osm_list_param_info l = new kap_bt_osm_list_param_info(p, false).s;
                to = l.paramInfo;
                text = l.pShortDescTxt + "/" + l.pLongDescTxt;
                break;
            }
            default: {
                kap_bt_message_param_info m = new kap_bt_message_param_info(p, false).s;
                to = m.paramInfo;
                text = m.pTextMsg;
                break;
            }
        }
        kapSent.add(new String[] {event.name(), to == null || to.s.value == null ? null : to.s.value.s.pContactURI, text});
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** The upload succeeds when every file named exists in the details' folder; the details name the last one. */
    public static synchronized void KN_UploadCompressedLog(final KN_UploadLogDetails details, SWIGTYPE_p__KN_ERROR err, String[] files) {
        if (details == null || files == null || files.length == 0) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        boolean all = true;
        for (String f : files) {
            all &= f != null && new File(details.s.pFilePath, f).isFile();
        }
        details.s.fileName = new File(files[files.length - 1]).getName();
        final short ok = (short) (all ? 1 : 0);
        error(err, KN_ERROR.KN_SUCCESS);
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnLogUploadCompletedCB(details, ok);
            }
        });
    }

    // ---- groups ----

    private static boolean inFilter(Group g, KN_GRP_FILTER_TYPE filter) {
        return filter == KN_GRP_FILTER_TYPE.KN_GROUP_FILTER_ALL
                || (filter == KN_GRP_FILTER_TYPE.KN_GROUP_FILTER_PRE_ARRANGED) == (g.type == KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP);
    }

    private static void fillGroup(Group g, KN_GroupInfo info) {
        KN_GroupInfo i = info.s;
        i.groupId = g.id;
        i.groupName = g.name;
        i.groupType = g.type;
        i.attrType = KN_GRP_ATTR_TYPE.KN_GRP_ATTR_NORMAL;
        i.aBDGOwnerUri = "";
        KN_CallPermissionInfo perm = info.getSCallPermInfo().s;
        perm.eCallInitiatePermVal = perm.eCallReceivePermVal = perm.eInCallPermVal = KN_CALL_PERMISSION_VALUE.KN_CALL_PERMISSION_ALLOWED;
    }

    private static KN_ERROR readMembers(Group g, int count, KN_MemberIdentity first) {
        if (count < 0 || count > MAX_GROUP_MEMBERS) {
            return KN_ERROR.KN_GROUP_MEMBER_LIMIT_REACHED;
        }
        List<String[]> read = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            KN_MemberIdentity m = new KN_MemberIdentity(at(first, i), false).s;
            if (m.uri == null || m.uri.isEmpty()) {
                return KN_ERROR.KN_INVALID_MEMBER;
            }
            read.add(new String[] {m.uri, m.name, m.phoneNumber});
        }
        g.members.clear();
        g.members.addAll(read);
        return KN_ERROR.KN_SUCCESS;
    }

    private static KN_POC_GRP_DATA_T groupData(String id) {
        KN_POC_GRP_DATA_T d = new KN_POC_GRP_DATA_T();
        d.grpId = id;
        return d;
    }

    public static synchronized void KN_GetNumOfGroups(KN_GRP_FILTER_TYPE filter, SWIGTYPE_p_int count, SWIGTYPE_p__KN_ERROR err) {
        int n = 0;
        for (Group g : groups.values()) {
            n += inFilter(g, filter) ? 1 : 0;
        }
        set(count, n);
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetAllGroupsInfo(KN_GRP_FILTER_TYPE filter, int count, KN_GroupInfo first, SWIGTYPE_p__KN_ERROR err) {
        int i = 0;
        for (Group g : groups.values()) {
            if (i < count && inFilter(g, filter)) {
                fillGroup(g, new KN_GroupInfo(at(first, i++), false));
            }
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetGroupInfo(String id, KN_GroupInfo info, int count, KN_MemberInfo first, SWIGTYPE_p__KN_ERROR err) {
        Group g = id == null ? null : groups.get(id);
        if (g == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        fillGroup(g, info);
        for (int i = 0; i < count && i < g.members.size(); i++) {
            KN_MemberInfo m = new KN_MemberInfo(at(first, i), false).s;
            String[] v = g.members.get(i);
            m.memberIdentity = member(v[0], v[1], v[2]);
            m.clientType = KN_CLIENT_TYPE.KN_HANDSET_CLIENT;
            m.mPrivilege = KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_NORMAL;
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetNumOfGroupMembers(String id, SWIGTYPE_p_int count, SWIGTYPE_p__KN_ERROR err) {
        Group g = id == null ? null : groups.get(id);
        set(count, g == null ? 0 : g.members.size());
        error(err, g == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetGroupName(String id, short size, byte[] buf, SWIGTYPE_p_int len, SWIGTYPE_p__KN_ERROR err) {
        Group g = id == null ? null : groups.get(id);
        error(err, g == null ? KN_ERROR.KN_FAILURE : text(g.name, buf, size, len));
    }

    public static synchronized void KN_CreateGroup(KN_GRP_TYPE type, String name, int count, KN_MemberIdentity first, byte[] idOut,
            SWIGTYPE_p_int idLen, SWIGTYPE_p__KN_ERROR err) {
        if (name == null || name.isEmpty() || type != KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP) {
            error(err, type != KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP ? KN_ERROR.KN_INVALID_PRIVILEGE : KN_ERROR.KN_FAILURE);
            return;
        }
        for (Group g : groups.values()) {
            if (g.name.equals(name)) {
                error(err, KN_ERROR.KN_GROUP_ALREADY_EXISTS);
                return;
            }
        }
        if (groups.size() >= MAX_GROUPS) {
            error(err, KN_ERROR.KN_MAX_GROUPS_EXCEEDED);
            return;
        }
        Group g = new Group();
        g.id = "group-" + nextGroup++;
        g.name = name;
        g.type = type;
        KN_ERROR e = readMembers(g, count, first);
        if (e == KN_ERROR.KN_SUCCESS) {
            e = text(g.id, idOut, idOut == null ? 0 : idOut.length, idLen);
        }
        if (e != KN_ERROR.KN_SUCCESS) {
            error(err, e);
            return;
        }
        groups.put(g.id, g);
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_CREATE_GROUP, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(KN_DB_STATUS.KN_DB_GROUP_CREATED, groupData(g.id));
    }

    public static synchronized void KN_UpdateGroup(String id, String name, int count, KN_MemberIdentity first, SWIGTYPE_p__KN_ERROR err) {
        Group g = id == null ? null : groups.get(id);
        if (g == null || g.type != KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP) {
            error(err, g == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_INVALID_PRIVILEGE);
            return;
        }
        if (name != null && !name.isEmpty()) {
            for (Group o : groups.values()) {
                if (o != g && o.name.equals(name)) {
                    error(err, KN_ERROR.KN_GROUP_ALREADY_EXISTS);
                    return;
                }
            }
        }
        Group updated = new Group();
        KN_ERROR e = readMembers(updated, count, first);
        if (e != KN_ERROR.KN_SUCCESS) {
            error(err, e);
            return;
        }
        if (name != null && !name.isEmpty()) {
            g.name = name;
        }
        g.members.clear();
        g.members.addAll(updated.members);
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_GROUP, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(KN_DB_STATUS.KN_DB_GROUP_MODIFIED, null);
        dbChange(KN_DB_STATUS.KN_DB_GROUP_LIST_UPDATED, groupData(g.id));
    }

    public static synchronized void KN_DeleteGroup(String id, SWIGTYPE_p__KN_ERROR err) {
        Group g = id == null ? null : groups.get(id);
        if (g == null || g.type != KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP) {
            error(err, g == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_INVALID_PRIVILEGE);
            return;
        }
        groups.remove(id);
        favorites.remove(id);
        for (ScanList l : scanLists.values()) {
            l.groups.remove(id);
        }
        if (id.equals(campedGroupId)) {
            campedGroupId = null;
        }
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_DELETE_GROUP, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(KN_DB_STATUS.KN_DB_GROUP_DELETED, groupData(id));
    }

    public static synchronized void KN_GetMaxGroupsLimit(KN_GRP_TYPE type, SWIGTYPE_p_int count, SWIGTYPE_p__KN_ERROR err) {
        set(count, type == KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP ? MAX_GROUPS : 0);
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetMaxGroupMembersLimit(KN_GRP_TYPE type, SWIGTYPE_p_int count, SWIGTYPE_p__KN_ERROR err) {
        set(count, MAX_GROUP_MEMBERS);
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetSubscriberGroupCallPermission(String id, KN_CallPermissionInfo info, int count, SWIGTYPE_p__KN_ERROR err) {
        if (id == null || !groups.containsKey(id) || info == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        KN_CallPermissionInfo p = info.s;
        p.eCallInitiatePermVal = p.eCallReceivePermVal = p.eInCallPermVal = KN_CALL_PERMISSION_VALUE.KN_CALL_PERMISSION_ALLOWED;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** Status messages of a group are provisioned by the server: STATUS_MESSAGES for each group. */
    public static synchronized void KN_GetNumOfGroupStatusMessages(String id, SWIGTYPE_p_unsigned_int count, SWIGTYPE_p__KN_ERROR err) {
        boolean known = id != null && groups.containsKey(id);
        set(count, known ? STATUS_MESSAGES.length : 0);
        error(err, known ? KN_ERROR.KN_SUCCESS : KN_ERROR.KN_FAILURE);
    }

    /** Writes the group's status messages (instant ones, ids and order from 1) into the texts the app gave. */
    public static synchronized void KN_GetGroupStatusMessageValues(String id, int count, KN_StatusMessageValue first, SWIGTYPE_p__KN_ERROR err) {
        if (id == null || !groups.containsKey(id) || count != STATUS_MESSAGES.length) {
            error(err, KN_ERROR.KN_INVALID_COUNT);
            return;
        }
        for (int i = 0; i < count; i++) {
            KN_StatusMessageValue v = new KN_StatusMessageValue(at(first, i), false).s;
            v.orderID = v.statusMsgID = i + 1;
            v.statusMsgType = KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_INSTANT;
            KN_GenericString shortText = v.getStatusMsgText().getShortDescText().s, longText = v.getStatusMsgText().getLongDescText().s;
            shortText.pbuf = STATUS_MESSAGES[i][0];
            shortText.bufLen = shortText.pbuf.length();
            longText.pbuf = STATUS_MESSAGES[i][1];
            longText.bufLen = longText.pbuf.length();
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** Channels (zones of talk groups) are provisioned by the server: none here. */
    public static synchronized void KN_GetChannelGroupCount(SWIGTYPE_p_unsigned_int count, SWIGTYPE_p__KN_ERROR err) {
        set(count, 0);
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetChannelGroupList(KN_Channel_Group_Info first, int count, SWIGTYPE_p__KN_ERROR err) {
        error(err, count == 0 ? KN_ERROR.KN_SUCCESS : KN_ERROR.KN_INVALID_COUNT);
    }

    // ---- contacts and favourites ----

    /** A contact by its URI, by the number of its URI, or by its phone number. */
    private static KN_ContactInfo findContact(String id) {
        if (id == null) {
            return null;
        }
        KN_ContactInfo c = contacts.containsKey(id) ? contacts.get(id) : contacts.get("tel:" + id);
        if (c == null) {
            for (KN_ContactInfo o : contacts.values()) {
                if (id.equals(o.phoneNumber)) {
                    return o;
                }
            }
        }
        return c;
    }

    /** The server gives a new contact the tel: URI of its number. */
    private static String contactUri(String phoneNumber) {
        return "tel:+" + (phoneNumber.startsWith("+") ? phoneNumber.substring(1) : phoneNumber);
    }

    private static boolean isCorporate(KN_ContactInfo c) {
        return c.subscriptionType != KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_PUBLIC;
    }

    /** The change list of KN_DB_CONTACT_UPDATED: one KN_ChangeInfo per URI, back to back. */
    private static KN_ChangeInfoList contactChanges(KN_CDE_CHANGE_TYPE_E type, List<String> uris) {
        long first = NativeMemory.alloc();
        for (int i = 0; i < uris.size(); i++) {
            KN_ChangeInfo c = new KN_ChangeInfo(NativeMemory.elem(first, i), false).s;
            c.uri = uris.get(i);
            c.changeType = type;
        }
        KN_ChangeInfoList l = new KN_ChangeInfoList();
        l.count = uris.size();
        l.pChangeInfo = first;
        l.sizeOfDeltaInfoStruct = (int) NativeMemory.STRIDE;
        return l;
    }

    public static synchronized short KN_IsFavorite(String id, SWIGTYPE_p__KN_ERROR err) {
        error(err, id == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
        return (short) (id != null && favorites.containsKey(id) ? 1 : 0);
    }

    public static synchronized void KN_GetMaxFavoriteCount(KN_FAVORITE_TYPE type, SWIGTYPE_p_int count, SWIGTYPE_p__KN_ERROR err) {
        set(count, MAX_FAVORITES);
        error(err, type == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
    }

    /** Marks (isFavorite 1) or unmarks a contact (by URI) or a group (by id) as a favourite. */
    public static synchronized void KN_SetFavorite(KN_FAVORITE_TYPE type, String id, short isFavorite, SWIGTYPE_p__KN_ERROR err) {
        boolean contact = type == KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_CONTACT;
        if (type == null || id == null || (contact ? !contacts.containsKey(id) : !groups.containsKey(id))) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        if (isFavorite != 0 && !favorites.containsKey(id)) {
            int n = 0;
            for (KN_FAVORITE_TYPE t : favorites.values()) {
                n += t == type ? 1 : 0;
            }
            if (n >= MAX_FAVORITES) {
                error(err, KN_ERROR.KN_INVALID_COUNT);
                return;
            }
            favorites.put(id, type);
        } else if (isFavorite == 0) {
            favorites.remove(id);
        }
        error(err, KN_ERROR.KN_SUCCESS);
        if (contact) {
            dbChange(KN_DB_STATUS.KN_DB_CONTACT_UPDATED, contactChanges(KN_CDE_CHANGE_TYPE_E.KN_CDE_EVENT_MODIFY, Arrays.asList(id)));
        } else {
            dbChange(KN_DB_STATUS.KN_DB_GROUP_LIST_UPDATED, groupData(id));
        }
    }

    /** The contact limits of the subscription: public, then corporate. */
    public static synchronized void KN_GetNumOfContactByType(SWIGTYPE_p_int publicCount, SWIGTYPE_p_int corporateCount, SWIGTYPE_p__KN_ERROR err) {
        set(publicCount, MAX_PUBLIC_CONTACTS);
        set(corporateCount, MAX_CORPORATE_CONTACTS);
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetNumOfContacts(SWIGTYPE_p_int count, SWIGTYPE_p__KN_ERROR err) {
        set(count, contacts.size());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetAllContacts(int count, KN_ContactInfo first, SWIGTYPE_p__KN_ERROR err) {
        int i = 0;
        for (KN_ContactInfo c : contacts.values()) {
            if (i < count) {
                NativeMemory.copy(c, new KN_ContactInfo(at(first, i++), false).s);
            }
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** One contact, by URI or phone number. */
    public static synchronized void KN_GetContactInfo(String id, KN_ContactInfo info, SWIGTYPE_p__KN_ERROR err) {
        KN_ContactInfo c = findContact(id);
        if (c == null || info == null) {
            error(err, KN_ERROR.KN_MEMBER_NOT_EXISTS);
            return;
        }
        NativeMemory.copy(c, info.s);
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** Adds contacts by number; each gets its URI written back into its element. */
    public static synchronized void KN_AddContacts(int count, KN_ContactInfo first, SWIGTYPE_p__KN_ERROR err) {
        int publicCount = 0, corporateCount = 0;
        for (KN_ContactInfo c : contacts.values()) {
            publicCount += isCorporate(c) ? 0 : 1;
            corporateCount += isCorporate(c) ? 1 : 0;
        }
        List<KN_ContactInfo> read = new ArrayList<>();
        List<String> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            KN_ContactInfo c = new KN_ContactInfo(at(first, i), false).s;
            if (c.phoneNumber == null || c.phoneNumber.isEmpty()) {
                error(err, KN_ERROR.KN_INVALID_MEMBER);
                return;
            }
            String uri = c.uri == null || c.uri.isEmpty() ? contactUri(c.phoneNumber) : c.uri;
            if (contacts.containsKey(uri) || uris.contains(uri)) {
                error(err, KN_ERROR.KN_FAILURE);
                return;
            }
            KN_ContactInfo stored = new KN_ContactInfo();
            NativeMemory.copy(c, stored);
            stored.uri = uri;
            stored.subscriptionType = c.subscriptionType == null ? KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_PUBLIC : c.subscriptionType;
            stored.presenceStatus = KN_PRESENCE_STATUS.KN_ICON_AVAILABLE;
            stored.mPrivilege = KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_NORMAL;
            publicCount += isCorporate(stored) ? 0 : 1;
            corporateCount += isCorporate(stored) ? 1 : 0;
            read.add(stored);
            uris.add(uri);
        }
        if (publicCount > MAX_PUBLIC_CONTACTS || corporateCount > MAX_CORPORATE_CONTACTS) {
            error(err, KN_ERROR.KN_INVALID_COUNT);
            return;
        }
        for (int i = 0; i < read.size(); i++) {
            contacts.put(uris.get(i), read.get(i));
            new KN_ContactInfo(at(first, i), false).s.uri = uris.get(i);
        }
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_ADD_CONTACT, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(KN_DB_STATUS.KN_DB_CONTACT_UPDATED, contactChanges(KN_CDE_CHANGE_TYPE_E.KN_CDE_EVENT_ADD, uris));
        dbChange(KN_DB_STATUS.KN_DB_CONTACT_ADDED, null);
    }

    /** Renames a contact and sets its DTMF digits, PBX flag and subscription. */
    public static synchronized void KN_UpdateContact(String uri, KN_ContactInfo info, SWIGTYPE_p__KN_ERROR err) {
        KN_ContactInfo c = uri == null ? null : contacts.get(uri);
        if (c == null || info == null) {
            error(err, KN_ERROR.KN_MEMBER_NOT_EXISTS);
            return;
        }
        KN_ContactInfo i = info.s;
        if (i.name != null && !i.name.isEmpty()) {
            c.name = i.name;
        }
        c.dtmf = i.dtmf;
        c.bIsPBXContact = i.bIsPBXContact;
        if (i.subscriptionType != null) {
            c.subscriptionType = i.subscriptionType;
        }
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_RENAME_CONTACT, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(KN_DB_STATUS.KN_DB_CONTACT_UPDATED, contactChanges(KN_CDE_CHANGE_TYPE_E.KN_CDE_EVENT_MODIFY, Arrays.asList(uri)));
        dbChange(KN_DB_STATUS.KN_DB_CONTACT_RENAMED, null);
    }

    /** Deletes contacts by URI: all of them, or none when one is unknown. */
    public static synchronized void KN_DeleteContacts(int count, String[] uris, SWIGTYPE_p__KN_ERROR err) {
        if (uris == null || count < 0 || count > uris.length) {
            error(err, KN_ERROR.KN_INVALID_COUNT);
            return;
        }
        List<String> deleted = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (uris[i] == null || !contacts.containsKey(uris[i])) {
                error(err, KN_ERROR.KN_MEMBER_NOT_EXISTS);
                return;
            }
            deleted.add(uris[i]);
        }
        for (String uri : deleted) {
            contacts.remove(uri);
            favorites.remove(uri);
        }
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_DELETE_CONTACT, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(KN_DB_STATUS.KN_DB_CONTACT_UPDATED, contactChanges(KN_CDE_CHANGE_TYPE_E.KN_CDE_EVENT_DELETE, deleted));
        dbChange(KN_DB_STATUS.KN_DB_CONTACT_DELETED, null);
    }

    private static void syncStatus(final KN_SYNC_STATUS status) {
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnSyncStatusChangeCB(status, null);
            }
        });
    }

    /**
     * A sync of the contact list with the server: begun, the users the subscriber is authorized to
     * reach (its contacts) fetched, the list updated, then ended unless stopped first.
     */
    public static synchronized void KN_StartSync(SWIGTYPE_p__KN_ERROR err) {
        syncing = true;
        error(err, KN_ERROR.KN_SUCCESS);
        syncStatus(KN_SYNC_STATUS.KN_SYNC_BEGUN);
        KN_AuthorizedUserList users = new KN_AuthorizedUserList();
        users.authorizedUsers = contacts.keySet().toArray(new String[0]);
        users.numberOfAuthorizedUsers = users.authorizedUsers.length;
        response(KN_OPERATION_TYPE.KN_OPTYPE_AUTORIZED_USERS_FETCH_REQUEST, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, users);
        dbChange(KN_DB_STATUS.KN_DB_CONTACT_LIST_UPDATED, null);
        raise(new Event() {
            public void raise(Callback cb) {
                synchronized (CdeApi.class) {
                    if (!syncing) {
                        return;
                    }
                    syncing = false;
                }
                cb.KN_OnSyncStatusChangeCB(KN_SYNC_STATUS.KN_SYNC_ENDED, null);
            }
        });
    }

    public static synchronized void KN_StopSync(SWIGTYPE_p__KN_ERROR err) {
        if (syncing) {
            syncing = false;
            syncStatus(KN_SYNC_STATUS.KN_SYNC_ABORTED);
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    /** Sends a user-check answer on the session; its delivery is reported back. */
    public static synchronized void KN_SendUserCheckInfo(String sessionKey, KN_UserCheckInfo info, SWIGTYPE_p__KN_ERROR err) {
        if (sessionKey == null || info == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        final long id = nextAlert++;
        error(err, KN_ERROR.KN_SUCCESS);
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnUserCheckAlertDeliveryStatusCB(id, (short) 1, KN_ERROR.KN_SUCCESS);
            }
        });
    }

    /**
     * Asks the server to change the service state of a target user (state as the app passes it);
     * the server's answer names that member.
     */
    public static synchronized void KN_UpdateTargetUserServiceState(String uri, int state, SWIGTYPE_p__KN_ERROR err) {
        if (uri == null || uri.isEmpty()) {
            error(err, KN_ERROR.KN_INVALID_MEMBER);
            return;
        }
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_TARGET_USER_SERVICE_STATE, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS,
                member(uri, null, null));
    }

    /** Asks the server to start or stop discrete listening to a target user; the answer names that member. */
    public static synchronized void KN_UpdateDiscreteListeningState(String uri, int state, SWIGTYPE_p__KN_ERROR err) {
        if (uri == null || uri.isEmpty()) {
            error(err, KN_ERROR.KN_INVALID_MEMBER);
            return;
        }
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_DISCRETE_LISTENING_STATE, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS,
                member(uri, null, null));
    }

    /** Sends a status message to its participant; its delivery is reported back under its id. */
    public static synchronized void KN_SendStatusMessage(KN_StatusMessageInfo info, SWIGTYPE_p_unsigned_int messageId,
            SWIGTYPE_p__KN_ERROR err) {
        if (info == null || info.s.smParticipantInfo == null || info.s.smValue == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        final long id = nextAlert++;
        set(messageId, id);
        error(err, KN_ERROR.KN_SUCCESS);
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnStatusMessageDeliveryStatusCB(id, (short) 1, KN_ERROR.KN_SUCCESS);
            }
        });
    }

    // ---- camping ----

    public static synchronized void KN_SetCampInfo(KN_CampInfo info, SWIGTYPE_p__KN_ERROR err) {
        if (info == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        campGroupId = info.s.groupId;
        campModeEnabled = info.s.modeEnabled;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_CAMP_SETTINGS, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(KN_DB_STATUS.KN_DB_CAMP_SETTING_UPDATED, null);
    }

    public static synchronized void KN_GetCampInfo(KN_CampInfo info, SWIGTYPE_p__KN_ERROR err) {
        info.s.groupId = campGroupId;
        info.s.modeEnabled = campModeEnabled;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_SetCampingState(KN_CAMPING_STATE state, SWIGTYPE_p__KN_ERROR err) {
        if (state == null || state == KN_CAMPING_STATE.KN_CAMPING_STATE_INVALID) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        campingState = state;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetCampingState(SWIGTYPE_p_KN_CAMPING_STATE p, SWIGTYPE_p__KN_ERROR err) {
        set(SWIGTYPE_p_KN_CAMPING_STATE.getCPtr(p), campingState.swigValue());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_SetCampedGroup(String id, SWIGTYPE_p__KN_ERROR err) {
        if (id == null || !groups.containsKey(id)) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        campedGroupId = id;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_CAMPED_GROUP_UPDATE, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
    }

    public static synchronized void KN_RemoveCampedGroup(String id, SWIGTYPE_p__KN_ERROR err) {
        if (id == null || !id.equals(campedGroupId)) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        campedGroupId = null;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_CAMPED_GROUP_UPDATE, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
    }

    public static synchronized void KN_GetCampedGroupId(int size, byte[] buf, SWIGTYPE_p_int len, SWIGTYPE_p__KN_ERROR err) {
        error(err, text(campedGroupId, buf, size, len));
    }

    // ---- scan lists ----

    private static KN_TGSC_LIST_Change_Info listChange(String... ids) {
        KN_TGSC_LIST_Change_Info c = new KN_TGSC_LIST_Change_Info();
        c.noOfLists = ids.length;
        c.pScanListId = ids;
        return c;
    }

    private static KN_ERROR readScanGroups(ScanList l, int count, KN_TGSc_Group_Info first, boolean update) {
        Map<String, Long> read = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            KN_TGSc_Group_Info g = new KN_TGSc_Group_Info(at(first, i), false).s;
            if (g.grpID == null || !groups.containsKey(g.grpID) || (update && !l.groups.containsKey(g.grpID))) {
                return KN_ERROR.KN_FAILURE;
            }
            read.put(g.grpID, g.priority);
        }
        Map<String, Long> all = new LinkedHashMap<>(l.groups);
        all.putAll(read);
        if (all.size() > MAX_GROUPS_IN_SCAN_LIST) {
            return KN_ERROR.KN_INVALID_COUNT;
        }
        l.groups.putAll(read);
        return KN_ERROR.KN_SUCCESS;
    }

    private static void scanListDone(KN_OPERATION_TYPE op, KN_DB_STATUS status, String id) {
        response(op, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(status, listChange(id));
    }

    public static synchronized void KN_GetNoOfTGScLists(SWIGTYPE_p_unsigned_int count, SWIGTYPE_p__KN_ERROR err) {
        set(count, scanLists.size());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    private static void fillScanList(ScanList l, KN_TGSc_List_Info info) {
        KN_TGSc_List_Info i = info.s;
        i.scanListId = l.id;
        i.scanListName = l.name;
        i.isActive = l.active ? 1 : 0;
        i.noOfGroups = l.groups.size();
    }

    public static synchronized void KN_GetAllTGScLists(int count, KN_TGSc_List_Info first, SWIGTYPE_p__KN_ERROR err) {
        int i = 0;
        for (ScanList l : scanLists.values()) {
            if (i < count) {
                fillScanList(l, new KN_TGSc_List_Info(at(first, i++), false));
            }
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetTGScList(String id, KN_TGSc_List_Info info, KN_TGSc_Group_Info first, int count, SWIGTYPE_p__KN_ERROR err) {
        ScanList l = id == null ? null : scanLists.get(id);
        if (l == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        fillScanList(l, info);
        int i = 0;
        for (Map.Entry<String, Long> e : l.groups.entrySet()) {
            if (i < count) {
                KN_TGSc_Group_Info g = new KN_TGSc_Group_Info(at(first, i++), false).s;
                g.grpID = e.getKey();
                g.priority = e.getValue();
            }
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetNoOfGroupsInTGScList(String id, SWIGTYPE_p_unsigned_int count, SWIGTYPE_p__KN_ERROR err) {
        ScanList l = id == null ? null : scanLists.get(id);
        set(count, l == null ? 0 : l.groups.size());
        error(err, l == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_CreateNewTGScList(String name, int count, KN_TGSc_Group_Info first, byte[] idOut, SWIGTYPE_p_int idLen,
            short active, SWIGTYPE_p__KN_ERROR err) {
        if (name == null || name.isEmpty() || scanLists.size() >= MAX_SCAN_LISTS) {
            error(err, name == null || name.isEmpty() ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_INVALID_COUNT);
            return;
        }
        ScanList l = new ScanList();
        l.id = "scanlist-" + nextScanList++;
        l.name = name;
        l.active = active != 0;
        KN_ERROR e = readScanGroups(l, count, first, false);
        if (e == KN_ERROR.KN_SUCCESS) {
            e = text(l.id, idOut, idOut == null ? 0 : idOut.length, idLen);
        }
        if (e != KN_ERROR.KN_SUCCESS) {
            error(err, e);
            return;
        }
        if (l.active) {
            for (ScanList o : scanLists.values()) {
                o.active = false;
            }
        }
        scanLists.put(l.id, l);
        error(err, KN_ERROR.KN_SUCCESS);
        scanListDone(KN_OPERATION_TYPE.KN_OPTYPE_CREATE_TGSC_LIST, KN_DB_STATUS.KN_DB_TGSC_LIST_CREATED, l.id);
    }

    public static synchronized void KN_UpdateTGScList(String name, int count, KN_TGSc_Group_Info first, String id, short active,
            SWIGTYPE_p__KN_ERROR err) {
        ScanList l = id == null ? null : scanLists.get(id);
        if (l == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        ScanList updated = new ScanList();
        KN_ERROR e = readScanGroups(updated, count, first, false);
        if (e != KN_ERROR.KN_SUCCESS) {
            error(err, e);
            return;
        }
        if (name != null && !name.isEmpty()) {
            l.name = name;
        }
        l.groups.clear();
        l.groups.putAll(updated.groups);
        if (active != 0) {
            for (ScanList o : scanLists.values()) {
                o.active = false;
            }
        }
        l.active = active != 0;
        error(err, KN_ERROR.KN_SUCCESS);
        scanListDone(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_TGSC_LIST, KN_DB_STATUS.KN_DB_TGSC_LIST_UPDATED, l.id);
    }

    public static synchronized void KN_DeleteTGScList(String id, SWIGTYPE_p__KN_ERROR err) {
        if (id == null || scanLists.remove(id) == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        error(err, KN_ERROR.KN_SUCCESS);
        scanListDone(KN_OPERATION_TYPE.KN_OPTYPE_DELETE_TGSC_LIST, KN_DB_STATUS.KN_DB_TGSC_LIST_DELETED, id);
    }

    public static synchronized void KN_AddGroupsToTGScList(String id, int count, KN_TGSc_Group_Info first, SWIGTYPE_p__KN_ERROR err) {
        ScanList l = id == null ? null : scanLists.get(id);
        KN_ERROR e = l == null ? KN_ERROR.KN_FAILURE : readScanGroups(l, count, first, false);
        error(err, e);
        if (e == KN_ERROR.KN_SUCCESS) {
            scanListDone(KN_OPERATION_TYPE.KN_OPTYPE_ADD_GRP_TGSC_LIST, KN_DB_STATUS.KN_DB_TGSC_LIST_GROUP_ADDED, id);
        }
    }

    public static synchronized void KN_UpdateGroupsInTGScList(String id, int count, KN_TGSc_Group_Info first, SWIGTYPE_p__KN_ERROR err) {
        ScanList l = id == null ? null : scanLists.get(id);
        KN_ERROR e = l == null ? KN_ERROR.KN_FAILURE : readScanGroups(l, count, first, true);
        error(err, e);
        if (e == KN_ERROR.KN_SUCCESS) {
            scanListDone(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_GRP_TGSC_LIST, KN_DB_STATUS.KN_DB_TGSC_LIST_GROUP_UPDATED, id);
        }
    }

    public static synchronized void KN_RemoveGroupsFromTGScList(String id, int count, String[] groupIds, SWIGTYPE_p__KN_ERROR err) {
        ScanList l = id == null ? null : scanLists.get(id);
        if (l == null || groupIds == null || count > groupIds.length) {
            error(err, l == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_INVALID_COUNT);
            return;
        }
        for (int i = 0; i < count; i++) {
            l.groups.remove(groupIds[i]);
        }
        error(err, KN_ERROR.KN_SUCCESS);
        scanListDone(KN_OPERATION_TYPE.KN_OPTYPE_DEL_GRP_TGSC_LIST, KN_DB_STATUS.KN_DB_TGSC_LIST_GROUP_DELETED, id);
    }

    public static synchronized void KN_SetTGScMode(short mode, SWIGTYPE_p__KN_ERROR err) {
        tgscMode = mode != 0;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_TGSC_MODE, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        dbChange(KN_DB_STATUS.KN_DB_TGSC_LIST_MODE_UPDATED, new intp(newCell(tgscMode ? 1 : 0), false));
    }

    public static synchronized short KN_GetTGScMode(SWIGTYPE_p__KN_ERROR err) {
        error(err, KN_ERROR.KN_SUCCESS);
        return (short) (tgscMode ? 1 : 0);
    }

    // ---- calls ----

    private static Call call(long id) {
        return calls.get(id);
    }

    /** Ids of calls offered from outside are the network's: new ones skip them. */
    private static long newCallId() {
        while (calls.containsKey(nextCall)) {
            nextCall++;
        }
        return nextCall++;
    }

    private static KN_CALL_HIST_REC_TYPE recordType(Call c) {
        switch (c.type) {
            case KN_PRE_ARRANGED_GROUP_CALL: return KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_GROUP_CALL;
            case KN_ADHOC_GROUP_CALL: return KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_CALL;
            case KN_BROADCAST_GROUP_CALL: return KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_BGC_CALL;
            case KN_INSTANT_PERSONAL_ALERT: return KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_IPA;
            case KN_ONE_TO_ONE_PRIVATE_VIDEO_CALL: return KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_PVT_VIDEO_CALL;
            case KN_PRE_ARRANGED_GROUP_VIDEO_CALL: return KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_GROUP_VIDEO_CALL;
            case KN_ADHOC_GROUP_VIDOE_CALL: return KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_VIDEO_CALL;
            default: return KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_PVT_CALL;
        }
    }

    /** Adds the history record of a call that ended and tells the app. */
    private static void record(Call c, boolean missed) {
        HistoryRecord r = new HistoryRecord();
        r.id = nextRecord++;
        r.threadId = c.target;
        r.name = c.name;
        r.participants = c.members;
        r.type = recordType(c);
        r.dir = c.outgoing ? KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_OUT : KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_IN;
        r.flags = missed ? KN_CALL_HIST_REC_FLAGS.KN_CALL_HIST_REC_CALL_MISSED : KN_CALL_HIST_REC_FLAGS.KN_CALL_HIST_REC_NONE;
        long now = System.currentTimeMillis();
        r.time = (c.start == 0 ? now : c.start) / 1000;
        r.duration = c.connected && c.start != 0 ? (now - c.start) / 1000 : 0;
        history.add(r);
        KN_CALL_HISTORY_DATA d = new KN_CALL_HISTORY_DATA();
        d.ch_operation = KN_CH_Operation.KN_CH_REC_ADD;
        d.threadId = r.threadId;
        d.recordId = r.id;
        dbChange(KN_DB_STATUS.KN_DB_CALL_HISTORY_UPDATED, d);
    }

    private static void endCall(Call c, KN_FLOOR_STATUS_REASON reason, boolean missed) {
        calls.remove(c.id);
        if (c.video) {
            stopCapture(c);
            videoStatus(c, KN_CALL_STATUS.KN_DISCONNECTED, KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED);
        } else {
            callStatus(c, KN_CALL_STATUS.KN_DISCONNECTED, KN_FLOOR_STATUS.KN_FLOOR_IDLE, reason);
        }
        record(c, missed);
    }

    /** Reads the call's target from what the app filled in: the party called, or the members. */
    private static KN_ERROR newCall(KN_CallInfo info, boolean video, SWIGTYPE_p_unsigned_int callId, SWIGTYPE_p_unsigned_int count) {
        if (info == null || info.s.calltype == null) {
            return KN_ERROR.KN_FAILURE;
        }
        KN_CallInfo i = info.s;
        Call c = new Call();
        c.type = i.calltype;
        c.video = video;
        c.outgoing = true;
        c.fullDuplex = i.isFullDuplexCall;
        c.suppl = i.pCallSupplInfo != null ? i.pCallSupplInfo : new KN_CallSupplInfo();
        if (c.suppl.s.eSuppServCallType == null) {
            c.suppl.s.eSuppServCallType = KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE;
        }
        List<String> members = new ArrayList<>();
        for (int m = 0; i.pMemberIdentity != null && m < i.pMemCount; m++) {
            String uri = new KN_MemberIdentity(at(i.pMemberIdentity, m), false).s.uri;
            if (uri == null || uri.isEmpty()) {
                return KN_ERROR.KN_INVALID_MEMBER;
            }
            members.add(uri);
        }
        boolean adhoc = c.type == KN_CALL_TYPE.KN_ADHOC_GROUP_CALL || c.type == KN_CALL_TYPE.KN_ADHOC_GROUP_VIDOE_CALL;
        if (adhoc) {
            if (members.isEmpty()) {
                return KN_ERROR.KN_INVALID_COUNT;
            }
            if (members.size() > MAX_ADHOC_MEMBERS) {
                return KN_ERROR.KN_GROUP_MEMBER_LIMIT_REACHED;
            }
            c.target = String.join(",", members);
        } else {
            if (i.pCalledPartyId == null || i.pCalledPartyId.isEmpty()) {
                return KN_ERROR.KN_INVALID_MEMBER;
            }
            c.target = i.pCalledPartyId;
        }
        Group g = groups.get(c.target);
        if (g != null) {
            for (String[] m : g.members) {
                members.add(m[0]);
            }
        }
        c.members = members.toArray(new String[0]);
        c.name = i.displayName != null ? i.displayName : g != null ? g.name : c.target;
        for (Call o : calls.values()) {
            if (o.connected || o.outgoing) {
                return KN_ERROR.KN_HIGHER_PRIORITY_CALL_PENDING;
            }
        }
        c.id = newCallId();
        calls.put(c.id, c);
        set(callId, c.id);
        set(count, c.members.length);
        return KN_ERROR.KN_SUCCESS;
    }

    /** Dialling; a private call rings at the called party; connected; then the floor granted to the caller. */
    public static synchronized void KN_MakeCall(KN_CallInfo info, SWIGTYPE_p_unsigned_int callId, SWIGTYPE_p_unsigned_int count,
            KN_UI_CALL_SCREEN screen, SWIGTYPE_p__KN_ERROR err) {
        KN_ERROR e = newCall(info, false, callId, count);
        error(err, e);
        if (e == KN_ERROR.KN_SUCCESS) {
            final Call c = calls.get(NativeMemory.cell(SWIGTYPE_p_unsigned_int.getCPtr(callId)).v);
            c.start = System.currentTimeMillis();
            c.connected = true;
            c.floor = true;
            callStatus(c, KN_CALL_STATUS.KN_DIALING, KN_FLOOR_STATUS.KN_FLOOR_IDLE, KN_FLOOR_STATUS_REASON.KN_REASON_INVALID);
            if (c.type == KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL) {
                final KN_RingingInfo ringing = new KN_RingingInfo();
                ringing.isFullDuplexCall = c.fullDuplex;
                raise(new Event() {
                    public void raise(Callback cb) {
                        cb.KN_OnCallRingingCB(c.id, ringing);
                    }
                });
            }
            // The called side answers over the network, after the app has taken the call's set-up;
            // the originator is then granted the floor.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(ANSWER_MS);
                    } catch (InterruptedException ignored) {
                    }
                    synchronized (CdeApi.class) {
                        if (calls.get(c.id) == c) {
                            callStatus(c, KN_CALL_STATUS.KN_CONNECTED, KN_FLOOR_STATUS.KN_FLOOR_IDLE, KN_FLOOR_STATUS_REASON.KN_REASON_INVALID);
                            callStatus(c, KN_CALL_STATUS.KN_FLOOR_CHANGE, KN_FLOOR_STATUS.KN_FLOOR_GRANTED, KN_FLOOR_STATUS_REASON.KN_REASON_INVALID);
                        }
                    }
                }
            }).start();
        }
    }

    public static synchronized void KN_MakeVideoCall(KN_CallInfo info, SWIGTYPE_p_unsigned_int callId, KN_UI_CALL_SCREEN screen,
            SWIGTYPE_p__KN_ERROR err) {
        KN_ERROR e = newCall(info, true, callId, null);
        error(err, e);
        if (e == KN_ERROR.KN_SUCCESS) {
            Call c = calls.get(NativeMemory.cell(SWIGTYPE_p_unsigned_int.getCPtr(callId)).v);
            c.start = System.currentTimeMillis();
            c.connected = true;
            videoStatus(c, KN_CALL_STATUS.KN_DIALING, KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_UNKNOWN);
            videoStatus(c, KN_CALL_STATUS.KN_CONNECTED, KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_UNKNOWN);
        }
    }

    /**
     * A call offered to this client (one the engine does not know yet, as it came from the network)
     * is answered: answering, then connected with the floor idle for the caller to talk.
     */
    private static Call incoming(long id, boolean video) {
        Call c = call(id);
        if (c == null && id > 0) {
            c = new Call();
            c.id = id;
            c.type = video ? KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_VIDEO_CALL : KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL;
            c.target = Long.toString(id);
            c.name = c.target;
            c.members = new String[0];
            c.video = video;
            c.suppl = new KN_CallSupplInfo();
            c.suppl.s.eSuppServCallType = KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE;
            calls.put(id, c);
        }
        return c == null || c.outgoing || c.connected ? null : c;
    }

    public static synchronized void KN_AcceptCall(long id, SWIGTYPE_p__KN_ERROR err) {
        Call c = incoming(id, false);
        if (c == null) {
            error(err, KN_ERROR.KN_INVALID_CALL_ID);
            return;
        }
        c.connected = true;
        c.start = System.currentTimeMillis();
        error(err, KN_ERROR.KN_SUCCESS);
        callStatus(c, KN_CALL_STATUS.KN_ANSWERING, KN_FLOOR_STATUS.KN_FLOOR_IDLE, KN_FLOOR_STATUS_REASON.KN_REASON_INVALID);
        callStatus(c, KN_CALL_STATUS.KN_CONNECTED, KN_FLOOR_STATUS.KN_FLOOR_IDLE, KN_FLOOR_STATUS_REASON.KN_REASON_INVALID);
    }

    public static synchronized void KN_RejectCall(long id, SWIGTYPE_p__KN_ERROR err) {
        Call c = incoming(id, false);
        if (c == null) {
            error(err, KN_ERROR.KN_INVALID_CALL_ID);
            return;
        }
        error(err, KN_ERROR.KN_SUCCESS);
        endCall(c, KN_FLOOR_STATUS_REASON.KN_DISCONNECT_REASON_CALL_DECLINED_BY_USER, true);
    }

    /** Hanging up, then disconnected; the call goes into the history. */
    public static synchronized void KN_EndCall(KN_CallDetail detail, SWIGTYPE_p__KN_ERROR err) {
        Call c = detail == null ? null : call(detail.s.call_id);
        if (c == null) {
            error(err, KN_ERROR.KN_INVALID_CALL_ID);
            return;
        }
        error(err, KN_ERROR.KN_SUCCESS);
        callStatus(c, KN_CALL_STATUS.KN_HANGINGUP, KN_FLOOR_STATUS.KN_FLOOR_IDLE, KN_FLOOR_STATUS_REASON.KN_REASON_INVALID);
        endCall(c, detail.s.endCallReason == KN_END_CALL_REASON_E.KN_END_CALL_REASON_DISCONNECTED_BY_USER && !c.connected
                ? KN_FLOOR_STATUS_REASON.KN_DISCONNECT_REASON_CALL_CANCELLED_BY_ORIGINATOR
                : KN_FLOOR_STATUS_REASON.KN_DISCONNECT_REASON_NORMAL, false);
    }

    private static void floor(long id, boolean take, SWIGTYPE_p__KN_ERROR err) {
        Call c = call(id);
        if (c == null || !c.connected) {
            error(err, KN_ERROR.KN_INVALID_CALL_ID);
            return;
        }
        c.floor = take;
        error(err, KN_ERROR.KN_SUCCESS);
        callStatus(c, KN_CALL_STATUS.KN_FLOOR_CHANGE, take ? KN_FLOOR_STATUS.KN_FLOOR_GRANTED : KN_FLOOR_STATUS.KN_FLOOR_IDLE,
                KN_FLOOR_STATUS_REASON.KN_REASON_INVALID);
    }

    public static synchronized void KN_AcquireFloor(long id, SWIGTYPE_p__KN_ERROR err) {
        floor(id, true, err);
    }

    public static synchronized void KN_AcquireHotMic(long id, SWIGTYPE_p__KN_ERROR err) {
        floor(id, true, err);
    }

    public static synchronized void KN_ReleaseFloor(long id, SWIGTYPE_p__KN_ERROR err) {
        floor(id, false, err);
    }

    public static synchronized void KN_InCallDTMF(long id, String digits, SWIGTYPE_p__KN_ERROR err) {
        Call c = call(id);
        error(err, c == null || !c.connected ? KN_ERROR.KN_INVALID_CALL_ID
                : digits == null || !digits.matches("[0-9*#A-Da-d]+") ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_UpdateCall(long id, final KN_CallSupplInfo suppl, SWIGTYPE_p__KN_ERROR err) {
        final Call c = call(id);
        if (c == null || suppl == null) {
            error(err, KN_ERROR.KN_INVALID_CALL_ID);
            return;
        }
        c.suppl = suppl;
        error(err, KN_ERROR.KN_SUCCESS);
        response(KN_OPERATION_TYPE.KN_OPTYPE_EMERGENCY_UPDATE_CALL_RESPONSE, KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, null);
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnCallInfoChangeCB(c.id, null, suppl);
            }
        });
    }

    public static synchronized int KN_GetMaxAdhocGrpSizeValue() {
        return MAX_ADHOC_MEMBERS;
    }

    /** A broadcast reaches every member of the group called. */
    public static synchronized void KN_GetDeliveryReport(String uri, long callId, KN_Delivery_Report report, SWIGTYPE_p__KN_ERROR err) {
        for (HistoryRecord r : history) {
            if (r.threadId.equals(uri) && r.type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_BGC_CALL) {
                KN_Delivery_Report d = report.s;
                d.totalCount = d.noOfSuccessfulCalls = r.participants.length;
                d.noOfFailCntMissed = d.noOfFailCntOffline = d.noOfFailCntRejected = d.noOfFailCntUnavailable = 0;
                error(err, KN_ERROR.KN_SUCCESS);
                return;
            }
        }
        error(err, KN_ERROR.KN_INVALID_CALL_ID);
    }

    /** An alert to one user: delivered, and kept in the history. */
    public static synchronized void KN_SendInstantPersonalAlert(String uri, SWIGTYPE_p_unsigned_int alertId, KN_UI_CALL_SCREEN screen,
            SWIGTYPE_p__KN_ERROR err) {
        if (uri == null || uri.isEmpty()) {
            error(err, KN_ERROR.KN_INVALID_MEMBER);
            return;
        }
        Call c = new Call();
        c.id = newCallId();
        c.type = KN_CALL_TYPE.KN_INSTANT_PERSONAL_ALERT;
        c.target = c.name = uri;
        c.members = new String[] {uri};
        c.outgoing = true;
        set(alertId, c.id);
        error(err, KN_ERROR.KN_SUCCESS);
        final long id = c.id;
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_onIpaDeliveryStatusCb(id, (short) 1, KN_ERROR.KN_SUCCESS);
            }
        });
        record(c, false);
    }

    public static synchronized void KN_SendEmergencyAlert(String target, SWIGTYPE_p_unsigned_int alertId, final KN_EmergencyAlertInfo info,
            SWIGTYPE_p__KN_ERROR err) {
        if (info == null || info.s.alertType == null) {
            error(err, KN_ERROR.KN_FAILURE);
            return;
        }
        final long id = nextAlert++;
        set(alertId, id);
        error(err, KN_ERROR.KN_SUCCESS);
        raise(new Event() {
            public void raise(Callback cb) {
                cb.KN_OnEmergencyAlertDeliveryStatusCB(info.s.alertType, id, (short) 1, KN_ERROR.KN_SUCCESS);
            }
        });
    }

    // ---- video ----

    private static Call videoCall(long id, SWIGTYPE_p__KN_ERROR err) {
        Call c = call(id);
        error(err, c == null || !c.video ? KN_ERROR.KN_INVALID_CALL_ID : KN_ERROR.KN_SUCCESS);
        return c == null || !c.video ? null : c;
    }

    public static synchronized void KN_AcceptVideoCall(long id, SWIGTYPE_p__KN_ERROR err) {
        Call c = incoming(id, true);
        if (c == null || !c.video) {
            error(err, KN_ERROR.KN_INVALID_CALL_ID);
            return;
        }
        c.connected = true;
        c.start = System.currentTimeMillis();
        error(err, KN_ERROR.KN_SUCCESS);
        videoStatus(c, KN_CALL_STATUS.KN_ANSWERING, KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_UNKNOWN);
        videoStatus(c, KN_CALL_STATUS.KN_CONNECTED, KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT);
    }

    public static synchronized void KN_RejectVideoCall(long id, SWIGTYPE_p__KN_ERROR err) {
        Call c = incoming(id, true);
        if (c == null || !c.video) {
            error(err, KN_ERROR.KN_INVALID_CALL_ID);
            return;
        }
        error(err, KN_ERROR.KN_SUCCESS);
        endCall(c, KN_FLOOR_STATUS_REASON.KN_DISCONNECT_REASON_CALL_DECLINED_BY_USER, true);
    }

    public static synchronized void KN_EndVideoCall(long id, short release, SWIGTYPE_p__KN_ERROR err) {
        Call c = videoCall(id, err);
        if (c != null) {
            videoStatus(c, KN_CALL_STATUS.KN_HANGINGUP, KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_UNKNOWN);
            endCall(c, KN_FLOOR_STATUS_REASON.KN_DISCONNECT_REASON_NORMAL, false);
        }
    }

    private static void transmission(long id, boolean sending, boolean start, SWIGTYPE_p__KN_ERROR err) {
        Call c = videoCall(id, err);
        if (c != null) {
            c.floor = sending && start;
            if (sending && start) {
                startCapture(c);
            } else if (sending) {
                stopCapture(c);
            } else {
                decoderResolution();
            }
            videoStatus(c, KN_CALL_STATUS.KN_FLOOR_CHANGE, sending
                    ? (start ? KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED : KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED)
                    : KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED);
        }
    }

    public static synchronized void KN_StartMediaTransmissionReq(long id, SWIGTYPE_p__KN_ERROR err) {
        transmission(id, true, true, err);
    }

    public static synchronized void KN_EndMediaTransmissionReq(long id, SWIGTYPE_p__KN_ERROR err) {
        transmission(id, true, false, err);
    }

    public static synchronized void KN_ReceiveMediaTransmission(long id, SWIGTYPE_p__KN_ERROR err) {
        transmission(id, false, true, err);
    }

    /** Audio and picture switches of a video call live in the media stack, not in the session: checked, then accepted. */
    public static synchronized void KN_MuteMicForVideo(long id, short mute, SWIGTYPE_p__KN_ERROR err) {
        videoCall(id, err);
    }

    public static synchronized void KN_PauseSpeakerForVideo(long id, short pause, SWIGTYPE_p__KN_ERROR err) {
        videoCall(id, err);
    }

    public static synchronized void KN_PauseVideoOnAppBG(int id) {
        videoCall(id, null);
    }

    public static synchronized void KN_ResumeVideoOnAppFG(int id) {
        videoCall(id, null);
    }

    public static synchronized void KN_SwitchCamera(int id) {
        Call c = videoCall(id, null);
        if (c != null && capture != null && captureCallId == c.id) {
            cameraDevice = cameraDevice == 0 ? 1 : 0;
            final Object hook = capture;
            final int device = cameraDevice;
            post(new Runnable() {
                public void run() {
                    callHook(hook, "SwitchDevice", new Class<?>[] {int.class}, device);
                }
            });
        }
    }

    public static synchronized void KN_setVideoWindow(int id, KN_VIDEO_WINDOW_TYPE type, WindowHandle window) {
        videoCall(id, null);
    }

    public static synchronized void KN_DualAudioForSameTalker(short mode, SWIGTYPE_p__KN_ERROR err) {
        dualAudio = mode;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_EnableStatsForVideoCall(short enable, SWIGTYPE_p__KN_ERROR err) {
        videoStats = enable;
        error(err, KN_ERROR.KN_SUCCESS);
    }

    // ---- video capture ----

    /** The picture the engine encodes and sends: width, height, NV21 (ImageFormat 17), frames a second. */
    static final int VIDEO_WIDTH = 640, VIDEO_HEIGHT = 480, VIDEO_FORMAT = 17, VIDEO_FPS = 15;
    static final String CAMERA_HOOK = "com.fenmezo.jni.KodCameraInterface";

    /**
     * The app's camera hook, made and driven as the engine's native side does it through JNI while
     * this client sends the picture of a video call; the frames it pushes are kept here.
     */
    private static Object capture;
    private static long captureCallId, framesReceived, lastFrameTime;
    private static int cameraDevice;
    private static byte[] lastFrame;

    private static Object callHook(Object hook, String method, Class<?>[] types, Object... args) {
        try {
            return (hook instanceof Class ? (Class<?>) hook : hook.getClass()).getMethod(method, types)
                    .invoke(hook instanceof Class ? null : hook, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null; // a Java exception in the hook is cleared, as JNI's caller does
        }
    }

    /** On the main looper, before the TX_STARTED event: the hook is made, then its camera started. */
    private static void startCapture(final Call c) {
        post(new Runnable() {
            public void run() {
                Object hook;
                synchronized (CdeApi.class) {
                    if (capture != null || calls.get(c.id) != c || !c.floor) {
                        return;
                    }
                    try {
                        hook = Class.forName(CAMERA_HOOK)
                                .getConstructor(int.class, int.class, int.class, int.class, int.class, long.class, android.view.SurfaceView.class)
                                .newInstance(cameraDevice, VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FORMAT, VIDEO_FPS, c.id, null);
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        return;
                    }
                    capture = hook;
                    captureCallId = c.id;
                    framesReceived = 0;
                    lastFrame = null;
                }
                callHook(hook, "Start", new Class<?>[0]);
            }
        });
    }

    private static void stopCapture(Call c) {
        if (capture == null || captureCallId != c.id) {
            return;
        }
        final Object hook = capture;
        capture = null;
        post(new Runnable() {
            public void run() {
                callHook(hook, "Stop", new Class<?>[0]);
            }
        });
    }

    /** The received picture's size, as the engine's decoder reports it when reception starts. */
    private static void decoderResolution() {
        post(new Runnable() {
            public void run() {
                try {
                    callHook(Class.forName(CAMERA_HOOK), "onDecoderResolutionChange", new Class<?>[] {int.class, int.class},
                            VIDEO_WIDTH, VIDEO_HEIGHT);
                } catch (ClassNotFoundException e) {
                    // no camera hook in this build
                }
            }
        });
    }

    /** A captured frame from the camera hook (its PushFrame): taken for the call being sent, else dropped. */
    public static synchronized void KN_PushVideoFrame(byte[] frame, int frameSize, long timestamp) {
        if (capture == null || call(captureCallId) == null || frame == null) {
            return;
        }
        lastFrame = Arrays.copyOf(frame, Math.min(Math.max(frameSize, 0), frame.length));
        lastFrameTime = timestamp;
        framesReceived++;
    }

    // ---- call history ----

    /** Threads (one per party or group called), newest first, each led by its latest record. */
    private static List<HistoryRecord> threads() {
        Map<String, HistoryRecord> latest = new LinkedHashMap<>();
        for (int i = history.size() - 1; i >= 0; i--) {
            HistoryRecord r = history.get(i);
            if (!latest.containsKey(r.threadId)) {
                latest.put(r.threadId, r);
            }
        }
        return new ArrayList<>(latest.values());
    }

    private static List<HistoryRecord> thread(String threadId) {
        List<HistoryRecord> out = new ArrayList<>();
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).threadId.equals(threadId)) {
                out.add(history.get(i));
            }
        }
        return out;
    }

    /** Fills a record, keeping the status message value the app attached to it. */
    private static void fill(HistoryRecord r, KN_CallHistRec rec) {
        KN_CallHistRec d = rec.s;
        d.id = r.id;
        d.threadId = r.threadId;
        d.callerName = r.name;
        d.callDir = r.dir;
        d.flags = r.flags;
        d.recordType = r.type;
        d.timeStamp = r.time;
        d.durationInSecs = r.duration;
    }

    private static void fill(HistoryRecord r, KN_CallHistRecDetails details) {
        fill(r, details.getCallRec());
        KN_CallHistCallParticipants p = details.getParticipants().s;
        p.displayName = r.name;
        p.numOfAdhocParticipants = r.type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_CALL
                || r.type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_VIDEO_CALL ? r.participants.length : 0;
        details.getParticipants().getU().s.adhocCallParticipantIds = r.participants;
    }

    public static synchronized void KN_GetNumOfCallHistThreads(SWIGTYPE_p_int count, SWIGTYPE_p__KN_ERROR err) {
        set(count, threads().size());
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetAllCallHistThreads(int count, KN_CallHistRecDetails first, SWIGTYPE_p__KN_ERROR err) {
        List<HistoryRecord> t = threads();
        for (int i = 0; i < count && i < t.size(); i++) {
            fill(t.get(i), new KN_CallHistRecDetails(at(first, i), false));
        }
        error(err, KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetNumOfCallHistThreadedCallRecs(String threadId, SWIGTYPE_p_int count, SWIGTYPE_p__KN_ERROR err) {
        set(count, threadId == null ? 0 : thread(threadId).size());
        error(err, threadId == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetCallHistThreadedCallRecs(String threadId, int count, KN_CallHistRec first, SWIGTYPE_p__KN_ERROR err) {
        List<HistoryRecord> t = threadId == null ? new ArrayList<HistoryRecord>() : thread(threadId);
        for (int i = 0; i < count && i < t.size(); i++) {
            fill(t.get(i), new KN_CallHistRec(at(first, i), false));
        }
        error(err, threadId == null ? KN_ERROR.KN_FAILURE : KN_ERROR.KN_SUCCESS);
    }

    public static synchronized void KN_GetCallHistRecDetails(int recordId, KN_CallHistRecDetails details, SWIGTYPE_p__KN_ERROR err) {
        for (HistoryRecord r : history) {
            if (r.id == recordId) {
                fill(r, details);
                error(err, KN_ERROR.KN_SUCCESS);
                return;
            }
        }
        error(err, KN_ERROR.KN_FAILURE);
    }

    /** All history, one thread, or one record of a thread. */
    public static synchronized void KN_ClearAllCallHistRecs(String threadId, SWIGTYPE_p_unsigned_int recordId, SWIGTYPE_p__KN_ERROR err) {
        long id = recordId == null ? -1 : NativeMemory.cell(SWIGTYPE_p_unsigned_int.getCPtr(recordId)).v;
        boolean removed = false;
        for (Iterator<HistoryRecord> it = history.iterator(); it.hasNext();) {
            HistoryRecord r = it.next();
            if ((threadId == null || r.threadId.equals(threadId)) && (id < 0 || r.id == id)) {
                it.remove();
                removed = true;
            }
        }
        error(err, removed || threadId == null ? KN_ERROR.KN_SUCCESS : KN_ERROR.KN_FAILURE);
    }
}
