package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.SystemClock;
import com.kn.jni.KN_DeviceStatusInfo;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_EMERGENCY_CANCEL_REASON;
import com.kn.jni.KN_EMERGENCY_TARGET_TYPE;
import com.kn.jni.KN_EMERGENCY_UPDATE_REASON;
import com.kn.jni.KN_EmergencyAlertInfo;
import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_LocationInfo;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import obfuscated.ApiAgent;
import obfuscated.BuildFlags;
import obfuscated.CdeLifecycleManager;
import obfuscated.FeatureFlags;
import obfuscated.LoneWorkerAlarm;
import obfuscated.SettingsMgr;

/**
 * Emergency alerts sent and received, the lone worker pre-alarm, status messages and the generic
 * engine API (PoCAlertPlugin and the engine's callbacks).
 */
public class AlertsEmergencyTest extends AlertsBaseTest {
    static final String ALERT = "PoCAlertPlugin";

    @Test
    public void emergencyAlertSentAndItsDeliveryReported() throws Exception {
        forget();
        assertEquals(OK, status(ALERT, "sendEmergencyAlert", new JSONObject().put("emrgAlertType", 0)
                .put("targetId", "grp-9").put("targetType", 1).put("userInEmrg", "tel:+15550001")));
        JSONObject delivery = new JSONObject(ui("javascript: PocAlertCB.sendEmrgAlertStatusCB(").replaceFirst("\\)$", ""));
        assertEquals(0, delivery.getInt("emrgAlertType"));
        assertEquals(1, delivery.getInt("deliveryStatus"));
        assertEquals(0, delivery.getInt("errorCode"));
        // An alert of a type the engine does not know is reported as not delivered.
        assertEquals(OK, status(ALERT, "sendEmergencyAlert", new JSONObject().put("emrgAlertType", 99).put("targetId", "grp-9")));
        delivery = new JSONObject(ui("javascript: PocAlertCB.sendEmrgAlertStatusCB(").replaceFirst("\\)$", ""));
        assertEquals(0, delivery.getInt("deliveryStatus"));
        assertEquals(-1, delivery.getInt("errorCode"));
    }

    /** The emergency-clear broadcasts the app sent since the given count of its broadcasts. */
    static int clears(int since) {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        int n = 0;
        for (Intent i : sent.subList(since, sent.size())) {
            if ("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR".equals(i.getAction())) n++;
        }
        return n;
    }

    /** The emergency alert's timer expires after the time asked for, through the alarm scheduler. */
    @Test
    public void emergencyAlertTimerTakesItsDelay() throws Exception {
        ApiAgent.getOrCreateInstance().setAlarmForEmergencyAlert(60000L);
        ScheduledAlarm timer = CoreTimersTest.timerAlarm(app().getSystemService(AlarmManager.class), 23L);
        assertEquals(60000L, timer.getTriggerAtMs() - SystemClock.elapsedRealtime());
    }

    /**
     * In a build without the alarm scheduler the emergency alert's timer is a Java timer: it clears
     * the alert when it expires, and not once it is cancelled.
     */
    @Test
    public void emergencyAlertJavaTimerClearsTheAlertUnlessCancelled() throws Exception {
        ApiAgent agent = ApiAgent.getOrCreateInstance();
        FeatureFlags.useAlarmScheduler = false;
        BuildFlags.useAlarmScheduler = false;
        try {
            int before = shadowOf(app()).getBroadcastIntents().size();
            agent.setAlarmForEmergencyAlert(200L);
            assertTrue(await(() -> clears(before) == 1, 2000));

            int again = shadowOf(app()).getBroadcastIntents().size();
            agent.setAlarmForEmergencyAlert(200L);
            agent.cancelEmergencyAlertAlarm();
            Thread.sleep(600);
            idle();
            assertEquals(0, clears(again));
        } finally {
            FeatureFlags.useAlarmScheduler = true;
            BuildFlags.useAlarmScheduler = true;
        }
    }

    @Test
    public void emergencyAlertFromAColleagueReachesTheUi() throws Exception {
        KN_EmergencyAlertInfo alert = new KN_EmergencyAlertInfo();
        alert.setAlertType(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START);
        alert.setUserInEmrg("tel:+15551234567");
        alert.setUserNameInEmrg("Carol");
        alert.setEmrgTarget("grp-9");
        alert.setEmrgTargetType(KN_EMERGENCY_TARGET_TYPE.KN_ET_TYPE_CORP_CONTACT);
        alert.setCancelReason(KN_EMERGENCY_CANCEL_REASON.KN_EC_REASON_NONE);
        alert.setUpdateReason(KN_EMERGENCY_UPDATE_REASON.KN_EU_REASON_NONE);
        KN_DeviceStatusInfo device = new KN_DeviceStatusInfo();
        device.setBatteryAvailability(40);
        alert.setSDeviceStatusInfo(device);
        KN_LocationInfo where = new KN_LocationInfo();
        where.setLatitude("51.5");
        where.setLongitude("-0.12");
        alert.setSEmrgOrgLocation(where);
        forget();
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnEmergencyAlertRecievedCB(alert);
        String got = ui("javascript: PocAlertCB.onEmergencyAlertRecievedCB(");
        assertNotNull(got);
        JSONObject shown = new JSONObject(got.replaceFirst("\\)$", ""));
        assertEquals("tel:+15551234567", shown.getString("userInEmrg"));
        assertEquals("grp-9", shown.getString("targetId"));
        assertEquals("Carol", shown.getString("userNameInEmrg"));
    }

    @Test
    public void loneWorkerPreAlarmAfterNoActivityUntilTheUserCancelsIt() throws Exception {
        // The lone worker mode and its no-activity time as provisioned for the user (1 s here).
        SettingsMgr.getInstance().setLoanWorkerConfig2(new JSONObject().put("noActivityAlarmTime", 1));
        forget();
        SettingsMgr.getInstance().setLoanWorkerMode2(true);
        assertEquals("{\"detectionEvent\":0})", ui("javascript:PocAlert.displayPreAlarmDialog("));
        LoneWorkerAlarm alarm = LoneWorkerAlarm.InstanceHolder.getInstance();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(alarm.sirenPlayer).getState());
        assertTrue(alarm.sirenPlayer.isLooping());
        assertEquals(ERROR, status(ALERT, "cancelOnPreAlarmDialog", new JSONObject().put("isResetAlarm", true)));
        assertEquals(OK, status(ALERT, "cancelOnPreAlarmDialog", new JSONObject().put("isResetAlarm", true).put("detectionEvent", 0)));
        assertNull(alarm.sirenPlayer);
        assertFalse(LoneWorkerAlarm.alarmInProgress);
        SettingsMgr.getInstance().setLoanWorkerMode2(false);
    }

    @Test
    public void statusMessageSentAndDelivered() throws Exception {
        forget();
        Result r = exec(ALERT, "sendStatusMessage", args(new JSONObject().put("smParticipantType", 2).put("groupId", "grp-9")
                .put("smValue", new JSONObject().put("orderID", 1).put("statusMsgID", 4).put("statusMsgType", 1)
                        .put("shortDescText", "On scene"))));
        assertEquals(OK, r.last().getStatus());
        long id = (long) Float.parseFloat(r.last().getMessage());
        JSONObject delivery = new JSONObject(ui("javascript:PocAlertCB.OnStatusMessageDeliveryStatusCB(").replaceFirst("\\)$", ""));
        assertEquals(id, delivery.getLong("messageID"));
        assertTrue(delivery.getBoolean("isDeliverySuccess"));
        // Without a group the message has nowhere to go.
        assertEquals(ERROR, status(ALERT, "sendStatusMessage", new JSONObject().put("smParticipantType", 2)
                .put("smValue", new JSONObject().put("statusMsgID", 4))));
    }

    @Test
    public void genericApiCallThenFetch() throws Exception {
        int api = KN_GENERIC_API_ID.KN_GENERIC_API_ID_STOP_PDS.swigValue();
        forget();
        plugin(ALERT).execute("genericApiCall", args(new JSONObject().put("apiId", api).put("argCount", 1)
                .put("argType", args(1)).put("argData", args(new JSONObject().put("value", 7)))), new Result(appView)); // answered through the UI
        assertEquals("{\"apiId\":" + api + ",\"errorCode\":0})", ui("javascript: GenericApi.genericSuccessCB("));
        plugin(ALERT).execute("genericApiFetch", args(new JSONObject().put("apiId", api).put("argCount", 1)
                .put("argType", args(2)).put("argData", args(new JSONObject().put("value", 0)))), new Result(appView));
        JSONObject fetched = new JSONObject(ui("javascript: GenericApi.genericSuccessCB(").replaceFirst("\\)$", ""));
        assertEquals(7, fetched.getJSONArray("argumenData").getJSONObject(0).getInt("value"));
    }
}
