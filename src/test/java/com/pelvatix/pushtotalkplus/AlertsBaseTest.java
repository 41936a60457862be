package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import java.util.ArrayList;
import java.util.List;
import com.fenmezo.PocApplication;
import com.kn.jni.KN_ALERT_TYPE;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CallInfo;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import obfuscated.ApiAgent;
import obfuscated.AppNotifications;
import obfuscated.CdeLifecycleManager;
import obfuscated.ToneCompletionListener;

/**
 * What the alerts tests share: the device plays the app's tone files (each a short sound) with
 * do-not-disturb off, and the tests read which tone the app's tone player is playing, the alarms
 * the app set and the web view's scripts.
 */
public abstract class AlertsBaseTest extends AppTest {
    static final int OK = PluginResult.Status.OK.ordinal(), ERROR = PluginResult.Status.ERROR.ordinal();

    @Before
    public void device() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Settings.Global.putInt(activity.getContentResolver(), "zen_mode", 0);
    }

    /**
     * The application the app runs in: from the second test of a class on, the app keeps the one
     * it started with, where its receivers are registered and its system services were taken.
     */
    static Application app() {
        return (Application) PocApplication.appContext;
    }

    static JSONArray args(Object... values) {
        JSONArray a = new JSONArray();
        for (Object v : values) a.put(v);
        return a;
    }

    /** Runs a plugin action and returns the status of its first result. */
    int status(String service, String action, Object... values) throws Exception {
        return exec(service, action, args(values)).results.get(0).getStatus();
    }

    /** The tone the app's tone player is playing (its TonePlayTask's id), or -1. */
    static long tonePlaying() {
        MediaPlayer player = ApiAgent.getTonePlayer();
        if (player == null || shadowOf(player).getState() != ShadowMediaPlayer.State.STARTED) return -1;
        MediaPlayer.OnCompletionListener l = shadowOf(player).getOnCompletionListener();
        return l instanceof ToneCompletionListener ? ((ToneCompletionListener) l).task.toneId : -1;
    }

    boolean plays(long tone) throws InterruptedException {
        return await(() -> tonePlaying() == tone, 3000);
    }

    /** The alarms set for the given receiver. */
    List<ShadowAlarmManager.ScheduledAlarm> alarms(Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName())) out.add(a);
        }
        return out;
    }

    void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf(app().getSystemService(AlarmManager.class)).fireAlarm(alarm);
        idle();
    }

    /** Forgets the scripts the web view got so far. */
    void forget() {
        js();
        seen.clear();
    }

    /** Waits for a script starting with the prefix (since the last forget); its rest, or null. */
    String ui(String prefix) throws InterruptedException {
        String script = takeJs(prefix, 3000);
        return script == null ? null : script.substring(prefix.length());
    }

    /**
     * The app's notification posted under the id, or null: looked up where the app posts, its own
     * notification manager and the one of the application it runs in.
     */
    static Notification notification(int id) {
        for (NotificationManager nm : new NotificationManager[] {AppNotifications.notificationManager,
                app().getSystemService(NotificationManager.class)}) {
            if (nm == null) continue;
            for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
                if (n.getId() == id) return n.getNotification();
            }
        }
        return null;
    }

    void logIn() throws Exception {
        assertEquals(OK, status("LifeCyclePlugin", "appLogin"));
        await(() -> obfuscated.UiEventStateMachine.getInstance().getState() == 2, 3000);
        assertEquals(2, obfuscated.UiEventStateMachine.getInstance().getState());
    }

    /** The server reports a missed private call from Bob. */
    void missedCallFromBob() {
        KN_CallInfo call = new KN_CallInfo();
        call.setCalltype(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL);
        call.setDisplayName("Bob");
        call.getCallOriginator().setUri("sip:bob@ptt");
        call.getCallOriginator().setName("Bob Baker");
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnDisplayMissedCallAlertCB(KN_ALERT_TYPE.KN_ALERT_TYPE_MISSED_CALL, call);
    }
}
