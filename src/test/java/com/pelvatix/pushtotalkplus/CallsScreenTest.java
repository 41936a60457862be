package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.view.WindowManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.SettingsMgr;
import obfuscated.SpeakerPreferences;

/**
 * CallHandlerPlugin's call-screen actions (bring the app up over the lock screen or keep the
 * screen on, the lock-screen setting), the speaker and volume of a call, and the call record the
 * UI hands over for syncing.
 */
public class CallsScreenTest extends CallsBaseTest {

    /** The app brought to the front since the last look (StartupActivity, with its flag), or null. */
    static Intent launched() {
        Intent i, found = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (StartupActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) found = i;
        }
        return found;
    }

    boolean screenKeptOn() {
        idle();
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** The lock screen or a dark screen puts the app's activity behind; unlocked and lit, it is in front. */
    void screen(boolean locked, boolean off) {
        shadowOf(activity.getSystemService(KeyguardManager.class)).setKeyguardLocked(locked);
        GlobalSettingsAgent.IS_SCREEN_OFF = off;
        inFront(!locked && !off);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        launched();
    }

    @Test
    public void noDataInHistoryAndScreenLocked() throws Exception {
        screen(false, false);
        ok(act("noDataInHistoryAndScreenLocked", true));
        assertTrue(screenKeptOn());
        assertNull(launched());
        // locked: the app comes up over the lock screen
        screen(true, false);
        ok(act("noDataInHistoryAndScreenLocked", true));
        Intent up = launched();
        assertNotNull(up);
        assertEquals(0, up.getIntExtra("flag_activity", -1));
        // the screen merely off is enough here
        screen(false, true);
        ok(act("noDataInHistoryAndScreenLocked", true));
        assertNotNull(launched());
        // history has data: nothing to do
        screen(true, false);
        ok(act("noDataInHistoryAndScreenLocked", false));
        assertNull(launched());
        assertFalse(screenKeptOn());
    }

    @Test
    public void callReadyScreenLaunch() throws Exception {
        screen(true, false);
        ok(act("callReadyScreenLaunch"));
        assertNotNull(launched());
        // a screen that is only off does not launch the app: it is kept on
        screen(false, true);
        ok(act("callReadyScreenLaunch"));
        assertNull(launched());
        assertTrue(screenKeptOn());
    }

    @Test
    public void movingToCallScreen() throws Exception {
        screen(false, true);
        assertTrue(send("movingToCallScr", new JSONObject()).handled);
        assertEquals(0, launched().getIntExtra("flag_activity", -1));
        // locked: the lock screen stays
        screen(true, true);
        assertTrue(send("movingToCallScr", new JSONObject()).handled);
        assertNull(launched());
        GlobalSettingsAgent.IS_SCREEN_OFF = false;
    }

    @Test
    public void lockScreenSetting() throws Exception {
        ok(act("setSUILockScreen", true));
        assertTrue(SettingsMgr.getInstance().isScreenLockEnabled());
        ok(act("setSUILockScreen", false));
        assertFalse(SettingsMgr.getInstance().isScreenLockEnabled());
    }

    @Test
    public void toggleSpeaker() throws Exception {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        boolean was = audio.isSpeakerphoneOn();
        assertTrue(send("toggleSpeaker", !was).handled);
        assertEquals("" + !was, ui("onSuccessToggleSpeakerCB"));
        assertEquals(!was, audio.isSpeakerphoneOn());
        assertTrue(send("toggleSpeaker", was).handled);
        assertEquals("" + was, ui("onSuccessToggleSpeakerCB"));
        assertEquals(was, audio.isSpeakerphoneOn());
    }

    @Test
    public void setVolumeChange() throws Exception {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        int before = SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audio);
        // without the build's volume control the request is only acknowledged
        ok(act("setVolumeChange", new JSONObject().put("volume", before + 3)));
        assertEquals(before, SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audio));
        FeatureFlags.volumeControlEnabled = true;
        try {
            ok(act("setVolumeChange", new JSONObject().put("volume", before + 3)));
            assertEquals(before + 3, SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audio));
            assertTrue(GlobalSettingsAgent.VOLUME_CHANGED);
        } finally {
            FeatureFlags.volumeControlEnabled = false;
        }
    }

    @Test
    public void syncCallRecordWithPlatform() throws Exception {
        JSONObject record = new JSONObject().put("callId", 7).put("displayName", "Crew");
        ok(act("syncCallRecordWithPLT", new JSONArray().put(record)));
        assertEquals(record.toString(), GlobalSettingsAgent.syncCallRecord.toString());
        ok(act("syncCallRecordWithPLT", new JSONArray()));
        assertNull(GlobalSettingsAgent.syncCallRecord);
    }
}
