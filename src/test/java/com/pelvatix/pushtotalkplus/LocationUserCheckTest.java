package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pelvatix.pushtotalkplus.LocationTest.args;
import static com.pelvatix.pushtotalkplus.LocationTest.awaitJs;
import static com.pelvatix.pushtotalkplus.LocationTest.engine;
import static com.pelvatix.pushtotalkplus.LocationTest.fix;
import static com.pelvatix.pushtotalkplus.LocationTest.locations;
import static com.pelvatix.pushtotalkplus.LocationTest.logIn;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowLocationManager;
import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_LOCATION_TRIGGER_IDS;
import obfuscated.LocationPlugin;
import obfuscated.UserCheckManager;

/**
 * User check (UserCheckPlugin, its location timeout alarm) and the battery location trigger. The
 * battery receiver is one the app registers at its start, on the application of the first method;
 * so the methods run in name order, the battery one first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocationUserCheckTest extends AppTest {

    @Test
    public void targetUserStateAndDiscreteListeningReachTheServer() throws Exception {
        logIn(this);
        Result r = exec("UserCheckPlugin", "setTargetUserState", args("uri", "sip:5551001@ptt", "state", 1));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertNotNull(awaitJs(this, new ArrayList<>(), "javascript:CdeLifeCycleCB.setUserServiceCB("
                + "{\"responseCode\":0,\"id\":\"sip:5551001@ptt\"})", 5000));
        r = exec("UserCheckPlugin", "setDiscreteListening", args("uri", "sip:5551002@ptt", "state", 0));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertNotNull(awaitJs(this, new ArrayList<>(), "javascript:CdeLifeCycleCB.setDiscreteListeningCB("
                + "{\"responseCode\":0,\"id\":\"sip:5551002@ptt\"})", 5000));
        // A request the UI sends without its member is refused.
        r = exec("UserCheckPlugin", "setTargetUserState", new JSONArray());
        assertEquals(PluginResult.Status.ERROR.ordinal(), r.last().getStatus());
    }

    @Test
    public void userCheckSendsTheDeviceInfoThenItsLocation() throws Exception {
        logIn(this);
        ShadowLocationManager lm = locations(this, true, false);
        UserCheckManager uc = UserCheckManager.getInstance();
        String delivered = "javascript:UserCheckMgmtCB.onAlertDeliveryStatusCB(0)";
        List<String> seen = new ArrayList<>();

        // The info without location is delivered, then the user check listens for a fix.
        Result r = exec("UserCheckPlugin", "fetchUCInfo", args("sessionKey", "uc-1"));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertNotNull(awaitJs(this, seen, delivered, 5000));
        assertTrue(await(() -> uc.mLocationListener != null, 5000));
        LocationPlugin listening = uc.mLocationListener;
        assertTrue(lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(listening.mLocationGpsListener));
        // The fix goes out as the second answer of the session; the listener is let go.
        seen.clear();
        lm.simulateLocation(fix("gps", 51.5, -0.12));
        assertNotNull(awaitJs(this, seen, delivered, 5000));
        assertTrue(await(() -> uc.mLocationListener == null, 5000));
        assertFalse(lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(listening.mLocationGpsListener));

        // No fix before the location timeout alarm: the listener is dropped and nothing more is sent.
        seen.clear();
        exec("UserCheckPlugin", "fetchUCInfo", args("sessionKey", "uc-2"));
        assertNotNull(awaitJs(this, seen, delivered, 5000));
        assertTrue(await(() -> uc.mLocationListener != null, 5000));
        listening = uc.mLocationListener;
        activity.getApplication().sendBroadcast(new Intent("uc.location.update.alarm.receive"));
        idle();
        assertNull(uc.mLocationListener);
        assertFalse(lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(listening.mLocationGpsListener));
        seen.clear();
        lm.simulateLocation(fix("gps", 51.6, -0.12));
        assertNull(awaitJs(this, seen, delivered, 500));
    }

    @Test
    public void batteryLowIsReportedAndTriggersOneLocationReport() throws Exception {
        logIn(this);
        Application app = activity.getApplication();
        Map<Integer, List<Object>> generic = engine("genericData");
        Map<Integer, Long> events = engine("platformEvents");
        int trigger = KN_GENERIC_API_ID.KN_GENERIC_API_ID_LOC_TRIGGER_INDICATION.swigValue();
        List<Object> batteryLow = List.of(1 << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_BATTERY_LOW.swigValue());
        battery(app, 10);

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertTrue(await(() -> Long.valueOf(0).equals(events.get(41)), 5000));
        assertTrue(await(() -> batteryLow.equals(generic.get(trigger)), 5000));
        // The low state is kept: a repeated low report is not handled again.
        generic.remove(trigger);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        Thread.sleep(300);
        assertNull(generic.get(trigger));

        // Okay: reported; the next low battery triggers a report again.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        idle();
        assertTrue(await(() -> Long.valueOf(1).equals(events.get(41)), 5000));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertTrue(await(() -> batteryLow.equals(generic.get(trigger)), 5000));
        // A low-battery broadcast above the provisioned threshold (15 %) triggers no report.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        assertTrue(await(() -> Long.valueOf(1).equals(events.get(41)), 5000));
        battery(app, 40);
        generic.remove(trigger);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        assertTrue(await(() -> Long.valueOf(0).equals(events.get(41)), 5000));
        Thread.sleep(300);
        assertNull(generic.get(trigger));
    }

    private static void battery(Application app, int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }
}
