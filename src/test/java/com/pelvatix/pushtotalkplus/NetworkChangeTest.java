package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import obfuscated.ApiAgent;
import obfuscated.GlobalSettingsAgent;

/**
 * Network up and down reaching the engine: Wi-Fi up 34 and down 35, cellular down 28. The network
 * receivers are ones the app registers at its start, on the application of the first method; so the
 * methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkChangeTest extends AppTest {

    void change(int type, boolean connected) {
        ConnectivityManager cm = CoreTest.app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        CoreTest.send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkType", type));
    }

    @Test
    public void networkChangesReachTheEngine() throws Exception {
        Map<Integer, Long> events = CoreTest.engineEvents();
        events.clear();
        change(ConnectivityManager.TYPE_WIFI, true);
        assertTrue("Wi-Fi up", await(() -> events.containsKey(34), 2000));
        change(ConnectivityManager.TYPE_WIFI, false);
        assertTrue("Wi-Fi down", await(() -> events.containsKey(35), 2000));
        change(ConnectivityManager.TYPE_MOBILE, false);
        assertTrue("cellular down", await(() -> events.containsKey(28), 2000));

        // With Wi-Fi use off in the settings, Wi-Fi is not offered to the engine.
        GlobalSettingsAgent.getInstance().setUseWifiPref(false);
        events.clear();
        change(ConnectivityManager.TYPE_WIFI, true);
        Thread.sleep(300);
        idle();
        assertFalse(events.containsKey(34));
    }

    /**
     * The agent stops listening: the receivers it registered for battery, airplane mode, Bluetooth
     * SCO and Wi-Fi signal go. (Last: it unregisters what the other methods use.)
     */
    @Test
    public void whenTheAgentStopsListeningItsReceiversGo() throws Exception {
        ApiAgent agent = ApiAgent.getOrCreateInstance();
        // The agent listens on this method's application (its start did on the first method's).
        agent.listening = false;
        agent.startListening();
        List<BroadcastReceiver> started = Arrays.asList(agent.batteryIntentReceiver, agent.aeroplaneModeListener,
                agent.scoReceiver, agent.wifiStrengthReceiver);
        assertTrue(registered(agent).containsAll(started));
        agent.unregisterFromBroadcasts();
        for (BroadcastReceiver r : started) assertFalse(registered(agent).contains(r));
    }

    static List<BroadcastReceiver> registered(ApiAgent agent) {
        List<BroadcastReceiver> out = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf((Application) agent.getContext2()).getRegisteredReceivers()) {
            out.add(w.getBroadcastReceiver());
        }
        return out;
    }

    @Test
    public void useWifiTurnedOnOverAConnectedWifiBringsWifiUp() throws Exception {
        Map<Integer, Long> events = CoreTest.engineEvents();
        GlobalSettingsAgent.getInstance().setUseWifiPref(false);
        change(ConnectivityManager.TYPE_WIFI, true);
        Thread.sleep(300);
        idle();
        events.clear();
        // The user turns Wi-Fi use on while the device is on Wi-Fi (airplane mode off).
        exec("SettingsMgrPlugin", "usewifienabled", new JSONArray().put(true));
        assertTrue("Wi-Fi up", await(() -> events.containsKey(34), 2000));
    }
}
