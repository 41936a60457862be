package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import com.kn.jni.KN_CALL_STATUS;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_FLOOR_STATUS;
import com.kn.jni.KN_FLOOR_STATUS_REASON;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.KN_USER_TYPE;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import obfuscated.CallsManager;
import obfuscated.CdeLifecycleManager;
import obfuscated.GlobalSettingsAgent;

/**
 * Calls through CallHandlerPlugin as the web UI starts and controls them: each reaches the engine
 * stand-in (its calls, their floor and supplementary state, the history) and comes back to the web
 * view as CallStatusCB events.
 */
public class CallsTest extends CallsBaseTest {

    @Test
    public void privateCall() throws Exception {
        long id = start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob").put("isFullDuplexCall", true)));
        assertEquals(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL, engine(id, "type"));
        assertEquals("sip:bob@ptt", engine(id, "target"));
        assertEquals((short) 1, engine(id, "fullDuplex"));
        // a second call while this one is up: the engine refuses, the UI hears why
        ok(act("makePrivateCall", new JSONArray().put(target("sip:cy@ptt", "Cy"))));
        JSONObject failed = new JSONObject(ui("callDisconnected"));
        assertEquals(-1, failed.getLong("callId"));
        assertEquals(obfuscated.DisconnectReason.DISCONNECT_REASON_HIGH_PRIORITY_CALL_INCOMING.getCode(), failed.getInt("reason"));
        assertEquals(1, engineCalls().size());
    }

    /** An outgoing private call reaches the UI in a real engine's order: ringing, connected, then the caller's floor granted. */
    @Test
    public void privateCallRingsConnectsThenGrantsTheFloor() throws Exception {
        ok(act("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob"))));
        String granted = "\"state\":" + obfuscated.FloorStatus.ENUM_FLOOR_GRANTED.getCode() + ",";
        StringBuilder order = new StringBuilder();
        assertTrue(await(() -> {
            for (String u : js()) {
                if (u.startsWith("javascript:CallStatusCB.callRinging(")) order.append("ringing ");
                if (u.startsWith("javascript:CallStatusCB.callConnected(")) order.append("connected ");
                if (u.startsWith("javascript:CallStatusCB.updateFloorStatusCB(") && u.contains(granted)) order.append("granted ");
            }
            return order.indexOf("granted") >= 0;
        }, 3000));
        assertTrue(order.toString(), order.toString().matches("(ringing )+connected granted "));
    }

    @Test
    public void groupCall() throws Exception {
        long id = start("groupCall", new JSONArray().put(target("group-7", "Crew")));
        assertEquals(KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL, engine(id, "type"));
        assertEquals("group-7", engine(id, "target"));
        assertEquals("Crew", engine(id, "name"));
    }

    @Test
    public void broadcastCall() throws Exception {
        long id = start("makeBroadCastGroupCall", new JSONArray().put(target("group-9", "All hands")));
        assertEquals(KN_CALL_TYPE.KN_BROADCAST_GROUP_CALL, engine(id, "type"));
        assertEquals("group-9", engine(id, "target"));
    }

    @Test
    public void adhocCall() throws Exception {
        long id = start("adhocCall", new JSONArray().put(target("sip:ann@ptt", "Ann")).put(target("sip:cy@ptt", "Cy")));
        assertEquals(KN_CALL_TYPE.KN_ADHOC_GROUP_CALL, engine(id, "type"));
        assertEquals("sip:ann@ptt,sip:cy@ptt", engine(id, "target"));
    }

    @Test
    public void emergencyCallAsSupplementaryService() throws Exception {
        long id = start("makeSupplServiceCall", new JSONArray().put(target("group-7", "Crew")
                .put("callType", KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL.swigValue())
                .put("suppServCallType", KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY.swigValue())));
        assertEquals(KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL, engine(id, "type"));
        assertEquals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY,
                ((KN_CallSupplInfo) engine(id, "suppl")).getESuppServCallType());
        assertEquals("group-7", GlobalSettingsAgent.P2P_OUTGOING.getJSONObject(0).getString("groupId"));
    }

    /** A call the UI places is handled: execute returns true and the UI gets its OK and nothing after it. */
    @Test
    public void placedCallsAreHandled() throws Exception {
        Object[][] calls = {
            {"groupCall", new JSONArray().put(target("group-12", "Night shift"))},
            {"makePrivateCall", new JSONArray().put(target("sip:dee@ptt", "Dee"))},
            {"makeBroadCastGroupCall", new JSONArray().put(target("group-13", "Site"))},
            {"adhocCall", new JSONArray().put(target("sip:fin@ptt", "Fin")).put(target("sip:gus@ptt", "Gus"))},
            {"makeSupplServiceCall", new JSONArray().put(target("group-14", "Yard")
                    .put("callType", KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL.swigValue())
                    .put("suppServCallType", KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY.swigValue()))},
        };
        for (Object[] call : calls) {
            String action = (String) call[0];
            Result r = act(action, call[1]);
            assertTrue(action, r.handled);
            assertEquals(action, 1, r.results.size());
            ok(r);
            assertNotNull(action, ui("callConnected"));
            endCalls();
        }
    }

    @Test
    public void historyCallIsOnlyAcknowledged() throws Exception {
        ok(act("historyCall", new JSONArray().put(target("sip:bob@ptt", "Bob"))));
        assertTrue(engineCalls().isEmpty());
    }

    @Test
    public void answerCall() throws Exception {
        incoming(501, "Dan");
        ok(act("answerCall", new JSONObject().put("callId", 501).put("isCallAccepted", true)));
        assertEquals(0, new JSONObject(ui("answerCallCB")).getInt("error"));
        assertEquals(501, new JSONObject(ui("callConnected")).getLong("callId"));
        assertEquals(true, engine(501, "connected"));
        // answered twice: the engine refuses, the UI hears the failure
        ok(act("answerCall", new JSONObject().put("callId", 501).put("isCallAccepted", true)));
        assertEquals(obfuscated.ErrorCode.ENUM_FAILURE.getCode(), new JSONObject(ui("answerCallCB")).getInt("error"));
        // declined: the engine ends the offered call, the UI hears it was declined
        incoming(502, "Eve");
        ok(act("answerCall", new JSONObject().put("callId", 502).put("isCallAccepted", false)));
        assertEquals(0, new JSONObject(ui("answerCallCB")).getInt("error"));
        assertEquals(obfuscated.DisconnectReason.DISCONNECT_REASON_CALL_DECLINED_BY_USER.getCode(),
                new JSONObject(ui("callDisconnected")).getInt("reason"));
        assertNull(engine(502, "type"));
    }

    /** The caller of an answered call takes the floor in emergency: the incoming call's data says so. */
    @Test
    public void floorUpdateReachesTheIncomingCallData() throws Exception {
        incoming(503, "Fay");
        ok(act("answerCall", new JSONObject().put("callId", 503).put("isCallAccepted", true)));
        assertEquals(503, new JSONObject(ui("callConnected")).getLong("callId"));
        KN_CallSupplInfo emergency = new KN_CallSupplInfo();
        emergency.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY);
        forget();
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnCallStatusChangeCB(503, KN_CALL_STATUS.KN_FLOOR_CHANGE,
                KN_FLOOR_STATUS.KN_FLOOR_TAKEN, KN_FLOOR_STATUS_REASON.KN_REASON_INVALID, KN_USER_TYPE.KN_USER_NORMAL, emergency, (short) 0);
        assertNotNull(ui("updateFloorStatusCB"));
        assertEquals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY.swigValue(),
                GlobalSettingsAgent.incomingCallData.getJSONObject(0).getInt("suppServCallType"));
    }

    /** Behind other apps an incoming call posts notification 80; answering it clears it. */
    @Test
    public void incomingCallInTheBackgroundIsNotified() throws Exception {
        inFront(false);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        incoming(504, "Gus");
        assertNotNull(shadowOf(nm).getNotification(80));
        ok(act("answerCall", new JSONObject().put("callId", 504).put("isCallAccepted", true)));
        assertNull(shadowOf(nm).getNotification(80));
    }

    @Test
    public void floorReleaseAcquireAndHotMic() throws Exception {
        long id = start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        JSONObject call = new JSONObject().put("callId", id);
        ok(act("releaseFloor", call));
        assertEquals(false, engine(id, "floor"));
        assertEquals(obfuscated.FloorStatus.ENUM_FLOOR_IDLE.getCode(), new JSONObject(ui("updateFloorStatusCB")).getInt("state"));
        assertFalse(GlobalSettingsAgent.isFloorTaken);
        ok(act("acquireFloor", call));
        assertEquals(true, engine(id, "floor"));
        assertEquals(obfuscated.FloorStatus.ENUM_FLOOR_GRANTED.getCode(), new JSONObject(ui("updateFloorStatusCB")).getInt("state"));
        ok(act("releaseFloor", call));
        ok(act("acquireHotMic", call));
        assertEquals(true, engine(id, "floor"));
        assertEquals(obfuscated.FloorStatus.ENUM_FLOOR_GRANTED.getCode(), new JSONObject(ui("updateFloorStatusCB")).getInt("state"));
    }

    @Test
    public void updateCallAndDtmf() throws Exception {
        long id = start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        ok(act("updateCall", new JSONObject().put("callId", "" + id).put("userInEmrg", "sip:bob@ptt")
                .put("suppServCallType", KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY.swigValue()).put("auId", "")));
        KN_CallSupplInfo suppl = (KN_CallSupplInfo) engine(id, "suppl");
        assertEquals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY, suppl.getESuppServCallType());
        assertEquals("sip:bob@ptt", new JSONObject(ui("callInfoChangeCB")).getString("userInEmrg"));
        // an update of a call the engine does not know: the UI hears the engine's error
        ok(act("updateCall", new JSONObject().put("callId", "999").put("userInEmrg", "").put("suppServCallType", 0).put("auId", "")));
        assertTrue(await(() -> js().contains("javascript: CallStatusCB.updateEmrgCallResCB("
                + com.kn.jni.KN_ERROR.KN_INVALID_CALL_ID.swigValue() + ")"), 2000));
        ok(act("inCallDTMF", new JSONObject().put("callId", id).put("dtmf", "12#")));
        // digits missing: refused
        assertEquals(PluginResult.Status.ERROR.ordinal(), first(act("inCallDTMF", new JSONObject().put("callId", id))).getStatus());
    }

    @Test
    public void endCall() throws Exception {
        long id = start("groupCall", new JSONArray().put(target("group-7", "Crew")));
        Result r = act("endCall", new JSONObject().put("callId", id).put("endCallReason", 1).put("isEndCallForEmrg", false));
        ok(r);
        assertEquals("0", first(r).getMessage());
        assertNull(engine(id, "type"));
        assertEquals(obfuscated.DisconnectReason.DISCONNECT_REASON_NORMAL.getCode(), new JSONObject(ui("callDisconnected")).getInt("reason"));
        assertEquals("0", ui("endCallCB"));
        assertEquals(1, CallsManager.getThreadedCallRecordCount("group-7"));
        // ended again: the engine knows no such call; the UI still gets the call's end
        r = act("endCall", new JSONObject().put("callId", id).put("endCallReason", 1).put("isEndCallForEmrg", false));
        String invalid = "" + obfuscated.ErrorCode.ENUM_INVALID_CALL_ID.getCode();
        assertEquals(invalid, first(r).getMessage());
        assertEquals(id, new JSONObject(ui("callDisconnected")).getLong("callId"));
        assertEquals(invalid, ui("endCallCB"));
        // while a call pre-emption is in progress the request is dropped
        id = start("groupCall", new JSONArray().put(target("group-7", "Crew")));
        GlobalSettingsAgent.IS_CALL_PREEMPTION_IN_PROGRESS = true;
        try {
            r = send("endCall", new JSONObject().put("callId", id).put("endCallReason", 1));
            await(() -> false, 600);
            assertTrue(r.results.isEmpty());
            assertNotNull(engine(id, "type"));
        } finally {
            GlobalSettingsAgent.IS_CALL_PREEMPTION_IN_PROGRESS = false;
        }
    }

    @Test
    public void resetCallInstance() throws Exception {
        GlobalSettingsAgent.isPrivateUserLogin = false;
        GlobalSettingsAgent.IS_IN_CALL = true;
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(send("resetCallInstance").handled);
        assertTrue(await(() -> !GlobalSettingsAgent.IS_IN_CALL, 2000));
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // declared emergency at call end: the window keeps its flags, the declaration is cleared
        GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG = true;
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        send("resetCallInstance");
        assertTrue(await(() -> !GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG, 2000));
        idle();
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // a private user's login is reset only after an ambient call: none is listed, nothing is reset
        GlobalSettingsAgent.isPrivateUserLogin = true;
        GlobalSettingsAgent.IS_IN_CALL = true;
        send("resetCallInstance");
        await(() -> false, 300);
        assertTrue(GlobalSettingsAgent.IS_IN_CALL);
        GlobalSettingsAgent.isPrivateUserLogin = false;
    }

    @Test
    public void sendIpa() throws Exception {
        int threads = CallsManager.getInstance().getHistoryCount();
        ok(act("sendIpa", new JSONArray().put(new JSONObject().put("teluri", "sip:ann@ptt").put("alertScreen", 1))));
        assertTrue(await(() -> CallsManager.getThreadedCallRecordCount("sip:ann@ptt") == 1, 2000));
        assertEquals("sip:ann@ptt", new JSONObject(ui("updateHistoryCB")).getString("threadId"));
        // no one to alert: nothing reaches the engine
        send("sendIpa", new JSONArray().put(new JSONObject().put("teluri", "").put("alertScreen", 1)));
        await(() -> false, 300);
        assertEquals(threads + 1, CallsManager.getInstance().getHistoryCount());
    }

    /** The next activity the app started since the last call, or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void cellularCall() throws Exception {
        while (started() != null) { }
        ok(act("cellularCall", new JSONArray().put(new JSONObject().put("teluri", "tel:+15551234"))));
        Intent[] dialled = {null};
        assertTrue(await(() -> (dialled[0] = started()) != null, 2000));
        assertEquals(Intent.ACTION_CALL, dialled[0].getAction());
        assertEquals("tel", dialled[0].getData().getScheme());
        assertEquals("+15551234", dialled[0].getData().getSchemeSpecificPart());
        // no number: acknowledged, nothing dialled
        ok(act("cellularCall", new JSONArray().put(new JSONObject().put("teluri", ""))));
        await(() -> false, 300);
        assertNull(started());
    }
}
