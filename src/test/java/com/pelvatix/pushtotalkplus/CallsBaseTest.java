package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_CallInfo;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import obfuscated.CdeLifecycleManager;

/**
 * What the calls tests share: a CallHandlerPlugin (or HistoryMgmtPlugin) action run as the web UI
 * runs it, the CallStatusCB events the web view got since, and the engine stand-in's calls.
 */
public abstract class CallsBaseTest extends AppTest {
    static final String CALLS = "CallHandlerPlugin";

    /** The engine's calls by id (the stand-in keeps them in memory). */
    @SuppressWarnings("unchecked")
    static Map<Long, Object> engineCalls() throws Exception {
        Field f = CdeApi.class.getDeclaredField("calls");
        f.setAccessible(true);
        return (Map<Long, Object>) f.get(null);
    }

    /** A field of the engine's call (type, target, name, fullDuplex, connected, floor, suppl); null without the call. */
    static Object engine(long callId, String field) throws Exception {
        synchronized (CdeApi.class) {
            Object call = engineCalls().get(callId);
            if (call == null) return null;
            Field f = call.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(call);
        }
    }

    /** Forgets the web view's events so far. */
    void forget() {
        js();
        seen.clear();
    }

    /** Runs an action of the plugin with the UI's arguments; waits for its first result. */
    Result act(String service, String action, Object... args) throws Exception {
        forget();
        JSONArray a = new JSONArray();
        for (Object o : args) a.put(o);
        return exec(service, action, a);
    }

    Result act(String action, Object... args) throws Exception {
        return act(CALLS, action, args);
    }

    /** Runs an action that sends no result (or sends it late): execute's return value and the results so far. */
    Result send(String action, Object... args) throws Exception {
        forget();
        JSONArray a = new JSONArray();
        for (Object o : args) a.put(o);
        Result r = new Result(appView);
        r.handled = plugin(CALLS).execute(action, a, r);
        idle();
        return r;
    }

    /** Waits up to 3 s for CallStatusCB.fn(...) since the last action: its argument, or null. */
    String ui(String fn) throws Exception {
        String prefix = "javascript:CallStatusCB." + fn + "(";
        String[] found = {null};
        await(() -> {
            seen.addAll(js());
            for (String u : seen) if (u.startsWith(prefix)) found[0] = u.substring(prefix.length(), u.length() - 1);
            return found[0] != null;
        }, 3000);
        return found[0];
    }

    /** The first result the UI got (Cordova drops the ones after it). */
    static PluginResult first(Result r) {
        return r.results.get(0);
    }

    static void ok(Result r) {
        assertEquals(PluginResult.Status.OK.ordinal(), first(r).getStatus());
    }

    static JSONObject target(String uri, String name) throws Exception {
        return new JSONObject().put("uri", uri).put("name", name).put("callScreen", 1);
    }

    /** Starts a call from the UI: acknowledged, ringing, then connected; its id. */
    long start(String action, Object arg) throws Exception {
        ok(act(action, arg));
        long id = new JSONObject(ui("callRinging")).getLong("callId");
        assertEquals(id, new JSONObject(ui("callConnected")).getLong("callId"));
        return id;
    }

    /** No call outlives its test: the engine ends what is left. */
    @After
    public void endCalls() throws Exception {
        List<Long> ids;
        synchronized (CdeApi.class) {
            ids = new ArrayList<>(engineCalls().keySet());
        }
        for (long id : ids) {
            KN_CallDetail d = new KN_CallDetail();
            d.setCall_id(id);
            CdeApi.KN_EndCall(d, null);
        }
        idle();
    }

    /** The network offers a call: the engine raises it through the callback the app registered. */
    void incoming(long id, String name) throws Exception {
        KN_CallInfo info = new KN_CallInfo();
        info.setCalltype(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL);
        info.setDisplayName(name);
        info.getCallOriginator().setUri("sip:" + name + "@ptt");
        info.getCallOriginator().setName(name);
        info.getCallOriginator().setPhoneNumber("5550100");
        info.getPCallSupplInfo().setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
        forget();
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnCallIncomingCB(id, 0, info, (short) 0);
        assertEquals(id, new JSONArray(ui("incomingCallCB")).getJSONObject(0).getLong("callId"));
    }
}
