package com.fenmezo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.pelvatix.pushtotalkplus.R;
import com.pelvatix.pushtotalkplus.StartupActivity;

import obfuscated.ApiManager;
import obfuscated.CallWindowController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;

/**
 * The app's long-running service: it keeps the process, and with it the engine, alive while the
 * activity is gone. CallWindowController starts and binds it (the binding tells it the service is
 * up); at boot NetworkListenerService and NetworkJobScheduler start it. On Android 8 and later it
 * runs in the foreground when the foreground-service or PTT-button-only setting asks for it, as
 * those callers then start it with startForegroundService.
 */
public class PTTApplicationService extends Service {

    private static final String TAG = "com.fenmezo.PTTApplicationService";

    /**
     * Same id and channel as the self-presence notification, which this one stands in for until
     * the presence is known.
     */
    private static final int SERVICE_NOTIFICATION_ID = 34;
    private static final String CHANNEL_ID = "Presence_Channel";

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public PTTApplicationService getService() {
            return PTTApplicationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug(TAG, "onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && (GlobalSettingsAgent.getInstance().isForegroundServiceEnabled()
                        || GlobalSettingsAgent.getInstance().isPttButtonOnly())) {
            startForeground(SERVICE_NOTIFICATION_ID, buildNotification());
        }
        // Started at boot, before any activity: the start is marked (NetworkListenerService then
        // starts nothing more) and the launcher brings the client up, binding this service.
        if (!GlobalSettingsAgent.appInitialized) {
            ApiManager.getInstance().setAppStartFromBootup(true);
            CallWindowController.getInstance().launchStartupActivity();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.debug(TAG, "onBind");
        return binder;
    }

    @Override
    public void onDestroy() {
        Logger2.debug(TAG, "onDestroy");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Primary Channel",
                    NotificationManager.IMPORTANCE_LOW));
        }
        Intent launch = new Intent(this, StartupActivity.class);
        launch.setAction(Intent.ACTION_MAIN);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.str_app_name))
                .setSmallIcon(android.R.drawable.stat_sys_phone_call)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }
}
