package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import com.fenmezo.PTTApplicationService;
import com.pelvatix.pushtotalkplus.receivers.NetworkListenerService;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.UiEventStateMachine;

/** The app started at boot in a fresh process, before the user opens it (the class's one test). */
public class CoreBootTest extends AppTest {

    /** The device has booted: the app's permissions granted, no activity of the app started. */
    @Before
    @Override
    public void startApp() throws Exception {
        Application app = CoreTest.app();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void bootBringsTheClientUpWithTheEngine() throws Exception {
        // A GSM phone whose client was activated with this SIM; auto-start is on by default.
        shadowOf(CoreTest.app().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(CoreTest.app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(
                Collections.singletonList(SubscriptionInfoBuilder.newBuilder().setId(3).buildSubscriptionInfo()));
        EncryptedSharedPreferences.getPreferences(CoreTest.app(), CoreTest.app().getPackageName() + "_preferences_new")
                .edit().putString("imsi", "3").commit();

        CoreTest.send(Intent.ACTION_BOOT_COMPLETED);
        Intent listener = shadowOf(CoreTest.app()).getNextStartedService();
        assertEquals(NetworkListenerService.class.getName(), CoreTest.name(listener));
        Robolectric.buildService(NetworkListenerService.class, listener).create().startCommand(0, 1);
        CoreTest.send(ConnectivityManager.CONNECTIVITY_ACTION);
        Intent service = shadowOf(CoreTest.app()).getNextStartedService();
        assertEquals(PTTApplicationService.class.getName(), CoreTest.name(service));
        Robolectric.buildService(PTTApplicationService.class, service).create().startCommand(0, 1);

        // The service brings up the launcher, which binds it and initialises the engine.
        Intent launch = shadowOf(CoreTest.app()).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), CoreTest.name(launch));
        assertFalse(UiEventStateMachine.getInstance().isCdeInitDone());
        controller = Robolectric.buildActivity(StartupActivity.class, launch).setup();
        assertTrue(await(() -> UiEventStateMachine.getInstance().isCdeInitDone(), 2000));

        // The first network up's auto-start finds the app started at boot and starts nothing more.
        CoreTest.clearStarted();
        Robolectric.buildService(NetworkListenerService.class, new Intent().putExtra("LaunchApp", true)).create().startCommand(0, 2);
        assertNull(CoreTest.nextService());
        assertNull(CoreTest.nextActivity());
    }
}
