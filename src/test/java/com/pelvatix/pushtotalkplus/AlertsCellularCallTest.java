package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.telephony.TelephonyManager;
import org.json.JSONObject;
import org.junit.Test;
import obfuscated.ApiManager;

/**
 * A cellular call on the device (the app hears of it through the phone-state listener it
 * registers at its first start, so this is the class's one test): no alert tone meanwhile; a
 * missed PTT call alert that came in meanwhile is notified once the call ends, and dismissing the
 * alert clears the notification.
 */
public class AlertsCellularCallTest extends AlertsBaseTest {

    @Test
    public void alertsWaitForTheEndOfACellularCall() throws Exception {
        TelephonyManager phone = app().getSystemService(TelephonyManager.class);
        assertEquals("false", exec("PoCAlertPlugin", "isGsmCallActive", args()).last().getMessage());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(await(() -> ApiManager.getInstance().isDeviceOnGsmCall(), 3000));
        assertEquals("true", exec("PoCAlertPlugin", "isGsmCallActive", args()).last().getMessage());
        assertEquals(OK, status("PoCAlertPlugin", "PlayAlertTone", 1));
        Thread.sleep(300);
        assertEquals(-1, tonePlaying());

        missedCallFromBob();
        idle();
        assertNull(notification(35));

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(await(() -> notification(35) != null, 3000));
        Notification missed = notification(35);
        assertEquals("Missed call alert", missed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Bob Baker"));
        assertEquals("false", exec("PoCAlertPlugin", "isGsmCallActive", args()).last().getMessage());

        assertEquals(OK, status("PoCAlertPlugin", "alertDismissed", args(new JSONObject().put("call", "false"))));
        assertNull(notification(35));
        assertEquals(OK, status("PoCAlertPlugin", "PlayAlertTone", 1));
        assertTrue(plays(1));
    }
}
