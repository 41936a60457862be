package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Keys whose broadcasts the manifest's receivers take: the camera/PTT key (PTTKeyBCReceiver), the
 * end key (EndCallKeyBCReceiver) and speed dial (SpeedDialKeyBCReceiver). Helpers for the other
 * devices tests.
 */
public class DevicesKeysTest extends CallsBaseTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's broadcast; the main looper then runs what it led to. */
    static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    void key(Intent intent) {
        forget();
        broadcast(intent);
    }

    /** The activity the app started since the last call, or null. */
    static Intent started() {
        Intent last = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    static boolean launched(Intent i) {
        return i != null && StartupActivity.class.getName().equals(i.getComponent().getClassName())
                && Intent.ACTION_MAIN.equals(i.getAction());
    }

    /** The argument of the javascript: call fn( ... ) the web view got since the last key; null if none. */
    static String call(List<String> js, String fn) {
        for (String u : js) if (u.startsWith(fn + "(")) return u.substring(fn.length() + 1, u.length() - 1);
        return null;
    }

    @Test
    public void cameraKeyBringsTheAppUp() throws Exception {
        inFront(false);
        started();
        key(new Intent("android.intent.action.CAMERA_BUTTON"));
        Intent launch = started();
        assertTrue(String.valueOf(launch), launched(launch));
        assertEquals(1, launch.getIntExtra("flag_activity", 0));
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** With volume-as-PTT on (the UI's setting), the volume keys in a call take and release the floor. */
    @Test
    public void volumeKeysAsPttKey() throws Exception {
        ok(act("SettingsMgrPlugin", "volkeyaspptkeyenabled", true));
        start("groupCall", new JSONArray().put(target("group-7", "Crew")));
        forget();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertNotNull(call(js(), "javascript: AppCallHandler.acquireFloor"));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertNotNull(call(js(), "javascript: AppCallHandler.releaseFloor"));
    }

    @Test
    public void endKeyEndsACallOnly() throws Exception {
        key(new Intent("com.fenmezo.intent.action.END_KEY"));
        assertFalse(js().contains("javascript: AppCallHandler.endCall()"));
        incoming(601, "Dan");
        key(new Intent("com.fenmezo.intent.action.END_KEY"));
        assertTrue(js().contains("javascript: AppCallHandler.endCall()"));
        key(new Intent("com.intent.action.RED_KEY_DOWN"));
        assertTrue(js().contains("javascript: AppCallHandler.endCall()"));
    }

    /** The speed dial keys (a build with speed dial, the app in the background) call the slot's stored URI; 223 is the SOS slot. */
    @Test
    public void speedDialKeysCallTheirSlot() throws Exception {
        ok(act("assignContact", new JSONObject().put("teluri", "sip:bob@ptt").put("channelIndex", "speedDialTwo").put("showToast", false)));
        ok(act("assignContact", new JSONObject().put("teluri", "sip:sos@ptt").put("channelIndex", "speedDialSOS").put("showToast", false)));
        inFront(false);
        started();
        key(new Intent("com.fenmezo.intent.action.speed_dial").putExtra("KEY_CODE", 2));
        assertEquals("[{\"channelIndex\":\"speedDialTwo\",\"teluri\":\"sip:bob@ptt\"}]",
                call(js(), "javascript:AppSettingsCB.makeSpeedDialDataCB"));
        Intent launch = started();
        assertTrue(launched(launch));
        assertEquals(21, launch.getIntExtra("flag_activity", 0));
        key(new Intent("com.fenmezo.intent.action.speed_dial").putExtra("KEY_CODE", 223));
        assertEquals("[{\"channelIndex\":\"speedDialSOS\",\"teluri\":\"sip:sos@ptt\"}]",
                call(js(), "javascript:AppSettingsCB.makeSpeedDialDataCB"));
        // An empty slot is shown as such and brings nothing up; key 1 is no slot.
        started();
        key(new Intent("com.fenmezo.intent.action.speed_dial").putExtra("KEY_CODE", 9));
        assertEquals("[{\"channelIndex\":\"speedDialNine\",\"teluri\":\"\"}]",
                call(js(), "javascript:AppSettingsCB.makeSpeedDialDataCB"));
        key(new Intent("com.fenmezo.intent.action.speed_dial").putExtra("KEY_CODE", 1));
        assertNull(call(js(), "javascript:AppSettingsCB.makeSpeedDialDataCB"));
        assertNull(started());
    }
}
