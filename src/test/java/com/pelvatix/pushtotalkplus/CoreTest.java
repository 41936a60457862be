package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import com.kn.jni.CdeApi;
import com.pelvatix.pushtotalkplus.receivers.NetworkListenerService;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;
import obfuscated.ApiAgent;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.SettingsMgr;

/** The core jobs: boot, restart and package replacement, the activation time-out. */
public class CoreTest extends AppTest {

    /** What the engine stand-in was told through JNIBridge: event id to data; alarm expiries under -1. */
    @SuppressWarnings("unchecked")
    static Map<Integer, Long> engineEvents() throws ReflectiveOperationException {
        Field f = CdeApi.class.getDeclaredField("platformEvents");
        f.setAccessible(true);
        return (Map<Integer, Long>) f.get(null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A broadcast to the app's receivers (the manifest's and those it registered), delivered. */
    static void send(Intent intent) {
        app().sendBroadcast(intent.setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void send(String action) {
        send(new Intent(action));
    }

    /** The class of the next service started (+LaunchApp with that extra), null when none. */
    static String nextService() {
        Intent i = shadowOf(app()).getNextStartedService();
        return i == null ? null : name(i) + (i.getBooleanExtra("LaunchApp", false) ? "+LaunchApp" : "");
    }

    static String nextActivity() {
        Intent i = shadowOf(app()).getNextStartedActivity();
        return i == null ? null : name(i);
    }

    static String name(Intent i) {
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    static void clearStarted() {
        while (nextService() != null || nextActivity() != null) { }
    }

    @Test
    public void bootStartsTheNetworkListenerAndTellsTheEngineTheNetwork() throws Exception {
        Map<Integer, Long> events = engineEvents();
        events.clear();
        clearStarted();
        send(Intent.ACTION_BOOT_COMPLETED);
        assertTrue("cellular up reached the engine", await(() -> events.containsKey(29), 2000));
        assertEquals(NetworkListenerService.class.getName(), nextService());
        // The first network up sends the auto-start broadcast: the listener service starts the app.
        send("com.pelvatix.pushtotalkplus.auto.start");
        assertEquals(NetworkListenerService.class.getName() + "+LaunchApp", nextService());

        // With auto-start off in the settings the boot starts nothing.
        SettingsMgr.getInstance().setAutoStart(false);
        events.clear();
        send(Intent.ACTION_BOOT_COMPLETED);
        idle();
        assertNull(nextService());
        assertTrue(events.isEmpty());

        send(Intent.ACTION_DATE_CHANGED);
        assertTrue(js().contains("javascript:CdeLifeCycleCB.onOperationStatusCB("
                + "{\"operation\":\"ENUM_OPERATION_SYSTEM_DATE_CHANGED\",\"result\":0})"));
    }

    @Test
    public void restartAlarmAndPackageReplacedBringTheAppBack() throws Exception {
        Map<Integer, Long> events = engineEvents();
        events.clear();
        clearStarted();
        send("com.pelvatix.pushtotalkplus.action.restart_app");
        assertTrue(await(() -> events.containsKey(29), 2000));
        assertEquals(NetworkListenerService.class.getName(), nextService());

        send(new Intent("com.pelvatix.pushtotalkplus.action.restart_app").putExtra("bringapptoforgound", true));
        assertEquals(StartupActivity.class.getName(), nextActivity());
        clearStarted();

        send(Intent.ACTION_PACKAGE_REPLACED);
        assertEquals(StartupActivity.class.getName(), nextActivity());
        clearStarted();
        FeatureFlags.restartInProgress = true;
        try {
            send(Intent.ACTION_PACKAGE_REPLACED);
            assertNull(nextActivity());
        } finally {
            FeatureFlags.restartInProgress = false;
        }
    }

    /** Android's PACKAGE_REPLACED names the package as package: data; the manifest's receiver takes it. */
    @Test
    public void packageReplacedWithPackageDataReachesAppStatusReceiver() throws Exception {
        clearStarted();
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", app().getPackageName(), null));
        for (ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(replaced, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app(), replaced);
        }
        assertEquals(StartupActivity.class.getName(), nextActivity());
    }

    /**
     * The phone comes back in service with another SIM while the user is logged in: the app tells
     * the user and restarts with default settings five seconds later, off the main thread.
     */
    @Test
    public void simSwapFoundWhenBackInServiceRestartsTheApp() throws Exception {
        activateAndLogIn();
        EncryptedSharedPreferences.getPreferences(app(), app().getPackageName() + "_preferences_new")
                .edit().putString("imsi", "3").commit();
        shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(
                Collections.singletonList(SubscriptionInfoBuilder.newBuilder().setId(9).buildSubscriptionInfo()));
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        ApiAgent.getOrCreateInstance().serviceStateListener.onServiceStateChanged(inService);
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue("the main thread is not held", System.currentTimeMillis() - start < 2000);
        assertTrue(await(() -> app().getString(R.string.str_sim_swap_ditected).equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    @Test
    public void activationTimeOutStopsAnUnfinishedActivation() throws Exception {
        js();
        send("activation.timeout.alarm.receive");
        assertTrue(js().contains("javascript: CdeLifeCycleCB.activationTimeoutCB()"));
        // An activated client ignores the time-out.
        GlobalSettingsAgent.getInstance().setClientActivated(true);
        send("activation.timeout.alarm.receive");
        assertTrue(js().isEmpty());
    }
}
