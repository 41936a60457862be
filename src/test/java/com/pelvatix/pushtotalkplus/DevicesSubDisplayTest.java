package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import obfuscated.CallWindowController;
import obfuscated.FeatureFlags;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The secondary (outer) display of a flip phone (SecondaryDisplayManager): the call type and the
 * busy message the UI sets, and the calls' states, are shown there through the platform's
 * sub-display manager.
 */
public class DevicesSubDisplayTest extends CallsBaseTest {

    /** The platform's sub-display manager: what it shows, by notification id. */
    public static class SubLcdManager {
        final Map<Integer, Notification> shown = new HashMap<>();
        boolean awake;

        public SubLcdManager(Context context) {
        }

        public int notify(int id, Notification notification) {
            shown.put(id, notification);
            return 0;
        }

        public int cancel(int id) {
            return shown.remove(id) == null ? -1 : 0;
        }

        public int wakeUpSecDisplay(boolean on) {
            awake = on;
            return 0;
        }
    }

    SubLcdManager subLcd;

    /**
     * A flip phone whose platform has the sub-display manager, as the app would load it (its
     * platform class loader is not the host's, so the manager is handed over here).
     */
    @Before
    @Override
    public void startApp() throws Exception {
        ShadowBuild.setModel("XP3800");
        subLcd = new SubLcdManager(app());
        CallWindowController.flipStateClass = SubLcdManager.class;
        CallWindowController.lockObject = subLcd;
        super.startApp();
        FeatureFlags.subLcdEnabled = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void ui(String service, String action, Object arg) throws Exception {
        assertEquals(PluginResult.Status.OK.ordinal(), exec(service, action, new JSONArray().put(arg)).last().getStatus());
    }

    @Test
    public void callTypeAndBusyMessageAreShown() throws Exception {
        ui("CallHandlerPlugin", "setSubLCDCallType", new JSONArray().put(new JSONObject().put("channelIndex", "Group call")));
        assertEquals("Group call", subLcd.shown.get(1).extras.getString("callType"));
        assertTrue(subLcd.awake);
        ui("CallHandlerPlugin", "setSubLCDCallType", new JSONArray().put(new JSONObject().put("channelIndex", "")));
        assertEquals(app().getString(R.string.str_ptt_call), subLcd.shown.get(1).extras.getString("callType"));

        ui("GenericPlugin", "setPttBusy", new JSONObject().put("msg", "Busy, try later"));
        assertEquals("Busy, try later", subLcd.shown.get(4).extras.getString("errorMsg"));
        assertFalse(subLcd.shown.containsKey(1));
        ui("GenericPlugin", "setPttBusy", new JSONObject().put("msg", ""));
        assertFalse(subLcd.shown.containsKey(4));
    }

    String shown(String key) {
        Notification n = subLcd.shown.get(1);
        return n == null ? null : n.extras.getString(key);
    }

    /** A private call, then a group call, replace the voicemail notice with their own states. */
    @Test
    public void callStatesAreShown() throws Exception {
        ui(CALLS, "setVMNotification", new JSONArray().put(new JSONObject().put("name", "Voicemail").put("msg", "1 new")));
        assertEquals("Voicemail", shown("displayName"));
        long id = start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        assertTrue(await(() -> "You are talking".equals(shown("talkerName")), 3000));
        assertEquals("Bob", shown("displayName"));
        assertEquals("PTT Call", shown("callType"));
        ok(act("endCall", new JSONObject().put("callId", id).put("endCallReason", 1).put("isEndCallForEmrg", false)));
        ui("callDisconnected");
        start("groupCall", new JSONArray().put(target("group-7", "Crew")));
        assertTrue(await(() -> "Crew".equals(shown("displayName")), 3000));
        assertEquals("PTT Call", shown("callType"));
        assertTrue(await(() -> "You are talking".equals(shown("talkerName")), 3000));
    }
}
