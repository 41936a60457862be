/*
 * Connects Android telephony, alarm, camera, audio and preference services to the rest of the app
 * and to native code. Telephony callbacks refresh the shared CellInfoStore. When the network code
 * pair read from the cell differs from the pair held in the global settings, the new pair is
 * stored and sent to native code as a semicolon-joined string on a short-lived thread. Delayed
 * work uses AlarmManager below API 23, and AlarmScheduler or a java.util.Timer from API 23
 * depending on FeatureFlags.useAlarmScheduler; the inner TimerTask classes route each expiry back
 * into the owning instance. Receivers and phone state listeners kept in fields are torn down
 * together by unregisterFromBroadcasts.
 */
package obfuscated;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import com.fenmezo.jni.JNIBridge;
import com.pelvatix.pushtotalkplus.receivers.BatteryIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.LocationUpdateAlarmReceiver;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ApiAgent {
    /**
     * These flags are static, so they are one per process and shared by every instance rather than
     * held per agent.
     */
    public static boolean gcmTonePlayInProgress = false;
    public static boolean emergencyTonePlayInProgress = false;
    public static boolean distinctTonePlayInProgress = false;
    public static boolean tonePlayPending = false;
    /**
     * Receives message 23 when the emergency alert timer fires; while this is null, that expiry is
     * silently dropped.
     */
    public Handler handler;
    public Context context = null;
    /**
     * Supplies SIM state, operator and phone type; onCellLocationChanged2 uses it without a null
     * check, so it must be set before cell location callbacks arrive.
     */
    public TelephonyManager telephonyManager = null;
    // Set until the first cell change has been seen; that change only records the current mcc/mnc.
    public boolean isReady = true;
    /**
     * Only unregistered on API 26 and above, and nulled afterwards so a second teardown skips it.
     */
    public BatteryIntentReceiver batteryReceiver2 = null;
    /**
     * Owns the location listener; unregisterLocationListener does nothing while this is null.
     */
    public LocationPlugin dataMonitor = null;
    /**
     * These hold the Java timer that setAlarmToCancelLocListener uses to run LocationThresholdTask
     * after three minutes.
     */
    public Timer keepAliveTimer = null;
    public TimerTask keepAliveTask = null;
    /**
     * These hold the Java timer that setAlarmToResetDrx uses to run ResetDrxTask after 30 seconds.
     */
    public Timer retryTimer = null;
    public TimerTask retryTask = null;
    public PhoneStateListener phoneStateListener;
    public final Runnable audioRunnable;
    public PhoneStateListener callStateListener;
    public PhoneStateListener phoneStateListener2;
    public PhoneStateListener dataStateListener;
    public BroadcastReceiver phoneEventReceiver;
    public BroadcastReceiver connectivityReceiver;
    /**
     * Cleared whenever the initial network receiver is unregistered.
     */
    public boolean forceDataEnabled;
    public BroadcastReceiver connectivityReceiver2;
    public BroadcastReceiver connectivityReceiver3;
    public TimerTask locationTask;
    /**
     * Final, so unregisterMobileNetworkStateListenerInitial cannot null it after unregistering; a
     * repeat call reaches unregisterReceiver again and its exception is caught and logged.
     */
    public final BroadcastReceiver initialNetworkReceiver;
    public BroadcastReceiver audioReceiver;
    public BroadcastReceiver bootReceiver;
    public BroadcastReceiver networkReceiver;
    public TimerTask alertTask;
    public Timer toneTimer;
    public TimerTask uiLocationTask;
    public TimerTask idmExpiryTask;

    /**
     * On expiry builds a JSON object with id 1009 and hands it to the call policy's
     * onTimerExpired. Any exception, including a JSON error, is caught and logged, so it cannot
     * escape and end the Timer's thread.
     */
    public class UivmfTimerTask extends TimerTask
    {
        public UivmfTimerTask() {}

        @Override
        public void run() {
            try {
                Logger2.debug("com.fenmezo.platform.APIAgent", "setUIVMFTimer :: expired for timerId:== 1009");
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", 1009L);
                UIController.getInstance2().getCallPolicy().onTimerExpired(jsonObject);
            }
            catch (Exception ex) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "TimerTask :: setUIVMFTimer Exception...");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Passes the enclosing instance to the static onIdmTokenExpired, so the task keeps no state of
     * its own.
     */
    public class IdmExpiryTask extends TimerTask
    {
        public IdmExpiryTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
            ApiAgent.onIdmTokenExpired(ApiAgent.this);
        }
    }

    /**
     * Same pattern as UivmfTimerTask, but reports timer id 1007 to the call policy.
     */
    public class UiTimerTask extends TimerTask
    {
        public UiTimerTask() {}

        @Override
        public void run() {
            try {
                Logger2.debug("com.fenmezo.platform.APIAgent", "UITimerTask :: expired for timerId:== 1007");
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", 1007L);
                UIController.getInstance2().getCallPolicy().onTimerExpired(jsonObject);
            }
            catch (Exception ex) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "CountDownTimer :: uiTimer Exceptionn...");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Scheduled by setAlarmToResetDrx on the Timer path; on expiry it calls onResetDrxTimerElapsed
     * on the enclosing agent.
     */
    public class ResetDrxTask extends TimerTask
    {
        public ResetDrxTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            ApiAgent.this.onResetDrxTimerElapsed();
        }
    }

    /**
     * Calls refreshDrxMode on the Timer's background thread, not on the main thread.
     */
    public class ToneRepeatTask extends TimerTask
    {
        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
            ApiAgent.this.refreshDrxMode();
        }
    }

    /**
     * Publishes the UI location through uiLocationPlugin with false; it has no explicit
     * constructor, so the default one is used.
     */
    public class LocationCheckTask extends TimerTask
    {
        @Override
        public void run() {
            ApiAgent.this.uiLocationPlugin.publishUiLocation(false);
        }
    }

    /**
     * Turns expiry into message 23 on handler by way of onEmergencyAlertTimerElapsed2.
     */
    public class EmergencyAlertTask extends TimerTask
    {
        public EmergencyAlertTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
            ApiAgent.this.onEmergencyAlertTimerElapsed2();
        }
    }

    /**
     * Scheduled three minutes out by setAlarmToCancelLocListener on API 23 and above when
     * AlarmScheduler is not used; on expiry it removes the location listener.
     */
    public class LocationThresholdTask extends TimerTask
    {
        public LocationThresholdTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
            ApiAgent.this.unregisterLocationListener();
        }
    }

    /**
     * Runs onUiLocationTimerElapsed on the enclosing agent from the Timer thread.
     */
    public class UILocationUpdateTask extends TimerTask
    {
        public UILocationUpdateTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            ApiAgent.this.onUiLocationTimerElapsed();
        }
    }

    /**
     * On expiry calls sendPollMessage on the enclosing agent.
     */
    public class LocationUpdateTask extends TimerTask
    {
        public LocationUpdateTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
            ApiAgent.this.sendPollMessage();
        }
    }

    /**
     * Handles a list of CellInfo. It refreshes CellInfoStore; the first call only seeds the stored
     * mcc/mnc, and later calls detect an operator change from the cell list and report it to
     * native code. A null list returns before the store is touched, and any exception is logged
     * and swallowed so the listener callback never throws.
     */
    public final void onCellInfoChanged2(List<CellInfo> list) {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "----------------- onCellInfoChanged() ----------");
            if (list == null) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "----------------- cellInfo null do nothing? ----------");
                return;
            }
            // Store values are refreshed on every non-null call, even the first and even when fake
            // roaming suppresses reporting. lac, psc and tac are set before update(), and the cell
            // id only after it.
            final CellInfoStore cellInfoStore = CellInfoStore.getInstance();
            cellInfoStore.setLac(this.getLac());
            cellInfoStore.setPsc(this.getCellPsc());
            cellInfoStore.setTac(this.getTac());
            cellInfoStore.update();
            cellInfoStore.setCellId(this.getCellId());
            cellInfoStore.setCellIdentity(this.getCellId());
            // The first change after construction seeds the global mcc/mnc from getCurrentMcc and
            // getCurrentMnc instead of comparing, so startup itself is never reported as a network
            // change.
            if (this.isReady) {
                this.isReady = false;
                Logger2.debug("com.fenmezo.platform.APIAgent", "Ignore First onCellInfoChanged Change");
                GlobalSettingsAgent.doImageColorUpgrade().setMcc(this.getCurrentMcc());
                GlobalSettingsAgent.doImageColorUpgrade().setMnc(this.getCurrentMnc());
            }
            else if (GlobalSettingsAgent.doImageColorUpgrade().isFakeRoamingEnabled()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as Fake roaming is enabld");
            }
            else if (list != null) {
                String mcc = "";
                String mnc = "";
                // CellInfo subclasses need API 17; below that, mcc and mnc stay empty strings.
                if (Build.VERSION.SDK_INT >= 17) {
                    final Iterator<CellInfo> iterator = list.iterator();
                    // The first LTE, GSM or WCDMA entry wins and ends the loop. A CDMA entry sets
                    // both codes to "000" but the loop goes on, so a later LTE, GSM or WCDMA entry
                    // overrides it. Example: [Cdma, Gsm(mcc 123, mnc 45)] gives "123" and "45".
                    while (iterator.hasNext()) {
                        final CellInfo cellInfo = iterator.next();
                        if (cellInfo instanceof CellInfoLte) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "-------- CellInfoLte ------- ");
                            final CellIdentityLte cellIdentity = ((CellInfoLte)cellInfo).getCellIdentity();
                            final int mcc2 = cellIdentity.getMcc();
                            final int mnc2 = cellIdentity.getMnc();
                            // The int codes become decimal strings, so an mnc written with a
                            // leading zero such as 05 becomes "5".
                            mcc = String.valueOf(mcc2);
                            mnc = String.valueOf(mnc2);
                            break;
                        }
                        if (cellInfo instanceof CellInfoGsm) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "-------- CellInfoGsm ------- ");
                            final CellIdentityGsm cellIdentity2 = ((CellInfoGsm)cellInfo).getCellIdentity();
                            final int mcc3 = cellIdentity2.getMcc();
                            final int mnc3 = cellIdentity2.getMnc();
                            mcc = String.valueOf(mcc3);
                            mnc = String.valueOf(mnc3);
                            break;
                        }
                        if (cellInfo instanceof CellInfoWcdma) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "-------- CellInfoWcdma ------- ");
                            final CellIdentityWcdma cellIdentity3 = ((CellInfoWcdma)cellInfo).getCellIdentity();
                            final int mcc4 = cellIdentity3.getMcc();
                            final int mnc4 = cellIdentity3.getMnc();
                            mcc = String.valueOf(mcc4);
                            mnc = String.valueOf(mnc4);
                            break;
                        }
                        if (cellInfo instanceof CellInfoCdma) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "-------- CellInfoCdma ------- ");
                            mcc = "000";
                            mnc = "000";
                        }
                    }
                }
                else {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "------- CellIdentityLte no APi avilable -----");
                }
                // Reports only when either code differs from the stored one. The stored pair is
                // replaced before reporting, so repeated callbacks for the same network are
                // filtered out.
                if (GlobalSettingsAgent.doImageColorUpgrade().getMcc().equals(mcc) && GlobalSettingsAgent.doImageColorUpgrade().getMnc().equals(mnc)) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as ther is no mcc/mnc change");
                }
                else {
                    GlobalSettingsAgent.doImageColorUpgrade().setMcc(mcc);
                    GlobalSettingsAgent.doImageColorUpgrade().setMnc(mnc);
                    // The payload is mcc;mnc;lac;cellId. For example, mcc "123" and mnc "45" give
                    // "123;45;" followed by getLac(), a semicolon and getCellId().
                    final String val = mcc + ";" + mnc + ";" + this.getLac() + ";" + this.getCellId();
                    // The native call runs on a new thread so the telephony callback returns
                    // without waiting for it; every detected change starts its own thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Thread.currentThread().setName("EVENT NETWORK ROAMING Thread");
                            // Sends event code 12 with the payload, an empty second string and -1.
                            JNIBridge.receivedEventString(12, val, "", -1L);
                        }
                    }).start();
                }
            }
        }
        catch (Exception ex) {
            Logger2.error("com.fenmezo.platform.APIAgent", ex);
        }
    }

    /**
     * Arms a 180000 ms (three-minute) delay that ends with the location listener being removed.
     * Below API 23 an ELAPSED_REALTIME_WAKEUP alarm broadcasts action
     * location.update.alarm.threshold to LocationUpdateAlarmReceiver, exactly on API 19 to 22 and
     * inexactly before 19. From API 23 it uses AlarmScheduler with id 679912 when the flag is set,
     * otherwise a new Timer running LocationThresholdTask.
     */
    public final void setAlarmToCancelLocListener() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "----- setAlarmToCancelLocListner called timeInMillisecond :- for 3 minutes ");
        if (Build.VERSION.SDK_INT < 23) {
            final Intent intent = new Intent(this.context, LocationUpdateAlarmReceiver.class);
            intent.setAction("location.update.alarm.threshold");
            final AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
            // setAlarmToResetDrx uses the same request code 0 and receiver class, but the intents
            // differ by action, so the two PendingIntents stay distinct.
            final PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, intent, 0);
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(2, SystemClock.elapsedRealtime() + 180000L, broadcast);
            }
            else {
                alarmManager.set(2, SystemClock.elapsedRealtime() + 180000L, broadcast);
            }
        }
        else if (FeatureFlags.useAlarmScheduler) {
            AlarmScheduler.getInstance().setAlarmOrTimer(this.context, 180000L, 679912L);
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- Called setAlarmorTimer for-----679912");
        }
        else {
            // Runs while keepAliveTimer and keepAliveTask still refer to any earlier timer, before
            // they are reassigned below.
            this.cancelLocationThresholdTimers2();
            // Each call creates a new Timer, and so a new background thread.
            this.keepAliveTimer = new Timer();
            this.keepAliveTask = new LocationThresholdTask();
            this.keepAliveTimer.schedule(this.keepAliveTask, 180000L);
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- setAlarmToCancelLocListner Java timer stated :- for 3 minutes ");
        }
    }

    public void unregisterLocationListener() {
        if (this.dataMonitor != null) {
            this.dataMonitor.removeLocationListener();
        }
    }

    /**
     * Returns the count from the legacy Camera API unchanged; 0 on a device with no camera.
     */
    public int getCameraCount2() {
        final int numberOfCameras = Camera.getNumberOfCameras();
        Logger2.debug("com.fenmezo.platform.APIAgent", "Entering getCameraCount:" + numberOfCameras);
        return numberOfCameras;
    }

    /**
     * Reads application.version.name as a float from the store named by the package name plus
     * "_preferences_new". Returns 0.0 when context is null or the key is absent.
     */
    public float getStoredAppVersionName2() {
        float float1 = 0.0f;
        if (this.context != null) {
            float1 = AppPreferences.get(this.context, this.context.getPackageName() + "_preferences_new").getFloat("application.version.name", 0.0f);
            Logger2.debug("com.fenmezo.platform.APIAgent", "storedAppVersionName: " + float1);
        }
        return float1;
    }

    /**
     * Follows the same flow as onCellInfoChanged2, but takes the new mcc/mnc from the network
     * operator string, or from CDMA system and network ids when that string is unusable. These
     * codes are read only while the SIM is ready.
     */
    public final void onCellLocationChanged2(CellLocation cellLocation) {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "onCellLocationChanged()");
            if (cellLocation == null) {
                return;
            }
            final CellInfoStore cellInfoStore = CellInfoStore.getInstance();
            cellInfoStore.setLac(this.getLac());
            cellInfoStore.setPsc(this.getCellPsc());
            cellInfoStore.setTac(this.getTac());
            cellInfoStore.update();
            cellInfoStore.setCellId(this.getCellId());
            cellInfoStore.setCellIdentity(this.getCellId());
            if (this.isReady) {
                this.isReady = false;
                Logger2.debug("com.fenmezo.platform.APIAgent", "Ignore First Location Change");
                GlobalSettingsAgent.doImageColorUpgrade().setMcc(this.getCurrentMcc());
                GlobalSettingsAgent.doImageColorUpgrade().setMnc(this.getCurrentMnc());
            }
            else if (GlobalSettingsAgent.doImageColorUpgrade().isFakeRoamingEnabled()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as Fake roaming is enabld");
            }
            else if (cellLocation != null) {
                String mcc = "";
                String mnc = "";
                // 5 is SIM_STATE_READY. In any other state mcc and mnc stay empty and still go on
                // to the comparison below.
                if (this.telephonyManager.getSimState() == 5) {
                    final String networkOperator = this.telephonyManager.getNetworkOperator();
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Value from getNetworkOperator = " + networkOperator);
                    // The operator string is the mcc in its first three characters followed by the
                    // mnc. For example, "123456" gives mcc "123" and mnc "456", and a bare "123"
                    // gives an empty mnc.
                    if (networkOperator != null && !networkOperator.isEmpty() && networkOperator.length() >= 3) {
                        mcc = networkOperator.substring(0, 3);
                        try {
                            mnc = networkOperator.substring(3);
                        }
                        catch (IndexOutOfBoundsException ex) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "IndexOutOfBoundsException in getNetworkOperator = " + ex.toString());
                            if (this.getPhoneType() == 2) {
                                final int systemId = ((CdmaCellLocation)cellLocation).getSystemId();
                                if (systemId != -1) {
                                    mnc = String.valueOf(systemId);
                                }
                            }
                        }
                    }
                    else if (this.getPhoneType() == 2) {
                        final int systemId2 = ((CdmaCellLocation)cellLocation).getSystemId();
                        if (systemId2 != -1) {
                            mnc = String.valueOf(systemId2);
                        }
                        final int networkId = ((CdmaCellLocation)cellLocation).getNetworkId();
                        if (networkId != -1) {
                            mcc = String.valueOf(networkId);
                        }
                        Logger2.debug("com.fenmezo.platform.APIAgent", "PHONE_TYPE_CDMA : SID NID values are = " + systemId2, networkId);
                    }
                }
                else {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "SIM_STATE_NOT_READY");
                }
                // Same check-then-store rule as in onCellInfoChanged2: no report unless the mcc or
                // the mnc differs from the stored pair.
                if (GlobalSettingsAgent.doImageColorUpgrade().getMcc().equals(mcc) && GlobalSettingsAgent.doImageColorUpgrade().getMnc().equals(mnc)) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as ther is no mcc/mnc change");
                }
                else {
                    GlobalSettingsAgent.doImageColorUpgrade().setMcc(mcc);
                    GlobalSettingsAgent.doImageColorUpgrade().setMnc(mnc);
                    final String val = mcc + ";" + mnc + ";" + this.getLac() + ";" + this.getCellId();
                    // Sends the same event 12 payload as onCellInfoChanged2, on a thread named
                    // roamingThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Thread.currentThread().setName("roamingThread");
                            JNIBridge.receivedEventString(12, val, "", -1L);
                        }
                    }).start();
                }
            }
        }
        catch (Exception ex2) {
            Logger2.error("com.fenmezo.platform.APIAgent", ex2);
        }
    }

    /**
     * Arms a 30000 ms delay that ends in onResetDrxTimerElapsed. Below API 23 this is an
     * ELAPSED_REALTIME_WAKEUP alarm with action reset.drx.alarm.receive. From API 23 it is
     * AlarmScheduler id 679916, or without the flag a Timer running ResetDrxTask, kept in
     * retryTimer and retryTask.
     */
    public void setAlarmToResetDrx() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "----- setAlarmToResetDrx called timeInMillisecond :- for 5 seconds ");
        if (Build.VERSION.SDK_INT < 23) {
            final Intent intent = new Intent(this.context, LocationUpdateAlarmReceiver.class);
            intent.setAction("reset.drx.alarm.receive");
            final AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
            final PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, intent, 0);
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(2, SystemClock.elapsedRealtime() + 30000L, broadcast);
            }
            else {
                alarmManager.set(2, SystemClock.elapsedRealtime() + 30000L, broadcast);
            }
        }
        else if (FeatureFlags.useAlarmScheduler) {
            AlarmScheduler.getInstance().setAlarmOrTimer(this.context, 30000L, 679916L);
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- Called setAlarmorTimer for-----679916");
        }
        else {
            this.cancelEmergencyTimers();
            this.retryTimer = new Timer();
            this.retryTask = new ResetDrxTask();
            this.retryTimer.schedule(this.retryTask, 30000L);
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- setAlarmToCancelLocListner Java timer stated :- for " + 30000L + "ms");
        }
    }

    /**
     * Stops every telephony listener and unregisters the receivers held in fields; listen with 0
     * (LISTEN_NONE) detaches a listener. Most receivers are nulled after unregistering so a repeat
     * call skips them. The whole body is one try block, so an exception from one unregister leaves
     * the later ones in place.
     */
    public void unregisterFromBroadcasts() {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- unregisterFromBroadcasts ---");
            if (this.context != null) {
                if (this.telephonyManager != null) {
                    this.telephonyManager.listen(this.phoneStateListener, 0);
                    this.telephonyManager.listen(this.phoneStateListener2, 0);
                    this.telephonyManager.listen(this.dataStateListener, 0);
                    this.telephonyManager.listen(this.callStateListener, 0);
                }
                if (this.phoneEventReceiver != null) {
                    this.context.unregisterReceiver(this.phoneEventReceiver);
                }
                this.phoneEventReceiver = null;
                if (this.connectivityReceiver != null) {
                    this.context.unregisterReceiver(this.connectivityReceiver);
                }
                this.connectivityReceiver = null;
                if (this.connectivityReceiver3 != null) {
                    this.context.unregisterReceiver(this.connectivityReceiver3);
                }
                this.connectivityReceiver3 = null;
                if (this.connectivityReceiver2 != null) {
                    this.context.unregisterReceiver(this.connectivityReceiver2);
                }
                this.connectivityReceiver2 = null;
                // bootReceiver is torn down only under these tracking conditions: cell or network
                // change tracking, or roaming tracking with roaming state enabled and either
                // network mode equal to 1. Otherwise it stays registered and referenced.
                if (GlobalSettingsAgent.doImageColorUpgrade().cellChangeTracking || GlobalSettingsAgent.doImageColorUpgrade().networkChangeTracking || (PocMisc.getInstance().isNwkRoamingStateEnabled() && GlobalSettingsAgent.doImageColorUpgrade().roamingTracking && (GlobalSettingsAgent.doImageColorUpgrade().primaryNetworkMode == 1 || GlobalSettingsAgent.doImageColorUpgrade().secondaryNetworkMode == 1))) {
                    if (this.bootReceiver != null) {
                        this.context.unregisterReceiver(this.bootReceiver);
                    }
                    this.bootReceiver = null;
                }
                if (this.audioReceiver != null) {
                    this.context.unregisterReceiver(this.audioReceiver);
                    this.audioReceiver = null;
                }
                // networkReceiver is unregistered only for primary mode 1 on models whose name
                // contains E4750, and the field is not nulled here.
                if (GlobalSettingsAgent.doImageColorUpgrade().primaryNetworkMode == 1 && DeviceSpecificConfig.getModel().contains("E4750") && this.networkReceiver != null) {
                    this.context.unregisterReceiver(this.networkReceiver);
                }
                // batteryReceiver2 is unregistered only on API 26 and above; below that it is left
                // alone.
                if (Build.VERSION.SDK_INT >= 26 && this.batteryReceiver2 != null) {
                    this.context.unregisterReceiver(this.batteryReceiver2);
                    this.batteryReceiver2 = null;
                    Logger2.debug("com.fenmezo.platform.APIAgent", "unregisterFromBroadcast batteryIntentReceiver unregistered..");
                }
            }
        }
        catch (Exception ex) {
            Logger2.debug("com.fenmezo.platform.APIAgent", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Fills a new Camera.CameraInfo for index n and returns its facing value: 0 for back, 1 for
     * front. n is expected to be from 0 to getCameraCount2() minus 1.
     */
    public int getCameraFacing(final int n) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "Entering getCameraFacing. index:" + n);
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(n, cameraInfo);
        final int facing = cameraInfo.facing;
        Logger2.debug("com.fenmezo.platform.APIAgent", "Entering getCameraFacing. at index %d is %d:", n, facing);
        return facing;
    }

    /**
     * Reads application.version.number from the same preference store as getStoredAppVersionName2.
     * Returns 0 when context is null or the key is absent.
     */
    public int getStoredVersionNumber() {
        int int1 = 0;
        if (this.context != null) {
            int1 = AppPreferences.get(this.context, this.context.getPackageName() + "_preferences_new").getInt("application.version.number", 0);
            Logger2.debug("com.fenmezo.platform.APIAgent", "getStoredVersionNumber: " + int1);
        }
        return int1;
    }

    /**
     * Only posts message 23; the work runs in whatever handleMessage the handler has, and the
     * expiry is lost while handler is null.
     */
    public void onEmergencyAlertTimerElapsed2() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(23);
        }
    }

    /**
     * Passes a key=value parameter string to AudioManager.setParameters, but only on devices that
     * DeviceSpecificConfig says support the enhancer. Failures are logged and never rethrown.
     */
    public void setAudioEnhancer(final String s) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "setAudioEnhancer Start");
        if (DeviceSpecificConfig.supportsAudioEnhancer()) {
            try {
                Logger2.debug("com.fenmezo.platform.APIAgent", "setAudioEnhancer start keyValuePairs=" + s);
                ((AudioManager)this.getContext2().getSystemService("audio")).setParameters(s);
                Logger2.debug("com.fenmezo.platform.APIAgent", "setAudioEnhancer end");
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Logger2.debug("com.fenmezo.platform.APIAgent", "Exception in setAudioEnhancer=" + ex.getMessage());
            }
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "setAudioEnhancer End");
    }

    /**
     * Clears forceDataEnabled before unregistering. Because the field is final and set, the null
     * check does not stop repeat calls, so errors from unregisterReceiver land in the catch.
     */
    public void unregisterMobileNetworkStateListenerInitial() {
        try {
            if (this.initialNetworkReceiver != null) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "---- unregisterMobileNetworkStateListenerInitial ----- ");
                this.forceDataEnabled = false;
                this.context.unregisterReceiver(this.initialNetworkReceiver);
            }
        }
        catch (Exception ex) {
            Logger2.error("com.fenmezo.platform.APIAgent", ex);
        }
    }

    /**
     * Maps phone type to a string: GSM (1) gives "1", CDMA (2) gives "2", and any other type or a
     * null telephonyManager gives "0". When 3G is inhibited and isPocAppPackage(2) holds, "1" is
     * returned whatever the phone type; for example, a CDMA phone then yields "1".
     */
    public String getCarrierNetworkType() {
        String carrierNetworkType = "0";
        if (this.telephonyManager != null) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "------- getCarrierNetworkType PhoneType = " + this.telephonyManager.getPhoneType());
            if (this.telephonyManager.getPhoneType() == 1) {
                carrierNetworkType = "1";
            }
            else if (this.telephonyManager.getPhoneType() == 2) {
                carrierNetworkType = "2";
            }
            if (DeviceSpecificConfig.inhibitThreeG() && this.isPocAppPackage(2)) {
                return "1";
            }
        }
        else {
            Logger2.debug("com.fenmezo.platform.APIAgent", "------- getCarrierNetworkType mTelephonyMgr is Null!!");
        }
        return carrierNetworkType;
    }

    /**
     * Returns the maximum volume of stream 0 (STREAM_VOICE_CALL). Returns 0 when there is no audio
     * service, or when context is null, because the resulting exception is caught.
     */
    public int getStreamMaxVolume() {
        int streamMaxVolume = 0;
        try {
            final AudioManager audioManager = (AudioManager)this.context.getSystemService("audio");
            if (audioManager != null) {
                streamMaxVolume = audioManager.getStreamMaxVolume(0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return streamMaxVolume;
    }

    /**
     * Asks UIController to fetch a new token only when the UI event state machine is in state 2 or
     * 5. In any other state the expiry is logged and dropped with no retry.
     */
    public final void onIdmTokenExpiry() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "onIdmTokenExpiry");
        if (UiEventStateMachine.getInstance().getState() == 2 || UiEventStateMachine.getInstance().getState() == 5) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "onIdmTokenExpired UIEventStateMachine Is OK, proceed for fetch token");
            UIController.getInstance2().onIdmTokenExpiry();
        }
        else {
            Logger2.debug("com.fenmezo.platform.APIAgent", "onIdmTokenExpired UIEventStateMachine Is Not OK for token fetch");
        }
    }
}
