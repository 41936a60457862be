package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import java.lang.reflect.Field;
import java.util.List;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import com.kn.jni.CdeApi;
import obfuscated.ApiAgent;
import obfuscated.ApiManager;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.UiEventStateMachine;

/**
 * Location jobs of the web UI: GeoLocationPlugin, the self location of PTX, a map app. The methods
 * share the app's location plugin, so they run in name order: the current location is asked for
 * before any listener fix is pending.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocationTest extends AppTest {

    /**
     * The UI's activation and login, once per JVM (later methods find the session up). The actions
     * here answer at once or only through the web view, so exec does not wait for a result.
     */
    static void logIn(AppTest t) throws Exception {
        t.execWaitMs = 0;
        if (!UiEventStateMachine.getInstance().isSessionActive()) {
            t.exec("LifeCyclePlugin", "activateService", new JSONArray());
            t.exec("LifeCyclePlugin", "userLogin", new JSONArray());
            assertTrue(t.await(() -> UiEventStateMachine.getInstance().isSessionActive(), 5000));
        }
        t.js();
        while (shadowOf(t.activity.getApplication()).getNextStartedActivity() != null) { }
    }

    /** The device's location providers switched on or off. */
    static ShadowLocationManager locations(AppTest t, boolean gps, boolean network) {
        ShadowLocationManager lm = shadowOf(t.activity.getSystemService(LocationManager.class));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        return lm;
    }

    static Location fix(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(8);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    static JSONArray args(Object... keysAndValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return new JSONArray().put(o);
    }

    /** Waits for a javascript: URL containing the text; returns it (null when none came). */
    static String awaitJs(AppTest t, List<String> seen, String part, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            seen.addAll(t.js());
            for (String s : seen) if (s.contains(part)) return s;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T engine(String field) throws Exception {
        Field f = CdeApi.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    @Test
    public void locationServicesStatusAndTheSettingsToEnableThem() throws Exception {
        logIn(this);
        locations(this, true, false);
        assertTrue(exec("GeoLocationPlugin", "locationServicesStatus", new JSONArray()).handled);
        assertEquals(List.of("javascript: GeoLocationCB.locationServicesStatusCB(true)"), js());
        // Both providers off: the status and a location request tell the UI location is off.
        locations(this, false, false);
        exec("GeoLocationPlugin", "locationServicesStatus", new JSONArray());
        exec("GeoLocationPlugin", "createLocationRequest", args("interval", "30"));
        assertEquals(List.of("javascript: GeoLocationCB.locationServicesStatusCB(false)",
                "javascript: GeoLocationCB.locationServicesStatusCB(false)"), js());

        // Enabling: the location settings; without the fine location permission, the app's details.
        assertTrue(exec("GeoLocationPlugin", "EnableLocationServices", new JSONArray()).handled);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        exec("GeoLocationPlugin", "EnableLocationServices", new JSONArray());
        Intent details = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), details.getData());
    }

    @Test
    public void currentLocationGoesToTheUi() throws Exception {
        logIn(this);
        locations(this, true, false).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 48.8584, -2.2945));
        // The UI has location publishing on (its talk-group setting, tgs_enabled).
        ApiManager.getInstance().setLocationPublishEnabled(true);
        exec("GeoLocationPlugin", "getCurrentLocation", new JSONArray());
        String cb = awaitJs(this, new java.util.ArrayList<>(), "GeoLocationCB.onLocationUpdateCB", 5000);
        assertNotNull(cb);
        JSONObject at = new JSONArray(cb.substring(cb.indexOf('(') + 1, cb.lastIndexOf(')'))).getJSONObject(0);
        assertEquals("48:51:30.24N", at.getString("Latitude"));
        assertEquals("2:17:40.2W", at.getString("Longitude"));
        assertEquals(8.0, at.getDouble("Accuracy"), 0.001);
    }

    @Test
    public void periodicUpdatesFollowTheFixesUntilStopped() throws Exception {
        logIn(this);
        ShadowLocationManager lm = locations(this, true, false);
        exec("GeoLocationPlugin", "startPeriodicLocationUpdates", args("interval", "30"));
        assertTrue(GlobalSettingsAgent.getInstance().hasUiRequestedPeriodicLocation());
        List<String> seen = new java.util.ArrayList<>();
        lm.simulateLocation(fix("gps", 48.86, 2.35));
        String cb = awaitJs(this, seen, "GeoLocationCB.onLocationUpdateCB", 5000);
        assertNotNull(cb);
        assertTrue(cb, cb.contains("\"Latitude\":\"48:51:36N\"") && cb.contains("\"Longitude\":\"2:21:0E\""));
        // A move within the displacement threshold is not published; a long one is.
        seen.clear();
        lm.simulateLocation(fix("gps", 48.86001, 2.35));
        assertEquals(null, awaitJs(this, seen, "onLocationUpdateCB", 500));
        lm.simulateLocation(fix("gps", 48.87, 2.35));
        assertNotNull(awaitJs(this, seen, "48:52:12N", 5000));

        exec("GeoLocationPlugin", "stopPeriodicLocationUpdates", new JSONArray());
        assertFalse(GlobalSettingsAgent.getInstance().hasUiRequestedPeriodicLocation());
        seen.clear();
        lm.simulateLocation(fix("gps", 40.0, 2.35));
        assertEquals(null, awaitJs(this, seen, "onLocationUpdateCB", 500));

        // Every interval the UI gets the location (with its location publishing on), until stopped.
        ApiManager.getInstance().setLocationPublishEnabled(true);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 41.0, 2.35));
        exec("GeoLocationPlugin", "startPeriodicLocationUpdates", args("interval", "1"));
        assertNotNull(awaitJs(this, seen, "\"Latitude\":\"41:00:0N\"", 5000));
        exec("GeoLocationPlugin", "stopPeriodicLocationUpdates", new JSONArray());
        Thread.sleep(1500);
        seen.clear();
        assertEquals(null, awaitJs(this, seen, "onLocationUpdateCB", 2500));
    }

    /** The live threads of java.util.Timer objects (a Timer's thread ends when it is cancelled). */
    static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getName().equals("java.util.TimerThread")) n++;
        }
        return n;
    }

    /**
     * In a build without the alarm scheduler the location update timer and the timer that ends the
     * location listener after three minutes are Java timers: a new one replaces the pending one, and
     * a cancel stops it.
     */
    @Test
    public void locationTimersWithoutTheSchedulerAreReplacedAndCancelled() throws Exception {
        ApiAgent agent = ApiAgent.getOrCreateInstance();
        FeatureFlags.useAlarmScheduler = false;
        FeatureFlags.plusPlus = false;
        try {
            int before = timerThreads();
            agent.setAlarmForLocationUpdate(60000L);
            agent.setAlarmForLocationUpdate(60000L);
            agent.setAlarmToCancelLocListener();
            agent.setAlarmToCancelLocListener();
            assertTrue(await(() -> timerThreads() == before + 2, 2000));
            agent.cancelLocationThresholdAlarm();
            agent.cancelLocationUpdateAlarm();
            assertTrue(await(() -> timerThreads() == before, 2000));
        } finally {
            FeatureFlags.useAlarmScheduler = true;
            FeatureFlags.plusPlus = true;
        }
    }

    @Test
    public void locationSubscriptionReachesTheServer() throws Exception {
        logIn(this);
        List<String> subscriptions = engine("locationSubscriptions");
        assertTrue(exec("GeoLocationPlugin", "locationSubscribe", args("subscribe", true, "uri", "sip:grp7@ptt")).handled);
        String done = "javascript:CdeLifeCycleCB.onOperationStatusCB("
                + "{\"operation\":\"ENUM_OPERATION_LOCATION_SUBSCRIPTION_REQUEST\",\"result\":0})";
        assertEquals(done, awaitJs(this, new java.util.ArrayList<>(), "LOCATION_SUBSCRIPTION", 5000));
        assertEquals(List.of("sip:grp7@ptt"), subscriptions);
        exec("GeoLocationPlugin", "locationSubscribe", args("subscribe", false, "uri", "sip:grp7@ptt"));
        assertEquals(done, awaitJs(this, new java.util.ArrayList<>(), "LOCATION_SUBSCRIPTION", 5000));
        assertTrue(subscriptions.isEmpty());
    }

    @Test
    public void selfCurrentLocationWithoutTheFusedClientOffersTheSettings() throws Exception {
        logIn(this);
        Result r = exec("PtxMediaPlugin", "getSelfCurrentLocation", new JSONArray());
        assertEquals(PluginResult.Status.ERROR.ordinal(), r.last().getStatus());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The dialog is the activity's (an application context has no window token to show it).
        assertNotNull(dialog.getWindow().getAttributes().token);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void thirdPartyMapAppIsOpenedOnTheAddress() throws Exception {
        logIn(this);
        Result r = exec("GenericPlugin", "openThirdpartyMapApp", args("mapAddr", "geo:48.8584,2.2945?q=48.8584,2.2945"));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("geo:48.8584,2.2945?q=48.8584,2.2945"), view.getData());
    }

    @Test
    public void webUiLocationRequestsAreHandledActions() throws Exception {
        logIn(this);
        locations(this, true, false).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 48.8584, -2.2945));
        ApiManager.getInstance().setLocationPublishEnabled(true);
        // An action execute reports false for is answered to the UI as an invalid action.
        assertTrue(exec("GeoLocationPlugin", "startPeriodicLocationUpdates", args("interval", "30")).handled);
        assertTrue(exec("GeoLocationPlugin", "resetPeriodicLocationUpdates", args("interval", "60")).handled);
        assertTrue(exec("GeoLocationPlugin", "stopPeriodicLocationUpdates", new JSONArray()).handled);
        assertTrue(exec("GeoLocationPlugin", "getCurrentLocation", new JSONArray()).handled);
        assertNotNull(awaitJs(this, new java.util.ArrayList<>(), "GeoLocationCB.onLocationUpdateCB", 5000));
    }
}
