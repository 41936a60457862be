package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.app;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.util.List;
import obfuscated.GlobalSettingsAgent;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The emergency state on a radio device whose platform takes it as a vendor broadcast. The app's
 * emergency alert and clear receivers for it are registered at the app's start, on the application
 * of a class's first test.
 */
public class DevicesLexEmergencyTest extends CallsBaseTest {

    @Before
    @Override
    public void startApp() throws Exception {
        ShadowBuild.setModel("LEX L11");
        super.startApp();
    }

    /**
     * The web UI's emergency state goes to the device as the vendor's broadcast, not the app's own.
     * The device's clear clears the app's alert, which tells the device once; the app's receivers
     * take none of the app's own broadcasts for the device's.
     */
    @Test
    public void deviceEmergencyModeIsTheVendorBroadcast() throws Exception {
        String[] actions = {"com.motorolasolutions.intent.action.ACTION_EMERGENCY_ALERT",
                "com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR"};
        int before = shadowOf(app()).getBroadcastIntents().size();
        for (int i = 0; i < 2; i++) {
            exec("GenericPlugin", "setDeviceEmrgMode", new JSONArray().put(i == 0));
            List<Intent> sent = shadowOf(app()).getBroadcastIntents();
            Intent last = sent.get(sent.size() - 1);
            assertEquals(actions[i], last.getAction());
            assertTrue(last.getBooleanExtra("isSelfChange", false));
        }
        assertFalse(GlobalSettingsAgent.isCallActive);
        broadcast(new Intent(actions[1]));
        assertEquals(3, AlertsEmergencyTest.clears(before));
    }
}
