package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;
import java.util.Map;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import obfuscated.AlarmScheduler;
import obfuscated.ApiAgent;
import obfuscated.AppVersionInfo;

/**
 * The engine's timers: an alarm to AlarmReceiver with the timer id, a Java timer in doze (AlarmScheduler,
 * DozeTimer). The doze receiver is one the app registers at its start, on the application of the first
 * method; so the methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoreTimersTest extends AppTest {

    @Test
    public void engineTimersExpireThroughAlarmsAndDozeTimers() throws Exception {
        Map<Integer, Long> events = CoreTest.engineEvents();
        AlarmManager am = CoreTest.app().getSystemService(AlarmManager.class);
        // The engine takes the platform wake lock (DroidApiManager.startWakeLock) and asks for a 30 s timer.
        AppVersionInfo.getInstance().startWakeLock();
        ApiAgent.getOrCreateInstance().setAlarmForCDE(30000L, 7L);
        ScheduledAlarm alarm = timerAlarm(am, 7L);
        assertTrue(Math.abs(alarm.getTriggerAtMs() - SystemClock.elapsedRealtime() - 30000L) < 1000);
        events.clear();
        shadowOf(am).fireAlarm(alarm);
        assertTrue("the expiry reached the engine", await(() -> Long.valueOf(7L).equals(events.get(-1)), 2000));
        assertFalse(AlarmScheduler.getInstance().timerEntries.containsKey(7L));

        // The device goes into doze: timers run as Java timers.
        PowerManager pm = CoreTest.app().getSystemService(PowerManager.class);
        shadowOf(pm).setIgnoringBatteryOptimizations(CoreTest.app().getPackageName(), true);
        shadowOf(pm).setIsDeviceIdleMode(true);
        CoreTest.send(new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        assertTrue(js().contains("javascript: CdeLifeCycleCB.onDozeModeChangeCB(true)"));
        ApiAgent.getOrCreateInstance().setAlarmForCDE(100L, 8L);
        assertNull(timerAlarm(am, 8L));
        assertTrue(await(() -> Long.valueOf(8L).equals(events.get(-1)), 2000));
    }

    /**
     * The token-expiry timer, set from the server's token expiry: when it expires the UI is told to
     * fetch a new token; a cancelled one (a restart, a new token) never expires.
     */
    @Test
    public void idmTokenExpiryTimerFiresUnlessCancelled() throws Exception {
        activateAndLogIn();
        ApiAgent agent = ApiAgent.getOrCreateInstance();
        agent.startIdmExpiryAlarm(300L);
        assertNotNull(takeJs("javascript: CdeLifeCycleCB.onIdmTokenExpiryCB()", 2000));

        agent.startIdmExpiryAlarm(300L);
        Thread.sleep(100);
        agent.cancelIDMExpiryTimer();
        assertNull(takeJs("javascript: CdeLifeCycleCB.onIdmTokenExpiryCB()", 1000));
    }

    static ScheduledAlarm timerAlarm(AlarmManager am, long timerId) {
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (AlarmReceiver.class.getName().equals(CoreTest.name(i)) && i.getLongExtra("timer_id", 0) == timerId) {
                return a;
            }
        }
        return null;
    }
}
