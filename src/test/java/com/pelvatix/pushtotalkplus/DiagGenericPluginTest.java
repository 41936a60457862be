package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CallInfo;
import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_TAB_INFO;
import com.kn.jni.kn_kap_bt_incoming_acc_event_enum;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import obfuscated.ApiAgent;
import obfuscated.AppEvent;
import obfuscated.CdeLifecycleManager;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** GenericPlugin's jobs: the web UI's log lines and the utilities it asks the platform for. */
public class DiagGenericPluginTest extends AppTest {
    static final int OK = PluginResult.Status.OK.ordinal(), ERROR = PluginResult.Status.ERROR.ordinal(),
            JSON_EXCEPTION = PluginResult.Status.JSON_EXCEPTION.ordinal();

    Result generic(String action, Object... args) throws Exception {
        return exec("GenericPlugin", action, new JSONArray(args));
    }

    /** An action whose answer is not looked at: execute's return value. */
    boolean send(String action, Object... args) throws Exception {
        return plugin("GenericPlugin").execute(action, new JSONArray(args), new Result(appView));
    }

    static Object engine(String field) throws ReflectiveOperationException {
        return LifecycleStartupTest.engine(field);
    }

    static JSONArray line(String key, String text) throws Exception {
        return new JSONArray().put(new JSONObject().put(key, text));
    }

    @Test
    public void webUiLogLinesGoToTheUiLogFile() throws Exception {
        assertEquals(OK, generic("webUILogs", line("logStr", "tab opened")).last().getStatus());
        assertEquals(OK, generic("writeKpiLog", line("logStr", "login 420ms")).last().getStatus());
        assertEquals(OK, generic("auditUILogs", line("auditLogStr", "touchstart on PTT")).last().getStatus());
        // An audit payload without its line is taken and writes nothing; a line in another shape is refused.
        assertEquals(OK, generic("auditUILogs", line("other", "not written")).last().getStatus());
        assertEquals(ERROR, generic("webUILogs", "tab closed").last().getStatus());
        String ui = new String(Files.readAllBytes(new File(Logger2.logDir, Logger2.UI_LOG_FILE).toPath()));
        assertTrue(ui, ui.contains("[HTML5LOG] tab opened\n"));
        assertTrue(ui, ui.contains("[HTML5KPILOG] login 420ms\n"));
        assertTrue(ui, ui.contains("): touchstart on PTT\n"));
        assertFalse(ui, ui.contains("not written") || ui.contains("tab closed"));
    }

    @Test
    public void appEventsAndTraversalHintsReachTheEngine() throws Exception {
        List<?> tracked = (List<?>) engine("tracked");
        tracked.clear();
        assertEquals(OK, generic("trackAppEvent", AppEvent.ENUM_EVENT_APP_UI_READY.ordinal()).last().getStatus());
        assertTrue(GlobalSettingsAgent.setBtScoCalled);
        // Any other event id is reported as waiting for the network.
        assertEquals(OK, generic("trackAppEvent", 99).last().getStatus());
        assertEquals(OK, generic("callScreenTraversal").last().getStatus());
        assertEquals(OK, generic("tabTraversal").last().getStatus());
        assertEquals(OK, generic("sendKeepAlive").last().getStatus());
        assertEquals(Arrays.asList("KN_EVT_APP_UI_READY", "KN_EVT_APP_NTWK_WAIT", "KN_UI_CALLABLE_SCREEN/KN_UI_IN_FOCUS",
                "KN_UI_CALLABLE_SCREEN/KN_UI_IN_FOCUS", "KN_UI_APP/KN_UI_IN_FOCUS", "KN_UI_APP/KN_UI_IN_FOCUS"), tracked);
        assertEquals(OK, generic("tabScreenTraversal", new JSONObject().put("tabScreen", KN_TAB_INFO.KN_TAB_GROUPS.swigValue())).last().getStatus());
        assertEquals(KN_TAB_INFO.KN_TAB_GROUPS, engine("tabInfo"));
        // A contact picked on the call screen is acknowledged (no call quality tracking configured).
        assertEquals(OK, generic("callableContactSelected", new JSONArray()).last().getStatus());
    }

    @Test
    public void versionHomeNetworkStateAndNameBasedUuid() throws Exception {
        JSONObject v = new JSONObject(generic("getAppVersion").last().getMessage());
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName, v.getString("version"));
        assertTrue(v.toString(), v.has("platform") && v.has("engine") && v.has("cblversion"));
        // The device's SIM is on its home network (the telephony service the app holds).
        TelephonyManager tm = ApiAgent.getOrCreateInstance().telephonyManager;
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setNetworkOperator("310260");
        assertEquals("310", generic("homeMCC").last().getStrMessage());
        assertEquals("260", generic("homeMNC").last().getStrMessage());
        Result uuid = generic("getUUIDNameBased", line("uuid", "grp-7"));
        assertEquals(UUID.nameUUIDFromBytes("grp-7".getBytes()).toString(), uuid.last().getStrMessage());
        // The network state is the result's status: OK while the app has a usable network.
        assertEquals(OK, generic("getNetworkState").last().getStatus());
        // The device loses its mobile data: the mobile network is down and the app's force-data
        // request (its callback) loses its network.
        ConnectivityManager cm = ApiAgent.getOrCreateInstance().getContext2().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        ApiAgent.getOrCreateInstance().lollipopNetworkCallback.onLost(cm.getActiveNetwork());
        assertEquals(ERROR, generic("getNetworkState").last().getStatus());
    }

    @Test
    public void clipboardKeyboardAndWebViewTouch() throws Exception {
        assertTrue(send("setClipboardText", new JSONObject().put("str", "5550123")));
        assertEquals("5550123", generic("getClipboardText").last().getStrMessage());
        assertEquals(OK, generic("dismissSoftKeyboard").last().getStatus());
        assertEquals(OK, generic("registerforWebViewTouch").last().getStatus());
        assertTrue(GlobalSettingsAgent.rotateBitmap);
        assertEquals(OK, generic("deRegisterforWebViewTouch").last().getStatus());
        assertFalse(GlobalSettingsAgent.rotateBitmap);
    }

    @Test
    public void notificationShownAndDismissed() throws Exception {
        NotificationManager nm = ApiAgent.getOrCreateInstance().getContext2().getSystemService(NotificationManager.class);
        JSONObject msg = new JSONObject().put("title", "Dispatch").put("content", "Report to gate 4")
                .put("context", new JSONObject().put("thread", "t1"));
        Result r = generic("showNotification", msg);
        JSONArray reply = new JSONArray(r.last().getMessage());
        int id = reply.getJSONObject(0).getInt("id");
        assertEquals("t1", reply.getJSONObject(1).getJSONObject("context").getString("thread"));
        assertEquals("Dispatch", shadowOf(shadowOf(nm).getNotification(id)).getContentTitle());
        assertEquals(OK, generic("dismissNotification", new JSONObject().put("id", id)).last().getStatus());
        assertNull(shadowOf(nm).getNotification(id));
        // Without its content the request is refused as bad JSON.
        assertEquals(JSON_EXCEPTION, generic("showNotification", new JSONObject().put("title", "x")).last().getStatus());
    }

    @Test
    public void videoCallInfoSavedForTheUi() throws Exception {
        // A video call is offered: its data is kept for the UI.
        KN_CallInfo info = new KN_CallInfo();
        info.setCalltype(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_VIDEO_CALL);
        info.setDisplayName("Dan");
        info.getCallOriginator().setUri("sip:dan@ptt");
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnVideoCallIncomingCB(701, info, (short) 0,
                KN_MCVDEO_PRIV_ANSWER_MODE.KN_MC_VIDEO_PULL_ANSWER_MODE_MANUAL);
        idle();
        JSONObject saved = new JSONObject().put("privilegeType", 2).put("talkerInfo", "Dan talking").put("locationWatcher", 1);
        assertEquals(OK, generic("saveInfoAtPLT", saved).last().getStatus());
        JSONObject call = GlobalSettingsAgent.setSdkPlatformId.getJSONObject(0);
        assertEquals(2, call.getInt("privilegeType"));
        assertEquals("Dan talking", call.getString("talkerInfo"));
        assertEquals(1, call.getInt("locationWatcher"));
        assertEquals(JSON_EXCEPTION, generic("saveInfoAtPLT", new JSONObject().put("privilegeType", "high")).last().getStatus());
    }

    @Test
    public void eeiAndMetricoEventsReachTheEngine() throws Exception {
        // The UI's selected talk group goes to the accessory link through the engine.
        List<?> kap = (List<?>) engine("kapSent");
        kap.clear();
        assertTrue(send("sendEEIEventData", new JSONObject()
                .put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_SELECTED_TALKGROUP.swigValue()).put("eventData", "grp-12")));
        assertTrue(await(() -> kap.size() == 1, 2000));
        assertEquals(Arrays.asList("KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION", "grp-12", null),
                Arrays.asList((String[]) kap.get(0)));
        // A PTX text message sent (21) or failed (22) is a platform event to the engine.
        Map<?, ?> events = (Map<?, ?>) engine("platformEvents");
        assertTrue(send("sendMetricoEventData", new JSONObject().put("eventType", 21)));
        assertEquals(-1L, events.get(48));
        assertTrue(send("sendMetricoEventData", new JSONObject().put("eventType", 22)));
        assertEquals(-1L, events.get(49));
    }

    /** An integer (argument type 1) the UI stored through the generic API comes back as that number. */
    @Test
    public void genericApiIntegerArgumentFetchedAsANumber() throws Exception {
        JSONObject request = new JSONObject().put("apiId", KN_GENERIC_API_ID.KN_GENERIC_API_ID_STOP_PDS.swigValue())
                .put("argCount", 1).put("argType", new JSONArray().put(1))
                .put("argData", new JSONArray().put(new JSONObject().put("value", 42)));
        js();
        assertTrue(plugin("PoCAlertPlugin").execute("genericApiCall", new JSONArray().put(request), new Result(appView)));
        assertNotNull(takeJs("javascript: GenericApi.genericSuccessCB(", 3000));
        assertTrue(plugin("PoCAlertPlugin").execute("genericApiFetch", new JSONArray().put(request), new Result(appView)));
        String script = takeJs("javascript: GenericApi.genericSuccessCB(", 3000);
        JSONObject fetched = new JSONObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
        assertEquals(1, fetched.getJSONArray("argumenType").getInt(0));
        assertEquals(42, fetched.getJSONArray("argumenData").getJSONObject(0).get("value"));
    }

    @Test
    public void doneActionsAnswerOk() throws Exception {
        // Each is done and the UI's callback hears it once, as a success.
        for (Result r : Arrays.asList(generic("isTabScreen", false),
                generic("setClipboardText", new JSONObject().put("str", "5550123")),
                generic("sendMetricoEventData", new JSONObject().put("eventType", 21)))) {
            assertTrue(r.handled);
            assertEquals(1, r.results.size());
            assertEquals(OK, r.last().getStatus());
        }
    }
}
