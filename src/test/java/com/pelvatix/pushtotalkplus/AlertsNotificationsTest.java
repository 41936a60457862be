package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.PowerManager;
import android.provider.Settings;
import com.kn.jni.KN_MemberIdentity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import obfuscated.AppNotifications;
import obfuscated.CdeLifecycleManager;
import obfuscated.EmrgCallsManager;
import obfuscated.FeatureFlags;
import obfuscated.SettingsMgr;

/** The app's own notifications (AppNotifications): presence, PTX message and alert. */
public class AlertsNotificationsTest extends AlertsBaseTest {

    static String text(Notification n, String key) {
        CharSequence s = n.extras.getCharSequence(key);
        return s == null ? null : s.toString();
    }

    @Test
    public void presenceNotificationFollowsTheUsersPresence() throws Exception {
        String[] shown = {"Available", "Do not disturb"};
        int icon = 0;
        for (int presence = 0; presence < shown.length; presence++) {
            assertEquals(OK, status("LifeCyclePlugin", "updatePresenceNotification", presence));
            Notification n = notification(34);
            assertEquals("My presence", text(n, Notification.EXTRA_TITLE));
            assertEquals(shown[presence], text(n, Notification.EXTRA_TEXT));
            assertNotEquals(icon, n.getSmallIcon().getResId());
            icon = n.getSmallIcon().getResId();
        }
        assertEquals(ERROR, status("LifeCyclePlugin", "updatePresenceNotification", 7));
    }

    @Test
    public void ptxMessageNotification() throws Exception {
        FeatureFlags.nativePluginMode = true; // the build whose UI hands PTX pushes to the platform
        try {
            Result r = exec("PTXMgmtPlugin", "pushNotify", args(new JSONObject().put("type", "ptx_notify_req")
                    .put("meta_sync_required", false).put("thread_id", "grp-4").put("title", "Ann")
                    .put("text", "").put("content_type", "image")));
            assertEquals(OK, r.last().getStatus());
            Notification n = notification(AppNotifications.ptxCount);
            assertEquals("Ann", text(n, Notification.EXTRA_TITLE));
            assertEquals("image", text(n, Notification.EXTRA_TEXT));
        } finally {
            FeatureFlags.nativePluginMode = false;
        }
    }

    int showAlert(String title, String content) throws Exception {
        Result r = exec("GenericPlugin", "showNotification", args(new JSONObject().put("title", title).put("content", content)));
        return new JSONArray(r.last().getMessage()).getJSONObject(0).getInt("id");
    }

    /** The screen wake lock the app took last, or null. */
    static PowerManager.WakeLock screenWake() {
        PowerManager.WakeLock w = ShadowPowerManager.getLatestWakeLock();
        return w != null && w.isHeld() && shadowOf(w).getTag().startsWith("com.pelvatix.pushtotalkplus.util.") ? w : null;
    }

    /** An alert notification wakes the screen; with the app in the background, not when ambient display is off. */
    @Test
    public void alertNotificationShownAndDismissed() throws Exception {
        ShadowPowerManager.clearWakeLocks();
        int id = showAlert("Status", "Please check in");
        Notification n = notification(id);
        assertEquals("Status", text(n, Notification.EXTRA_TITLE));
        assertEquals("Please check in", text(n, Notification.EXTRA_TEXT));
        assertNotNull(screenWake());
        exec("GenericPlugin", "dismissNotification", args(new JSONObject().put("id", id)));
        assertNull(notification(id));
        // The user turns ambient display off (read where the app's settings are read).
        Settings.Secure.putInt(SettingsMgr.getInstance().context.getContentResolver(), "doze_enabled", 0);
        inFront(false);
        ShadowPowerManager.clearWakeLocks();
        assertNotNull(notification(showAlert("Status", "Again")));
        assertNull(screenWake());
    }

    /** With the app in the background, an IPA posts the alert notification; after the user dismissed it, a missed call does. */
    @Test
    public void alertsReceivedInTheBackgroundPostTheAlertNotification() throws Exception {
        inFront(false);
        KN_MemberIdentity ann = new KN_MemberIdentity();
        ann.setUri("sip:ann@ptt");
        ann.setName("Ann Lee");
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnIpaRecievedCB(ann);
        assertTrue(await(() -> notification(35) != null, 3000));
        assertEquals("Instant personal alert", text(notification(35), Notification.EXTRA_TITLE));
        // The user opens the app, dismisses the alert and leaves the app again.
        inFront(true);
        assertEquals(OK, status("PoCAlertPlugin", "alertDismissed", args(new JSONObject().put("call", "false"))));
        assertNull(notification(35));
        inFront(false);
        missedCallFromBob();
        assertTrue(await(() -> notification(35) != null, 3000));
        assertEquals("Missed call alert", text(notification(35), Notification.EXTRA_TITLE));
    }

    /** During the user's own emergency an alert notification is shown but does not turn the screen on. */
    @Test
    public void alertNotificationDoesNotWakeTheScreenDuringTheUsersEmergency() throws Exception {
        try {
            assertEquals(OK, status("PoCAlertPlugin", "sendEmergencyAlert", new JSONObject().put("emrgAlertType", 0)
                    .put("targetId", "grp-9").put("targetType", 1).put("userInEmrg", "tel:+15550001")));
            assertTrue(await(() -> EmrgCallsManager.emrgState, 3000));
            ShadowPowerManager.clearWakeLocks();
            assertNotNull(notification(showAlert("Status", "Please check in")));
            assertNull(screenWake());
        } finally {
            EmrgCallsManager.emrgState = false;
        }
    }
}
