/*
 * Collects device, radio and time facts and relays app events for the rest of the program, all
 * through one mostly public, mutable object. The cell methods read telephonyManager and pick an
 * API path by SDK level: the older CellLocation path, getAllCellInfo, or SignalStrength from SDK
 * 28. On failure or when nothing is found they return a fixed fallback: "" for ids, 999 or 99 for
 * signal values. The context, telephonyManager, handler and executor fields must be set before the
 * methods that use them, and a failure surfaces only as a fallback value or a log line, never as a
 * thrown exception. getUtcOffset returns the sign and leaves the hours and minutes in fields for
 * the caller to read next.
 */
package obfuscated;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.accessibility.AccessibilityManager;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver;
import com.pelvatix.pushtotalkplus.util.logger.AutoLogPublisherIntentService;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class ApiAgent {

    private static final String TAG = "com.fenmezo.platform.APIAgent";

    /**
     * Static slot for a shared instance; nothing in this class assigns it.
     */
    public static ApiAgent instance;

    /**
     * Target of sendPollMessage; while it is null that call does nothing.
     */
    public Handler handler;

    /**
     * Runs the work queued by informAppStateToCde, so it must be set before that method is first
     * called.
     */
    public ExecutorService executor;

    /**
     * Created once when the class loads, so all instances share this player.
     */
    public static MediaPlayer alertPlayer = new MediaPlayer();

    /**
     * Used by getCblTag, getUtcOffset, unregisterPttRockerIntent and the log rollover threads;
     * each of them checks it for null and skips its work when it is missing.
     */
    public Context context = null;

    /**
     * Source for every cell query here; it must be set before getCellId, getTac2 or the signal
     * methods are called.
     */
    public TelephonyManager telephonyManager = null;

    public static boolean globalFlag = false;

    public static boolean audioModeSet = false;

    public boolean instanceFlag = false;

    public Timer drxTimer;

    public TimerTask drxTimerTask;

    /**
     * Starts at -1 until another part of the program stores a tone id.
     */
    public long currentToneId = -1L;

    /**
     * Starts at -1 until another part of the program stores a battery value.
     */
    public int batteryLevel = -1;

    /**
     * Only unregisterPttRockerIntent reads this receiver, and it acts only while both this field
     * and context are non-null.
     */
    public PTTRockerIntentReceiver rockerReceiver = null;

    /** Hours part of the last computed UTC offset, two digits. */
    public String utcDiffHours = "0";

    /** Minutes part of the last computed UTC offset, two digits. */
    public String utcDiffMinutes = "0";

    public boolean callingNetwork = false;

    public boolean bindingDedicatedNetwork = false;

    public TimerTask resetDrxTask;

    /** Timer task that resets the DRX value once it expires. */
    public class ResetDrxTask extends TimerTask {
        public ResetDrxTask() {}

        @Override
        public void run() {
            Logger2.debug(TAG, "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            ApiAgent.this.onResetDrxTimerElapsed();
        }
    }

    /**
     * Does nothing unless the device reports rocker-intent support and both rockerReceiver and
     * context are set.
     */
    public void unregisterPttRockerIntent() {
        try {
            if (DeviceCapabilities.isPttRockerIntentSupported()) {
                Logger2.debug(TAG, "----Entering unregisterPTTRockerIntent()---");

                // The field is not cleared after unregistering, so a later call reaches
                // unregisterReceiver again; any exception from that is caught and only logged
                // below.
                if (this.rockerReceiver != null && this.context != null) {
                    Logger2.debug(TAG, " UnRegistering rockerIntentReceiver.");
                    this.context.unregisterReceiver(this.rockerReceiver);
                    Logger2.debug(TAG, "----Exiting unregisterPTTRockerIntent()---");
                }
            }
        }
        catch (Exception ex) {
            Logger2.debug(TAG, "----Exception while  unregisterPTTRockerIntent()---");
        }
    }

    /**
     * Returns null in three cases: when the feature flag is off, when context is null, or when the
     * resource lookup throws.
     */
    public String getCblTag() {
        if (FeatureFlags.cblTagEnabled) {
            try {
                String cbl_tag = null;

                if (this.context != null) {
                    cbl_tag = this.context.getResources().getString(com.pelvatix.pushtotalkplus.R.string.app_android_cbl_tag);
                }

                return cbl_tag;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Gives the TAC of registered cells as a decimal string, or "" when the SDK is below 17, the
     * cell list is null, or no registered cell is read.
     */
    public String getTac2() {
        String args = "";

        try {
            Logger2.debug(TAG, "----- getTAC() -----");
            if (Build.VERSION.SDK_INT < 17) {
                Logger2.debug(TAG, "----- getTAC() >> CellIdentityLte no APi avilable -----");
                return args;
            }

            // Below SDK 17 getAllCellInfo is not used; the method returned "" above before
            // reaching this call.
            List<CellInfo> cellInfoList = this.telephonyManager.getAllCellInfo();
            if (cellInfoList != null) {
                Iterator<CellInfo> iterator = cellInfoList.iterator();

                // There is no break, so every registered cell overwrites args and the last one
                // read wins.
                while (iterator.hasNext()) {
                    CellInfo cellinfo = iterator.next();

                    if (cellinfo.isRegistered()) {
                        Logger2.debug(TAG, "-------------- CellInfoLte -----------");

                        // Each registered cell is cast to CellInfoLte here; if a cell is of
                        // another type, the exception is caught below and the value built so far
                        // is returned.
                        CellIdentityLte identityLte = ((CellInfoLte) cellinfo).getCellIdentity();

                        args = "" + String.valueOf(identityLte.getTac());
                    } else {
                        Logger2.debug(TAG, "-------------- CellInfoLte is not Registered -----------");

                    }
                }
            } else {
                Logger2.debug(TAG, "----- getTAC() >> CellInfoList is NULL; Aborting ----");
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();

            Logger2.debug(TAG, "----- getTAC() >> Error in getting Tac-----");

        }
        return args;
    }

    /**
     * Sends a poll message to {@link #handler}.
     */
    public void sendPollMessage() {
        // The field is copied to a local first, so the null check and the send both act on the
        // same Handler even if the field changes in between.
        Handler handler = this.handler;
        if (handler != null) {
            // Posts an empty message whose what is 3; its handling belongs to the Handler.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns the serving cell id as a decimal string, or "" when no usable id is found. Below SDK
     * 17 it reads CellLocation; from SDK 17 on it scans getAllCellInfo.
     */
    public String getCellId() {
        String args = "";
        try {
            if (Build.VERSION.SDK_INT < 17) {
                Logger2.debug(TAG, "getCellID Android version >= 17 don't use getAllCellInfo api");
                // A phone type of 2 takes the CDMA path, which uses the base station id in place
                // of a cell id.
                if (getPhoneType() == 2) {
                    CellLocation cellLocation = this.telephonyManager.getCellLocation();
                    if (cellLocation != null) {
                        int baseStationId = ((CdmaCellLocation) cellLocation).getBaseStationId();
                        // A value of -1 means no id, so args stays "".
                        if (baseStationId != -1) {
                            args = "" + baseStationId;
                        }
                    }
                    Logger2.debug(TAG, "getCellID: PHONE_TYPE_CDMA  CELL_ID = " + args);
                } else {
                    CellLocation cellLocation = this.telephonyManager.getCellLocation();
                    if (cellLocation != null) {
                        // The GSM cast runs only when TelephonyManager reports phone type 1; any
                        // other type leaves args as "".
                        if (this.telephonyManager.getPhoneType() == 1) {
                            int cid = ((GsmCellLocation) cellLocation).getCid();
                            // Only ids from 0 to 65535 are kept. For example, a cid of 70000 is
                            // dropped and the method returns "".
                            if (cid != -1 && cid <= 65535) {
                                args = "" + cid;
                            }
                        }
                    }
                    Logger2.debug(TAG, "getCellID: PHONE_TYPE_GSM  CELL_ID = " + args);
                }
            } else {
                Logger2.debug(TAG, "getCellID Android version >= 17 Use getAllCellInfo api");
                List<CellInfo> cellInfoList = this.telephonyManager.getAllCellInfo();
                if (cellInfoList != null) {
                    Logger2.debug(TAG, "----- getCellID() >> CellInfoList Size=" + cellInfoList.size());
                    // The loop never breaks, so a later registered cell overwrites an earlier one.
                    // For example, a registered LTE cell with ci 100 followed by a registered GSM
                    // cell with cid 200 yields "200".
                    for (int i = 0; i < cellInfoList.size(); i++) {
                        CellInfo cellinfo = (CellInfo) cellInfoList.get(i);
                        if (cellinfo instanceof CellInfoLte) {
                            if (cellinfo.isRegistered()) {
                                CellInfoLte cellinfoLte = (CellInfoLte) cellinfo;
                                CellIdentityLte identityLte = cellinfoLte.getCellIdentity();
                                int ciValue = identityLte.getCi();
                                if (ciValue != -1) {
                                    args = String.valueOf(ciValue);
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoLte =" + args);
                                } else {
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoLte ciValue is -1");
                                }
                            } else {
                                Logger2.debug(TAG, "----- getCellID() >> CellInfoLte is not registered");
                            }
                        } else if (cellinfo instanceof CellInfoCdma) {
                            if (cellinfo.isRegistered()) {
                                CellInfoCdma cellinfoCdma = (CellInfoCdma) cellinfo;
                                CellIdentityCdma identityCdma = cellinfoCdma.getCellIdentity();
                                int ciValue = identityCdma.getBasestationId();
                                if (ciValue != -1) {
                                    args = String.valueOf(ciValue);
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoCdma =" + args);
                                } else {
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoCdma ciValue is -1");
                                }
                            } else {
                                Logger2.debug(TAG, "----- getCellID() >> CellInfoCdma is not registered");
                            }
                        } else if (Build.VERSION.SDK_INT >= 18 && (cellinfo instanceof CellInfoWcdma)) {
                            if (cellinfo.isRegistered()) {
                                CellInfoWcdma cellinfoWcdma = (CellInfoWcdma) cellinfo;
                                CellIdentityWcdma identityWcdma = cellinfoWcdma.getCellIdentity();
                                int ciValue = identityWcdma.getCid();
                                if (ciValue != -1) {
                                    args = String.valueOf(ciValue);
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoWCdma =" + args);
                                } else {
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoWCdma ciValue is -1");
                                }
                            } else {
                                Logger2.debug(TAG, "----- getCellID() >> CellInfoWCdma is not registered");
                            }
                        } else if (cellinfo instanceof CellInfoGsm) {
                            if (cellinfo.isRegistered()) {
                                CellInfoGsm cellinfoGsm = (CellInfoGsm) cellinfo;
                                CellIdentityGsm identityGsm = cellinfoGsm.getCellIdentity();
                                int ciValue = identityGsm.getCid();
                                if (ciValue != -1) {
                                    args = String.valueOf(ciValue);
                                    Logger2.debug(TAG, "----- getCI() >> CellInfoGsm = " + args);
                                } else {
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoGsm ciValue is -1");
                                }
                            } else {
                                Logger2.debug(TAG, "----- getCI() >> CellInfoGsm is not registered");
                            }
                        }
                    }
                } else {
                    Logger2.debug(TAG, "----- getCellID() >> CellInfoList is NULL; Aborting ----");
                    // A null list gives "" at once, without checking any cell.
                    return "";
                }
            }
        } catch (Exception e) {
            // On an exception the id gathered before the failure, or "", is returned.
            e.printStackTrace();
        }
        return args;
    }

    /**
     * Reads the talk-back (touch exploration) state on a background thread and passes it on.
     */
    public void updateTalkBackState() {
        (new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setName("getTalkBackState Thread");
                // Uses PocApplication.appContext rather than this.context, so this works even
                // before context is set. The string is the name of Android's accessibility system
                // service.
                final boolean isTalkBackenabled = ((AccessibilityManager) PocApplication.appContext
                        .getSystemService("accessibility")).isTouchExplorationEnabled();

                Logger2.debug(TAG, "Accessibility manager isEnabled? " + isTalkBackenabled);

                if (isTalkBackenabled) {
                    Logger2.debug(TAG, "Accessibility manager isEnabled? " + isTalkBackenabled);

                    // The touch-exploration state is copied straight into the call policy: true
                    // when it is enabled, false otherwise.
                    UIController.getInstance2().getCallPolicy().setTalkBackEnabled(true);
                } else {
                    UIController.getInstance2().getCallPolicy().setTalkBackEnabled(false);
                }
            }
        })).start();
    }

    /**
     * Starts log publishing in the background when logs roll over, unless the MOS score flag is 1.
     */
    public void onLogRollOver() {
        try {
            // A MOS score flag of 1 stops the method here, so no publishing thread is started.
            if (GlobalSettingsAgent.doImageColorUpgrade().getMosScoreFlag() == 1) {
                Logger2.debug(TAG, "------------Log Roll Over Aborted: MOS SCORE FLAG ENABLED-------");
                return;
            } else {
                // Start auto log publisher and save logs
                final int autoLogpublisher = GlobalSettingsAgent.doImageColorUpgrade().getAutoLogPublisherMode();
                Logger2.debug(TAG, "autoLogpublisher " + autoLogpublisher);

                // Mode 2 sends a plain rollover intent. Every other mode sends the same action
                // with type "Archive", which lets the service tell the two cases apart.
                if (autoLogpublisher == 2) {
                    (new Thread(new Runnable() {
                        public void run() {
                            Thread.currentThread().setName("onLogRollOver Thread");
                            // The context is read inside the thread, so a context cleared after
                            // the call but before the thread runs leads to no publishing, not a
                            // crash.
                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                                final Intent intent = new Intent(ApiAgent.getContext(ApiAgent.this), AutoLogPublisherIntentService.class);
                                intent.setAction("cde_log_rollover");
                                AutoLogPublisherIntentService.startLogPublish(ApiAgent.getContext(ApiAgent.this), intent);
                            }
                        }
                    })).start();
                } else {
                    Logger2.debug(TAG, "---------Auto Log rollover Publisher Disabled---------");

                    (new Thread(new Runnable() {
                        public void run() {
                            Thread.currentThread().setName("onLogRollOver Thread");

                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                                final Intent intent = new Intent(ApiAgent.getContext(ApiAgent.this), AutoLogPublisherIntentService.class);
                                intent.setAction("cde_log_rollover");
                                intent.setType("Archive");
                                AutoLogPublisherIntentService.startLogPublish(ApiAgent.getContext(ApiAgent.this), intent);
                            }
                        }
                    })).start();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setBluetoothA2dpConnectionState(boolean a2dpState) {
        try {
            // Writes to the preference file named after the app package with the suffix
            // "_preferences_new"; setBluetoothHeadsetState uses the same file.
            SharedPreferences preferences = PreferenceWrapper.getPreferences(NetworkEventManager.getInstance().getAppContext(), NetworkEventManager.getInstance().getAppContext().getPackageName() + "_preferences_new");
            SharedPreferences.Editor prefEditor = preferences.edit();
            prefEditor.putBoolean("bluetoothA2DPkey", a2dpState);

            // commit writes synchronously and returns whether the write succeeded; the result is
            // only logged.
            if (prefEditor.commit()) {
                Logger2.debug(TAG, "----- setBluetoothA2DPConnectionState() >> Bluetooth A2DP state " + "successfully added to Shared preference -----");
            } else {
                Logger2.debug(TAG, "----- setBluetoothA2DPConnectionState() >> Bluetooth A2DP Shared preference " + "failed to add BT A2DP state -----");

            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * Returns a signal level, or 999 when none can be read. SDK 28 and up uses
     * SignalStrength.getLevel. SDK 17 to 27 takes the first registered LTE, GSM, CDMA or WCDMA
     * cell. Below 17 the value stays 999.
     */
    public int getCellSignalLevel2() {
        Logger2.debug(TAG, "----- getCellSignalLevel() -----");
        int signal_level = 999;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                // telephonyManager is not null-checked on this branch; if it is null, the
                // exception goes to the catch and 999 is returned.
                SignalStrength signalStrength = this.telephonyManager.getSignalStrength();
                if (signalStrength != null) {
                    signal_level = signalStrength.getLevel();
                    Logger2.debug(TAG, "getCellSignalLevel signalStrength.getLevel =" + signal_level);
                } else {
                    Logger2.debug(TAG, "getCellSignalLevel signalStrength is NULL");
                }
            } else if (Build.VERSION.SDK_INT >= 17 && this.telephonyManager != null) {
                List<CellInfo> cellinfoList = this.telephonyManager.getAllCellInfo();
                if (cellinfoList != null) {
                    for (CellInfo cellInfo : cellinfoList) {
                        // Only registered cells count, and the loop breaks at the first match, so
                        // unlike getCellId the first suitable cell wins.
                        if (cellInfo != null && cellInfo.isRegistered()) {
                            if (cellInfo instanceof CellInfoLte) {
                                Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoLte ");
                                signal_level = ((CellInfoLte) cellInfo).getCellSignalStrength().getLevel();
                                break;
                            } else if (cellInfo instanceof CellInfoGsm) {
                                Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoGsm ");
                                signal_level = ((CellInfoGsm) cellInfo).getCellSignalStrength().getLevel();
                                break;
                            } else if (cellInfo instanceof CellInfoCdma) {
                                Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoCdma ");
                                signal_level = ((CellInfoCdma) cellInfo).getCellSignalStrength().getLevel();
                                break;
                            } else if (Build.VERSION.SDK_INT > 17 && (cellInfo instanceof CellInfoWcdma)) {
                                Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoWcdma ");
                                signal_level = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getLevel();
                                break;
                            }
                        }
                    }
                } else {
                    Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "cellInfoList null and Data State " + this.telephonyManager.getDataState());
                    // A null cell list returns 999 at once and logs the data state, so the final
                    // level log is skipped.
                    return 999;
                }
            }
        } catch (Exception ex) {
            Logger2.debug(TAG, " Exception in CELLULAR SIGNAL STRENGTH Level ");
        }
        Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "CELLULAR SIGNAL STRENGTH Level = " + signal_level);
        return signal_level;
    }

    /**
     * Returns the sign of the UTC offset at the given time and stores its
     * hours and minutes in {@link #utcDiffHours} and {@link #utcDiffMinutes}.
     */
    public String getUtcOffset(long srcTime) {
        // Defaults to "+", which is also the result when context is null; in that case
        // utcDiffHours and utcDiffMinutes keep their earlier values.
        String UTC_DIFF_PLUS_MINUS = "+";

        try {
            Configuration config = new Configuration();

            if (this.context == null) {
                return UTC_DIFF_PLUS_MINUS;
            }

            Settings.System.getConfiguration(this.context.getContentResolver(), config);

            Locale locale = config.locale;
            // The locale read from the system configuration only picks the Calendar. The zone
            // taken from it is the default zone.
            Calendar cal = (locale == null) ? Calendar.getInstance() : Calendar.getInstance(locale);
            TimeZone tz = cal.getTimeZone();
            if (tz != null) {
                Date tzd = new Date(srcTime);

                TimeZone timeZone = TimeZone.getTimeZone(tz.getID());

                // The daylight-time flag is only logged. The offset used below already includes
                // any daylight shift at srcTime.
                boolean isDst = timeZone.inDaylightTime(tzd);
                Logger2.debug(TAG, "--------isDayLight----------" + isDst);

                // getOffset gives milliseconds east of UTC. Working on the absolute value lets the
                // sign be handled apart from the hours and minutes.
                int mOffset = timeZone.getOffset(srcTime);
                int hours = Math.abs(mOffset);

                // Example for +05:30: mOffset is 19800000 ms, dividing by 3600000 gives 5 hours
                // (stored as "05"), and the remaining 1800000 ms give 30 minutes.
                int diffHours = hours / (60 * 60 * 1000);
                // An offset of exactly zero yields "-", so UTC itself comes out as "-" with "00"
                // and "00".
                if (mOffset <= 0) {
                    UTC_DIFF_PLUS_MINUS = "-";
                } else {
                    UTC_DIFF_PLUS_MINUS = "+";
                }
                utcDiffHours = diffHours + "";
                // Values below 10 get a leading zero, so both fields are always two digits once
                // computed.
                if (diffHours < 10) {
                    utcDiffHours = "0" + diffHours;
                }
                // Subtracting the whole hours leaves only the sub-hour milliseconds for the minute
                // calculation.
                hours -= (diffHours * 60 * 60 * 1000);

                int diffMinutes = (int) (hours / (60 * 1000) % 60);
                utcDiffMinutes = diffMinutes + "";
                if (diffMinutes < 10) {
                    utcDiffMinutes = "0" + diffMinutes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return UTC_DIFF_PLUS_MINUS;
    }

    /**
     * Reached from ResetDrxTask when its timer fires. It does nothing unless AppInitManager
     * reports isE6810OrE6910Device.
     */
    public void onResetDrxTimerElapsed() {
        Logger2.debug(TAG, "onResetDrxTimerElapsed called");

        if (AppInitManager.getInstance().isE6810OrE6910Device()) {
            AppInitManager.getInstance().resetDrxToActualValue();
        }
    }

    public void setBluetoothHeadsetState(boolean isConnected, String name) {
        try {
            // A null name, or a name without "RG RSM 1", skips the PTT key change; the connection
            // state is still stored below.
            if (name != null && name.contains("RG RSM 1") && isConnected) {
                Logger2.debug(TAG, "setBluetoothHeadsetState set ptt key support to UI for RG BTRSM device");
                KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_BTRSM, true);
            } else if (name != null && name.contains("RG RSM 1") && !isConnected) {
                Logger2.debug(TAG, "setBluetoothHeadsetState unset ptt key support to UI for RG BTRSM device");
                // When the device disconnects, this unsets support for the same BTRSM key that was
                // set when it connected.
                KeyEventManager.getInstance().unsetPttKeySupport(PttKey.ENUM_PTT_KEY_BTRSM, false);
            }

            SharedPreferences preferences = PreferenceWrapper.getPreferences(NetworkEventManager.getInstance().getAppContext(), NetworkEventManager.getInstance().getAppContext().getPackageName() + "_preferences_new");
            SharedPreferences.Editor prefEditor = preferences.edit();
            // The state is stored under the key string of Android's Bluetooth headset state extra,
            // in the same file that setBluetoothA2dpConnectionState uses.
            prefEditor.putBoolean("android.bluetooth.headset.extra.STATE", isConnected);

            if (prefEditor.commit()) {
                Logger2.debug(TAG, "----- setBluetoothHeadsetConnectionState () >> BT state successfully added" + " to Shared preference; State =  " + isConnected);
            } else {
                Logger2.debug(TAG, "----- setBluetoothHeadsetConnectionState () >> Shared preference failed to add BT state -----");

            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * Queues the event on executor and returns at once. If executor is null or rejects the task,
     * the exception is caught and logged with the event name.
     */
    public void informAppStateToCde(final AppEventType event) {
        try {
            Logger2.debug(TAG, "informAppStateToCDE() called: " + event.name());
            executor.execute(new Runnable() {
                public void run() {
                    // The thread is renamed for each event, so the name in logs shows which event
                    // the pooled thread last handled.
                    Thread.currentThread().setName("UpdateAppStateToCDE_Thread_" + event.name());

                    // Screen on and off are passed to applyMonitoring as true and false.
                    // Foreground and background are passed to AppInitManager.updateAppState. Any
                    // other event is ignored.
                    switch (event) {
                        case ENUM_EVENT_APP_SCREEN_ON:
                            ApiAgent.applyMonitoring(ApiAgent.this, true);
                            break;
                        case ENUM_EVENT_APP_SCREEN_OFF:
                            ApiAgent.applyMonitoring(ApiAgent.this, false);
                            break;
                        case ENUM_EVENT_APP_FOREGROUND:
                            AppInitManager.getInstance().updateAppState(true);
                            break;
                        case ENUM_EVENT_APP_BACKGROUND:
                            AppInitManager.getInstance().updateAppState(false);
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (final Exception ex) {
            ex.printStackTrace();
            Logger2.debug(TAG, "----informAppStateToCDE Exception" + event.name() + ":" + ex.getMessage());
        }
    }

    /**
     * Returns a signal value, with 99 as the fallback. From SDK 28 it is the SignalStrength level.
     * On SDK 17 to 27 it is the ASU level of the first LTE, GSM or WCDMA cell in the list.
     */
    public int getCellSignalAsuLevel() {
        int globalSignalStrength = 99;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                SignalStrength signalStrength = this.telephonyManager.getSignalStrength();
                if (signalStrength != null) {
                    globalSignalStrength = signalStrength.getLevel();
                    Logger2.debug(TAG, "getCellSignalLevel signalStrength.getLevel =" + globalSignalStrength);
                } else {
                    Logger2.debug(TAG, "getCellSignalLevel signalStrength is NULL");
                }
            } else if (Build.VERSION.SDK_INT >= 17 && this.telephonyManager != null) {
                List<CellInfo> cellinfoList = this.telephonyManager.getAllCellInfo();
                if (cellinfoList != null) {
                    // Unlike getCellSignalLevel2, the registration state is not checked. CDMA and
                    // other cell types are skipped, so a list holding only such cells leaves 99.
                    for (CellInfo cellInfo : cellinfoList) {

                        if (cellInfo instanceof CellInfoLte) {
                            Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoLte");
                            globalSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().getAsuLevel();
                            break;
                        } else if (cellInfo instanceof CellInfoGsm) {
                            Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoGsm");
                            globalSignalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength().getAsuLevel();
                            break;
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoWcdma");
                            globalSignalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getAsuLevel();
                            break;
                        }
                    }
                } else {
                    // Every exit path, including the null-list and exception paths, logs the value
                    // before returning it.
                    Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "CELLULAR SIGNAL STRENGTH = " + globalSignalStrength);

                    return globalSignalStrength;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "CELLULAR SIGNAL STRENGTH = " + globalSignalStrength);

            return globalSignalStrength;
        }
        Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "CELLULAR SIGNAL STRENGTH = " + globalSignalStrength);

        return globalSignalStrength;
    }

    /**
     * Uses the JVM default zone id, the same zone getUtcOffset gets through Calendar.
     */
    public String getTimezoneId() {
        TimeZone tz = TimeZone.getDefault();
        Logger2.debug(TAG, "Timezone id :" + tz.getID());

        return tz.getID();
    }

    /**
     * Refreshes the force-data alarm when a call trigger is set, a GSM call is in progress, or the
     * network is up with the UI state machine in state 2. Otherwise it plays a tone instead.
     */
    public void refreshDrxMode() {
        try {
            if (GlobalSettingsAgent.setCallTriggerToCde || PocMisc.getInstance().isDeviceOnGsmCall() || (NetworkEventManager.getInstance().isNetworkUp() && UiEventStateMachine.getInstance().getState() == 2)) {
                refreshForceDataAlarm();
            } else {
                NetworkToneSettings.getInstance().getCurrentNetworkTone2();

                // Private-user logins get in-call tone 4; all other logins get tone 22, played
                // without vibration.
                if (GlobalSettingsAgent.isPrivateUserLogin) {
                    NetworkEventManager.getInstance().playInCallTones(4L);
                } else {
                    NetworkEventManager.getInstance().playToneWithoutVibration(22L);
                }
            }
        } catch (final Exception exception) {
            // Every failure in either branch is logged and swallowed, so callers never see it.
            Logger2.error(TAG, "Error!", exception);
        }
    }
}
