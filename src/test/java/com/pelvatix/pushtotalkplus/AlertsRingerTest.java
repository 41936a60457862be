package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import java.util.List;
import org.junit.Test;

/**
 * Ringer and do-not-disturb changes (RingerModeReceiver, registered by the app at its first start,
 * so this is the class's one test): the app's audio routing is told, and alert tones follow the
 * device's mode.
 */
public class AlertsRingerTest extends AlertsBaseTest {

    /** The device changes mode; true if the app passed the change on to its audio routing. */
    boolean change(String action) {
        int before = shadowOf(app()).getBroadcastIntents().size();
        app().sendBroadcast(new Intent(action));
        idle();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (Intent i : sent.subList(before, sent.size())) {
            if ("com.pelvatix.pushtotalkplus.action.ringer.mode.change".equals(i.getAction())) return true;
        }
        return false;
    }

    boolean alertToneHeard() throws Exception {
        plugin("PoCAlertPlugin").execute("resetTonePlay", args(), new Result(appView));
        assertEquals(OK, status("PoCAlertPlugin", "PlayAlertTone", 1));
        return await(() -> tonePlaying() == 1, 500);
    }

    @Test
    public void alertTonesFollowTheRingerAndDoNotDisturb() throws Exception {
        AudioManager audio = app().getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(change(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertTrue(!alertToneHeard());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(change(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertTrue(alertToneHeard());
        // Do not disturb (priority only), then off again.
        Settings.Global.putInt(app().getContentResolver(), "zen_mode", 1);
        assertTrue(change(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED));
        assertTrue(!alertToneHeard());
        Settings.Global.putInt(app().getContentResolver(), "zen_mode", 0);
        assertTrue(change(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED));
        assertTrue(alertToneHeard());
    }
}
