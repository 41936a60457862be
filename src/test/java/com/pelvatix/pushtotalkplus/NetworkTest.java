package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobParameters;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import com.fenmezo.PTTApplicationService;
import com.pelvatix.pushtotalkplus.receivers.ForceDataAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.NetworkJobScheduler;
import com.pelvatix.pushtotalkplus.receivers.NetworkListenerService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.util.DataSource;
import obfuscated.ApiAgent;
import obfuscated.AppVersionInfo;
import obfuscated.ClientType;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.ImsNetworkCallback;

/** The network part's jobs: the dedicated PTT network, force data, call tones, the app started at boot. */
public class NetworkTest extends AppTest {

    @Test
    public void dedicatedImsNetworkCarriesPttTraffic() throws Exception {
        ConnectivityManager cm = CoreTest.app().getSystemService(ConnectivityManager.class);
        GlobalSettingsAgent settings = GlobalSettingsAgent.getInstance();
        // The APN framework of this device puts PTT, PTX and map traffic on the dedicated IMS bearer.
        AppVersionInfo.getInstance().stopDialTone();
        settings.setGenericApnPttTraffic(1);
        settings.setGenericApnPtxTraffic(1);
        settings.setGenericApnMapTraffic(1);
        settings.setGenericApnDedicatedTrafficType(1);
        settings.pttTrafficDedicated = settings.computePttTrafficDedicated();
        settings.ptxTrafficDedicated = settings.computePtxTrafficDedicated();
        settings.mapTrafficDedicated = settings.computeMapTrafficDedicated();
        settings.decideTraffic(false, true);
        AppVersionInfo.getInstance().startCallService();
        ImsNetworkCallback ims = null;
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            if (cb instanceof ImsNetworkCallback) ims = (ImsNetworkCallback) cb;
        }
        assertTrue("the IMS network was requested", ims != null);

        // The system grants the IMS network: the app binds to it and brings the bearer up.
        Map<Integer, Long> events = CoreTest.engineEvents();
        events.clear();
        Network network = ShadowNetwork.newInstance(101);
        shadowOf(cm).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ims.onAvailable(network);
        assertSame(network, ApiAgent.getOrCreateInstance().getDedicatedNetwork());
        assertEquals(network, cm.getBoundNetworkForProcess());
        assertTrue(await(() -> events.containsKey(29) || events.containsKey(28), 10000));
        events.clear();
        ims.onLost(network);
        assertNull(ApiAgent.getOrCreateInstance().getDedicatedNetwork());
        assertTrue("network down reached the engine", await(() -> events.containsKey(28), 2000));
    }

    @Test
    public void forceDataAlarmIsRearmed() throws Exception {
        FeatureFlags.enabled = true;
        try {
            CoreTest.send("com.pelvatix.pushtotalkplus.action.network_update_alarm_receive");
            AlarmManager am = CoreTest.app().getSystemService(AlarmManager.class);
            assertTrue(await(() -> forceDataAlarm(am) != null, 2000));
            assertTrue(Math.abs(forceDataAlarm(am).getTriggerAtMs() - SystemClock.elapsedRealtime() - 50000L) < 1000);
        } finally {
            FeatureFlags.enabled = false;
        }
    }

    static ScheduledAlarm forceDataAlarm(AlarmManager am) {
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (ForceDataAlarmReceiver.class.getName().equals(CoreTest.name(shadowOf(a.operation).getSavedIntent()))) return a;
        }
        return null;
    }

    @Test
    public void callTonesPlayWhileACallRings() throws Exception {
        // The device's do-not-disturb setting exists; the tone files play.
        Settings.Global.putInt(CoreTest.app().getContentResolver(), "zen_mode", 0);
        List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        GlobalSettingsAgent.setRinging(false);
        CoreTest.send("ring.tone.alarm.receive");
        Thread.sleep(300);
        assertTrue("no tone without a ringing call", played.isEmpty());

        GlobalSettingsAgent.setRinging(true);
        CoreTest.send("ring.tone.alarm.receive");
        assertTrue(await(() -> played.size() == 1 && ApiAgent.getTonePlayer().isPlaying(), 2000));
        CoreTest.send("dial.tone.alarm.receive");
        assertTrue(await(() -> played.size() == 2 && ApiAgent.getTonePlayer().isPlaying(), 2000));
    }

    @Test
    public void networkListenerAndJobStartThePttServiceAtBoot() throws Exception {
        // A GSM phone whose client was activated with this SIM.
        shadowOf(CoreTest.app().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(CoreTest.app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(
                Collections.singletonList(SubscriptionInfoBuilder.newBuilder().setId(3).buildSubscriptionInfo()));
        SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(CoreTest.app(), CoreTest.app().getPackageName() + "_preferences_new");
        prefs.edit().putString("imsi", "3").commit();
        CoreTest.clearStarted();

        ServiceController<NetworkListenerService> listener = Robolectric.buildService(NetworkListenerService.class, new Intent()).create().startCommand(0, 1);
        assertNull(CoreTest.nextService());
        CoreTest.send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(PTTApplicationService.class.getName(), CoreTest.nextService());
        assertTrue(shadowOf(listener.get()).isStoppedBySelf());

        NetworkJobScheduler job = Robolectric.buildService(NetworkJobScheduler.class).create().get();
        JobParameters params = Shadow.newInstanceOf(JobParameters.class);
        assertFalse(job.onStartJob(params));
        assertEquals(PTTApplicationService.class.getName(), CoreTest.nextService());

        // Another SIM: the PTT service is not started and the IMSI is marked invalid.
        prefs.edit().putString("imsi", "9").commit();
        assertFalse(job.onStartJob(params));
        assertNull(CoreTest.nextService());
        assertFalse(GlobalSettingsAgent.getInstance().imsiValid);
    }

    @Test
    public void onTheDelayedModelTheBootLaunchComesFifteenSecondsLater() throws Exception {
        // A tablet model whose launch waits 15 s, a GSM phone whose client was activated with this SIM.
        ShadowBuild.setModel("iX101D1");
        shadowOf(CoreTest.app().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(CoreTest.app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(
                Collections.singletonList(SubscriptionInfoBuilder.newBuilder().setId(3).buildSubscriptionInfo()));
        EncryptedSharedPreferences.getPreferences(CoreTest.app(), CoreTest.app().getPackageName() + "_preferences_new").edit().putString("imsi", "3").commit();
        CoreTest.clearStarted();

        // The network listener and the job return at once; the PTT service starts 15 s later.
        Robolectric.buildService(NetworkListenerService.class, new Intent()).create().startCommand(0, 1);
        CoreTest.send(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkJobScheduler job = Robolectric.buildService(NetworkJobScheduler.class).create().get();
        assertFalse(job.onStartJob(Shadow.newInstanceOf(JobParameters.class)));
        assertNull(CoreTest.nextService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(PTTApplicationService.class.getName(), CoreTest.nextService());
        assertEquals(PTTApplicationService.class.getName(), CoreTest.nextService());

        // A donor-radio client opens the app's screen instead, as late.
        GlobalSettingsAgent.getInstance().setClientType(ClientType.ENUM_INTER_OP_DONOR_RADIO);
        Robolectric.buildService(NetworkListenerService.class, new Intent()).create().startCommand(0, 1);
        CoreTest.send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertFalse(job.onStartJob(Shadow.newInstanceOf(JobParameters.class)));
        assertNull(CoreTest.nextActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(StartupActivity.class.getName(), CoreTest.nextActivity());
        assertEquals(StartupActivity.class.getName(), CoreTest.nextActivity());
    }
}
