/*
 * Builds, posts and cancels the app's status-bar notifications: self presence, emergency and
 * personal alerts, incoming and missed calls, PTX and other messages, geofence crossings and an
 * expired login. initNotificationChannels must run first. It fills the static notificationManager
 * that most methods use and, on Android O and later, creates the "Presence_Channel" and "HeadsUp"
 * channels the builders name. Each show method fills a builder. It then lets the
 * NotificationFactory from CallWindowController build it when FeatureFlags.stubUtilEnabled is set,
 * or sets a small icon itself, and posts under a fixed ID or a tag and ID. PTX and geofence tags
 * are kept in two vectors so clearAllPtxNotifications can cancel them later.
 */
package obfuscated;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_EMERGENCY_TARGET_TYPE;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.R;
import com.pelvatix.pushtotalkplus.StartupActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONObject;

/**
 * All members are static, so the class is used without instances. Its vectors, counter and manager
 * are shared by every caller and every thread.
 */
public class AppNotifications {
    /**
     * Running count of PTX notifications. showPtxNotification increments it when incPtxCnt is true
     * and uses it as the ID of each ordinary PTX notification. clearPtxNotification sets it back
     * to 0. Ordinary PTX notifications also carry a timestamp tag, so two postings with the same
     * count still show as separate entries.
     */
    public static int ptxCount = 0;
    /**
     * Set by initNotificationChannels. In this class it is only asked whether the user has
     * notifications enabled, and the answer is logged.
     */
    public static NotificationHelper notificationCompat = null;
    /**
     * Null until initNotificationChannels runs. Methods that use it directly throw a
     * NullPointerException before then. Most of them catch it inside their try block, so the
     * notification is simply not posted; cancelNotificationById and showSmNotification let it
     * propagate.
     */
    public static NotificationManager notificationManager = null;
    /**
     * Tags of posted geofence notifications, each posted with ID 10000001.
     * showGeoFenceNotification appends one per call, so the same tag can appear more than once.
     * Cancelling a tag twice is harmless. clearAllPtxNotifications cancels each tag and then
     * empties the vector.
     */
    public static Vector<String> ptxMsgTags = new Vector<>();
    /**
     * Log tag, also appended to every wake-lock tag, so all wake locks taken here share one name.
     */
    private final static String TAG = "AppNotificationMgr";

    /**
     * Tag and ID of every PTX notification posted by showPtxNotification. Ordinary PTX
     * notifications have millisecond timestamp tags that cannot be rebuilt later, so this record
     * is the only way clearAllPtxNotifications can cancel them one by one.
     */
    public static Vector<PtxNotificationHolder> ptxHolders = new Vector<>();
    /**
     * Bound to the main looper, so the delayed removal of the expired-login notification runs on
     * the UI thread whichever thread posted it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Resolved when the class is first loaded, so PocApplication.appContext must already be set by
     * then. getIdentifier returns 0 when no drawable has that name. initNotificationChannels
     * resolves it again and may switch it to the vector drawable.
     */
    public static int pendingIconId = PocApplication.appContext.getResources()
            .getIdentifier("presence_sb_pending", "drawable", PocApplication.appContext.getPackageName());

    /**
     * Kinds of PTX content. showPtxNotification takes one as its last argument.
     */
    public enum PtxContentType {
        PTX_TEXT,
        PTX_IMAGE,
        PTX_VIDEO,
        PTX_AUDIO,
        PTX_LOCATION,
        PTX_FILE
    }

    /**
     * Low-importance channel for the presence entry, created by initNotificationChannels on
     * Android O and later. It stays null on older releases.
     */
    public static NotificationChannel primaryChannel = null;


    /**
     * Removes the expired-login notification (ID 37) on releases before O, where
     * showRefreshTokenExpiredNotification does not use setTimeoutAfter. That method schedules it
     * 25 s after posting. Any failure is printed and swallowed so the handler thread is not
     * disturbed.
     */
    public static final Runnable rteRemovalTask = new Runnable(){
        @Override
        public void run() {
            try {
                Logger2.debug(TAG, "---- removeRTENotification ------");
                clearNotification(37);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Looks up the NotificationManager service on each call instead of using the static field, so
     * it works even before initNotificationChannels. Cancelling an ID that is not showing has no
     * effect. Exceptions are logged and swallowed.
     */
    public static void clearNotification(int i) {
        try {
            Logger2.debug(TAG, "---ClearNotification()---" + i);
            ((NotificationManager) PocApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(i);
        } catch (Exception e) {
            Logger2.debug(TAG, "--Exception while ClearNotification()---");
        }
    }

    /**
     * Briefly turns the screen on after an alert is posted. It does nothing when
     * FeatureFlags.disabled is set, during a self emergency (EmrgCallsManager.emrgState), when the
     * power service is missing, or when the screen is already on.
     */
    public static void wakeScreenIfOff(Context mContext) {
        if(FeatureFlags.disabled) return;
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        if(EmrgCallsManager.emrgState){
            Logger2.debug(TAG,"Self Emergency is declared. So do not acquire wake lock...");
            return;
        }
        boolean isScreenOn;
        PowerManager.WakeLock log = null;
        if (pm != null) {
            // isInteractive exists from API 20. Older releases fall back to the deprecated
            // isScreenOn, which reports the same thing for this check.
            if (Build.VERSION.SDK_INT >= 20)
                isScreenOn = pm.isInteractive();
            else
                isScreenOn = pm.isScreenOn();

            Logger2.debug("screen on.................................", "" + isScreenOn);
            // A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the display on as it is acquired.
            // The lock is new on each call, so isHeld is false and the acquire runs.
            if (!isScreenOn) {
                //noinspection deprecation
                log = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.pelvatix.pushtotalkplus.util." + TAG);
                if (log != null) {
                    if (!log.isHeld()) {
                        // The 100 ms timeout releases the lock by itself, so no release call is
                        // needed anywhere. The lock only has to last long enough to switch the
                        // display on.
                        log.acquire(100L);
                    }
                }
            }
        }
    }

    /**
     * Cancels every notification this app has posted, including the presence and ongoing call
     * entries. It also clears the secondary display and its annunciator icon when that display is
     * enabled and setRequestLocationFlag is set. ptxHolders, ptxMsgTags and ptxCount are left as
     * they are. Before initNotificationChannels, the NullPointerException from the static manager
     * is caught and nothing is cleared.
     */
    public static void clearAllNotifications(Context context) {
        try {
            Logger2.debug(TAG, "--- clearAllNotifications which are showing in notification bar");
            notificationManager.cancelAll();
            if(FeatureFlags.secondaryDisplayEnabled && GlobalSettingsAgent.setRequestLocationFlag){
                SecondaryDisplayManager.getInstance().clearAll();
                SecondaryDisplayManager.getInstance().clearAnnunciatorIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With isSpecialMessage true, it cancels only the shared special PTX notification (tag
     * "10000000", ID 10000000) and keeps both vectors. Otherwise it cancels every recorded PTX
     * holder, including any special one, and every geofence tag under ID 10000001, then empties
     * both vectors. A null context does nothing. ptxCount is not reset here.
     */
    public static void clearAllPtxNotifications(Context context, boolean isSpecialMessage) {
        if (context != null) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (isSpecialMessage) {
                    // Special PTX notifications are always posted under this one tag and ID pair,
                    // so a single cancel removes whichever is showing.
                    notificationManager.cancel(String.valueOf(10000000), 10000000);
                } else {
                    for (PtxNotificationHolder notificationData : ptxHolders) {
                        Logger2.debug(TAG, "notificationData: holder===== " + notificationData.getNotificationId());
                        notificationManager.cancel(notificationData.getTag(), notificationData.getNotificationId());
                    }
                    for (String messageId : ptxMsgTags) {
                        Logger2.debug(TAG, " clearAllPtxNotifications Msg ID tag : " + messageId);
                        notificationManager.cancel(messageId, 10000001);
                    }
                    // The vectors are emptied only after both loops have run. The next call
                    // therefore has nothing left to cancel, and new postings start a fresh record.
                    ptxMsgTags.clear();
                    ptxHolders.clear();
                }
                Logger2.debug(TAG, "---- clearAllPtxNotifications ---- Cleared -------");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Cancels the alert notification posted by showIpaNotification (ID 35) and sets
     * GlobalSettingsAgent.IS_NOTIFICATION_SHOWN to false. The emergency notification (ID 36) is
     * also cancelled, but only when isMcVideoTimeoutEnabled is set. When the secondary display is
     * active, its presence icon is reset by passing null.
     */
    public static void clearCallAlertNotification(Context context) {
        try {
            if (context != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(35);
                GlobalSettingsAgent.IS_NOTIFICATION_SHOWN = false;
                if(GlobalSettingsAgent.isMcVideoTimeoutEnabled){
                    notificationManager.cancel(36);
                }
                Logger2.debug(TAG, "---- clearCallAlertNotification ---- Cleared -------");
                if(FeatureFlags.secondaryDisplayEnabled && GlobalSettingsAgent.setRequestLocationFlag){
                    SecondaryDisplayManager.getInstance().showPresenceIcon(null);
                }
            } else {
                Logger2.debug(TAG, "--- clearCallAlertNotification --- Context is null ---");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the ongoing call notification that showIncomingCallNotification2 posts under ID 80.
     * That one is marked ongoing, so the user cannot swipe it away and it must be removed here.
     */
    public static void clearIncomingCallAlertNotification(Context context) {
        Logger2.debug("AppNotificationMgr", "clearIncomingCallAlertNotification");
        try {
            if (context != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(80);
                }
            } else {
                Logger2.debug(TAG, "--- clearIncomingCallAlertNotification --- Context is null ---");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels only the shared special PTX notification and resets ptxCount to 0, so the next
     * counted PTX posting uses ID 1. Ordinary PTX notifications and the ptxHolders record are left
     * untouched. A null context only logs.
     */
    public static void clearPtxNotification(Context context) {
        try {
            if (context != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(String.valueOf(10000000), 10000000);
                ptxCount = 0;
                Logger2.debug(TAG, "---- clearPTXNotification ---- Cleared -------");
            } else {
                Logger2.debug(TAG, "--- clearPTXNotification --- Context is null ---");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when it asked the manager to cancel, and false for -1. That is the value
     * showSmNotification returns when FeatureFlags.disabled stops it, so its result can be passed
     * straight back. The static manager is used without a try, so a call before
     * initNotificationChannels throws.
     */
    public static boolean cancelNotificationById(int currentNotificationId) {
        boolean status = false;
        if (currentNotificationId != -1) {
            notificationManager.cancel(currentNotificationId);
            status = true;
        }
        return status;
    }

    /**
     * showPtxNotification installs the result as each PTX notification's delete intent. The
     * "notification_cancelled" broadcast is therefore sent when the user dismisses one, and
     * isSpecialMsg tells the receiver which kind it was. FLAG_UPDATE_CURRENT lets the newest
     * call's extra replace the stored one for the same request code.
     */
    public static PendingIntent createCancelIntent(Context mContext, boolean isSpecialMessage) {
        Intent intent = new Intent();
        intent.setAction("notification_cancelled");
        intent.putExtra("isSpecialMsg", isSpecialMessage);
        // Special and ordinary delete intents use different request codes, so each kind is its
        // own PendingIntent and keeps its own isSpecialMsg extra.
        return PendingIntent.getBroadcast(PocApplication.appContext, isSpecialMessage ? 1 : 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Must run once before most other methods. It sets notificationManager and notificationCompat,
     * resolves pendingIconId again and, on Android O and later, creates the two channels the
     * builders name. Creating a channel whose ID already exists does not add a second one, so
     * calling this again is harmless.
     */
    public static void initNotificationChannels() {

        pendingIconId = PocApplication.appContext.getResources()
                .getIdentifier("presence_sb_pending", "drawable", PocApplication.appContext.getPackageName());

        // On devices that support the DND self-presence state, the vector form of the pending icon
        // is used. The choice reaches every notification that falls back to pendingIconId, so it
        // must be made before any of them is built.
        if(DeviceSpecificConfiguration.isSelfPresenceDndSupported()){
            pendingIconId =  PocApplication.appContext.getResources()
                    .getIdentifier("presence_sb_pending_vector", "drawable", PocApplication.appContext.getPackageName());
        }

       // Every method that uses the static manager depends on this assignment. Before it runs,
       // their cancel and notify calls throw.
       notificationManager = (NotificationManager) PocApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            // Removes any channel with the ID "default", so only the two channels created below
            // are offered for this app's notifications.
            notificationManager.deleteNotificationChannel("default");

            // ** Presence Channel - low importance : no sound and no heads up
            primaryChannel = new NotificationChannel("Presence_Channel",
                    "Primary Channel", NotificationManager.IMPORTANCE_LOW);
            // VISIBILITY_PUBLIC lets the full presence text show on the lock screen. Badges are
            // turned off so the permanent presence entry does not add a badge to the app icon.
            primaryChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            primaryChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(primaryChannel);


            // ** Heads up Channel : high importance for heads up (popup notification from top), without sound
            NotificationChannel secondChannel = new NotificationChannel("HeadsUp",
                    "Primary Channel_2", NotificationManager.IMPORTANCE_HIGH);
            // High importance is what makes the system show these notifications as heads-up
            // pop-ups on O and later. Per-notification priority is ignored there, so the channel
            // decides.
            secondChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // The heads-up channel is silent. Alerts that want sound or vibration play them
            // through AppVersionInfo or ApiAgent.
            secondChannel.setSound(null, null);
            notificationManager.createNotificationChannel(secondChannel);

        }


        // The result is used only for logging whether notifications are enabled. A null result
        // skips the log, and any exception from the query is logged and ignored.
        notificationCompat = NotificationHelper.from(PocApplication.appContext);

        if (null != notificationCompat) {
            try {
                Logger2.debug(TAG, "notificationManagerCompat.areNotificationsEnabled(): " + notificationCompat.areNotificationsEnabled());
            } catch (Exception e) {
                Logger2.debug(TAG, "notificationManagerCompat.areNotificationsEnabled() Exception: " + e.getMessage());

            }
        }
    }

    /**
     * Returns true while any of these applies: a call that is not ambient is active, a video call
     * is active, a GSM call is active, PTX audio recording or preview has started, or
     * resetApnParamsForMcpttUser is set. showPtxNotification skips its tone when this is true.
     * Unlike shouldShowAlert, it counts video calls and ignores the alert-tone setting.
     */
    public static boolean isActiveCallState() {
        Logger2.debug(TAG, "PTX_VIDEO_RECORDING_STARTED " + GlobalSettingsAgent.resetApnParamsForMcpttUser);

        if ((ApiManager.getInstance().isActiveCall() && !ApiManager.getInstance().isAmbientCallActive())
                || ApiManager.getInstance().isVideoCallActive() || ApiManager.getInstance().isDeviceOnGsmCall()
                || ApiManager.getInstance().isPtxAudioRecordingStarted() || GlobalSettingsAgent.resetApnParamsForMcpttUser
                || ApiManager.getInstance().isPtxAudioPreviewStarted()) {
            Logger2.debug(TAG, "isActiveCallState true");
            return true;
        }
        Logger2.debug(TAG, "isActiveCallState false");
        return false;
    }

    /**
     * Prepares an intent that opens the app on a given thread. It sets ACTION_MAIN, NEW_TASK with
     * CLEAR_TOP, and the extras flag_activity=10, thread_id and type. When FeatureFlags.disabled
     * is set, the intent is left with no action, flags or extras. The callers here pass
     * "geo_fence_cross_notify_req" or "ptx_notify_req" as the type.
     */
    public static void setLaunchExtras(Intent intent,String notificationType, String theredId){
        if(FeatureFlags.disabled) return;
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putInt("flag_activity", 10);
        bundle.putString("thread_id", theredId);
        bundle.putString("type", notificationType);
        intent.putExtras(bundle);
    }

    /**
     * Posts the expired-login notice under ID 37 on the HeadsUp channel and removes it again after
     * 25 s. The notification uses the offline presence icon when no factory builds it. Default
     * lights and a 20 s full wake lock are used only when traffic is allowed or ambient mode is
     * not off. Any exception is printed and nothing further happens.
     */
    public static void showRefreshTokenExpiredNotification(Context context){
        if(FeatureFlags.disabled) return;
        Logger2.debug(TAG,"------refreshTokenExpiredNotification()  ");

        try {

            NotificationCompat.Builder builder;
            Notification notify = null;

            // Cancelling ID 37 first removes any copy still showing before the new one is posted.
            notificationManager.cancel(37);
            String contentTitle = context.getString(R.string.ptt_login_time_expired);

            String expansionText = contentTitle;
            Intent notificationIntent = new Intent(context, StartupActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // From O, setTimeoutAfter makes the system drop the notification after 25 000 ms by
            // itself. Before O, rteRemovalTask does the same on mainHandler. Calling
            // removeCallbacks first means a repeated call restarts the 25 s window instead of
            // queuing a second removal.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                builder = new NotificationCompat.Builder(context,"HeadsUp");
                builder.setTimeoutAfter(25000L);
            }else {
                builder = new NotificationCompat.Builder(context);
                mainHandler.removeCallbacks(rteRemovalTask);
                mainHandler.postDelayed(rteRemovalTask,25000L);

            }

            builder.setAutoCancel(true);
            builder.setContentText(contentTitle);
            builder.setWhen(System.currentTimeMillis());
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(expansionText);
            builder.setStyle(bigTextStyle);

            boolean isAmbientOff = SettingsMgr.getInstance().isAmbientOff();
            // The condition reduces to isTrafficAllowed || !isAmbientOff. For example, traffic not
            // allowed with ambient off gives false, so no default lights are set here and no wake
            // lock is taken further down. Traffic allowed gives true whatever the ambient setting.
            if (GlobalSettingsAgent.isTrafficAllowed || (!isAmbientOff && !GlobalSettingsAgent.isTrafficAllowed)) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
            builder.setSubText("");

            builder.setContentIntent(contentIntent);

            // With stubUtilEnabled, the NotificationFactory sets the icon and builds the
            // notification. If getStubUtilInstance returns null or the factory throws, notify
            // stays null and only a log line or stack trace is produced.
            if(FeatureFlags.stubUtilEnabled) {
                try {
                    Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                    if (null != stubObject) {
                        Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + NotificationFactory.NotificationType.ENUM_ALERT_TYPE_ABD);
                        NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                        notify = stubUtilObject.buildCompactNotification(builder, NotificationFactory.NotificationType.ENUM_PRESENCE_OFFLINE);
                    } else {
                        Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                builder.setSmallIcon(R.drawable.self_presence_offline);
                notify = builder.build();
            }

            notificationManager.notify(37,notify);

            // The secondary display's presence icon is reset by passing null, under the same two
            // flags used everywhere in this class for that display.
            if(FeatureFlags.secondaryDisplayEnabled && GlobalSettingsAgent.setRequestLocationFlag){
                SecondaryDisplayManager.getInstance().showPresenceIcon(null);
            }
            if (GlobalSettingsAgent.isTrafficAllowed || (!isAmbientOff && !GlobalSettingsAgent.isTrafficAllowed)) {
                // Each call creates a new wake lock, so isHeld is false and the acquire runs. The
                // 20 000 ms timeout releases it without an explicit release call.
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.pelvatix.pushtotalkplus.util." + TAG);
                if (!wl.isHeld())
                    wl.acquire(20000);
            }

        }catch(Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Cancels the given ID after delayInMillis. new Handler() binds to the calling thread's
     * Looper, so the caller must be on a thread that has one. Otherwise the constructor throws,
     * and the error is only logged with no removal scheduled. If the same ID is posted again
     * before the delay ends, the newer notification is the one removed.
     */
    public static void removeNotificationDelayed(final int notificationId, long delayInMillis){
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    NotificationManager notificationManager = (NotificationManager) PocApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationId);
                }
            },delayInMillis);
        }catch(Exception e){
            Logger2.error(TAG,"Error in removeNotification: "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns false, meaning do not vibrate, in any of these cases: a call that is not ambient is
     * active, a GSM call is active, PTX audio recording or preview has started,
     * resetApnParamsForMcpttUser is set, or the alert tone setting is off. Otherwise it returns
     * true. Callers also check EmrgCallsManager.emrgState themselves before vibrating.
     */
    public static boolean shouldShowAlert(){
        if(((ApiManager.getInstance().isActiveCall() && !ApiManager.getInstance().isAmbientCallActive()) || ApiManager.getInstance().isDeviceOnGsmCall())
                || ApiManager.getInstance().isPtxAudioRecordingStarted() || !GlobalSettingsAgent.getInstance().isAlertToneEnabled() || GlobalSettingsAgent.resetApnParamsForMcpttUser || ApiManager.getInstance().isPtxAudioPreviewStarted()){
            return false;
        }
        return true;
    }

    /**
     * Posts a notification built from the "title" and "content_text" fields of the JSON object
     * under the fixed untagged ID 10000002, so each new one replaces the last.
     * JSONObject.getString throws when a key is missing. The catch at the end logs that, so an
     * incomplete object shows nothing. After posting, it may vibrate, calls
     * playToneWithoutVibration(1L) outside a self emergency, and wakes the screen.
     */
    public static void showAbdgNotification2(JSONObject abdgJObj) {

        if(FeatureFlags.disabled) return;
        Logger2.debug(TAG, "showAbdgNotification: "+abdgJObj);
        try {
            if(null == abdgJObj){
                Logger2.debug(TAG,  " abdgJObject null ");
                return;
            }
            String abdgNtfyTitle = abdgJObj.getString("title");
            String abdgNtfyMsg = abdgJObj.getString("content_text");

            if (null == abdgNtfyTitle || null == abdgNtfyMsg){
                Logger2.debug(TAG,  " abdgJObject title  or contentText null");
                return;}

            NotificationManager notificationManager = (NotificationManager) PocApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            UUID uuid = UUID.randomUUID();
            String threadID = uuid.toString();
            NotificationCompat.Builder builder;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                builder = new NotificationCompat.Builder(PocApplication.appContext,"HeadsUp");
            }else {
                builder = new NotificationCompat.Builder(PocApplication.appContext);
            }
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(abdgNtfyTitle);
            builder.setContentText(abdgNtfyMsg);
            builder.setAutoCancel(true);
            // A zero-length pattern asks for no vibration from the notification itself. Vibration
            // for this alert comes from vibrateDevice below, gated by shouldShowAlert.
            long pattern[] = new long[0];
            builder.setVibrate(pattern);
            // setLights takes a colour and then on and off durations: blue, 100 ms on, 3000 ms
            // off. On O and later, the channel's own light setting takes precedence.
            builder.setLights(Color.BLUE, 100, 3000);

            builder.setPriority(Notification.PRIORITY_HIGH);
            Intent notificationIntent = new Intent(PocApplication.appContext, StartupActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(PocApplication.appContext, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            Notification notify = null;
            // The factory path builds with ENUM_ALERT_TYPE_ABD. When the factory instance is null,
            // notify stays null and the posting below is reached with nothing built.
            if(FeatureFlags.stubUtilEnabled) {
                try {
                    Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                    if (null != stubObject) {
                        NotificationFactory.NotificationType notificationType = NotificationFactory.NotificationType.ENUM_ALERT_TYPE_ABD;
                        Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + notificationType);
                        NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                        notify = stubUtilObject.buildCompactNotification(builder, notificationType);

                    } else {
                        Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                builder.setSmallIcon(pendingIconId);
                notify = builder.build();
            }

            AppNotifications.notificationManager.notify(10000002, notify);
            if(FeatureFlags.secondaryDisplayEnabled && GlobalSettingsAgent.setRequestLocationFlag){
                SecondaryDisplayManager.getInstance().showPresenceIcon(null);
                // Besides the presence icon reset, the message text is pushed to the secondary
                // display as a pending alert.
                ApiAgent.getOrCreateInstance().notifyPendingSubLcdAlert(abdgNtfyMsg);
            }
            // Vibration needs shouldShowAlert and no self emergency. The tone below needs only the
            // absence of a self emergency, so it can still play during an active call.
            if (shouldShowAlert() && !EmrgCallsManager.emrgState) {
                ApiAgent.getOrCreateInstance().vibrateDevice(1000);
            }
            if(!EmrgCallsManager.emrgState) {
                AppVersionInfo.getInstance().playToneWithoutVibration(1L);
            }
            //Turn on screen if screen is off
            wakeScreenIfOff(PocApplication.appContext);
            Logger2.debug(TAG, "showAbdgNotification showed");

        } catch (Exception iException) {

            Logger2.debug(TAG, "Error in showAbdgNotification(): " + iException.getMessage());
        }
    }

    /**
     * Posts the emergency notification under ID 36, replacing any earlier one, numbered with the
     * count of queued emergency alerts. The text depends on the alert's emergency type and, for
     * three of the four types handled, on whether it targets a contact or a group. A 20 s full
     * wake lock follows every posting, with no ambient or self-emergency check.
     */
    public static void showEmergencyNotification(Context context, EmergencyAlert alert, boolean shouldAudibleAlert) {
        if(FeatureFlags.disabled) return;
        Logger2.debug(TAG, "------showEmrgNotification()-----");
        try {
            notificationManager.cancel(36);
            String contentTitle = "";
            String contentText = "";
            String tickerText = "";

            // Read once here, so the number shown stays as it was at posting time until the next
            // call updates it.
            int emrgCnt =
                    AlertQueue.getInstance().getAlertCount(AlertType.ENUM_ALERT_TYPE_EMERGENCY);

            // Worked case: an EMERGENCY_START alert targeting a corporate contact gets
            // str_decalred_emrg_cont with the sender's name. Aimed at a group, it gets
            // str_decalred_emrg_grp with the sender and group names. REMOTE_EMERGENCY_START
            // ignores the target type. Each branch compares against the native enum's swigValue,
            // since the alert stores plain ints.
            if (alert.getEmergencyType() == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START.swigValue()) {
                if (alert.getTargetType() == KN_EMERGENCY_TARGET_TYPE.KN_ET_TYPE_CORP_CONTACT.swigValue()) {
                    contentTitle = context.getString(R.string.str_decalred_emrg_cont, alert.getSenderName());
                } else {
                    contentTitle = context.getString(R.string.str_decalred_emrg_grp, alert.getSenderName(), alert.getGroupName());
                }
                tickerText = context.getString(R.string.str_emrg_alert_from, alert.getSenderName());
            } else if (alert.getEmergencyType() == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL.swigValue()) {
                if (alert.getTargetType() == KN_EMERGENCY_TARGET_TYPE.KN_ET_TYPE_CORP_CONTACT.swigValue()) {
                    contentTitle = context.getString(R.string.str_canceled_emrg_cnt, alert.getSenderName());
                } else {
                    contentTitle = context.getString(R.string.str_canceled_emrg_grp, alert.getSenderName(), alert.getGroupName());
                }
                tickerText = context.getString(R.string.str_remote_canceled_emrg_cnt, alert.getSenderName());
            } else if (alert.getEmergencyType() == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL.swigValue()) {
                if (alert.getTargetType() == KN_EMERGENCY_TARGET_TYPE.KN_ET_TYPE_CORP_CONTACT.swigValue()) {
                    contentTitle = context.getString(R.string.str_remote_canceled_emrg_cnt, alert.getSenderName());
                } else {
                    contentTitle = context.getString(R.string.str_remote_canceled_emrg_grp, alert.getSenderName(), alert.getGroupName());

                }
                tickerText = context.getString(R.string.str_remote_canceled_emrg_cnt, alert.getSenderName());
            } else if (alert.getEmergencyType() == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START.swigValue()) {
                contentTitle = context.getString(R.string.str_remote_declared_emrg, alert.getSenderName());
                tickerText = context.getString(R.string.str_emrg_alert_from, alert.getSenderName());
            }

            NotificationCompat.Builder builder;

            long when = System.currentTimeMillis();

            contentText = context.getString(R.string.str_ipa);
            contentText = context.getString(R.string.str_emerg_alert);

            Intent notificationIntent = new Intent(context, StartupActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Before O the builder takes no channel. From O, the HeadsUp channel's high importance
            // decides whether it pops up.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                builder = new NotificationCompat.Builder(context,"HeadsUp");
            }else {
                builder = new NotificationCompat.Builder(context);
            }
            // The names swap in the builder. contentTitle, the per-alert sentence, becomes the
            // body and the big text, while contentText, the fixed emergency heading, becomes the
            // title.
            builder.setContentText(contentTitle);
            builder.setContentTitle(contentText);
            builder.setWhen(System.currentTimeMillis());
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(contentTitle);
            builder.setStyle(bigTextStyle);

            // High priority and an empty vibration pattern are set only for an audible alert on
            // API 21 and later. Below API 21, or for a quiet alert, the builder keeps its default
            // priority.
            if (shouldAudibleAlert) {
                builder.setTicker(tickerText);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    builder.setPriority(Notification.PRIORITY_HIGH);
                    builder.setVibrate(new long[0]);
                }

            } else {
                builder.setTicker(null);

            }
            builder.setTicker(tickerText);
            builder.setWhen(when);
            // DEFAULT_LIGHTS is set without the traffic and ambient check the other alerts use, so
            // emergency notifications always ask for the default light.
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            builder.setNumber(emrgCnt);

            builder.setSubText("");

            builder.setContentIntent(contentIntent);
            Notification notify = null;
            if(FeatureFlags.stubUtilEnabled) {
                try {
                    Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                    if (null != stubObject) {
                        NotificationFactory.NotificationType notificationType = NotificationFactory.NotificationType.ENUM_ALERT_TYPE_EMERGENCY;
                        Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + notificationType);
                        NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                        notify = stubUtilObject.buildCompactNotification(builder, notificationType);

                    } else {
                        Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                builder.setSmallIcon(pendingIconId);
                notify = builder.build();
            }
            // ID 36 is also what clearCallAlertNotification cancels when isMcVideoTimeoutEnabled
            // is set.
            notificationManager.notify(36, notify);
            if(FeatureFlags.secondaryDisplayEnabled && GlobalSettingsAgent.setRequestLocationFlag){
                SecondaryDisplayManager.getInstance().showPresenceIcon(null);
            }


            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.pelvatix.pushtotalkplus.util." + TAG);
            if (!wl.isHeld())
                wl.acquire(20000);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Cancels the previous haptic notice (ID 48) first. With showHaptic false that is all it does,
     * which is how showIpaNotification clears it for a missed group call. With showHaptic true, it
     * posts a new high-priority, auto-cancelling information notice under ID 48 that opens
     * StartupActivity when tapped.
     */
    public static void showGsmCallRejectHapticNotification(Context context,boolean showHaptic){
        if(FeatureFlags.disabled) return;
        try{
            Logger2.debug(TAG, "showGSMCallRejectHapticNotification()---->clear old notification48");
            notificationManager.cancel(48);
        } catch (Exception e) {
            Logger2.debug(TAG, "showGSMCallRejectHapticNotification()---->clear old notification from Exception" + e.getStackTrace());
            e.printStackTrace();
        }

        if(showHaptic) {
            try {
                Logger2.debug(TAG, "showGSMGroupCallRejectNotification()-->haptic indication Start");
                Intent intent = new Intent(context, StartupActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notif;
                // The two-argument builder is used on every release. Below O, NotificationCompat
                // ignores the channel ID.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "HeadsUp");
                builder.setSmallIcon(pendingIconId);
                builder.setContentTitle(context.getString(R.string.str_information));
                builder.setContentText(context.getString(R.string.str_haptic_radio));
                builder.setPriority(Notification.PRIORITY_HIGH);
                // The category "msg" is passed as a plain string. It matches the platform's
                // message category, which the system uses when ranking and filtering.
                builder.setCategory("msg");
                builder.setAutoCancel(true);
                builder.setContentIntent(contentIntent);
                notif = builder.build();

                notificationManager.notify(48, notif);
                Logger2.debug(TAG, "showGSMGroupCallRejectNotification()-->haptic indication success");
            } catch (Exception e) {
                Logger2.debug(TAG, "showGSMGroupCallRejectNotification()-->haptic indication failed" + e.getStackTrace());
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts a geofence-crossing notification keyed by the tag telUri + "_" + group and ID
     * 10000001, so each user and group pair has at most one entry. For example, telUri "u1" and
     * group "g1" give tag "u1_g1". The tag is also recorded in ptxMsgTags for
     * clearAllPtxNotifications. This method has no FeatureFlags.disabled check.
     */
    public static void showGeoFenceNotification(Context context, String telUri, String name,
                                                String group, String geoFenceFlag, String stateBody, String geoBodyText, String mTitle, String threadId) {
        Logger2.debug(TAG,"showGeoFenceNotification name: Tag-NAME:("+name+") group: "+group+"telUri: "+ telUri +"msg_id: "+geoFenceFlag);

        try {

            // geoFenceFlag must be a decimal integer. Anything else throws NumberFormatException,
            // which the catch at the end logs, and nothing is posted.
            int geoFenceType = Integer.parseInt(geoFenceFlag);
            Notification.Builder builderCompat;
            int id = (int) System.currentTimeMillis() / 1000;
            Intent intent = new Intent(PocApplication.appContext, StartupActivity.class);
            AppNotifications.setLaunchExtras(intent,"geo_fence_cross_notify_req",threadId);
            PendingIntent contentIntent = PendingIntent.getActivity(PocApplication.appContext, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            int notificationId = 10000001;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Cancels the same tag and ID pair first, so the previous crossing for this user and
            // group is removed before the new one is shown.
            notificationManager.cancel(telUri + "_" + group, 10000001);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                builderCompat = new Notification.Builder(context,"HeadsUp");
            }else {
                builderCompat = new Notification.Builder(context);
            }
            // Types 3 and 5 and types 2 and 4 are treated identically. The title is mTitle, and
            // when telUri equals the user's own URI, an inbox style shows geoBodyText and
            // stateBody as two lines. Other users get geoBodyText alone. Any other type leaves the
            // notification with no title or text.
            if (geoFenceType == 3 || geoFenceType == 5) {

                builderCompat.setContentTitle(mTitle);
                if(telUri.equals(GlobalSettingsAgent.getInstance().getSelfTelUri())) {
                    builderCompat.setContentText(geoBodyText);
                    builderCompat.setStyle(new Notification.InboxStyle()
                            .addLine(geoBodyText)
                            .addLine(stateBody));
                }else{
                    builderCompat.setContentText(geoBodyText);
                }

            } else if (geoFenceType == 2 || geoFenceType == 4) {

                builderCompat.setContentTitle(mTitle);
                if(telUri.equals(GlobalSettingsAgent.getInstance().getSelfTelUri())) {
                    builderCompat.setContentText(geoBodyText);
                    builderCompat.setStyle(new Notification.InboxStyle()
                            .addLine(geoBodyText)
                            .addLine(stateBody));
                }else{
                    builderCompat.setContentText(geoBodyText);
                }
            }
            builderCompat.setAutoCancel(true);
            long[] pattern = new long[0];
            builderCompat.setVibrate(pattern);
            builderCompat.setLights(Color.BLUE, 100, 3000);
            builderCompat.setContentIntent(contentIntent);
            builderCompat.setPriority(Notification.PRIORITY_HIGH);

            Notification notify = null;
            // This method uses the framework Notification.Builder, so the factory's
            // buildNotification is called instead of buildCompactNotification.
            if(FeatureFlags.stubUtilEnabled) {
                try {
                    Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                    if (null != stubObject) {
                        NotificationFactory.NotificationType notificationType = NotificationFactory.NotificationType.ENUM_ALERT_TYPE_GEOFENCE;
                        Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + notificationType);
                        NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                        notify = stubUtilObject.buildNotification(builderCompat, notificationType);

                    } else {
                        Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                builderCompat.setSmallIcon(pendingIconId);
                notify = builderCompat.build();
            }

            String lastTag = telUri + "_" + group;
            notificationManager.notify(lastTag, notificationId, notify);

            // The tag is appended even when an identical tag is already stored.
            // clearAllPtxNotifications then cancels it more than once, which has no further
            // effect.
            ptxMsgTags.add(lastTag);

            if (shouldShowAlert() && !EmrgCallsManager.emrgState) {
                ApiAgent.getOrCreateInstance().vibrateDevice(1000);
            }
            // The tone depends on shouldUseHeadsetAudio rather than shouldShowAlert, so vibration
            // and tone are decided independently.
            if(ApiAgent.getOrCreateInstance().shouldUseHeadsetAudio() && !EmrgCallsManager.emrgState) {
                AppVersionInfo.getInstance().playToneWithoutVibration(18L);
            }
            //Turn on screen if screen is off
            wakeScreenIfOff(context);
            Logger2.debug(TAG,"showGeoFenceNotification showed");
           } catch (Exception iException) {

            Logger2.debug(TAG,"Error in showGEOFenceNotification(): " + iException.getMessage());
        }

    }


    public static void showIpaNotification(Context context, String telUri, String tickerText, AlertType alertType, boolean shouldAlert, CallType callType) {
        // alertType must not be null: it is dereferenced here, before the disabled check and
        // outside the try.
        Logger2.debug(TAG, "------showIPANotification()  "+alertType.toString());

        if(FeatureFlags.disabled) return;

        try {
            // Posts the personal-alert or missed-call notification under ID 35, replacing the
            // previous one. clearCallAlertNotification removes it.
            notificationManager.cancel(35);
            // The badge number is the sum of queued personal alerts and queued missed call alerts.
            // For example, 2 personal alerts and 3 missed calls show 5.
            int count =
                    AlertQueue.getInstance().getAlertCount(AlertType.ENUM_INSTANT_PERSONAL_ALERT);
            count +=
                    AlertQueue.getInstance().getAlertCount(AlertType.ENUM_CALL_ALERT_TYPE_MISSED);
            String contentTitle = context.getString(R.string.str_recived_ipa, tickerText);

            long when = System.currentTimeMillis();

            String contentText = context.getString(R.string.str_IPA_from, tickerText);
            String expansionText = context.getString(R.string.str_ipa);
            NotificationFactory.NotificationType notificationType = null;
            // Alert types matched by none of these branches keep the personal-alert texts set just
            // above.
            if (alertType == AlertType.ENUM_INSTANT_PERSONAL_ALERT) {
                notificationType = NotificationFactory.NotificationType.ENUM_INSTANT_PERSONAL_ALERT;
                contentText = context.getString(R.string.str_IPA_from, tickerText);
                expansionText = context.getString(R.string.str_ipa);
            } else if (alertType == AlertType.ENUM_CALL_ALERT_TYPE_MISSED) {
                contentText = context.getString(R.string.str_missed_call_from, tickerText);
                expansionText = context.getString(R.string.str_missed_alert);
                notificationType = NotificationFactory.NotificationType.ENUM_CALL_ALERT_TYPE_MISSED;
            }else if(alertType == AlertType.ENUM_MISSED_CALL_ALERT) {
                contentText = context.getString(R.string.str_missed_call_from, tickerText);
                expansionText = context.getString(R.string.str_missed_alert);
                notificationType = NotificationFactory.NotificationType.ENUM_MISSED_CALL_ALERT;
            }else if(alertType == AlertType.ENUM_CALL_ALERT_TYPE_MCVIDEO) {
                contentText = context.getString(R.string.str_missed_video_call_from, tickerText);
                expansionText = context.getString(R.string.str_missed_video_alert);
            }

            String callTypeStr = "";
            // For any alert type except ENUM_INSTANT_PERSONAL_ALERT, the switch on callType runs.
            // callType must then be non-null, or the switch throws and the catch drops the
            // notification.
            if(alertType != AlertType.ENUM_INSTANT_PERSONAL_ALERT){
                switch (callType) {
                    case ENUM_ONE_TO_ONE_PRIVATE_CALL:
                        callTypeStr = context.getString(R.string.str_call_private);
                        break;

                    case ENUM_ADHOC_GROUP_CALL:
                        callTypeStr = context.getString(R.string.str_call_adhoc);
                        break;
                    case ENUM_PRE_ARRANGED_GROUP_CALL:
                        callTypeStr = context.getString(R.string.str_call_group);
                        break;
                    case ENUM_BROADCAST_GROUP_CALL:
                        callTypeStr = context.getString(R.string.str_call_group);
                        break;
                    case ENUM_PRIVATE_VIDEO_CALL:
                        callTypeStr = context.getString(R.string.str_pvt_video_call);
                        break;
                    case ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL:
                        callTypeStr = context.getString(R.string.str_group_video_call);
                        break;
                }
            }
            // Worked case: a missed alert from an adhoc group call gets str_call_adhoc above, and
            // here its title becomes str_recived_mca formatted with that label and tickerText. It
            // also clears the haptic notice below.
            if(alertType == AlertType.ENUM_CALL_ALERT_TYPE_MISSED || alertType == AlertType.ENUM_MISSED_CALL_ALERT
                    || alertType == AlertType.ENUM_CALL_ALERT_TYPE_MCVIDEO){
                contentTitle = context.getString(R.string.str_recived_mca, callTypeStr, tickerText);
                Logger2.debug(TAG,"TypeOfNotification---->>>"+contentTitle);

            }
            // Only ENUM_CALL_ALERT_TYPE_MISSED from an adhoc or pre-arranged group call clears the
            // haptic notice. Passing false means the notice is removed and not shown again.
            if((callType == CallType.ENUM_ADHOC_GROUP_CALL || callType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL) && alertType == AlertType.ENUM_CALL_ALERT_TYPE_MISSED){
                Logger2.debug(TAG,"showIPANotification() ====> clearing group call wait notification");
                showGsmCallRejectHapticNotification(context,false);
            }
            Intent notificationIntent = new Intent(context, StartupActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                builder = new NotificationCompat.Builder(context,"HeadsUp");
            }else {
                builder = new NotificationCompat.Builder(context);
            }
            // As in the emergency notification, the sentence built above becomes the body and big
            // text, and expansionText becomes the title.
            builder.setContentText(contentTitle);
            builder.setContentTitle(expansionText);
            builder.setWhen(System.currentTimeMillis());
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(contentTitle);
            builder.setStyle(bigTextStyle);

            // With shouldAlert on API 21 and later, the notification gets high priority and an
            // empty vibration pattern. Otherwise the builder keeps its default priority.
            if (shouldAlert) {
                builder.setTicker(contentText);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    builder.setPriority(Notification.PRIORITY_HIGH);
                    builder.setVibrate(new long[0]);
                }
            } else {
                builder.setTicker(null);
            }
            builder.setTicker(contentText);
            builder.setWhen(when);
            // isAmbientOff is read once and reused, so the light decision here and the wake-lock
            // decision below always agree.
            boolean isAmbientOff = SettingsMgr.getInstance().isAmbientOff();
            if (GlobalSettingsAgent.isTrafficAllowed || (!isAmbientOff && !GlobalSettingsAgent.isTrafficAllowed)) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
            builder.setNumber(count);
            builder.setSubText("");
            builder.setContentIntent(contentIntent);

            Notification notify = null;
            if(FeatureFlags.stubUtilEnabled) {
                try {
                    Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                    if (null != stubObject) {
                        Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + notificationType);
                        NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                        notify = stubUtilObject.buildCompactNotification(builder, notificationType);

                    } else {
                        Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                builder.setSmallIcon(pendingIconId);
                notify = builder.build();
            }
            notificationManager.notify(35, notify);

            if(FeatureFlags.secondaryDisplayEnabled && GlobalSettingsAgent.setRequestLocationFlag){
                SecondaryDisplayManager.getInstance().showPresenceIcon(null);
            }
            // The wake lock is skipped during a self emergency.
            if ((GlobalSettingsAgent.isTrafficAllowed || (!isAmbientOff && !GlobalSettingsAgent.isTrafficAllowed)) && !EmrgCallsManager.emrgState) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.pelvatix.pushtotalkplus.util." + TAG);
                if (!wl.isHeld())
                    wl.acquire(20000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a persistent call notification under ID 80. It is ongoing and not auto-cancelled, so
     * the user cannot swipe it away, and clearIncomingCallAlertNotification removes it. With a
     * null row, the text stays str_open_ptt; otherwise it names the other party. This method has
     * no FeatureFlags.disabled check and always uses pendingIconId, never the factory.
     */
    public static void showIncomingCallNotification2(Context context, CallDetails row, boolean isTurnOFFAmbientCall) {
        Logger2.debug(TAG, "------showIncomingCallNotification()  ");

        try {
            NotificationCompat.Builder builder;
            Notification notify = null;
            final int mode = Notification.DEFAULT_LIGHTS;
            String contentTitle = PocApplication.appContext.getString(R.string.str_open_ptt);

            if (row != null) {
                // The video check must come first, because a received video call also matches the
                // plain ENUM_RECEIVED branch below. A row whose direction is neither received nor
                // dialled keeps str_open_ptt.
                if (row.getCallDirection() == CallDirection.ENUM_RECEIVED && (row.getCallType() == CallType.ENUM__GROUP_VIDEO_CALL
                        || row.getCallType() == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL || row.getCallType() == CallType.ENUM_PRIVATE_VIDEO_CALL)) {
                    contentTitle = PocApplication.appContext.getString(R.string.str_noti_incomingvcall) + ": " + row.getCorgName();
                } else if (row.getCallDirection() == CallDirection.ENUM_RECEIVED) {
                    contentTitle = PocApplication.appContext.getString(R.string.str_noti_incomingcall) + ": " + row.getCorgName();
                } else if (row.getCallDirection() == CallDirection.ENUM_DIALLED) {
                    contentTitle = PocApplication.appContext.getString(R.string.str_noti_outgoingcall) + ": " + row.getCorgName();
                }
            }

            String expansionText = GlobalSettingsAgent.getInstance().getNotificationTitle(PocApplication.appContext);
            Intent intent = new Intent(PocApplication.appContext, StartupActivity.class);
            // SINGLE_TOP with NEW_TASK reuses StartupActivity when it is already on top.
            // flag_activity 0 differs from the 10 that setLaunchExtras puts for message threads.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flag_activity", 0);

            PendingIntent contentIntent;


            // Request code 0 with FLAG_UPDATE_CURRENT means a matching StartupActivity
            // PendingIntent with the same action is reused, and its extras are replaced by this
            // intent's extras.
            contentIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                builder = new NotificationCompat.Builder(context,"HeadsUp");
            }else {
                builder = new NotificationCompat.Builder(context);
            }

            builder.setContentText(contentTitle);
            builder.setContentTitle(expansionText);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(contentTitle);
            builder.setStyle(bigTextStyle);

            final boolean isAmbientOff = isTurnOFFAmbientCall;
            // With isAmbientOff equal to isTurnOFFAmbientCall, this reduces to isTrafficAllowed ||
            // !isTurnOFFAmbientCall.
            if (GlobalSettingsAgent.isTrafficAllowed || (!isAmbientOff && !GlobalSettingsAgent.isTrafficAllowed)) {
                builder.setDefaults(mode);
            }
            builder.setSubText("");
            builder.setContentIntent(contentIntent);
            // PRIORITY_MAX and the "call" category rank the entry above ordinary alerts before O.
            // From O, the HeadsUp channel's importance applies instead.
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setCategory("call");
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setSmallIcon(pendingIconId);
            notify = builder.build();


            notificationManager.notify(80, notify);

            // This reduces to isTrafficAllowed || isTurnOFFAmbientCall. When it holds, a new 20 s
            // full wake lock turns the screen on.
            if (GlobalSettingsAgent.isTrafficAllowed || (isTurnOFFAmbientCall && !GlobalSettingsAgent.isTrafficAllowed)) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.pelvatix.pushtotalkplus.util." + TAG);
                if (!wl.isHeld())
                    wl.acquire(20000);
            }
        } catch (Exception iException) {
            iException.printStackTrace();
        }
    }

    /**
     * Posts a message notification and returns its ID, or returns -1 without posting when
     * FeatureFlags.disabled is set. When removeInMS is above 0, the notification cancels itself
     * after that many milliseconds. The small icon is resourceId unless the factory builds the
     * notification.
     */
    public static int showSmNotification(int resourceId, String mContactName, String mRecivedSMSContent, long mRecivedSMSTime, boolean shouldAudibleAlert, Bundle bundle, long removeInMS,NotificationFactory.NotificationType notifType) {
        if(FeatureFlags.disabled) return -1;

        Notification notif;
        Intent intent = new Intent(PocApplication.appContext, StartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The bundle, when given, travels with the tap intent. Request code 0 with
        // FLAG_UPDATE_CURRENT means a later call's extras also replace those held by earlier
        // matching PendingIntents still showing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // The ID is the day of the month and the time as digits. At 14:05:09 on the 7th,
        // "ddHHmmss" gives "07140509", parsed as 7140509. The largest, "31235959", fits in an int.
        // Two calls in the same second share an ID, so the later one replaces the earlier.
        String alertTime = new SimpleDateFormat("ddHHmmss", Locale.getDefault()).format(new Date());
        int currentNotificationId = Integer.parseInt(alertTime);

        String tickerText = PocApplication.appContext.getString(R.string.str_recived_sm, mContactName);

        PendingIntent contentIntent = PendingIntent.getActivity(PocApplication.appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel ID is passed on every release; NotificationCompat ignores it below O.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(PocApplication.appContext,"HeadsUp");
        builder.setContentTitle(mContactName);
        builder.setContentText(mRecivedSMSContent);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setContentIntent(contentIntent);


        builder.setAutoCancel(true);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(mRecivedSMSContent);
        builder.setStyle(bigTextStyle);

        // Below API 21, the priority stays at default and no vibration pattern is set, even when
        // an audible alert is asked for.
        if (shouldAudibleAlert && Build.VERSION.SDK_INT >= 21) {
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setVibrate(new long[0]);
        }
        builder.setTicker(tickerText);
        // A time of -1 keeps the builder's own default timestamp instead of the receipt time.
        if (mRecivedSMSTime != -1) {
            builder.setWhen(mRecivedSMSTime);
        }

        boolean isAmbientOff = SettingsMgr.getInstance().isAmbientOff();
        if (GlobalSettingsAgent.isTrafficAllowed || (!isAmbientOff && !GlobalSettingsAgent.isTrafficAllowed)) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        notif = null;
        if(FeatureFlags.stubUtilEnabled) {
            try {
                Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                if (null != stubObject) {
                    Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + notifType);
                    NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                    notif = stubUtilObject.buildCompactNotification(builder, notifType);

                } else {
                    Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            builder.setSmallIcon(resourceId);
            notif = builder.build();

        }

        // When the factory path leaves notif null, nothing is posted. The ID is still returned,
        // and the wake lock and delayed removal still run.
        if (notif != null)
            notificationManager.notify(currentNotificationId, notif);

        // The wake lock is skipped during a self emergency.
        if ((GlobalSettingsAgent.isTrafficAllowed || (!isAmbientOff && !GlobalSettingsAgent.isTrafficAllowed)) && !EmrgCallsManager.emrgState) {
            PowerManager pm = (PowerManager) PocApplication.appContext.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.pelvatix.pushtotalkplus.util." + TAG);
            if (!wl.isHeld())
                wl.acquire(20000);
        }
        if(removeInMS>0){
            removeNotificationDelayed(currentNotificationId,removeInMS);
        }
        // Callers can hand this ID to cancelNotificationById or removeNotificationDelayed. Both
        // cancel by ID alone, since the posting uses no tag.
        return currentNotificationId;
    }

    /**
     * Posts one PTX message notification and records its tag and ID in ptxHolders. It is
     * synchronized on the class, so ptxCount changes and postings from different threads do not
     * interleave. ptxCount is incremented before the message-alert setting is checked, so a call
     * that returns early still advances it.
     */
    public synchronized static void showPtxNotification(Context context,String title, boolean isSpecialMessage, AlertType type, boolean incPtxCnt, String notifyString, String threadID,PtxContentType contentType) {
        if (FeatureFlags.disabled) return;

        if (incPtxCnt) {
            ptxCount++;
        }

        try {
            // When the message-alert setting is off, nothing is posted, vibrated, played or woken,
            // and the recorded holders are unchanged.
            if (!SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT)) {
                Logger2.debug(TAG, "Not Showning GCM notification. Alert settings is disabled");
                return;
            }
            Logger2.debug(TAG, "---- showPTXNotification ---- telUri -------Tag-NAME(:" + title + ") isSpecialMessage:"+isSpecialMessage);

            int id = (int) System.currentTimeMillis() / 1000;
            PendingIntent contentIntent = null;

            // Tapping opens StartupActivity on the given thread through setLaunchExtras, with type
            // "ptx_notify_req".
            Intent intent = new Intent(PocApplication.appContext, StartupActivity.class);
            AppNotifications.setLaunchExtras(intent,"ptx_notify_req",threadID);

            NotificationCompat.Builder builder;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                builder = new NotificationCompat.Builder(context,"HeadsUp");
            }else {
                builder = new NotificationCompat.Builder(context);
            }
            builder.setContentTitle(title);
            builder.setContentText(notifyString);


            if (isSpecialMessage) {
                // A per-message request code keeps this PendingIntent apart from the other
                // StartupActivity ones, so its thread_id extra is not replaced.
                contentIntent = PendingIntent.getActivity(PocApplication.appContext, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(notifyString);
                builder.setStyle(bigTextStyle);
                builder.setContentText(notifyString);
                builder.build();
                builder.setDeleteIntent(createCancelIntent(context, isSpecialMessage));

            } else {
                contentIntent = PendingIntent.getActivity(PocApplication.appContext, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(notifyString);
                builder.setStyle(bigTextStyle);
                builder.setContentText(notifyString);
                builder.setContentTitle(title);
                builder.build();
                builder.setDeleteIntent(createCancelIntent(context, isSpecialMessage));

            }
            // The notification itself carries an empty vibration pattern and blue lights (100 ms
            // on, 3000 ms off). Any real vibration comes from vibrateDevice further down.
            builder.setVibrate(new long[0]);
            builder.setAutoCancel(true);
            builder.setLights(Color.BLUE, 100, 3000);
            builder.setContentIntent(contentIntent);
            builder.setPriority(Notification.PRIORITY_HIGH);
            Notification notification = null;
            if(FeatureFlags.stubUtilEnabled) {
                try {
                    Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                    if (null != stubObject) {
                        NotificationFactory.NotificationType notificationType = NotificationFactory.NotificationType.ENUM_PTX_MSG;
                        Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + notificationType);
                        NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                        notification = stubUtilObject.buildCompactNotification(builder, notificationType);

                    } else {
                        Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                builder.setSmallIcon(pendingIconId);
                notification = builder.build();
            }

            // Special messages share tag "10000000" and ID 10000000, so each replaces the previous
            // one, yet a holder is added for every call. Ordinary messages get a millisecond
            // timestamp tag such as "07-140509.123" with the current ptxCount as ID, so each stays
            // as its own entry.
            if (isSpecialMessage) {
                PtxNotificationHolder holder = new PtxNotificationHolder();
                notificationManager.notify(String.valueOf(10000000), 10000000, notification);
                holder.setTag("10000000");
                holder.setNotificationId(10000000);
                ptxHolders.add(holder);
            } else {
                PtxNotificationHolder holder = new PtxNotificationHolder();
                String alertTime = new SimpleDateFormat("dd-HHmmss.SSS").format(new Date());
                notificationManager.notify(alertTime, ptxCount, notification);
                Logger2.debug(TAG, " showPTXNotification Msg ID tag : " + alertTime);
                holder.setTag(alertTime);
                holder.setNotificationId(ptxCount);
                ptxHolders.add(holder);
                Logger2.debug(TAG, "showPTXNotification:holder.getNotificationId():===== " + holder.getNotificationId());
            }


            // Vibration depends on shouldShowAlert. The tone depends on isActiveCallState and the
            // message-alert setting. Both are skipped during a self emergency.
            if (shouldShowAlert() && !EmrgCallsManager.emrgState) {
                ApiAgent.getOrCreateInstance().vibrateDevice(1000);
            }
            if (!isActiveCallState()) {
                if (SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT) && !EmrgCallsManager.emrgState)
                    AppVersionInfo.getInstance().playToneWithoutVibration(18L);
            }
            //Turn on screen if screen is off
            wakeScreenIfOff(context);

        } catch (Exception iException) {
            Logger2.error(TAG, "Error in showSmsNotification(): " + iException.getMessage());
        }

    }

    /**
     * Shows the persistent self-presence entry under ID 34 on the low-importance Presence_Channel.
     * It first cancels ID 38, used by showPresenceNotificationForApi18, so only one of the two
     * forms is visible. DND and available get busy and available texts, and every other state is
     * treated as offline. enumSelfPresence must be non-null, since it is dereferenced for logging
     * before the try.
     */
    @SuppressWarnings("deprecation")
    public static void showSelfPresenceNotification(final Context context, PresenceState enumSelfPresence, boolean isUserInitited) {

        final int SHOW_PRESENCE_NOTIFY = 34;
        String contentTitle;
        String tickerText = null;

        int iconId;
        NotificationFactory.NotificationType notificationType = null;
        long alertTime;

        int sdkVersion = Build.VERSION.SDK_INT;
        Logger2.debug(TAG, "------Setting Self Presence onSelfPresenceChanged to " + enumSelfPresence.toString() + "isUserInitited is:" + isUserInitited);
        if(FeatureFlags.disabled) return;

        if (null != notificationCompat) {
            try {
                Logger2.debug(TAG, "notificationManagerCompat.areNotificationsEnabled(): " + notificationCompat.areNotificationsEnabled());
            } catch (Exception e) {
                Logger2.debug(TAG, "notificationManagerCompat.areNotificationsEnabled() Exception: " + e.getMessage());
            }
        }

        try {
            PendingIntent contentIntent = null;

            notificationManager.cancel(38);

            // Each state picks a vector or bitmap drawable and the matching factory type according
            // to isSelfPresenceDndSupported. getIdentifier yields 0 if that drawable name is
            // absent.
            if (enumSelfPresence == PresenceState.ENUM_PRESENCE_DND) {
                if(DeviceSpecificConfiguration.isSelfPresenceDndSupported()){
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_dnd_vector", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_DND_VECTOR;
                }else{
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_dnd", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_DND;
                }

                contentTitle = context.getString(R.string.str_notif_presence_busy);
                tickerText = context.getString(R.string.str_notif_presence_busy);

                Intent notificationIntent = new Intent(context, StartupActivity.class);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            } else if (enumSelfPresence == PresenceState.ENUM_PRESENCE_AVAILABLE) {
                if(DeviceSpecificConfiguration.isSelfPresenceDndSupported()){
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_available_vector", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_AVAILABLE_VECTOR;
                }else {
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_available", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_AVAILABLE;
                }
                tickerText = context.getString(R.string.str_presence_available);
                contentTitle = context.getString(R.string.str_presence_available);

                Intent notificationIntent = new Intent(context, StartupActivity.class);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                if(DeviceSpecificConfiguration.isSelfPresenceDndSupported()){
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_offline_vector", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_OFFLINE_VECTOR;
                }else {
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_offline", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_OFFLINE;
                }


                // From API 23, offline shows the plain offline text only in two cases: the app
                // ignores battery optimizations and all permissions are granted, or the device
                // model string contains "E4610". Otherwise it shows str_att_need_touch_shw_app.
                // For example, an exempted app with one permission missing on another model gets
                // the second text.
                if (sdkVersion >= 23) {

                    boolean isAppWhitelisted;
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (powerManager != null) {
                        isAppWhitelisted = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                    } else {
                        isAppWhitelisted = false;
                    }
                    Logger2.debug(TAG, "------isAppWhitelisted: " + isAppWhitelisted);
                    boolean isblockingPermsEnabled = CallWindowController.getInstance().areAllPermissionsGranted();
                    Logger2.debug(TAG, "------isblockingPermsEnabled: " + isblockingPermsEnabled);


                    if ((isAppWhitelisted && isblockingPermsEnabled) || DeviceSpecificConfiguration.getModel().contains("E4610")) {
                        contentTitle = context.getString(R.string.str_presence_offline);
                        tickerText = context.getString(R.string.str_presence_offline);
                    } else {
                        contentTitle = context.getString(R.string.str_att_need_touch_shw_app);
                        tickerText = context.getString(R.string.str_att_need_touch_shw_app);
                    }

                } else {
                    contentTitle = context.getString(R.string.str_presence_offline);
                    tickerText = context.getString(R.string.str_presence_offline);
                }

                Intent notificationIntent = new Intent(context, StartupActivity.class);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            Logger2.debug(TAG, "------IS_EULA_CHANGED: " + GlobalSettingsAgent.isEulaChanged);
            // A changed EULA replaces whatever text the state chose, for every state, with the
            // text that asks the user to open the app.
            if (GlobalSettingsAgent.isEulaChanged) {
                contentTitle = context.getString(R.string.str_att_need_touch_shw_app);
                tickerText = context.getString(R.string.str_att_need_touch_shw_app);
            }
            alertTime = System.currentTimeMillis();
            String mTitle = context.getString(R.string.str_presence_dlg_title);
            NotificationCompat.Builder notificationBuilderCompat;

            if(sdkVersion >= Build.VERSION_CODES.O){
                notificationBuilderCompat = new NotificationCompat.Builder(context,"Presence_Channel");
            }else {
                notificationBuilderCompat = new NotificationCompat.Builder(context);
            }
            // From API 22, the entry is placed in the "presNotifyGrp" group.
            if (sdkVersion >= 22)
                notificationBuilderCompat.setGroup("presNotifyGrp");

            notificationBuilderCompat.setTicker(tickerText);
            notificationBuilderCompat.setContentText(contentTitle);
            notificationBuilderCompat.setContentTitle(mTitle);

            if(sdkVersion >= Build.VERSION_CODES.LOLLIPOP){
                notificationBuilderCompat.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            notificationBuilderCompat.setWhen(alertTime);
            notificationBuilderCompat.setContentIntent(contentIntent);

            // Available and DND entries are ongoing and cannot be swiped away. Offline is
            // dismissible only when the user chose it; an offline state the user did not choose
            // stays ongoing. States other than these three keep the builder's default.
            if ((enumSelfPresence == PresenceState.ENUM_PRESENCE_AVAILABLE || enumSelfPresence == PresenceState.ENUM_PRESENCE_DND)) {
                notificationBuilderCompat.setOngoing(true);
            } else if ((enumSelfPresence == PresenceState.ENUM_PRESENCE_OFFLINE && isUserInitited)) {
                notificationBuilderCompat.setOngoing(false);
            } else if (enumSelfPresence == PresenceState.ENUM_PRESENCE_OFFLINE && !isUserInitited) {
                notificationBuilderCompat.setOngoing(true);
            }
            Notification notify = null;
            if(FeatureFlags.stubUtilEnabled) {
                try {
                    Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                    if (null != stubObject) {
                        Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + notificationType);
                        NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                        notify = stubUtilObject.buildCompactNotification(notificationBuilderCompat, notificationType);

                    } else {
                        Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                notificationBuilderCompat.setSmallIcon(iconId);
                notify = notificationBuilderCompat.build();
            }

            // The same ID is used on every call, so the presence entry is updated in place rather
            // than duplicated.
            notificationManager.notify(SHOW_PRESENCE_NOTIFY, notify);

            if(FeatureFlags.secondaryDisplayEnabled && GlobalSettingsAgent.setRequestLocationFlag){
                // Unlike the alert methods, which pass null, this passes the actual state to the
                // secondary display.
                SecondaryDisplayManager.getInstance().showPresenceIcon(enumSelfPresence);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like showSelfPresenceNotification, except that it posts under ID 38, cancels ID 34,
     * and does not let a changed EULA override the text. The state must be non-null, since it is
     * logged before the try.
     */
    public static void showPresenceNotificationForApi18(Context context, PresenceState enumSelfPresence, boolean isUserInitited) {
        final int SHOW_PRESENCE_NOTIFY = 38;
        String contentTitle;
        String tickerText = null;
        int iconId;
        NotificationFactory.NotificationType notificationType = null;
        long alertTime;
        int sdkVersion = Build.VERSION.SDK_INT;

        Logger2.debug(TAG, "------showPresenceNotificationForAPI18:Setting Self Presence onSelfPresenceChanged to " + enumSelfPresence.toString());
        Logger2.debug(TAG, "------showPresenceNotificationForAPI18:IsUserInitited " + isUserInitited);
        if(FeatureFlags.disabled) return;
        if (null != notificationCompat) {
            try {
                Logger2.debug(TAG, "notificationManagerCompat.areNotificationsEnabled(): " + notificationCompat.areNotificationsEnabled());
            } catch (Exception e) {
                Logger2.debug(TAG, "notificationManagerCompat.areNotificationsEnabled() Exception: " + e.getMessage());
            }
        }

        try {
            PendingIntent contentIntent = null;

            notificationManager.cancel(34);
            if (enumSelfPresence == PresenceState.ENUM_PRESENCE_DND) {

                if(DeviceSpecificConfiguration.isSelfPresenceDndSupported()){
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_dnd_vector", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_DND_VECTOR;
                }else {
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_dnd", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_DND;
                }

                contentTitle = context.getString(R.string.str_notif_presence_busy);
                tickerText = context.getString(R.string.str_notif_presence_busy);

                Intent notificationIntent = new Intent(context, StartupActivity.class);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            }
            else if (enumSelfPresence == PresenceState.ENUM_PRESENCE_AVAILABLE) {

                if(DeviceSpecificConfiguration.isSelfPresenceDndSupported()){
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_available_vector", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_AVAILABLE_VECTOR;
                }else{
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_available", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_AVAILABLE;
                }

                tickerText = context.getString(R.string.str_presence_available);
                contentTitle = context.getString(R.string.str_presence_available);

                Intent notificationIntent = new Intent(context, StartupActivity.class);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {

                if(DeviceSpecificConfiguration.isSelfPresenceDndSupported()){
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_offline_vector", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_OFFLINE_VECTOR;
                }else{
                    iconId =  PocApplication.appContext.getResources()
                            .getIdentifier("self_presence_offline", "drawable", PocApplication.appContext.getPackageName());
                    notificationType = NotificationFactory.NotificationType.ENUM_PRESENCE_OFFLINE;
                }

                // The same offline text rule as the other presence method applies.
                // Battery-optimization exemption with all permissions granted, or the "E4610"
                // model match, gives the plain offline text; anything else asks the user to open
                // the app.
                if (sdkVersion >= 23) {

                    boolean isAppWhitelisted;
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (powerManager != null) {
                        isAppWhitelisted = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                    } else {
                        isAppWhitelisted = false;
                    }
                    Logger2.debug(TAG, "------isAppWhitelisted: " + isAppWhitelisted);
                    boolean isblockingPermsEnabled = CallWindowController.getInstance().areAllPermissionsGranted();
                    Logger2.debug(TAG, "------isblockingPermsEnabled: " + isblockingPermsEnabled);

                    if ((isAppWhitelisted && isblockingPermsEnabled) || DeviceSpecificConfiguration.getModel().contains("E4610")) {
                        contentTitle = context.getString(R.string.str_presence_offline);
                        tickerText = context.getString(R.string.str_presence_offline);
                    } else {
                        contentTitle = context.getString(R.string.str_att_need_touch_shw_app);
                        tickerText = context.getString(R.string.str_att_need_touch_shw_app);
                    }

                } else {
                    contentTitle = context.getString(R.string.str_presence_offline);
                    tickerText = context.getString(R.string.str_presence_offline);
                }
                Intent notificationIntent = new Intent(context, StartupActivity.class);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            alertTime = System.currentTimeMillis();
            String mTitle = context.getString(R.string.str_presence_dlg_title);
            NotificationCompat.Builder notificationBuilderCompat;
            if(sdkVersion >= Build.VERSION_CODES.O){
                notificationBuilderCompat = new NotificationCompat.Builder(context,"Presence_Channel");
            }else {
                notificationBuilderCompat = new NotificationCompat.Builder(context);
            }
            if (sdkVersion >= 22)
                notificationBuilderCompat.setGroup("presNotifyGrp");

            notificationBuilderCompat.setTicker(tickerText);
            notificationBuilderCompat.setContentText(contentTitle);
            notificationBuilderCompat.setContentTitle(mTitle);
            if(sdkVersion >= Build.VERSION_CODES.LOLLIPOP){
                notificationBuilderCompat.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            notificationBuilderCompat.setWhen(alertTime);
            notificationBuilderCompat.setContentIntent(contentIntent);

            if ((enumSelfPresence == PresenceState.ENUM_PRESENCE_AVAILABLE || enumSelfPresence == PresenceState.ENUM_PRESENCE_DND)) {
                notificationBuilderCompat.setOngoing(true);
            } else if ((enumSelfPresence == PresenceState.ENUM_PRESENCE_OFFLINE && isUserInitited)) {
                notificationBuilderCompat.setOngoing(false);
            } else if (enumSelfPresence == PresenceState.ENUM_PRESENCE_OFFLINE && !isUserInitited) {
                notificationBuilderCompat.setOngoing(true);
            }
            Notification notify = null;
            if(FeatureFlags.stubUtilEnabled) {
                try {
                    Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                    if (null != stubObject) {
                        Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + notificationType);
                        NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                        notify = stubUtilObject.buildCompactNotification(notificationBuilderCompat, notificationType);

                    } else {
                        Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                notificationBuilderCompat.setSmallIcon(iconId);
                notify = notificationBuilderCompat.build();
            }
            // ID 38 is fixed, so later calls update this entry in place.
            // showSelfPresenceNotification cancels it when it takes over.
            notificationManager.notify(SHOW_PRESENCE_NOTIFY, notify);

            if(FeatureFlags.secondaryDisplayEnabled && GlobalSettingsAgent.setRequestLocationFlag){
                SecondaryDisplayManager.getInstance().showPresenceIcon(enumSelfPresence);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a message notice under ID 421, replacing any earlier one, whose tap opens the device's
     * messaging app through the "vnd.android-dir/mms-sms" type. tickerText is the title, and
     * contactName is the body, ticker and big text. On O and later it goes to Presence_Channel,
     * whose low importance governs sound rather than the builder defaults.
     */
    public static void showSmsNotification2(Context context, String tickerText, String contactName)
    {
        if(FeatureFlags.disabled) return;

        try {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final  int recivedMsgNoti_ID = 421;
            notificationManager.cancel(recivedMsgNoti_ID);

            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.setType("vnd.android-dir/mms-sms");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The PendingIntent is immutable and has no extras. Any existing matching one is
            // reused as it is.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, "Presence_Channel");
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            builder.setContentText(contactName);
            builder.setContentTitle(tickerText);
            builder.setWhen(System.currentTimeMillis());
            builder.setTicker(contactName);
            builder.setAutoCancel(true);
            // DEFAULT_ALL asks for the default sound, vibration and lights before O. From O, the
            // channel's settings decide instead.
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setContentIntent(contentIntent);
            Notification notify = null;
            NotificationFactory.NotificationType notificationType = NotificationFactory.NotificationType.ENUM_ALERT_TYPE_SMS;

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(contactName);
            builder.setStyle(bigTextStyle);
            if(FeatureFlags.stubUtilEnabled) {
                try {
                    Object stubObject = CallWindowController.getInstance().getStubUtilInstance();
                    if (null != stubObject) {
                        Logger2.debug(TAG, "------Got StubUtilClass instance calling setSmallIcon for notification type : " + notificationType);
                        NotificationFactory stubUtilObject = (NotificationFactory) stubObject;
                        notify = stubUtilObject.buildCompactNotification(builder, notificationType);

                    } else {
                        Logger2.debug(TAG, "---StubUtilClass instance = Null---");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // Without the factory, the platform's stock email icon is used.
                builder.setSmallIcon(android.R.drawable.ic_dialog_email);
                notify = builder.build();
            }

            // Exceptions anywhere above are logged as errors, and the notice is then not posted.
            notificationManager.notify(recivedMsgNoti_ID,notify );
        } catch (Exception iException) {
            Logger2.error(TAG,"Error in showSmsNotification(): " + iException.getMessage());
        }
    }
}
