package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.app;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.fenmezo.kap.accessory.AccessoryAckService;
import com.fenmezo.kap.accessory.AccessoryIntentService;
import java.util.ArrayList;
import java.util.List;
import obfuscated.UiEventStateMachine;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A KAP accessory over the app-to-app interface (AccessoryEventsReceiver, registered by the app at
 * its first start, so this is the class's one test): its messages become poc.kap.action.*
 * broadcasts (AccessoryIntentService) and acknowledgements back to it (kod.poc, by
 * AccessoryAckService).
 */
public class DevicesKapTest extends AppTest {

    /** The accessory's message; the services it starts run as the system would run them. Returns the broadcasts sent. */
    static List<Intent> accessory(String message) {
        int before = shadowOf(app()).getBroadcastIntents().size();
        broadcast(new Intent("kod.accessory").putExtra("kodevent", message));
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            String service = i.getComponent().getClassName();
            if (service.equals(AccessoryIntentService.class.getName())) {
                Robolectric.buildService(AccessoryIntentService.class, i).create().get().onHandleIntent(i);
            } else if (service.equals(AccessoryAckService.class.getName())) {
                Robolectric.buildService(AccessoryAckService.class, i).create().get().onHandleIntent(i);
            }
        }
        List<Intent> all = shadowOf(app()).getBroadcastIntents();
        return new ArrayList<>(all.subList(before + 1, all.size()));
    }

    /** The acknowledgements (kod.poc) among the broadcasts. */
    static List<String> acks(List<Intent> sent) {
        List<String> acks = new ArrayList<>();
        for (Intent i : sent) if ("kod.poc".equals(i.getAction())) acks.add(i.getStringExtra("kodevent"));
        return acks;
    }

    static Intent sent(List<Intent> sent, String action) {
        for (Intent i : sent) if (action.equals(i.getAction())) return i;
        return null;
    }

    @Test
    public void accessoryMessagesBecomeBroadcastsAndAcks() throws Exception {
        // Its Init opens the session; one without a model name is refused.
        assertEquals(List.of("ET=101;VI=1;SI=7;RC=1;"), acks(accessory("ET=101;VI=1;SI=7;AT=2;FC=3;FR=1;")));
        assertEquals(List.of("ET=101;VI=1;SI=7;RC=0;"), acks(accessory("ET=101;VI=1;SI=7;AT=2;MN=K-RSM;FC=3;FR=1;")));
        // Before the app is registered its keys are refused, and go no further.
        List<Intent> refused = accessory("ET=102;VI=1;SI=7;");
        assertEquals(List.of("ET=102;VI=1;SI=7;RC=1;"), acks(refused));
        assertNull(sent(refused, "poc.kap.action.ptt_key_down"));

        Result login = exec("LifeCyclePlugin", "appLogin", new JSONArray());
        assertEquals(PluginResult.Status.OK.ordinal(), login.last().getStatus());
        assertTrue(await(() -> UiEventStateMachine.getInstance().getState() == 2, 3000));
        List<Intent> sent = accessory("ET=102;VI=1;SI=7;");
        assertTrue(acks(sent).isEmpty());
        assertTrue(sent(sent, "poc.kap.action.ptt_key_down") != null);
        sent = accessory("ET=104;VI=1;SI=7;CT=1;KI=3;KU=group-7;");
        Intent setup = sent(sent, "poc.kap.action.ptt_call_setup");
        assertEquals(1, setup.getIntExtra("accessory_key_call_type", -1));
        assertEquals(3, setup.getIntExtra("accessory_key_index", -1));
        assertEquals("group-7", setup.getStringExtra("accessory_key_uri"));
        Intent ipa = sent(accessory("ET=106;VI=1;SI=7;KI=2;KU=sip:bob@ptt;"), "poc.kap.action.send_ipa");
        assertEquals("sip:bob@ptt", ipa.getStringExtra("accessory_key_uri"));
        assertTrue(sent(accessory("ET=103;VI=1;SI=7;"), "poc.kap.action.ptt_key_up") != null);
        // A message naming no event is dropped.
        assertTrue(accessory("ET=999;VI=1;SI=7;").isEmpty());
    }
}
