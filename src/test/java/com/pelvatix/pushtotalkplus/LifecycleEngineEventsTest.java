package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.LifecycleProfileTest.fill;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.engine;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import com.fenmezo.platform.PTTContentProvider;
import com.kn.jni.KN_DB_STATUS;
import com.kn.jni.KN_OPERATION_TYPE;
import com.kn.jni.KN_PRESENCE_STATUS;
import com.kn.jni.KN_Presentity_Info;
import com.kn.jni.KN_Presentity_List;
import com.kn.jni.KN_RECONNECT_REASON;
import com.kn.jni.KN_SERVER_RESPONSE_CODE;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.app_action_type_enum;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import obfuscated.AlertListener;
import obfuscated.ApiAgent;
import obfuscated.CdeLifecycleManager;
import obfuscated.ErrorCode;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** Engine events the server or the engine raises on its own, reaching the web UI. */
public class LifecycleEngineEventsTest extends AppTest {

    CdeLifecycleManager.CdeCallback engineCallback() {
        return CdeLifecycleManager.getInstance().cdeCallback;
    }

    void login(KN_SERVER_RESPONSE_CODE code) {
        engineCallback().KN_OnServerResponseRecievedCB(KN_OPERATION_TYPE.KN_OPTYPE_LOGIN, code, null);
    }

    @Test
    public void serverLoginAnswers() {
        js();
        login(KN_SERVER_RESPONSE_CODE.KN_SERV_SERVER_FORCED_LOGOUT);
        assertTrue(js().contains(status("ENUM_OPERATION_SERVER_FORCED_LOGOUT", 0)));
        login(KN_SERVER_RESPONSE_CODE.KN_SERV_VERSION_NOT_SUPPORTED);
        assertTrue(js().contains(status("ENUM_OPERATION_LOGIN_FAILED", ErrorCode.ENUM_VERSION_NOT_SUPPORTED.getCode())));
        // Roaming refused: the next login the engine sends is told to the UI as roaming allowed.
        login(KN_SERVER_RESPONSE_CODE.KN_SERV_ROAMING_DISABLED);
        assertTrue(js().contains(status("ENUM_CALLBACK_ROAMING_DISABLED", 0)));
        engineCallback().KN_OnServerRequestSendingCB(KN_OPERATION_TYPE.KN_OPTYPE_LOGIN);
        assertTrue(js().contains(status("ENUM_CALLBACK_ROAMING_ENABLED", 0)));
        engineCallback().KN_OnServerRequestSendingCB(KN_OPERATION_TYPE.KN_OPTYPE_LOGIN);
        assertTrue(js().contains(status("ENUM_OPERATION_FALLBACK_TO_CONTACTING_SERVER", 0)));
    }

    /** The engine asks for the login, or the server accepts the activated user, before the app listens. */
    @Test
    public void loginRequestAndAuthenticationBeforeAListener() throws Exception {
        activateAndLogIn();
        CdeLifecycleManager manager = CdeLifecycleManager.getInstance();
        AlertListener listener = manager.listener;
        manager.listener = null;
        try {
            engineCallback().KN_OnServerRequestSendingCB(KN_OPERATION_TYPE.KN_OPTYPE_LOGIN);
            engineCallback().KN_OnServerResponseRecievedCB(KN_OPERATION_TYPE.KN_OPTYPE_USER_AUTHENTICATION_RESPONSE,
                    KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTHENTICATION_SUCCESS, null);
        } finally {
            manager.listener = listener;
        }
    }

    /** A push payload the engine cannot decrypt (larger than its buffer) is dropped; nothing fails. */
    @Test
    public void pushPayloadThatDoesNotDecrypt() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            char[] text = new char[5000];
            Arrays.fill(text, 'a');
            CdeLifecycleManager.getInstance().readAppState(new JSONObject().put("type", "ptx").put("msg", new String(text)));
            Thread.sleep(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(new ArrayList<Throwable>(), uncaught);
    }

    @Test
    public void engineRequestsOfTheApp() {
        js();
        engineCallback().KN_OnReConnectRequestCB(KN_RECONNECT_REASON.KN_REASON_CONFIG_INFO_CHANGE);
        assertTrue(js().contains(status("ENUM_OPERATION_CONFIG_CHANGE", 0)));
        engineCallback().KN_WatchDogActionCB(app_action_type_enum.APP_ACTION_RESTART_ON_BAD_STATE);
        assertTrue(js().contains(status("ENUM_OPERATION_RESTART_APPLICATION", 0)));
    }

    @Test
    public void contactPresenceChange() throws Exception {
        // The device made the app's content provider when the process started.
        Robolectric.setupContentProvider(PTTContentProvider.class, "com.fenmezo.platform.PTTContentProvider");
        js();
        KN_Presentity_Info contact = new KN_Presentity_Info();
        fill(contact, "uri", "tel:+15551230001");
        fill(contact, "presenceStatus", KN_PRESENCE_STATUS.KN_ICON_DND);
        KN_Presentity_List list = new KN_Presentity_List();
        fill(list, "count", 1L);
        fill(list, "defaultPresenceStatus", KN_PRESENCE_STATUS.KN_ICON_OFFLINE);
        fill(list, "presentityList", contact);
        engineCallback().KN_OnGroupMgmtInfoChangeCB(KN_DB_STATUS.KN_DB_CONTACT_PRESENCE_CHANGE,
                new SWIGTYPE_p_void(KN_Presentity_List.getCPtr(list), false));
        List<String> js = js();
        assertTrue(js.toString(), js.contains("javascript: ContactMgrCB.updateContactPresence([{\"uri\":\"tel:+15551230001\",\"presence\":1}])"));
    }

    @Test
    public void engineTimerExpiryGoesToTheEngine() throws Exception {
        // The engine starts one of its timers through the platform; when the alarm fires, the
        // engine hears of the expiry.
        ApiAgent.getOrCreateInstance().setAlarmForCDE(30000, 4242L);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getLongExtra("timer_id", 0) == 4242L) {
                alarms.fireAlarm(alarm);
            }
        }
        assertTrue(await(() -> {
            try {
                return Long.valueOf(4242L).equals(((Map<?, ?>) engine("platformEvents")).get(-1));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 3000));
    }
}
