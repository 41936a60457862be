package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.app;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.launched;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.kn.jni.CdeApi;
import com.kn.jni.kn_kap_bt_incoming_acc_event_enum;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import obfuscated.CdeLifecycleManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * A KAP accessory on the engine's Bluetooth link: the events the engine raises for it become
 * poc.kap.action.* broadcasts (KapEventHandler); what the UI sends it goes out through the
 * engine's KN_KAPBtSendMsgWithParam.
 */
public class DevicesKapEngineTest extends CallsBaseTest {

    /** The accessory's event, raised by the engine; the actions of the broadcasts it led to. */
    List<String> engine(kn_kap_bt_incoming_acc_event_enum event) {
        int before = shadowOf(app()).getBroadcastIntents().size();
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnKapBtMsgReceivedCB(event, null, null);
        idle();
        List<String> actions = new ArrayList<>();
        List<Intent> all = shadowOf(app()).getBroadcastIntents();
        for (Intent i : all.subList(before, all.size())) actions.add(i.getAction());
        return actions;
    }

    @Test
    public void engineEventsBecomeBroadcasts() throws Exception {
        // Its PTT key brings the app up from the background; during a call the press is the call's.
        inFront(false);
        started();
        assertTrue(engine(kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_DOWN).isEmpty());
        assertTrue(launched(started()));
        inFront(true);
        start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        assertEquals(List.of("poc.kap.action.ptt_key_down"), engine(kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_DOWN));
        assertEquals(List.of("poc.kap.action.ptt_key_up"), engine(kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_UP));
        assertEquals(List.of("poc.kap.action.ptt_emergency"), engine(kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY));
        assertEquals(List.of("poc.kap.action.ptt_jog_dial_left"), engine(kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_LEFT));
        // Its jog dial's up and down step the UI's rocker.
        forget();
        engine(kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_UP);
        assertTrue(js().contains("javascript: PlatformSpec.rockerFunctionKeyPress(\"NEXT\",true)"));
    }

    /** What the engine sent the accessory: {event, contact URI, text}. */
    @SuppressWarnings("unchecked")
    static List<String[]> toAccessory() throws Exception {
        Field f = CdeApi.class.getDeclaredField("kapSent");
        f.setAccessible(true);
        synchronized (CdeApi.class) {
            return new ArrayList<>((List<String[]>) f.get(null));
        }
    }

    void eei(JSONObject event, int messages) throws Exception {
        int before = toAccessory().size();
        assertTrue(plugin("GenericPlugin").execute("sendEEIEventData", new JSONArray().put(event), new Result(appView)));
        assertTrue(await(() -> { try { return toAccessory().size() == before + messages; } catch (Exception e) { return false; } }, 2000));
    }

    static String text(String[] sent) {
        return String.join("|", sent);
    }

    @Test
    public void uiEventsGoToTheAccessory() throws Exception {
        eei(new JSONObject().put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_SELECTED_TALKGROUP.swigValue())
                .put("eventData", "group-7"), 1);
        List<String[]> sent = toAccessory();
        assertEquals("KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION|group-7|null", text(sent.get(sent.size() - 1)));

        JSONArray messages = new JSONArray().put(new JSONObject().put("shortDescText", "OK").put("longDescText", "All fine"))
                .put(new JSONObject().put("shortDescText", "SOS").put("longDescText", "Need help"));
        eei(new JSONObject().put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_QUERY_OSM.swigValue())
                .put("eventData", new JSONObject().put("grpUri", "group-7").put("smValue", messages)), 3);
        sent = toAccessory();
        int n = sent.size();
        assertEquals("KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT|group-7|2", text(sent.get(n - 3)));
        assertEquals("KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST|group-7|OK/All fine", text(sent.get(n - 2)));
        assertEquals("KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST|group-7|SOS/Need help", text(sent.get(n - 1)));

        eei(new JSONObject().put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE.swigValue())
                .put("eventData", new JSONObject().put("keyUri", "sip:bob@ptt").put("msg", "On my way")), 1);
        sent = toAccessory();
        assertEquals("KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE|sip:bob@ptt|On my way", text(sent.get(sent.size() - 1)));
    }
}
