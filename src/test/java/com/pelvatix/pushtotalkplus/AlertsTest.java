package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import com.pelvatix.pushtotalkplus.receivers.AlertRepeateReceiver;
import com.pelvatix.pushtotalkplus.receivers.ToneAlertRepeateReceiver;
import obfuscated.GlobalSettingsAgent;

/** Alert tones, their repeat, toasts and the tone receivers (PoCAlertPlugin, MediaPlugin). */
public class AlertsTest extends AlertsBaseTest {
    static final String ALERT = "PoCAlertPlugin";

    /** Stops the tone playing, as the UI's resetTonePlay does. */
    void stopTone() throws Exception {
        plugin(ALERT).execute("resetTonePlay", args(), new Result(appView)); // answers nothing
        assertEquals(-1, tonePlaying());
    }

    @Test
    public void alertTonePlayedFlag() throws Exception {
        forget();
        assertEquals(OK, status(ALERT, "SetAlertTonePlayed", true));
        assertEquals("true)", ui("javascript:PocAlert.setAlertTonePlayed("));
        assertEquals("true", exec(ALERT, "isAlertTonePlayed", args()).last().getMessage());
        assertEquals(OK, status(ALERT, "SetAlertTonePlayed", "false"));
        assertEquals("false", exec(ALERT, "isAlertTonePlayed", args()).last().getMessage());
        assertEquals(ERROR, status(ALERT, "SetAlertTonePlayed", "yes"));
    }

    @Test
    public void alertToneRepeatsEvery20SecondsUpToItsCountUntilDismissed() throws Exception {
        logIn();
        // Alert repeat "once": the instant personal alert tone plays, no repeat is set.
        assertEquals(OK, status(ALERT, "PlayAlertTone", 1));
        assertTrue(plays(1));
        assertTrue(alarms(AlertRepeateReceiver.class).isEmpty());
        stopTone();
        // Alert repeat on: a missed call alert's tone plays again every 20 s, 30 times in all.
        assertEquals(OK, status("SettingsMgrPlugin", "saveSettings", new JSONObject().put("alertrepeattype", "1")));
        assertEquals(OK, status(ALERT, "PlayAlertTone", 3));
        assertTrue(plays(1));
        for (int n = 1; n <= 30; n++) {
            List<ShadowAlarmManager.ScheduledAlarm> due = alarms(AlertRepeateReceiver.class);
            assertEquals(1, due.size());
            assertEquals(20000, due.get(0).getTriggerAtMs() - SystemClock.elapsedRealtime());
            stopTone();
            fire(due.get(0));
            assertTrue(plays(1));
        }
        assertTrue(alarms(AlertRepeateReceiver.class).isEmpty());
        // The user dismisses a repeating alert: its tone and its repeat stop.
        stopTone();
        assertEquals(OK, status(ALERT, "PlayAlertTone", 1));
        assertTrue(plays(1));
        assertEquals(1, alarms(AlertRepeateReceiver.class).size());
        assertEquals(OK, status(ALERT, "alertDismissed", args(new JSONObject().put("call", "false"))));
        assertEquals(-1, tonePlaying());
        assertTrue(alarms(AlertRepeateReceiver.class).isEmpty());
    }

    @Test
    public void tonesPlayAndStopOnRequest() throws Exception {
        assertEquals(OK, status("MediaPlugin", "playTone", args(2)));
        assertTrue(plays(2));
        exec("MediaPlugin", "stopPlayTone", args());
        assertEquals(-1, tonePlaying());
        assertEquals(OK, status(ALERT, "PlayAlertTone", 1));
        assertTrue(plays(1));
        stopTone();
        assertEquals(ERROR, status("MediaPlugin", "playTone", args("none")));
    }

    /** The UI stops a tone, or dismisses a PTX alert with its tone: the tone stops and the UI hears OK. */
    @Test
    public void stoppingATonePlayingAnswersOk() throws Exception {
        assertEquals(OK, status("MediaPlugin", "playTone", args(2)));
        assertTrue(plays(2));
        assertEquals(OK, status("MediaPlugin", "stopPlayTone"));
        assertEquals(-1, tonePlaying());
        assertEquals(OK, status(ALERT, "PlayAlertTone", 1));
        assertTrue(plays(1));
        assertEquals(OK, status(ALERT, "PTXAlertDismissed", args(new JSONObject().put("tone", "true").put("lock", "false"))));
        assertEquals(-1, tonePlaying());
    }

    /** Two toasts the UI asks for before the main thread shows either: each shows its own text. */
    @Test
    public void toastsAskedForTogetherShowTheirOwnText() throws Exception {
        Result first = new Result(appView), second = new Result(appView);
        assertTrue(plugin(ALERT).execute("displayToastMsg", args(args(new JSONObject().put("toastMsgStr", "Message sent"))), first));
        assertTrue(plugin(ALERT).execute("displayToastMsg", args(args(new JSONObject().put("toastMsgStr", "Group call ended"))), second));
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Message sent"));
        assertEquals("Group call ended", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toast() throws Exception {
        assertEquals(OK, status(ALERT, "displayToastMsg", args(new JSONObject().put("toastMsgStr", "Alert sent"))));
        idle();
        assertEquals("Alert sent", ShadowToast.getTextOfLatestToast());
        assertEquals(ERROR, status(ALERT, "displayToastMsg", args(new JSONObject())));
    }

    @Test
    public void networkDownToneRepeatsWhileLoggedOut() throws Exception {
        assertEquals(OK, status("SettingsMgrPlugin", "saveSettings", new JSONObject().put("networkTones", "1")));
        app().sendBroadcast(new Intent(app(), ToneAlertRepeateReceiver.class));
        idle();
        assertTrue(plays(22));
    }

    @Test
    public void ringToneAlarmPlaysOnlyWhileACallRings() throws Exception {
        stopTone();
        app().sendBroadcast(new Intent("ring.tone.alarm.receive"));
        idle();
        Thread.sleep(300);
        assertEquals(-1, tonePlaying());
        GlobalSettingsAgent.setRinging(true); // as the calls part does while a call rings
        try {
            app().sendBroadcast(new Intent("ring.tone.alarm.receive"));
            idle();
            assertTrue(plays(55));
        } finally {
            GlobalSettingsAgent.setRinging(false);
        }
    }
}
