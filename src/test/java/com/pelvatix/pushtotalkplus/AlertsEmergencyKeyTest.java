package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertAlarmReceiver;
import obfuscated.GlobalSettingsAgent;

/**
 * The emergency (SOS) key of a device built with it (EmergencyAlertBCReceiver, registered by the
 * app at its first start, so this is the class's one test): the emergency alert starts, and its
 * timer (EmergencyAlertAlarmReceiver) clears it after 5 minutes.
 */
public class AlertsEmergencyKeyTest extends AlertsBaseTest {

    @Test
    public void sosKeyStartsTheEmergencyAlertItsTimerClearsIt() throws Exception {
        forget();
        app().sendBroadcast(new Intent("com.fenmezo.intent.action.KEYCODE_SOS"));
        idle();
        assertEquals("true)", ui("javascript:CdeLifeCycleCB.getEmergencyAlertStatus("));
        assertTrue(GlobalSettingsAgent.isCallActive);
        List<ShadowAlarmManager.ScheduledAlarm> timer = alarms(EmergencyAlertAlarmReceiver.class);
        assertEquals(1, timer.size());
        assertEquals(300000, timer.get(0).getTriggerAtMs() - SystemClock.elapsedRealtime());

        int before = shadowOf(app()).getBroadcastIntents().size();
        fire(timer.get(0));
        assertEquals("false)", ui("javascript:CdeLifeCycleCB.getEmergencyAlertStatus("));
        assertFalse(GlobalSettingsAgent.isCallActive);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        boolean cleared = false;
        for (Intent i : sent.subList(before, sent.size())) {
            cleared |= "com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR".equals(i.getAction());
        }
        assertTrue(cleared);
    }
}
