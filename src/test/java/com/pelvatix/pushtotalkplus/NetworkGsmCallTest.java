package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import java.util.Map;
import org.junit.Test;

/** Telephony events: a GSM call starting (engine event 1) and ending (event 23). */
public class NetworkGsmCallTest extends AppTest {

    @Test
    public void gsmCallPausesAndResumesPtt() throws Exception {
        Map<Integer, Long> events = CoreTest.engineEvents();
        events.clear();
        TelephonyManager tm = CoreTest.app().getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue("GSM call started", await(() -> events.containsKey(1), 2000));
        assertFalse(events.containsKey(23));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue("GSM call ended", await(() -> events.containsKey(23), 2000));
    }
}
