/*
 * Keeps the app's user settings in one encrypted preferences file and offers typed getters and
 * setters for them, plus a few composite operations. The file's name is the package name with
 * "_preferences_new" appended. The single instance comes from getInstance, and init must run
 * before use, because init supplies the context that almost every method needs to open the file.
 * Until then, setters with a null check return early and getters fall back to defaults. Most
 * getters catch every exception and return a fallback, and most setters write with commit.
 * getSettingsData gathers many stored values and other components' state into one JSON array,
 * while setDefaultSettings, setUserLevelDefaultSettings and resetClientSpecificSettings write
 * defaults back.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;

import com.fenmezo.PocApplication;
import com.fenmezo.jni.JNIBridge;
import com.pelvatix.pushtotalkplus.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Some methods are synchronized on the singleton and exclude one another, but most setters are not
 * synchronized and can run alongside them. Each read or write goes through the shared preferences
 * object obtained from EncryptedSharedPreferences.getPreferences, which is opened again on every
 * call rather than cached in a field.
 */
public class SettingsMgr {
    /**
     * Holds the "audio_profile" value that was stored just before the last setAudioProfile call.
     * It is read with getAudioProfile, so it is "0" when nothing had been stored yet and null if
     * that read threw. Being static, it is shared by every caller and is not cleared by any method
     * shown here.
     */
    public static String previousAudioProfile;
    /**
     * Created lazily by getInstance. Because the field is public and not final, it can also be
     * assigned directly, which would bypass that lazy creation.
     */
    public static SettingsMgr instance;
    /**
     * Null until init runs, then the application context from PocApplication.appContext. Nearly
     * every preferences access opens the file through this field, so the early-return checks in
     * the setters exist to guard against a null value here.
     */
    public Context context = null;

    /**
     * Returns the singleton instance
     *
     * @return instance
     */
    public static synchronized SettingsMgr getInstance() {
        // The method is static synchronized, so two threads that call it at once still share one
        // instance. The new instance has no context until init is called on it.
        if (instance == null) {
            instance = new SettingsMgr();
        }
        return instance;
    }

    /**
     * Takes the application context; the argument is not used.
     */
    public void init(Context context) {
        // The argument is ignored and PocApplication.appContext is taken instead, so a later call
        // with a different context changes nothing. If appContext is still null at this point, the
        // instance stays as unusable as if init had never run.
        this.context = PocApplication.appContext;
        // The avatar folder the settings data reports (avatarprivatepath) and avatars are kept in.
        GlobalSettingsAgent.getInstance().initAvatarPath();
    }

    /**
     * Method to check if the Alert Vibration flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public synchronized boolean isAlertVibrationEnabled() {

        // Starts as true, so a failed read, including one caused by a null context before init,
        // reports vibration as enabled. Otherwise the stored "vibrate" flag is returned, or
        // SettingsDefaults.vibrate when the key is absent. shouldVibrateAlert builds its
        // ringer-mode decision on this value.
        boolean isEnabled = true;

        try {

            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("vibrate",
                    SettingsDefaults.vibrate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------Is alert vibration enabled: "
                + isEnabled + "-----------");
        return isEnabled;
    }

    /**
     * Method to set Alert Vibrate enabled
     */
    public void setVibrateAlertEnabled(boolean enabled) {

        // Without a context the file cannot be opened, so the call is dropped silently and nothing
        // is stored.
        if (null == context) {
            return;

        }
        try {

            // The write and its commit happen inside the log message argument. Java evaluates the
            // whole concatenation before debug is called, so the value is stored whatever the log
            // level is, and the logged boolean is commit's result. Removing or trimming this log
            // call would also remove the write.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setVibrateAlertEnabled : -------- set Value is---------- "
                    + enabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context,
                    context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("vibrate", enabled)
                    .commit());

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setVibrateAlertEnabled Failes --------");
            e.printStackTrace();
        }

    }

    /**
     * Method to check if the Alert Audio flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public synchronized boolean isAlertAudioEnabled() {

        // Same fallback rule as the vibration flag: true on any read failure, the stored
        // "audiblealert" value otherwise, and SettingsDefaults.audibleAlert when the key is
        // absent. Both shouldPlayAlertAudio and shouldVibrateAlert build on this value.
        boolean isEnabled = true;

        try {

            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("audiblealert",
                    SettingsDefaults.audibleAlert);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------Is alert audio enabled: "
                + isEnabled + "-----------");
        return isEnabled;
    }

    /**
     * Method to set Alert Audio enabled
     */
    public void setAudioAlertEnabled(boolean enabled) {

        // A missing context drops the change silently, as in the vibration setter.
        if (null == context) {
            return;
        }

        try {
            // As in setVibrateAlertEnabled, the commit is part of the log argument and runs on
            // every call that gets this far.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setAudioAlertEnabled : -------- set Value is---------- "
                    + enabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context,
                    context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("audiblealert", enabled)
                    .commit());

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setAudioAlertEnabled Failed --------");
            e.printStackTrace();
        }

    }

    /**
     * Method to get the message repeat type
     *
     * @return message repeat type
     */
    public synchronized int getAlertRepeatType() {
        // The repeat type is stored as a string and parsed here, and any failure leaves 0. For
        // example, a stored "2" returns 2, while "abc" makes parseInt throw and returns 0.
        int type = 0;
        try {

            type = Integer.parseInt(
                    EncryptedSharedPreferences.getPreferences(
                            context, context.getPackageName() + "_preferences_new").getString(
                            "alertrepeat",
                            SettingsDefaults.alertRepeat));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * Method to set the message repeat type
     */
    public void setAlertRepeatType(String type) {

        // No context means nothing is stored and the previous repeat type stays.
        if (null == context) {
            return;
        }
        try {

            // Any string is accepted and committed through the log argument; getAlertRepeatType
            // only yields it later if it parses as an int.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setAlertRepeatType : -------- set Value is---------- "
                    + type
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putString("alertrepeat", type).commit());
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setAlertRepeatType Failed -----");
            e.printStackTrace();
        }

    }

    /**
     * Method to get the network tones type
     *
     * @return network tones type
     */
    public int getCurrentNetworkTone2() {
        // The fallback is 2, not 0, so a missing context or a non-numeric stored value reads as
        // network tone setting 2. The same "networkTones" string is parsed by isNetworkToneEnabled
        // and reported raw by getSettingsData.
        int NetworkType = 2;
        try {
            NetworkType = Integer.parseInt(
                    EncryptedSharedPreferences.getPreferences(
                            context, context.getPackageName() + "_preferences_new").getString(
                            "networkTones",
                            SettingsDefaults.networkTones));

        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getCurrentNetworkTone(): Error in reading shared preference", e);
        }

        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getCurrentNetworkTone() : " + NetworkType + "-----------");

        return NetworkType;
    }

    /**
     * Method to set the network tones type
     */
    public synchronized boolean setNetworkInfo2(String networkPref, boolean fromNetworK) {

        // The result is commit's return value, and it stays false when an exception is thrown
        // before or during the write.
        boolean result = false;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------setNetworkInfo():---Value---" + networkPref);

        try {

            result = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putString("networkTones", networkPref).commit();

            // The data alarm is refreshed through ApiAgent only when the change did not come from
            // the network (fromNetworK false). A value pushed from the network is stored without a
            // refresh from this method.
            if (!fromNetworK) {
                ApiAgent.getOrCreateInstance().refreshForceDataAlarm();
            }

        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------setNetworkInfo(): Error in reading shared preference", e);
        }

        return result;
    }

    /**
     * Method to check whether a network tone is to be played for the current network tones setting
     */
    public boolean isNetworkToneEnabled(Long tone) {
        // tone.intValue() runs before the try, so a null tone throws a NullPointerException to the
        // caller instead of returning false.
        int toneId = tone.intValue();
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getNetworkTones() tone: " + toneId + "-----------");
        boolean isEnabled;
        try {
            // The stored "networkTones" setting decides which tone ids play. A parse failure or a
            // missing context lands in the catch and disables the tone.
            int networkStateInfo = Integer.parseInt(EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                    .getString("networkTones", SettingsDefaults.networkTones));
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getNetworkTones() networkStateInfo: " + networkStateInfo + "-----------");

            // Tone id 4 plays for settings 0 and 1, and for setting 2 only while ApiManager
            // reports no call in progress. For example, setting 2 gives false during a call and
            // true without one, and setting 3 gives false.
            if (toneId == 4) {
                isEnabled = networkStateInfo == 0 || networkStateInfo == 1
                        || (networkStateInfo == 2 && !ApiManager.getInstance().isCallInProgress());
            } else if (toneId == 22) {
                isEnabled = networkStateInfo == 0 || networkStateInfo == 1;
            } else if (toneId == 33 || toneId == 53) {
                // Ids 33 and 53 play only under setting 1, a narrower rule than id 22, which also
                // accepts setting 0.
                isEnabled = networkStateInfo == 1;
            } else {
                // Any id not listed above is never played by this check, whatever the setting.
                isEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isEnabled = false;
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getInCallTonesSettings() : " + isEnabled + "-----------");
        return isEnabled;
    }

    /**
     * Method to get the network tone time
     *
     * @return network tone time
     */
    public int getNetworkLossTimer2() {
        // Starts at 0, which is what a missing context or a non-numeric stored string returns,
        // because parseInt throws before the switch can change it.
        int selectedTimer = 0;
        try {

            String networkTimerTone = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString("networkTonesTimer", SettingsDefaults.networkTonesTimer);
            selectedTimer = Integer.parseInt(networkTimerTone);

            // Maps the stored menu index to a timer value: 0 stays 0, 1 becomes 10, 2 becomes 30
            // and 3 becomes 60. Any other number passes through the default branch unchanged, so a
            // stored "5" returns 5.
            switch (selectedTimer) {

                case 0:
                    selectedTimer = 0;
                    break;

                case 1:

                    selectedTimer = 10;
                    break;

                case 2:
                    selectedTimer = 30;
                    break;

                case 3:
                    selectedTimer = 60;

                    break;
                default:
                    break;


            }

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "....getNetworkLossTimer().." + selectedTimer);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return selectedTimer;

    }

    /**
     * Method to set the Network timer
     */
    public synchronized boolean setNetworkLossTimer2(String networkTimer, boolean fromNetworK) {
        // Returns commit's result, or false if the write threw.
        boolean result = false;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------setNetworkLossTimer():---Value---" + networkTimer);

        try {

            result = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                    .edit().putString("networkTonesTimer", networkTimer).commit();

            // Same rule as setNetworkInfo2: only a change with fromNetworK false refreshes the
            // data alarm.
            if (!fromNetworK) {
                ApiAgent.getOrCreateInstance().refreshForceDataAlarm();
            }

        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------setNetworkLossTimer(): Error in reading shared preference", e);
        }

        return result;
    }

    /**
     * Method to get if Bluetooth option is Enabled
     *
     * @return boolean
     */
    public synchronized boolean isBluetoothEnabled() {
        // Falls back to false on failure, unlike the alert flags. It reads "bluetoothcontrolkey",
        // which getSettingsData reports under the name "bluetoothenabled".
        boolean isBTEnabled = false;

        try {

            isBTEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("bluetoothcontrolkey",
                    SettingsDefaults.bluetoothControl);

        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------isBTEnabled(): Error in reading shared preference", e);
        }


        return isBTEnabled;

    }

    /**
     * Bluetooth option is set to enabled
     */
    public void setBluetoothEnabled2(boolean enabled) {
        boolean isCommitSuccess = false;
        // Without a context nothing is stored and no listener is told.
        if (context == null)
            return;

        try {

            // Unlike most setters in this class, this one keeps the commit result and uses it in
            // the next step.
            isCommitSuccess = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                    .edit()
                    .putBoolean("bluetoothcontrolkey", enabled)
                    .commit();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setBluetoothEnabled() >> Is Bt enabled = " + enabled + "; Is comment success = " + isCommitSuccess);
            // SpeakerPreferences is told about the Bluetooth change only when the commit
            // succeeded.
            if (isCommitSuccess) {
                SpeakerPreferences.getInstance().onBtSettingChanged2();
            }
            // Audio routing is reapplied only with sui support, no active group call and a private
            // user login. This step runs whether or not the commit succeeded.
            if (FeatureFlags.suiSupported && !ApiAgent.isGroupCallActive() && GlobalSettingsAgent.isPrivateUserLogin) {
                AudioRoutingUtils.getInstance(context).reapplyRouteAudio();
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setBluetoothEnabled Failed-----");
            e.printStackTrace();
        }
    }

    /**
     * Method to get if Speaker option is Enabled
     *
     * @return boolean
     */
    public synchronized boolean isSpeakerEnabled2() {

        // Nothing is read from this file here; the state comes from SpeakerPreferences.
        // getSettingsData instead reads the stored "speakerstate" key directly.
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------isSpeakerEnabled()---------");

        return SpeakerPreferences.getInstance().isSpeakerOn();
    }


    /**
     * Speaker option is set to enabled
     */
    public void setSpeakerEnabled2(boolean enabled) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-------- setSpeakerEnabled() ------");
        // Storing the speaker choice is left to SpeakerPreferences; this method writes nothing to
        // the preferences file.
        SpeakerPreferences.getInstance().onSpeakerSettingChanged2(enabled);

    }

    /**
     * Method to get if Vibrate Call option is Enabled
     *
     * @return boolean
     */
    public boolean isVibrateCallOn() {
        // False on failure or without a context; otherwise the stored "isVibrateCall" flag, or
        // SettingsDefaults.vibrateCall when the key is absent.
        boolean vibrateValue = false;
        try {

            vibrateValue = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                    .getBoolean("isVibrateCall", SettingsDefaults.vibrateCall);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "....isVibrateCallOn.." + vibrateValue);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return vibrateValue;
    }

    /**
     * Vibrate call option is set to enabled or disabled
     */
    public void setVibrateCallOn(boolean enabled) {

        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {


            // The commit runs inside the log argument, as in the other setters here, so the write
            // happens on every call.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setsetVibrateCallOn >> Is enabled = " + enabled + "; Is comment success = " +
                    EncryptedSharedPreferences.getPreferences(context,
                            context.getPackageName() + "_preferences_new").edit().putBoolean("isVibrateCall", enabled).commit());
        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setVibrateCallOn Failed-----");
            e.printStackTrace();
        }

    }

    /**
     * Returns the lock screen state
     */
    public boolean isLockScreenEnabled() {

        try {

            // The flag is read twice, once for the log and once for the result, both times with
            // SettingsDefaults.lockScreenState as fallback.
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- Lock screen state : " + prefs.getBoolean("lock_screen_state", SettingsDefaults.lockScreenState) + "-----------");
            return prefs.getBoolean("lock_screen_state", SettingsDefaults.lockScreenState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when something threw, such as a null context, so a failed read reports the
        // lock screen as off.
        return false;
    }

    /**
     * setLockScreenState option is set to enabled
     */
    public void setLockScreenState(boolean val) {
        try {
            // This string is used only in the log message; the stored value is the boolean itself.
            String isOn = Boolean.toString(val);
            Logger2.debug("TAG", "lockscreen state:" + isOn);
            // There is no context check, so with no context the NullPointerException is caught
            // below and nothing is stored.
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            prefs.edit().putBoolean("lock_screen_state", val).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Auto download option is set
     */

    public void setAutoDownloadEnabled(boolean enabled) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {

            // The stored "autodownload" flag is reported by getSettingsData under the same key and
            // reset by setDefaultSettings.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setPtxAutoDownloadEnabled : -------- set Value is---------- "
                    + enabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context,
                    context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("autodownload", enabled).commit());
        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-------- setPtxAutoDownloadEnabled failed ------");
            e.printStackTrace();
        }

    }

    /**
     * autoanswervideo option is set to enabled or disabled
     */
    public void setAutoAnswerVideoEnabled(boolean enabled) {

        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            // The stored "autoanswervideo" flag is what getSettingsData reports as
            // "autoAnswerVideoCall".
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setAutoAnswerVideoEnabled : -------- set Value is---------- "
                    + enabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("autoanswervideo", enabled)
                    .commit());
        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-------- setPtxAutoAnswerVideoEnabled failed ------");
            e.printStackTrace();
        }


    }

    /**
     * Flip handling is on when the sub display is enabled and its manager was loaded at start-up
     * (CallWindowController.loadSubLcdManager), so the flip state can be followed.
     */
    public boolean isFlipHandlingEnabled() {
        return FeatureFlags.subLcdEnabled && CallWindowController.flipStateClass != null;
    }

    /**
     * Method to get if autoanswervideo option is Enabled
     *
     * @return boolean
     */
    public boolean isAutoAnswerVideoEnabled() {
        // False on failure; otherwise the stored flag, or SettingsDefaults.autoAnswerVideo when
        // the key is absent.
        boolean autoDownloadValue = false;

        try {

            autoDownloadValue = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("autoanswervideo", SettingsDefaults.autoAnswerVideo);

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----getPtxAutoAnswerVideoEnabled :  " + autoDownloadValue);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return autoDownloadValue;

    }

    /**
     * Method to set the audio interaction mode
     */
    public void setAudioInteractionType(int type) {
        // Without a context the mode is not stored.
        if (null == context) {
            return;
        }
        try {
            // Stored as an int with putInt, unlike the string-typed tone modes. getSettingsData
            // reads it back with getInt and also passes it to VideoCallHandler on a background
            // thread.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setAudioInteractionType : -------- set Value is---------- "
                    + type
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putInt("audiointeractionmode", type)
                    .commit());
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-------- setAudioInteractionType failed ------");
            e.printStackTrace();
        }
    }

    /**
     * Method to get the geolocation interval
     *
     * @return geolocation interval
     */
    public synchronized long getGeoLocationInterval() {

        long pocGeoLocation = 0;
        try {

            // No SettingsDefaults entry is used here, so an unset interval and a failed read both
            // give 0.
            pocGeoLocation = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getLong("geolocationinterval", 0);
        } catch (Exception e) {

            e.printStackTrace();
        }

        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getGeoLocationInterval value: " + pocGeoLocation);
        return pocGeoLocation;
    }

    /**
     * Method to set the geolocation interval
     */
    public void setGeoLocationInterval(long pocGeoLocation) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setGeoLocationInterval : -------- set Value is---------- "
                    + pocGeoLocation
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context,
                    context.getPackageName() + "_preferences_new").edit()
                    .putLong("geolocationinterval", pocGeoLocation)
                    .commit());
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setGeoLocationInterval Failes --------");

            e.printStackTrace();
        }
    }

    /**
     * Method to check if the missed call alert flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public synchronized boolean isMissCallAlertEnabled() {

        boolean isEnabled = false;

        try {

            // False on failure; otherwise "notifmissedcall", or
            // SettingsDefaults.missedCallNotification when the key is absent.
            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("notifmissedcall",
                    SettingsDefaults.missedCallNotification);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnabled;

    }

    /**
     * Method to set if the miss call option enabled
     */
    public void setMissCallAlertEnabled(boolean isEnabled) {

        // A missing context drops the change silently.
        if (null == context) {
            return;
        }

        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setMissCallAlertEnabled : -------- set Value is---------- "
                    + isEnabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("notifmissedcall", isEnabled)
                    .commit());
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setMissCallAlertEnabled failed -----");
            e.printStackTrace();
        }
    }

    /**
     * Method to check if the group icon flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public synchronized boolean isGroupIconEnabled() {

        boolean isEnabled = false;

        try {

            // The "groupicon" key read here is the one setAvatarEnabled writes, and
            // getSettingsData reports it as "avatarenabled".
            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("groupicon",
                    SettingsDefaults.groupIcon);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnabled;

    }

    /**
     * Method to set if the avatar option is enabled
     */
    public void setAvatarEnabled(boolean isEnabled) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }

        try {

            // The value is written to "groupicon", the key isGroupIconEnabled reads.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setAvatarEnabled : -------- set Value is---------- "
                    + isEnabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("groupicon", isEnabled)
                    .commit());

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setAvatarEnabled Failed --------");
            e.printStackTrace();
        }

    }

    /**
     * Method to check if the Group/Contact color flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public synchronized boolean isGroupColorEnabled() {

        boolean isEnabled = false;

        try {

            // False on failure; getSettingsData reports the same "groupcolor" key as
            // "colorenabled".
            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("groupcolor",
                    SettingsDefaults.groupColor);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnabled;

    }

    /**
     * Method to set if the Group/Contact color option is enabled
     */
    public void setGroupColorEnabled(boolean isEnabled) {

        // A missing context drops the change silently.
        if (null == context) {
            return;
        }

        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setGrpCntColorEnabled : -------- set Value is---------- "
                    + isEnabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("groupcolor", isEnabled)
                    .commit());

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setGrpCntColorEnabled Failed ------");
            e.printStackTrace();
        }

    }

    /**
     * Method to check if the Auto Start flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public synchronized boolean isAutoStartEnabled() {

        boolean isEnabled = false;

        try {

            // False on failure; otherwise the stored "autostart" flag or
            // SettingsDefaults.autoStart.
            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("autostart",
                    SettingsDefaults.autoStart);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return isEnabled;
    }

    /**
     * Method to set Auto Start enabled
     */
    public void setAutoStart(boolean enabled) {

        // A missing context drops the change silently.
        if (null == context) {
            return;

        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setAutoStart : -------- set Value is---------- "
                    + enabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context,
                    context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("autostart", enabled)
                    .commit());

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-------- setAutoStart failed ------");

            e.printStackTrace();
        }

    }

    /**
     * Method to get the display name of the user
     *
     * @return display name
     */
    public synchronized String getDisplayName() {

        try {

            // Nothing is read from the preferences file. The result is whatever the session
            // interface's getVersion reports, the same call getSettingsData uses for
            // "displayname".
            CdeInterface sessionInterface = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);

            return sessionInterface.getVersion();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned only when something threw, such as a missing interface or a failed cast.
        return "";
    }

    /**
     * Method to set the display name of the user
     */
    public void setDisplayName(final String displayName) {

        // The request runs on a new thread, so the method returns at once and gives the caller no
        // status. A failure surfaces only through UIController's operation-status callback.
        final Thread displayNameThread = new Thread() {

            @Override
            public void run() {
                ErrorCode errorCode;

                Thread.currentThread().setName("setDisplayName Thread");

                CdeInterface sessionIfc = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);

                // A null or empty name still starts the thread, but nothing is sent and nothing is
                // reported.
                if (displayName != null && displayName.length() > 0) {

                    errorCode = sessionIfc.buildNamedRequest(displayName);
                    Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setDispayName errorCode :: " + errorCode);

                    // Only a non-success code is reported; a successful update produces no
                    // callback from here.
                    if (errorCode != ErrorCode.ENUM_SUCCESS) {
                        UIController.getInstance().onOperationStatus(OperationType.ENUM_OPERATION_SELF_NAME_UPDATED, ErrorCode.ENUM_FAILURE);
                    }
                }
            }

        };
        displayNameThread.start();
    }

    /**
     * Method to check if the ipa flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public synchronized boolean isIpaEnabled() {

        boolean isEnabled = false;

        try {

            // False on failure; otherwise "notificationipa", or SettingsDefaults.notificationIpa
            // when the key is absent.
            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("notificationipa",
                    SettingsDefaults.notificationIpa);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return isEnabled;
    }

    /**
     * Method to set ipa flag
     */
    public void setIpaEnabled(boolean enabled) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setIPAEnabled : -------- set Value is---------- "
                    + enabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context,
                    context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("notificationipa", enabled)
                    .commit());

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setIPAEnabled Failed ------");

            e.printStackTrace();
        }


    }

    /**
     * Method to check if Volume as PTT flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public synchronized boolean isVolKeyAsPttKeyEnabled() {

        boolean isEnabled = false;

        try {

            // False on failure; otherwise "isVolKeyAsPttKeyEnable", or
            // SettingsDefaults.volKeyAsPttKey when the key is absent.
            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("isVolKeyAsPttKeyEnable",
                    SettingsDefaults.volKeyAsPttKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;

    }

    /**
     * To Set Volume as PTT flag enabled or disabled
     */
    public void setVolKeyAsPttKeyEnabled(boolean flag) {

        // A missing context drops the change silently.
        if (null == context) {
            return;

        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setVolKeyAsPttKeyEnabled : -------- set Value is---------- "
                    + flag
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context,
                    context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("isVolKeyAsPttKeyEnable", flag)
                    .commit());

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setVolKeyAsPttKeyEnabled Failed ----");
            e.printStackTrace();
        }


    }

    /**
     * Method to get the MCA tone play mode
     *
     * @return tone play mode
     */
    public synchronized int getMcaTonePlayMode() {
        int playMode = 0;
        try {

            // The mode is stored as a string, so any parse failure, or a missing context, returns
            // 0.
            playMode = Integer.parseInt(
                    EncryptedSharedPreferences.getPreferences(
                            context, context.getPackageName() + "_preferences_new").getString(
                            "mca_toneplay_mode",
                            SettingsDefaults.mcaTonePlayMode));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return playMode;
    }

    /**
     * Method to set the MCA tone play mode
     */
    public void setMcaTonePlayMode(String mode) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {

            // The string is stored as given, and getMcaTonePlayMode returns 0 later if it does not
            // parse.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- isSetMcaTonePlayModeSet : -------- set Value is---------- "
                    + mode
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context,
                    context.getPackageName() + "_preferences_new").edit().putString("mca_toneplay_mode", mode).commit());

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- isSetMcaTonePlayModeSet Failed -----");
        }


    }

    /**
     * Method to get the IPA tone play mode
     *
     * @return tone play mode
     */
    public synchronized int getIpaTonePlayMode() {
        int playMode = 0;
        try {

            // Parsed the same way as the MCA mode, with 0 as the fallback on any failure.
            playMode = Integer.parseInt(
                    EncryptedSharedPreferences.getPreferences(
                            context, context.getPackageName() + "_preferences_new").getString(
                            "ipa_toneplay_mode",
                            SettingsDefaults.ipaTonePlayMode));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return playMode;
    }

    /**
     * Method to set the IPA tone play mode
     */
    public void setIpaTonePlayMode(String mode) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }

        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- isSetIpaTonePlayModeSet : -------- set Value is---------- "
                    + mode
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context,
                    context.getPackageName() + "_preferences_new").edit().putString("ipa_toneplay_mode", mode).commit());

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- isSetIpaTonePlayModeSet Failed -----");
            e.printStackTrace();
        }


    }

    /**
     * Method to get the call priority setting
     *
     * @return call priority
     */
    public String getGsmCallPriority() {

        String callPriority = "";
        try {
            // Opens the file through PocApplication.appContext instead of the instance's context,
            // so this read does not depend on init having run.
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new");
            // The default depends on the package variant: packages 3 and 1, as tested by
            // isPocAppPackage, fall back to callPriorityActiveMode, and all others fall back to
            // callPriorityDefault.
            if (AppVersionInfo.getInstance().isPocAppPackage(3)
                    || AppVersionInfo.getInstance().isPocAppPackage(1)) {
                callPriority = prefs.getString("call_priority", SettingsDefaults.callPriorityActiveMode);
            } else {
                callPriority = prefs.getString("call_priority", SettingsDefaults.callPriorityDefault);
            }
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- GSM_CALL_AS_PRIORITY : " + callPriority + "-----------");

            return callPriority;

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "isGSMCallSetAsPriority() > Exception------ " + e.getMessage());
            e.printStackTrace();
        }

        // Returned only when something threw. A successful read returns the stored or default
        // string without parsing it.
        return "0";

    }

    /**
     * Reads the same "call_priority" string with the same package-dependent default as
     * getGsmCallPriority, but through the instance's context, and turns it into 0, 1 or 2. For
     * example, " 1 " is trimmed and gives 1, "7" falls to the default branch and gives 0, and "x"
     * makes parseInt throw, so the caught path returns 0.
     */
    public int getCallPriority() {

        String callPriority = "";
        int getPriority = 0;
        int priorityReturned = 0;

        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            if (AppVersionInfo.getInstance().isPocAppPackage(3)
                    || AppVersionInfo.getInstance().isPocAppPackage(1)) {
                callPriority = prefs.getString("call_priority", SettingsDefaults.callPriorityActiveMode);
            } else {
                callPriority = prefs.getString("call_priority", SettingsDefaults.callPriorityDefault);
            }
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- GSM_CALL_AS_PRIORITY : " + callPriority + "-----------");

            // Guards the trim below; a null string returns 0 without parsing.
            if (callPriority == null) {
                return priorityReturned;
            }

            getPriority = Integer.parseInt(callPriority.trim());
            switch (getPriority) {
                case 0:
                    priorityReturned = 0;
                    break;
                case 1:
                    priorityReturned = 1;
                    break;
                case 2:
                    priorityReturned = 2;
                    break;

                default:
                    priorityReturned = 0;

                    break;
            }

            return priorityReturned;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return priorityReturned;
    }


    /**
     * To set call priority accordingly by user
     */
    public void setCallPriority(String priority) {
        // No format check is made, so any string is stored, and getCallPriority later maps an
        // unparsable or out-of-range value to 0. Without a context the NullPointerException is
        // caught and nothing is written.
        try {

            Logger2.debug("TAG", "Accessory compatibility mode:" + priority);
            SharedPreferences symPref = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            symPref.edit().putString("call_priority", priority).commit();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to check if the xcap activation flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public boolean isXcapActivated() {
        boolean isEnabled = false;
        // There is no try block, so an exception from the preferences reaches the caller.
        // getSettingsData reports the inverse of this flag as "upgradestatus".
        if (null != context) {
            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("xcap.activation.status",
                    false);
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "getXCAPCouchActivationStatus. Context is null");
        }

        return isEnabled;
    }

    /**
     * To Set xcap activation status enabled or disabled
     */
    public void setXcapActivationStatus(boolean isEnabled) {
        // Also unguarded by a try, so a failing write throws to the caller. Without a context the
        // change is only logged.
        if (null != context) {
            EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("xcap.activation.status", isEnabled)
                    .commit();

        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "setXCAPCouchActivationStatus. Context is null");
        }


    }

    /**
     * To Set alert tone selected
     */
    public void setAlertToneSelection(String radioButtonValue) {
        try {
            // There is no context check; a null context throws inside the try and nothing is
            // stored.
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("str_alert_tone_sel_key", radioButtonValue).commit();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * To get alert tone selected
     */
    public String getAlertToneSelection() {
        String selectedTone;
        try {
            // An absent key gives SettingsDefaults.alertToneSelection, while a failed read gives
            // "0" from the catch.
            selectedTone = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString("str_alert_tone_sel_key", SettingsDefaults.alertToneSelection);
        } catch (Exception e) {
            e.printStackTrace();
            selectedTone = "0";
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- alert selected : " + selectedTone + "-----------");
        return selectedTone;
    }

    /**
     * To Set message or geofence alert tone selected
     */
    public void setGcmToneSelection(SettingKey settingKey, String radioButtonValue) {
        try {
            // Only the message and geofence keys are handled; any other SettingKey, including
            // null, stores nothing.
            if (settingKey == SettingKey.ENUM_SETTINGS_MESSAGE_ALERT) {
                EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putString("str_msg_tone_sel_key", radioButtonValue).commit();
            } else if (settingKey == SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT) {
                EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putString("str_geofence_tone_sel_key", radioButtonValue).commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To Set message or geofence audio alert enabled
     */
    public void setGcmAudioAlertEnabled(SettingKey settingKey, boolean enabled) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            // Each branch commits inside its log argument. A SettingKey other than these two
            // writes nothing.
            if (settingKey == SettingKey.ENUM_SETTINGS_MESSAGE_ALERT) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- ENUM_SETTINGS_MESSAGE_ALERT : -------- set Value is---------- "
                        + enabled
                        + "Comment is "
                        + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                        .putBoolean("messageAudioAlertEnabled", enabled).commit());
            } else if (settingKey == SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- ENUM_SETTINGS_GEOFENCE_ALERT : -------- set Value is---------- "
                        + enabled
                        + "Comment is "
                        + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                        .putBoolean("geoFenceAudioAlertEnabled", enabled).commit());
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setGCMAudioAlertEnabled Failed --------");
            e.printStackTrace();
        }
    }

    /**
     * Method to check if the message or geofence audio alert is enabled
     */
    public synchronized boolean isGcmAudioAlertEnabled(SettingKey settingKey) {
        // Starts as true, so a SettingKey other than the two alert keys, or a failed read, reports
        // the audio alert as enabled.
        boolean isEnabled = true;
        try {
            if (settingKey == SettingKey.ENUM_SETTINGS_MESSAGE_ALERT) {
                isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("messageAudioAlertEnabled", SettingsDefaults.messageAudioAlert);
            } else if (settingKey == SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT) {
                isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("geoFenceAudioAlertEnabled", SettingsDefaults.geoFenceAudioAlert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------isGCMAudioAlertEnabled: " + isEnabled + "-----------");
        return isEnabled;
    }

    /**
     * To Set sel ring path
     */
    public void setSelectedRingPath(String radioButtonPath) {
        try {
            // There is no context check; a null context throws inside the try and nothing is
            // stored.
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("selectedRingPath", radioButtonPath).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To get sel ring path
     */
    public String getSelectedRingPathName() {
        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // "NA" means unset, and it is also what setDefaultSettings writes; null is returned
            // only when the read threw.
            return prefs.getString("selectedRingPath", "NA");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * To Set sel ring path
     */
    public void setSelectedRingPathMsg(String radioButtonPath) {
        try {
            // Separate key from the ring path above, with the same unchecked context.
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("selectedRingPathMsg", radioButtonPath).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To get sel ring path for msg
     */
    public String getSelectedRingPathMsgName() {
        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // Same rule as getSelectedRingPathName: "NA" when unset, and null only after an
            // exception.
            return prefs.getString("selectedRingPathMsg", "NA");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * To get message or geofence alert tone selected
     */
    public String getUserSelectedGcmTone(SettingKey settingKey) {
        // "0" is returned for a SettingKey other than message or geofence, and also when the read
        // fails.
        String selectedTone = "0";
        try {
            if (settingKey == SettingKey.ENUM_SETTINGS_MESSAGE_ALERT) {
                selectedTone = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString("str_msg_tone_sel_key", SettingsDefaults.messageToneSelection);
            } else if (settingKey == SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT) {
                selectedTone = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString("str_geofence_tone_sel_key", SettingsDefaults.geoFenceToneSelection);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- getUserSelectedGCMTone : " + selectedTone + "-----------");
        return selectedTone;
    }

    /**
     * Method to get the Contact Sort Type
     *
     * @return message contact type
     */
    public synchronized int getContactSortType() {
        int contactSortType = 0;
        try {

            // Stored as a string and parsed, so a failure or an unparsable value returns 0.
            contactSortType = Integer.parseInt(
                    EncryptedSharedPreferences.getPreferences(
                            context, context.getPackageName() + "_preferences_new").getString(
                            "contactssorting",
                            SettingsDefaults.contactsSorting));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactSortType;
    }

    /**
     * Method to set the contact sort type
     */
    public void setContactSortType(String sortType) {

        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setContactSortType : -------- set Value is---------- "
                    + sortType
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putString("contactssorting", sortType).commit());

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setContactSortType Failed -----");
            e.printStackTrace();
        }
    }

    /**
     * Method to set the history sort type
     */
    public void setHistorySortType(String sortType) {

        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {

            // Writes "historyssorting", which getSettingsData reports as "historysorttype" with a
            // default that depends on ptxSupported.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setContactSortType : -------- set Value is---------- "
                    + sortType
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putString("historyssorting", sortType).commit());

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setContactSortType Failed -----");
            e.printStackTrace();
        }
    }

    /**
     * To Set accessory compaatibility mode
     */
    public void setAccessoryCompatibility(String radioButtonValue) {
        try {

            Logger2.debug("TAG", "Accessory compatibility mode:" + radioButtonValue);
            // There is no context check; a null context throws inside the try and nothing is
            // stored.
            SharedPreferences symPref = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            symPref.edit().putString("accessory_compatibility", radioButtonValue).commit();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To get  accessory compaatibility mode
     */
    public String getAccessoryCompatibility() {
        String accCompatibility = null;
        try {

            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");

            // There is no default here, so null means unset. getSettingsData reads the same key
            // with SettingsDefaults.accessoryCompatibility as its fallback instead.
            accCompatibility = sharedpreferences.getString("accessory_compatibility", null);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- ACCESSOTY_COMPATIBILITY : " + accCompatibility + "-----------");

            return accCompatibility;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * To get Call Audio Band accordingly by user
     */
    public String getCallAudioBand() {
        String callAudioBand;
        try {
            // "48000" is the fallback for an unset band. A failed read returns null from the end
            // of the method, and sendPreferredAudioInfo would then send the text "null".
            String lBand = "48000";
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            lBand = sharedpreferences.getString("call_audio_band", lBand);
            callAudioBand = lBand;
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- CALL_AUDIO_BAND : " + callAudioBand + "-----------");

            return callAudioBand;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * To Set Call Audio Band accordingly by user
     */
    public void setCallAudioBand(String callAudioBand) {
        try {

            Logger2.debug("TAG", "CALL_AUDIO_BAND selected:" + callAudioBand);
            // There is no context check; a failure is caught and the band stays unchanged.
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("call_audio_band", callAudioBand);
            editor.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To get Call Audio Channel accordingly by user
     */
    public String getCallAudioChannel() {
        String callAudioChannel;
        try {


            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");

            // An unset channel gives SettingsDefaults.callAudioChannel, and a failure gives null.
            callAudioChannel = sharedpreferences.getString("call_audio_channel", SettingsDefaults.callAudioChannel);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- CALL_AUDIO_CHANNEL : " + callAudioChannel + "-----------");
            return callAudioChannel;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * To Set Call Audio Channel accordingly by user
     */
    public void setCallAudioChannel(String callAudioChannel) {
        try {

            Logger2.debug("TAG", "CALL_AUDIO_CHANNEL selected:" + callAudioChannel);
            // There is no context check; a failure is caught and the channel stays unchanged.
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("call_audio_channel", callAudioChannel);
            editor.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to get the PTT key user assignment
     *
     * @return PTT key user assignment
     */
    public String getPttKeyUserAssign() {
        String pttKeyUser = null;
        try {
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // There is no default, so null means unset. getSettingsData falls back to
            // SettingsDefaults.pttKeyUserAssign for the same key, and setDefaultSettings writes
            // "2".
            pttKeyUser = sharedpreferences.getString("ptt_key_user_assign", null);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- PTT_KEY : " + pttKeyUser + "-----------");
            return pttKeyUser;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * To Set ptt key user Assign accordingly by user
     */
    public void setPttKeyUserAssign(String pttKeyUserAssign) {
        try {

            Logger2.debug("TAG", "PTT Key selected:" + pttKeyUserAssign);
            // There is no context check; a failure is caught and nothing is stored.
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            sharedpreferences.edit().putString("ptt_key_user_assign", pttKeyUserAssign).commit();



        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Stores the slot data of a PTT key under its slot id
     */
    public void setPttKeySlotData(JSONObject slotData) {
        // slotData.toString() runs before the try, so a null slotData throws to the caller.
        Logger2.debug("TAG", slotData.toString());
        try {
            // Stored under "ptt_key_db_id_" plus the slot id, so slot 2 goes to "ptt_key_db_id_2";
            // getSettingsData reads slots 1 to 3 from these keys. Only JSONException, from a
            // missing "slotId", is caught, so a null context also throws to the caller.
            EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putString("ptt_key_db_id_" + slotData.getString("slotId"), slotData.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the slot data of the quick contact key
     */
    public void setQuickKeySlotData(JSONObject slotData) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", slotData.toString());
        try {
            // One fixed key holds the single quick contact slot. Unlike the PTT slot setter, this
            // one catches every exception. getSettingsData reads the key back on devices where
            // isUv350WithRadioMode is true.
            EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putString("quick_key_db_id", slotData.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To Set call reconnect tone enable or disable accordingly by ui
     */
    public synchronized boolean setCallReconnectToneEnabled(boolean isEnable) {

        boolean isReconnectToneEnabled = true;
        try {

            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");

            SharedPreferences.Editor mEditor = sharedpreferences.edit();
            mEditor.putBoolean("call_reconnect_tone", isEnable);
            // The result is commit's boolean, so the method returns true only when the write
            // succeeded. The initial true is overwritten before it is ever used.
            isReconnectToneEnabled = mEditor.commit();

            if (isReconnectToneEnabled) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------setCallReconnectToneEnable(): Call reconnect tone preference successfully set to " + isEnable + " -----");
                return true;
            } else {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------setCallReconnectToneEnable(): Setting call reconnect tone preference failed  -----");
            }
        } catch (Exception e) {
            Logger2.logException("com.pelvatix.pushtotalkplus.util.SettingsMgr", e);
        }

        // Reached after a failed commit or an exception.
        return false;
    }

    /**
     * To get call reconnect tone enable or disable accordingly by ui
     */
    public boolean isCallReconnectToneEnabled2() {

        // Starts as true, so a failed read reports the reconnect tone as enabled.
        boolean isReconnectToneEnabled = true;
        try {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------isCallReconnectToneEnabled()-----");
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            isReconnectToneEnabled = sharedpreferences.getBoolean("call_reconnect_tone", SettingsDefaults.callReconnectTone);

        } catch (Exception e) {
            Logger2.logException("com.pelvatix.pushtotalkplus.util.SettingsMgr", e);

        }

        return isReconnectToneEnabled;
    }

    /**
     * To Set user privacy mode
     */
    public void setPrivacyMode2(String privacyMode) {
        boolean isCommitSuccess = false;

        // Without a context nothing is stored and no audio component is touched; the failure is
        // only logged.
        if (null != context) {
            try {
                isCommitSuccess = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                        .putString("privacymode", privacyMode).commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "setPrivacyMode() >> set Value = " + privacyMode + "; Is commit success? " + isCommitSuccess);

                // The speaker reset and in-call volume update run after the commit, whether or not
                // it succeeded.
                SpeakerPreferences.getInstance().resetSpeakerPref();
                VolumeController.getInstance(context).updateInCallVolume2();

                // This tests contains, not equals, so any mode string containing "2", such as "2"
                // or "12", sets the asymmetric DB key flag. This method only ever sets that flag
                // to true. A null mode throws here after the earlier steps have run, and the
                // exception is caught.
                if (privacyMode.contains("2")) {
                    GlobalSettingsAgent.setAsymmetricDbKey = true;
                }

                // Same routing condition as setBluetoothEnabled2.
                if (FeatureFlags.suiSupported && !ApiAgent.isGroupCallActive() && GlobalSettingsAgent.isPrivateUserLogin) {
                    AudioRoutingUtils.getInstance(context).reapplyRouteAudio();
                }
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "setPrivacyMode() >> Failed! " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "setPrivacyMode() >> Failure! Application context is null...");
        }
    }


    /**
     * To get user privacy mode
     */
    public synchronized int getPrivacyMode() {
        int privacyMode = 0;
        // There are three distinct fallbacks: -1 without a context, 1 when the read or parse
        // throws, and the parsed value otherwise.
        if (null == context) {
            return -1;

        }
        try {
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // An unset key reads as "0" unless the device supports EarPcMod, in which case
            // SettingsDefaults.privacyMode applies. For example, an unset key on a device without
            // support gives 0, and a stored "abc" gives 1 through the catch.
            if (!DeviceSpecificConfiguration.isEarPcModSupported()) {
                privacyMode = Integer.parseInt(sharedpreferences.getString("privacymode", "0"));
            } else {
                privacyMode = Integer.parseInt(sharedpreferences.getString("privacymode", SettingsDefaults.privacyMode));
            }

            return privacyMode;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return 1;
    }

    /**
     * Returns true if alert audio is to be played; false otherwise.
     */
    public boolean shouldPlayAlertAudio() {
        // There is no try block and no context check, so a null context makes getSystemService
        // throw to the caller.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---------GlobalSettingsAgent.getSingletonObject().isPlayPreviewTone---------" + GlobalSettingsAgent.getInstance().isPlayPreviewTone);
        // Alert audio is blocked when the audio setting is off or the ringer is not in normal
        // mode, unless GlobalSettingsAgent's isPlayPreviewTone flag is set, which overrides both.
        // For example, a silent ringer with audio enabled and no preview gives false, and the same
        // case with preview gives true.
        if (!isAlertAudioEnabled() || ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            if (!GlobalSettingsAgent.getInstance().isPlayPreviewTone) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---------Do not play alert audio---------");
                return false;
            }
        }

        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---------Play alert audio---------");
        return true;
    }

    /**
     * Returns true if an alert should vibrate for the current ringer mode; false otherwise.
     */
    public boolean shouldVibrateAlert() {
        // Decides by ringer mode, and like shouldPlayAlertAudio it has no context check or try
        // block.
        int ringerMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "nativeRingerMode : " + ringerMode);
        // Silent mode returns false. Vibrate mode returns true when either vibration or audio
        // alerts are enabled. Normal mode returns the vibration setting alone. Any other mode
        // value returns true. For example, vibrate mode with vibration off but audio on returns
        // true.
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            if (ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                    return true;
                }
                return isAlertVibrationEnabled();
            }
            if (isAlertVibrationEnabled()) {
                return true;
            }
            if (isAlertAudioEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method to set the Bg call mode
     */
    public void setBackgroundCallMode(boolean isMode) {

        // A missing context drops the change silently.
        if (null == context) {
            return;

        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setBackgroundCallMode >> Is enabled = " + isMode + "; Is commit success = " +
                    EncryptedSharedPreferences.getPreferences(context,
                            context.getPackageName() + "_preferences_new").edit().putBoolean("backgroundCallMode", isMode).commit());

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setBackgroundCallMode Failed-----");
            e.printStackTrace();
        }


    }

    /**
     * Method to get the Bg call mode
     */
    public boolean isBackgroundCallModeEnabled() {

        boolean bgCallMode = false;
        try {

            // False on failure; getSettingsData reports the same key as "backgroundcallmode".
            bgCallMode = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("backgroundCallMode", SettingsDefaults.backgroundCallMode);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "....getBackgroundCallMode.." + bgCallMode);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return bgCallMode;
    }

    /**
     * Method to set the VMF tone play mode
     */
    public void setVmfTonePlayMode(boolean isMode) {

        // A missing context drops the change silently.
        if (null == context) {
            return;

        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setVMFTonePlayMode >> Is enabled = " + isMode + "; Is commit success = " +
                    EncryptedSharedPreferences.getPreferences(context,
                            context.getPackageName() + "_preferences_new").edit().putBoolean("vmfTonePlay", isMode).commit());

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setVMFTonePlayMode Failed-----");
            e.printStackTrace();
        }
    }

    /**
     * Method to get the VMF tone play mode
     */
    public boolean isVmfTonePlayEnabled() {

        boolean bgCallMode = false;
        try {

            // False on failure. getSettingsData reports this value as "vmfToneMode" only when call
            // tones are supported.
            bgCallMode = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("vmfTonePlay", SettingsDefaults.vmfTonePlay);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "....getVMFTonePlayMode.." + bgCallMode);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return bgCallMode;
    }

    /**
     * Method to set the battery saver revert value
     */
    public void setBatterySaverRevertValue(boolean isMode) {

        // A missing context drops the change silently.
        if (null == context) {
            return;

        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setBatterySaverRevertValue >> Is enabled = " + isMode + "; Is comment success = " +
                    EncryptedSharedPreferences.getPreferences(context,
                            context.getPackageName() + "_preferences_new").edit().putBoolean("batterysaver", isMode).commit());

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setBatterySaverRevertValue Failed-----");
            e.printStackTrace();
        }

    }

    /**
     * To get battery saver mode
     */
    public boolean isBatterySaverEnabled() {

        boolean isSaverModeEnabled = false;
        try {

            // False on failure; otherwise "batterysaver", or SettingsDefaults.batterySaver when
            // the key is absent.
            isSaverModeEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("batterysaver", SettingsDefaults.batterySaver);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "....getBatterySaverMode.." + isSaverModeEnabled);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return isSaverModeEnabled;
    }

    /**
     * Whether the device's ambient display (the screen waking for new notifications) is turned
     * off; unset counts as on.
     */
    public boolean isAmbientOff() {

        boolean isAmbientOff = false;
        try {

            // The lookup uses 1 as its default, so only an explicit 0 counts as off. A failed
            // lookup, including one with a null context, returns false.
            isAmbientOff = android.provider.Settings.Secure.getInt(context.getContentResolver(), "doze_enabled", 1) == 0;
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "....isAmbientOff.." + isAmbientOff);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return isAmbientOff;
    }

    /**
     * Method to set Tone enabled flag
     */
    public void setToneEnabled(boolean enabled) {

        boolean isCommitSuccess = false;
        // A missing context drops the change silently.
        if (null == context) {
            return;

        }
        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            isCommitSuccess = prefs.edit()
                    .putBoolean("toneplayenabled", enabled)
                    .commit();
            // The commit result is only logged and is not returned to the caller.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setToneEnabled : -------- set Value is---------- "
                    + enabled
                    + "Success ?" + isCommitSuccess);

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setToneEnabled Failure --------");
            e.printStackTrace();
        }


    }

    /**
     * Method to get tone play enabled status by user
     */
    public boolean isTonePlayEnabled() {

        boolean isEnabled = true;

        try {

            // True on failure. getSettingsData reports this value as "SUITonePlay" when sui is
            // supported.
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            isEnabled = prefs.getBoolean("toneplayenabled", SettingsDefaults.tonePlayEnabled);

        } catch (Exception e) {

            e.printStackTrace();
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------Is Tone Play enabled: " + isEnabled + "-----------");

        return isEnabled;
    }

    /**
     * Method to set Screen Lock Enabled
     */
    public void setScreenLockEnabled(boolean enabled) {

        boolean isCommitSuccess = false;
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            isCommitSuccess = prefs.edit()
                    .putBoolean("screenlockenabled", enabled)
                    .commit();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setLockScreenEnabled : -------- set Value is----------" + enabled + "Success ?" + isCommitSuccess);

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setLockScreenEnabled Failure --------");
            e.printStackTrace();
        }


    }

    /**
     * Method to get screenlock enabled status by user
     */
    public boolean isScreenLockEnabled() {
        boolean isEnabled = false;
        try {

            // "screenlockenabled" is a separate key from the "lock_screen_state" used by
            // isLockScreenEnabled. getSettingsData reports this one as "SUILockScreen".
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            isEnabled = prefs.getBoolean("screenlockenabled", SettingsDefaults.screenLockEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------Is Screen lock enabled: " + isEnabled + "-----------");
        return isEnabled;
    }

    /**
     * Method to get the current active user
     *
     * @return active user
     */
    public int getCurrentActiveUser2() {
        int getactiveUser = 1;
        try {

            // Stored as an int. A failed read keeps 1, and an unset key gives
            // SettingsDefaults.activeUser.
            getactiveUser = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getInt("activeUser", SettingsDefaults.activeUser);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- getCurrentActiveUser(). CurrentActiveUSer = " + getactiveUser);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "Exception in getCurrentActiveUser:" + e.getMessage());
        }
        return getactiveUser;
    }

    /**
     * Method to set the current active user
     */
    public void setCurrentActiveUser2(int activeUser) {
        boolean isCommitSuccess = false;

        // Without a context the call is a silent no-op, not even logged.
        if (null != context) {
            try {

                isCommitSuccess = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                        .putInt("activeUser", activeUser)
                        .commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- setCurrentActiveUser(). CurrentActiveUSer = " + activeUser + ", isCommitSuccess = " + isCommitSuccess);
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- setCurrentActiveUser(). Failed -----" + e.getMessage());
            }
        }
    }

    /**
     * Method to get the current language
     *
     * @return current language
     */
    public synchronized String getCurrentLanguage() {
        String defaultCurrentLanguage = "";
        try {

            // An unset key gives "en" and a failure gives "". getSettingsData instead falls back
            // to SettingsDefaults.currentLanguage for the same key.
            defaultCurrentLanguage = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString("set_Current_Language", "en");
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setCurrentLanguage defaultCurrentLanguage -----" + defaultCurrentLanguage);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return defaultCurrentLanguage;
    }

    /**
     * Method to set the current language Type
     */
    public void setCurrentLanguage(String languageType) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setCurrentLanguage : -------- set Value is---------- "
                    + languageType
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putString("set_Current_Language", languageType).commit());

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setCurrentLanguage Failed -----");
            e.printStackTrace();
        }


    }

    /**
     * Method to set the current group ID for scan mode
     */
    public void setScanModeGroupId(String groupId) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {

            // The stored id is reported by getSettingsData as "scanModeSelectedGroupId".
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- scanModeSelectedGroupId() : -------- set Value is---------- "
                    + groupId
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putString("scanModeSelectedGroupId", groupId).commit());

        } catch (Exception e) {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- scanModeSelectedGroupId() Failed -----");
            e.printStackTrace();
        }


    }


    /**
     * Method to get audio profile
     */
    public String getAudioProfile() {
        String audioProfile = null;
        try {

            // An unset key gives "0" and a failure gives null. setAudioProfile calls this before
            // overwriting the key.
            audioProfile = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString("audio_profile", "0");
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- AUDIO_PROFILE : " + audioProfile + "-----------");
            return audioProfile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * To Set user Audio profile applied by user to current set profile
     */
    public void setAudioProfile(String profileMode) {
        try {

            // The old value has to be read before the new one is committed, or
            // previousAudioProfile would hold the new profile. With a null context this read
            // returns null, and the NullPointerException that follows is caught, so nothing is
            // stored.
            previousAudioProfile = getInstance().getAudioProfile();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "setAudioProfile :: Audio profile selected:" + profileMode + " mPreviousAudioprofile: " + previousAudioProfile);
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("audio_profile", profileMode);
            editor.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to set the audio enhance mode; it is stored only when set from the settings screen
     */
    public void setAudioEnhanceMode(int fromScreen, int enhanceMode) {
        try {
            // Without a context nothing changes, not even CallState2.
            if (context != null) {
                Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------setAudioEnhanceMode() called with fromScreen:- " + fromScreen + "isAudioEnhanceMode:- " + enhanceMode);
                // CallState2.audioProfile receives the enhance mode on every call that has a
                // context, before the branch below.
                CallState2.audioProfile = enhanceMode;
                // Only fromScreen 1 persists the mode. Any other value stores nothing and applies
                // the loudness at once, but only when a private user is logged in or a call is
                // active.
                if (fromScreen == 1) {
                    Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------setAudioEnhanceMode():---Value---" + enhanceMode + "Commit success ? "
                            + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                            .putInt("audioEnhanceMode", enhanceMode).commit());
                } else if (GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isCallActive()) {
                    ((CallState2.SingletonHolder) null).getInstance().setEnhanceLoudness2();
                }
            } else {
                Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------setAudioEnhanceMode(): mContext is null");
            }
        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------setAudioEnhanceMode(): Error while commiting in shared preference", e.getMessage());
        }
    }

    /**
     * Method to get the audio enhance mode
     */
    public int getAudioEnhanceMode() {
        int enhanceMode = 0;
        try {
            if (context != null) {
                // 0 on failure or without a context; otherwise the stored int or
                // SettingsDefaults.audioEnhanceMode.
                enhanceMode = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getInt("audioEnhanceMode", SettingsDefaults.audioEnhanceMode);
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getAudioEnhanceMode():---Value---" + enhanceMode);
            } else {
                Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getAudioEnhanceMode(): mContext is null");
            }
        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getAudioEnhanceMode(): Error while reading shared preference", e.getMessage());
        }
        return enhanceMode;
    }

    /**
     * Method to set Hide Offline Contact Enabled flag
     */
    public void setHideOfflineContactEnabled(boolean isHide) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setHideOfflineContactEnabled : -------- set Value is---------- "
                    + isHide
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("isHideOfflineContact", isHide).commit());

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setHideOfflineContactEnabled Failed ----");
            e.printStackTrace();
        }


    }

    /**
     * Method to get if the Hide Offline Contact flag is enabled or not
     *
     * @return TRUE/FALSE
     */
    public synchronized boolean isHideOfflineContactEnabled() {

        boolean isEnabled = false;

        try {

            // False on failure; getSettingsData reports the same key as
            // "hideofflinecontactenabled".
            isEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("isHideOfflineContact",
                    SettingsDefaults.hideOfflineContact);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return isEnabled;
    }

    /**
     * Method to set a boolean setting such as an in-call tone setting
     */
    public synchronized boolean setBooleanSetting(String key, boolean isEnabled) {

        boolean reconnectToneValue = false;

        try {

            // Accepts any key, such as the in-call tone flags "errorbusy", "grantAcquired",
            // "incoming", "free" and "release" that isInCallToneEnabled reads. Returns commit's
            // result, or false if an exception is thrown.
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");

            SharedPreferences.Editor mEditor = sharedpreferences.edit();
            mEditor.putBoolean(key, isEnabled);
            reconnectToneValue = mEditor.commit();

        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------SetInCallTonesSettings(): Error in reading shared preference", e);
        }

        return reconnectToneValue;
    }

    /**
     * Method to get incallTone settings
     */
    public boolean isInCallToneEnabled(Long tone) {
        boolean inCallTone = false;
        try {

            SharedPreferences sharedPreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");

            // Tone ids fall into three groups. Ids 4, 25, 39, 40, 41, 51, 52, 55, 56, 57, 64 and
            // 65 always play. Ids 5, 9, 16, 17, 20 and 32 follow the "errorbusy", "grantAcquired",
            // "free", "incoming" (for both 17 and 20) and "release" flags. Any other id returns
            // false. A null tone throws inside the try, so it also returns false.
            switch (tone.intValue()) {


                case 4:
                case 25:
                case 51:
                case 52:
                case 64:
                case 65:
                    inCallTone = true;
                    break;

                case 5:
                    inCallTone = sharedPreferences.getBoolean("errorbusy", SettingsDefaults.errorBusyTone);
                    break;

                case 9:
                    inCallTone = sharedPreferences.getBoolean("grantAcquired", SettingsDefaults.grantAcquiredTone);
                    break;

                case 20:
                case 17:
                    inCallTone = sharedPreferences.getBoolean("incoming", SettingsDefaults.incomingTone);
                    break;

                case 16:
                    inCallTone = sharedPreferences.getBoolean("free", SettingsDefaults.freeTone);
                    break;

                case 32:
                    inCallTone = sharedPreferences.getBoolean("release", SettingsDefaults.releaseTone);
                    break;


                case 39:
                case 40:
                case 41:

                    inCallTone = true;
                    break;


                case 55:
                case 56:
                case 57:

                    inCallTone = true;
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getInCallTonesSettings() : " + inCallTone + "-----------");

        return inCallTone;
    }

    /**
     * This method will return if the lastcall Option is Enabled or Not
     *
     * @return boolean
     */
    public boolean isRememberLastCallEnabled() {
        boolean rememberLastCallEnable = false;
        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // False on failure; getSettingsData reports this flag alongside the stored last call
            // data.
            rememberLastCallEnable = prefs.getBoolean("rememberLastCallEnable", SettingsDefaults.rememberLastCallEnable);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- getRememberLastCallEnable(). isRememberLastCall = " + rememberLastCallEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rememberLastCallEnable;
    }

    /**
     * This method will set the last call remember option enabled Or disabled
     */
    public void setRememberLastCallEnabled(boolean isEnabled) {
        boolean isCommitSuccess = false;

        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            isCommitSuccess = prefs.edit()
                    .putBoolean("rememberLastCallEnable", isEnabled).commit();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- setRememberLastCallEnable(). isEnabled = " + isEnabled + ", isCommitSuccess = " + isCommitSuccess);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- setRememberLastCallEnable(). Failed -----");
            e.printStackTrace();
        }
    }

    /**
     * Method to set the last call data.
     */
    public void setRememberLastCallData2(String lastCallData) {
        boolean isCommitSuccess = false;

        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            isCommitSuccess = prefs.edit()
                    .putString("rememberLastCallData", lastCallData).commit();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- setRememberLastCallData(). lastCallData = " + lastCallData + ", isCommitSuccess = " + isCommitSuccess);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- setRememberLastCallData(). Failed -----");
            e.printStackTrace();
        }
    }

    /**
     * Method to get the last call data
     *
     * @return String last call data.
     */
    public String getRememberLastCallData2() {

        String rememberLastCallData = "";
        try {

            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // An unset key gives SettingsDefaults.rememberLastCallData, and a failure keeps "".
            rememberLastCallData = prefs.getString("rememberLastCallData", SettingsDefaults.rememberLastCallData);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- getRememberLastCallData(). lastCallData = " + rememberLastCallData);
        } catch (Exception e) {


            e.printStackTrace();
        }

        return rememberLastCallData;
    }

    /**
     * Method to store speed dial entries; an entry with an empty tel uri is removed
     */
    public void setSpeedDialCodes(JSONArray speedDialEntries) {
        try {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----Entering setSDKeyCode----");
            // Without a context nothing is stored and no error is raised.
            if (context != null) {
                SharedPreferences.Editor editor = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
                for (int i = 0; i < speedDialEntries.length(); i++) {
                    JSONObject jsonObject = speedDialEntries.getJSONObject(i);
                    if (jsonObject != null) {
                        // Each entry needs an int "speed_dial_code" and a string
                        // "speed_dial_teluri", and the code as a decimal string becomes the
                        // preference key. For example, code 3 with tel uri "x" stores "x" under
                        // key "3".
                        int speedDialCode = jsonObject.getInt("speed_dial_code");
                        String telUri = jsonObject.getString("speed_dial_teluri");
                        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", speedDialCode + telUri);
                        // An empty tel uri deletes the key instead of storing it, so entries
                        // written here never hold "". Each entry commits on its own, so a
                        // malformed later entry ends the loop through the catch while the earlier
                        // entries stay stored.
                        if (telUri != null && !telUri.equals("")) {
                            editor.putString(String.valueOf(speedDialCode), telUri).commit();
                        } else {
                            editor.remove(String.valueOf(speedDialCode)).commit();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------Exception in setSDKeyCode(): " + e.getMessage());
        }
    }

    /**
     * Method to get the stored speed dial entries
     */
    public JSONArray getSpeedDialEntries() {
        JSONArray speedDialEntries = null;
        try {
            // Returns null without a context, and an empty array when nothing matches.
            if (context != null) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "entering getSDEntries");
                speedDialEntries = new JSONArray();
                SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
                int speedDialCapacity = GlobalSettingsAgent.getInstance().getSpeedDialCapacity();
                Map<String, ?> allEntries = prefs.getAll();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", allEntries.toString());
                // Every stored preference is compared with the keys "0" up to and including the
                // speed dial capacity. A capacity of 9 therefore accepts the ten keys "0" to "9"
                // and ignores every other setting in the file. The output order follows getAll's
                // map iteration, not the codes.
                for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                    for (int i = 0; i <= speedDialCapacity; i++) {
                        if (entry.getKey().equals("" + i)) {
                            Logger2.debug("Speed dial values", entry.getKey() + ": " + entry.getValue().toString());
                            if (entry.getValue() != null && !entry.getValue().equals("")) {
                                JSONObject jsonObj = new JSONObject();
                                // The code goes out as the key string, so key "3" holding "tel:x"
                                // yields {"speed_dial_code":"3","speed_dial_teluri":"tel:x"}, a
                                // string where setSpeedDialCodes took an int.
                                jsonObj.put("speed_dial_code", entry.getKey());
                                jsonObj.put("speed_dial_teluri", entry.getValue());
                                speedDialEntries.put(jsonObj);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------Exception in getSDEntries(): " + e.getMessage());
        }
        return speedDialEntries;
    }

    /**
     * Method to store a speed dial entry and optionally show a toast
     */
    public void setSpeedDial(String telUri, String key, Boolean showToast) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // The key is used exactly as given by the caller, with no check against the speed dial
            // capacity.
            boolean isCommitSuccess = prefs.edit().putString(key, telUri).commit();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setSpeedial :retrieved value" + prefs.getString(key, "0"));
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setSpeedial : -------- set Value is---------- " + telUri + " Comment is " + isCommitSuccess);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setSpeedial : -------- showToast Value is ----" + showToast);
            // A toast needs the feature flag, showToast and a successful commit. The flag is
            // tested first, so a null showToast is unboxed only when the flag is on; the resulting
            // NullPointerException is caught after the value has already been stored.
            if (FeatureFlags.speedDialToastEnabled && showToast && isCommitSuccess) {
                // An empty or null tel uri counts as clearing the entry and gets the clear
                // message.
                if (telUri != null && !telUri.equals("")) {
                    ToastController.getInstance().showText(context.getString(R.string.str_speed_dial_success));
                } else {
                    ToastController.getInstance().showText(context.getString(R.string.str_speed_dial_success_clear));
                }
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setSpeedial Failed -----");
            e.printStackTrace();
        }
    }

    /**
     * Method to get speed dial data.
     */
    public JSONArray getSpeedDialData() {
        JSONArray result = new JSONArray();
        try {

            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");

            // Reads the nine fixed keys "speedDialOne" to "speedDialNine", which are separate from
            // the numeric keys used by setSpeedDialCodes. Only non-empty values are added, in this
            // fixed order, each with its key name as "channelIndex" and its value as "teluri".
            String speedDialOne = prefs.getString("speedDialOne", "");
            if (!speedDialOne.equals("")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelIndex", "speedDialOne");
                jsonObj.put("teluri", speedDialOne);
                result.put(jsonObj);
            }

            String speedDialTwo = prefs.getString("speedDialTwo", "");
            if (!speedDialTwo.equals("")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelIndex", "speedDialTwo");
                jsonObj.put("teluri", speedDialTwo);
                result.put(jsonObj);
            }

            String speedDialThree = prefs.getString("speedDialThree", "");
            if (!speedDialThree.equals("")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelIndex", "speedDialThree");
                jsonObj.put("teluri", speedDialThree);
                result.put(jsonObj);
            }

            String speedDialFour = prefs.getString("speedDialFour", "");
            if (!speedDialFour.equals("")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelIndex", "speedDialFour");
                jsonObj.put("teluri", speedDialFour);
                result.put(jsonObj);
            }

            String speedDialFive = prefs.getString("speedDialFive", "");
            if (!speedDialFive.equals("")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelIndex", "speedDialFive");
                jsonObj.put("teluri", speedDialFive);
                result.put(jsonObj);
            }

            String speedDialSix = prefs.getString("speedDialSix", "");
            if (!speedDialSix.equals("")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelIndex", "speedDialSix");
                jsonObj.put("teluri", speedDialSix);
                result.put(jsonObj);
            }

            String speedDialSeven = prefs.getString("speedDialSeven", "");
            if (!speedDialSeven.equals("")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelIndex", "speedDialSeven");
                jsonObj.put("teluri", speedDialSeven);
                result.put(jsonObj);
            }

            String speedDialEight = prefs.getString("speedDialEight", "");
            if (!speedDialEight.equals("")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelIndex", "speedDialEight");
                jsonObj.put("teluri", speedDialEight);
                result.put(jsonObj);
            }

            String speedDialNine = prefs.getString("speedDialNine", "");
            if (!speedDialNine.equals("")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelIndex", "speedDialNine");
                jsonObj.put("teluri", speedDialNine);
                result.put(jsonObj);
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "Exception while fetching getSpeedDialData");
            e.printStackTrace();
        }

        // After a failure the entries gathered so far are returned, and without a context that is
        // an empty array.
        return result;
    }

    /**
     * Returns settings data.
     */
    public JSONArray getSettingsData() {
        // The single JSON object is added to this array only after every field has been filled in.
        // An exception anywhere before that point returns an empty array and leaves the
        // settings-sent flag unset.
        JSONArray settingsData = new JSONArray();

        try {

            SharedPreferences prefsNew = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            JSONObject jsonObj = new JSONObject();
            // Most values here come straight from the preferences, not through this class's
            // getters, so they use the SettingsDefaults fallbacks and keep their stored string
            // form without the getters' parsing.
            boolean isBtEnabled = prefsNew.getBoolean("bluetoothcontrolkey", SettingsDefaults.bluetoothControl);
            jsonObj.put("bluetoothenabled", isBtEnabled);
            jsonObj.put("vibratealertenabled", prefsNew.getBoolean("vibrate", SettingsDefaults.vibrate));
            jsonObj.put("audioalertenabled", prefsNew.getBoolean("audiblealert", SettingsDefaults.audibleAlert));
            jsonObj.put("alertrepeattype", prefsNew.getString("alertrepeat", SettingsDefaults.alertRepeat));
            jsonObj.put("IpaTonePlayMode", prefsNew.getString("ipa_toneplay_mode", SettingsDefaults.ipaTonePlayMode));
            jsonObj.put("currentLanguage", prefsNew.getString("set_Current_Language", SettingsDefaults.currentLanguage));
            jsonObj.put("McaTonePlayMode", prefsNew.getString("mca_toneplay_mode", SettingsDefaults.mcaTonePlayMode));
            jsonObj.put("ipaenabled", prefsNew.getBoolean("notificationipa", SettingsDefaults.notificationIpa));
            jsonObj.put("scanModeSelectedGroupId", prefsNew.getString("scanModeSelectedGroupId", SettingsDefaults.scanModeSelectedGroupId));
            jsonObj.put("misscallalertenabled", prefsNew.getBoolean("notifmissedcall", SettingsDefaults.missedCallNotification));
            jsonObj.put("avatarenabled", prefsNew.getBoolean("groupicon", SettingsDefaults.groupIcon));
            jsonObj.put("colorenabled", prefsNew.getBoolean("groupcolor", SettingsDefaults.groupColor));
            jsonObj.put("autostartenabled", prefsNew.getBoolean("autostart", SettingsDefaults.autoStart));
            // The raw "speakerstate" preference is read here, not SpeakerPreferences, which
            // isSpeakerEnabled2 consults.
            jsonObj.put("speakerenabled", prefsNew.getBoolean("speakerstate",
                    SettingsDefaults.speakerState));
            jsonObj.put("volkeyaspptkeyenabled",
                    prefsNew.getBoolean("isVolKeyAsPttKeyEnable",
                            SettingsDefaults.volKeyAsPttKey));

            // The session interface supplies "displayname" through getVersion, as in
            // getDisplayName, and later "activefs1", the login state and the privacy config. If it
            // is null, getVersion throws and the whole object is dropped.
            CdeInterface appInterface = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
            jsonObj.put("displayname", appInterface.getVersion());
            jsonObj.put("contactsorttype", prefsNew.getString("contactssorting", SettingsDefaults.contactsSorting));
            // getSearchBy2 falls back to "0", while setDefaultSettings stores "1".
            jsonObj.put("setSearchBy", getSearchBy2());


            // call tone settings.
            if (FeatureFlags.callTonesSupported) {
                jsonObj.put("incoming", prefsNew.getBoolean("incoming", SettingsDefaults.incomingTone));
                jsonObj.put("grantAcquired", prefsNew.getBoolean("grantAcquired", SettingsDefaults.grantAcquiredTone));
                jsonObj.put("free", prefsNew.getBoolean("free", SettingsDefaults.freeTone));
                jsonObj.put("release", prefsNew.getBoolean("release", SettingsDefaults.releaseTone));
                jsonObj.put("errorbusy", prefsNew.getBoolean("errorbusy", SettingsDefaults.errorBusyTone));

                // Read through isVmfTonePlayEnabled, which opens the file again and returns false
                // if that read fails.
                jsonObj.put("vmfToneMode", isVmfTonePlayEnabled());
            }


            // network tones and timings
            jsonObj.put("networkTones", prefsNew.getString("networkTones", SettingsDefaults.networkTones));
            jsonObj.put("networkTonesTimer", prefsNew.getString("networkTonesTimer", SettingsDefaults.networkTonesTimer));

            String historySortType;

            // The history sort default depends on ptxSupported, matching the value
            // setDefaultSettings finally stores.
            if (FeatureFlags.ptxSupported) {
                historySortType = prefsNew.getString("historyssorting", SettingsDefaults.historySortingPtx);
            } else {
                historySortType = prefsNew.getString("historyssorting", SettingsDefaults.historySorting);
            }

            jsonObj.put("historysorttype", historySortType);
            jsonObj.put("hideofflinecontactenabled", prefsNew.getBoolean("isHideOfflineContact", SettingsDefaults.hideOfflineContact));
            boolean usewifi;
            // The stored "usewifikey" falls back to SettingsDefaults.useWifi when wifi use is
            // supported or the app runs under one particular package name, and to false otherwise.
            if (FeatureFlags.useWifiSupported) {
                usewifi = prefsNew.getBoolean("usewifikey", SettingsDefaults.useWifi);
            } else if (!FeatureFlags.useWifiSupported && context.getPackageName().equals("com.pelvatix.pushtotalkplus")) {
                usewifi = prefsNew.getBoolean("usewifikey", SettingsDefaults.useWifi);
            } else {
                usewifi = prefsNew.getBoolean("usewifikey", false);
            }
            jsonObj.put("usewifienabled", usewifi);

            jsonObj.put("privacymode", prefsNew.getString("privacymode", SettingsDefaults.privacyMode));

            jsonObj.put("activefs1", appInterface.getToken());
            jsonObj.put("clientType", GlobalSettingsAgent.getInstance().getClientInfo().getValue());
            jsonObj.put("avatarprivatepath", GlobalSettingsAgent.getInstance().getAvatarPrivatePath());
            jsonObj.put("avatarfileextension", ".png");

            jsonObj.put("selectedTone", prefsNew.getString("str_alert_tone_sel_key", SettingsDefaults.alertToneSelection));
            if (FeatureFlags.ptxSupported) {
                jsonObj.put("messageAudioAlertEnabled", prefsNew.getBoolean("messageAudioAlertEnabled", SettingsDefaults.messageAudioAlert));
                jsonObj.put("messageSelectedTone", prefsNew.getString("str_msg_tone_sel_key", SettingsDefaults.messageToneSelection));
                jsonObj.put("geoFenceAudioAlertEnabled", prefsNew.getBoolean("geoFenceAudioAlertEnabled", SettingsDefaults.geoFenceAudioAlert));
                jsonObj.put("geoFenceSelectedTone", prefsNew.getString("str_geofence_tone_sel_key", SettingsDefaults.geoFenceToneSelection));
            }

            jsonObj.put("callVibrate", prefsNew.getBoolean("isVibrateCall", SettingsDefaults.vibrateCall));
            // On devices where CallWindowController reports DRX unavailable and the device-model
            // check is false, the lock screen default is SettingsDefaults.lockScreenState with sui
            // support and true without it. Everywhere else it is SettingsDefaults.lockScreenState.
            if (CallWindowController.getInstance().isDrxUnavailable() && !DeviceSpecificConfiguration.isSamsungG88xDevice()) {
                if (FeatureFlags.suiSupported) {
                    jsonObj.put("lockScreenAction", prefsNew.getBoolean("lock_screen_state", SettingsDefaults.lockScreenState));
                } else {
                    jsonObj.put("lockScreenAction", prefsNew.getBoolean("lock_screen_state", true));
                }
            } else {
                jsonObj.put("lockScreenAction", prefsNew.getBoolean("lock_screen_state", SettingsDefaults.lockScreenState));
            }

            // In PKA mode, slot data for PTT key slots 1 to 3 comes from "ptt_key_db_id_<i>", with
            // a JSON default for each slot.
            if (ApiManager.getInstance().isPkaModeSet()) {
                JSONArray jsonArray = new JSONArray();
                String otcKeyEntries;
                for (int i = 1; i <= 3; i++) {
                    try {
                        String defaultEntries;
                        // The default action is "5" with uri "2", except for one particular
                        // package on non-touch-screen devices without fixed slot actions, which
                        // gets action "6" and uri "NA".
                        if (FeatureFlags.fixedSlotAction) {
                            defaultEntries = "{\"selectedAction\": \"5\",\"slotId\": " + i + ",\"uri\": \"2\"}";
                        } else if (context.getPackageName().equals("com.waveisrael.ptt") && !DeviceSpecificConfiguration.isTouchScreenDevice()) {
                            defaultEntries = "{\"selectedAction\": \"6\",\"slotId\": " + i + ",\"uri\": \"NA\"}";
                        } else {
                            defaultEntries = "{\"selectedAction\": \"5\",\"slotId\": " + i + ",\"uri\": \"2\"}";
                        }

                        otcKeyEntries = prefsNew.getString("ptt_key_db_id_" + i, defaultEntries);
                        JSONObject jsonObj1;
                        // A slot whose stored text fails to parse is skipped by the inner catch,
                        // so the array can hold fewer than three entries.
                        jsonObj1 = new JSONObject(otcKeyEntries);
                        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "OTC json Object  " + jsonObj1.toString(), new Object[0]);

                        // With fixed slot actions and a current action type other than normal,
                        // each slot's action is forced to "5" in the reported copy only; the
                        // stored value is not changed.
                        if (FeatureFlags.fixedSlotAction && !GlobalSettingsAgent.currentActionType.equals(ActionType.ENUM_ACTION_NORMAL)) {
                            String selectedAction = jsonObj1.getString("selectedAction");
                            if (!selectedAction.equals("5")) {
                                jsonObj1.put("selectedAction", "5");
                            }
                            jsonArray.put(jsonObj1);
                        } else {
                            jsonArray.put(jsonObj1);
                        }

                        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "OTC json Array " + jsonArray.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (FeatureFlags.landingPageSupported) {
                    try {
                        // Only the first array entry is examined. If its action equals the landing
                        // page action value, its uri picks the landing page: 1 history, 2 contact,
                        // 3 group, 4 favourite contacts, 5 favourite groups, 6 map. Any other uri
                        // leaves the previous page type. For example, uri "3" selects the group
                        // page. If slot 1 failed to parse, index 0 holds slot 2 instead, and an
                        // empty array throws into the catch, which keeps the old type.
                        if (Integer.parseInt(jsonArray.getJSONObject(0).getString("selectedAction")) == ActionType.ENUM_ACTION_LANDING_PAGE.getValue()) {
                            int landingPagetype = Integer.parseInt(jsonArray.getJSONObject(0).getString("uri"));
                            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---------selected Action uri =" + landingPagetype);
                            switch (landingPagetype) {
                                case 1:
                                    GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_HISTORY;
                                    break;
                                case 2:
                                    GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_CONTACT;
                                    break;
                                case 3:
                                    GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_GROUP;
                                    break;
                                case 4:
                                    GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_FAV_CNT;
                                    break;
                                case 5:
                                    GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_FAV_GRP;
                                    break;
                                case 6:
                                    GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_MAP;
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                jsonObj.put("slotData", jsonArray);

            }
            // The quick contact slot falls back to slot 1 with action "0" and uri "NA". A parse
            // failure still reports "quickContactSlotData", but as an empty array.
            if (DeviceSpecificConfiguration.isUv350WithRadioMode()) {
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject jsonObj2 = new JSONObject();
                    jsonObj2.put("slotId", 1);
                    jsonObj2.put("selectedAction", "0");
                    jsonObj2.put("uri", "NA");
                    String otcKeyEntries = prefsNew.getString("quick_key_db_id", jsonObj2.toString());
                    JSONObject jsonObj1;
                    jsonObj1 = new JSONObject(otcKeyEntries);
                    jsonArray.put(jsonObj1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonObj.put("quickContactSlotData", jsonArray);
                jsonObj.put("quickCntToggleEnabled", prefsNew.getBoolean("quickCntToggleEnabled", SettingsDefaults.quickContactToggle));
            }

            if (FeatureFlags.ptxSupported) {
                // The PTX server URLs and databases are reported only when the embedded DB is not
                // enabled.
                if (!GlobalSettingsAgent.getInstance().isEmbeddedDbEnabled()) {
                    PtxServerConfig ptxServerConfig = PtxServerConfig.getInstance();

                    jsonObj.put("cbPttUrl", ptxServerConfig.getPttUrl());
                    jsonObj.put("cbPtxUrl", ptxServerConfig.getPtxUrl());
                    jsonObj.put("cbPttDb", ptxServerConfig.getPttDb());
                    jsonObj.put("cbPtxDb", ptxServerConfig.getPtxDb());
                    jsonObj.put("cbPassword", "CB_PASSWORD_PLACEHOLDER");
                }
            }
            // Written whatever the flags are, so every result that gets this far carries the key.
            jsonObj.put("cbPassword", "CB_PASSWORD_PLACEHOLDER");
            jsonObj.put("autodownload", prefsNew.getBoolean("autodownload", SettingsDefaults.autoDownload));

            if (FeatureFlags.callPrioritySupported) {
                // Same package-dependent default as getGsmCallPriority and getCallPriority.
                if (AppVersionInfo.getInstance().isPocAppPackage(3)
                        || AppVersionInfo.getInstance().isPocAppPackage(1)) {
                    jsonObj.put("callpriority", prefsNew.getString("call_priority", SettingsDefaults.callPriorityActiveMode));
                } else {
                    jsonObj.put("callpriority", prefsNew.getString("call_priority", SettingsDefaults.callPriorityDefault));
                }
            }
            if (FeatureFlags.emergencyAlertSupported) {
                // Opens the same preferences file a second time; it is the same source as
                // prefsNew.
                SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
                jsonObj.put("emergencyAlertTelUri", prefs.getString("emergencyalertteluri", SettingsDefaults.emergencyAlertTelUri));
            }

            if (FeatureFlags.pttKeyAssignSupported) {
                jsonObj.put("pttkeyuserassign", prefsNew.getString("ptt_key_user_assign", SettingsDefaults.pttKeyUserAssign));
                jsonObj.put("camerasupported", DeviceSpecificConfiguration.isCameraKeyAvailable());
            }

            if (FeatureFlags.audioProfileSupported) {
                // The fallback is getAudioProfile itself, which reads the same key, so an unset
                // key yields "0".
                jsonObj.put("audioprofile", prefsNew.getString("audio_profile", getInstance().getAudioProfile()));
            }

            if (FeatureFlags.accessoryCompatibilitySupported) {
                jsonObj.put("accessorycompatibility", prefsNew.getString("accessory_compatibility", SettingsDefaults.accessoryCompatibility));
            }

            jsonObj.put("backgroundcallmode", prefsNew.getBoolean("backgroundCallMode", SettingsDefaults.backgroundCallMode));

            if (FeatureFlags.suiSupported) {
                jsonObj.put("SUITonePlay", isTonePlayEnabled());
                jsonObj.put("SUILockScreen", isScreenLockEnabled());
            }
            jsonObj.put("talkbackVersion", CallWindowController.pendingMessage2);

            if (FeatureFlags.speedDialSupported) {
                jsonObj.put("speed_dial_capacity", GlobalSettingsAgent.getInstance().getSpeedDialCapacity());
            }


            if (((CallState2.SingletonHolder) null).getInstance().isEnhanceSupported()) {
                // Reported only when CallState2's singleton reports enhance support, and read
                // through getAudioEnhanceMode with its 0 fallback.
                jsonObj.put("enhancedLoudness", getAudioEnhanceMode());
            }


            if (FeatureFlags.ptxSupported) {
                if (GlobalSettingsAgent.getInstance().isEmbeddedDbEnabled()) {
                    ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readBearerConfig(jsonObj);
                    jsonObj.put("upgradestatus", !isXcapActivated());
                    jsonObj.put("StoredVersionNumberToUI", GlobalSettingsAgent.isApnFrameworkForDevice);
                    jsonObj.put("CurrentVersionNumberToUI", String.valueOf(AppVersionInfo.getInstance().getVoiceInfo()));

                    jsonObj.put("sellLocationDisplacement", GlobalSettingsAgent.getInstance().getCellLocationDisplacement());
                    jsonObj.put("backgroundSyncSupport", FeatureFlags.backgroundSyncSupported);
                    jsonObj.put("ptxQosSupported", FeatureFlags.ptxQosSupported);
                }
            }
            jsonObj.put("scantalkback", isScanTalkBackMode());
            jsonObj.put("chnlAnnouncement", getChannelAnnouncementMode());
            jsonObj.put("rockerSupportedDevice", DeviceSpecificConfiguration.isPttRockerIntentSupported());
            // Adds the interface's login state fields directly into the same object.
            appInterface.writeLoginState(jsonObj);

            if (FeatureFlags.discreteMdnSupported) {
                jsonObj.put("discreteMdn", getDiscreteMdn());

            }

            // Both video values are read before the thread starts. The thread uses the interaction
            // mode captured in this final local, and getSettingsData returns without waiting for
            // it.
            boolean autoAnswerVideoCall = prefsNew.getBoolean("autoanswervideo", SettingsDefaults.autoAnswerVideo);
            final int audioInteractionPTTVideo = prefsNew.getInt("audiointeractionmode", SettingsDefaults.audioInteractionMode);
            Thread qosThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        VideoCallHandler.getInstance().setDualAudioModeForSameTalker(audioInteractionPTTVideo);
                        VideoCallHandler.getInstance().setVideoStatsEnabled(GlobalSettingsAgent.getInstance().isVideoStatsEnabled());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            qosThread.start();

            boolean unconfirmedVideoPull = prefsNew.getBoolean("unconfirmedVideoPull", SettingsDefaults.unconfirmedVideoPull);
            jsonObj.put("autoAnswerVideoCall", autoAnswerVideoCall);
            jsonObj.put("audioInteractionPTTVideo", audioInteractionPTTVideo);
            jsonObj.put("incomingVideoDisplayTimer", GlobalSettingsAgent.getInstance().getIncomingVideoDisplayTimer());
            jsonObj.put("unconfirmedVideoPull", unconfirmedVideoPull);

            if (GlobalSettingsAgent.isLoggedIn) {
                // The privacy config is added only while logged in, so the key set of the object
                // varies with login state.
                appInterface.readPrivacyConfig(jsonObj);
            }

            jsonObj.put("statusMessageRecipient", prefsNew.getString("statusMessageRecipient", SettingsDefaults.statusMessageRecipient));
            jsonObj.put("statusMessagePreference", prefsNew.getString("statusMessagePreference", SettingsDefaults.statusMessagePreference));
            jsonObj.put("isCameraAvailable", DeviceSpecificConfiguration.hasCameraFeature(context));
            jsonObj.put("rememberLastCallEnable", isRememberLastCallEnabled());
            jsonObj.put("rememberLastCallData", getRememberLastCallData2());
            // These two settings are int-typed and read through getIntSetting, which has its own
            // fallback rules.
            jsonObj.put("smAlertMode", getIntSetting("smAlertMode", SettingsDefaults.smAlertMode));
            jsonObj.put("smDisplayType", getIntSetting("smDisplayType", SettingsDefaults.smDisplayType));
            jsonObj.put("userprofile", GlobalSettingsAgent.getInstance().getUserProfile());
            jsonObj.put("selectedChannelId", getSelectedChannelId());
            jsonObj.put("selectedZoneId", getZoneId());
            settingsData.put(jsonObj);

            // The logged copy leaves out the password
            JSONObject setting = new JSONObject(jsonObj.toString());
            setting.remove("cbPassword");
            JSONArray settingsData1 = new JSONArray();
            settingsData1.put(setting);
            // Set only after the object is in the returned array, so a failure while building the
            // log copy still returns the full array with the flag already set.
            GlobalSettingsAgent.getInstance().setSettingsDataSent(true);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "SettingsData: " + JsonUtils.toJsonString(settingsData1));
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "Exception while fetching settingsData" + e.getMessage());
            e.printStackTrace();
        }

        return settingsData;

    }

    /**
     * Stores the client upgrade dialog flag together with the upgrade status code
     */
    public void setClientUpgradeShowDialogVal(int statusCode, boolean showDialog) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // Two separate commits run inside the log argument, evaluated left to right: the
            // dialog flag first, then the status code. If the second fails, the first is already
            // stored.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setClientUpgradeShowDialogVal : -------- set Value is ?---------- " + showDialog
                    + "for statusCode :- " + statusCode + "commitSuccess ?"
                    + prefs.edit().putBoolean("client.upgrade.dialog.value", showDialog).commit()
                    + "commitStatuscodeSuccess ? " + prefs.edit().putInt("client.upgrade.status", statusCode).commit());
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-------- setClientUpgradeShowDialogVal failed ------");
            e.printStackTrace();
        }
    }

    /**
     * Applies a change of the use wifi setting
     */
    public void onUseWifiChanged(boolean useWifi, boolean notify) {
        // Nothing happens on devices where use wifi is unsupported; the change is not even logged.
        if (!DeviceSpecificConfiguration.isUseWifiUnsupported()) {
            CdeInterface sessionInterface = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
            // The session interface is checked for null only inside this log message.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- retryButtonMsg , bearerType is----------" + String.valueOf(sessionInterface != null ? sessionInterface.getScheduler() : null));
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- useWifiValue is----------" + useWifi);
            // Outside multi-bearer mode, enabling acts only while wifi is connected; disabling
            // always tells AppVersionInfo, without notification, and starts the retry timer. The
            // return keeps the multi-bearer branch below from also running.
            if (!ApiManager.getInstance().isMultiBearerMode()) {
                if (useWifi) {
                    if (AppVersionInfo.getInstance().isWifiConnected()) {
                        UIController.getInstance().getNetworkHandler().onUseWifiEnabled();
                        // PTX traffic is moved to the default network when PTX is enabled but not
                        // allowed over wifi.
                        if (GlobalSettingsAgent.getInstance().ptxEnabled && !GlobalSettingsAgent.getInstance().ptxOverWifi) {
                            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "Send PTX over Default Network...");
                            ApiManager.getInstance().setPtxNetwork(null);
                            ApiAgent.getOrCreateInstance().setDefaultNetworkPtx(true);
                        }
                        try {
                            // A DRX reset failure is only logged and does not undo the steps
                            // already taken.
                            CallWindowController.getInstance().resetDrxToActualValue();
                        } catch (Exception e) {
                            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----" + e.getMessage());
                        }
                    }
                } else {
                    AppVersionInfo.getInstance().onUseWifiDisable(false);
                    new RetryCountDownTimer(10000L, 1000L).start();
                }
                return;
            }
            // In multi-bearer mode the caller's notify flag is passed through, and disabling
            // starts the same 10000L/1000L retry timer.
            if (useWifi) {
                AppVersionInfo.getInstance().onUseWifiEnable(notify);
            } else {
                AppVersionInfo.getInstance().onUseWifiDisable(notify);
                new RetryCountDownTimer(10000L, 1000L).start();
            }
        }
    }

    /**
     * Writes the user level default settings
     */
    public boolean setUserLevelDefaultSettings() {
        boolean isCommitSuccess = false;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "--- SettingsMgr SetUserLevelDefaultSettings start ---");
        if (context != null) {
            try {
                SharedPreferences.Editor editor = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
                // Both branches write the same SettingsDefaults.useWifi value, so the outcome
                // depends only on isUserSettingsRetained. With settings retained nothing is
                // written, yet the empty commit still runs and its result is returned.
                if (!GlobalSettingsAgent.isUserSettingsRetained) {
                    if (FeatureFlags.useWifiSupported && !DeviceSpecificConfiguration.isWifiOnlyDevice()) {
                        editor.putBoolean("usewifikey", SettingsDefaults.useWifi);
                    } else {
                        editor.putBoolean("usewifikey", SettingsDefaults.useWifi);
                    }
                }
                isCommitSuccess = editor.commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- userLevelDefaultSettings End : " + isCommitSuccess);
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setUserLevelDefaultSettings Failed ---- ");
                e.printStackTrace();
            }
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "--- SettingsMgr mContext is NULL ---");
        }
        return isCommitSuccess;
    }

    /**
     * Writes the default values of all settings
     */
    public boolean setDefaultSettings() {
        boolean isCommitSuccess = false;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "--- SettingsMgr SetDefaultSettings start ---");
        if (context != null) {
            try {
                SharedPreferences.Editor editor = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
                // The privacy mode is committed on its own before anything else, so it persists
                // even if a later step throws. The same editor is then reused, and the remaining
                // values reach disk only with the final commit.
                editor.putString("privacymode", SettingsDefaults.privacyMode);
                editor.commit();
                editor.putBoolean("bluetoothcontrolkey", SettingsDefaults.bluetoothControl);
                editor.putBoolean("vibrate", SettingsDefaults.vibrate);
                editor.putBoolean("audiblealert", SettingsDefaults.audibleAlert);
                editor.putString("alertrepeat", SettingsDefaults.alertRepeat);
                editor.putString("ipa_toneplay_mode", SettingsDefaults.ipaTonePlayMode);
                editor.putString("mca_toneplay_mode", SettingsDefaults.mcaTonePlayMode);
                editor.putBoolean("notificationipa", SettingsDefaults.notificationIpa);
                editor.putBoolean("notifmissedcall", SettingsDefaults.missedCallNotification);
                editor.putBoolean("groupicon", SettingsDefaults.groupIcon);
                editor.putBoolean("groupcolor", SettingsDefaults.groupColor);
                editor.putBoolean("autostart", SettingsDefaults.autoStart);
                editor.putBoolean("autodownload", SettingsDefaults.autoDownload);
                if (FeatureFlags.callTonesSupported) {
                    editor.putBoolean("incoming", SettingsDefaults.incomingTone);
                    editor.putBoolean("grantAcquired", SettingsDefaults.grantAcquiredTone);
                    editor.putBoolean("free", SettingsDefaults.freeTone);
                    editor.putBoolean("release", SettingsDefaults.releaseTone);
                    editor.putBoolean("errorbusy", SettingsDefaults.errorBusyTone);
                    editor.putBoolean("vmfTonePlay", SettingsDefaults.vmfTonePlay);
                }
                editor.putString("networkTones", SettingsDefaults.networkTones);
                editor.putString("networkTonesTimer", SettingsDefaults.networkTonesTimer);
                editor.putBoolean("extraspeakerstate", true);
                // The speaker default applies only when the speaker is not disabled by default and
                // neither a Bluetooth headset nor a wired headset is connected; otherwise false is
                // stored. For example, a connected wired headset stores false.
                if (!GlobalSettingsAgent.getInstance().isSpeakerDisabledByDefault()
                        && (AppVersionInfo.getInstance().getBluetoothHeadsetState() != BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED
                        && AppVersionInfo.getInstance().getWiredHeadsetState() != WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
                    editor.putBoolean("speakerstate", SettingsDefaults.speakerState);
                } else {
                    editor.putBoolean("speakerstate", false);
                }
                editor.putBoolean("isVolKeyAsPttKeyEnable", SettingsDefaults.volKeyAsPttKey);
                editor.putString("contactssorting", SettingsDefaults.contactsSorting);
                // The conditional write that follows replaces this one in the same batch, so the
                // stored value follows ptxSupported.
                editor.putString("historyssorting", SettingsDefaults.historySortingPtx);
                if (FeatureFlags.ptxSupported) {
                    editor.putString("historyssorting", SettingsDefaults.historySortingPtx);
                } else {
                    editor.putString("historyssorting", SettingsDefaults.historySorting);
                }
                editor.putBoolean("isHideOfflineContact", SettingsDefaults.hideOfflineContact);
                editor.putBoolean("call_reconnect_tone", SettingsDefaults.callReconnectTone);
                editor.putString("str_alert_tone_sel_key", SettingsDefaults.alertToneSelection);
                editor.putString("selectedRingPath", "NA");
                editor.putString("selectedRingPathMsg", "NA");
                if (FeatureFlags.ptxSupported) {
                    editor.putBoolean("messageAudioAlertEnabled", SettingsDefaults.messageAudioAlert);
                    editor.putString("str_msg_tone_sel_key", SettingsDefaults.messageToneSelection);
                    editor.putBoolean("geoFenceAudioAlertEnabled", SettingsDefaults.geoFenceAudioAlert);
                    editor.putString("str_geofence_tone_sel_key", SettingsDefaults.geoFenceToneSelection);
                }
                if (FeatureFlags.emergencyAlertSupported) {
                    // resetEmergencyAlertEntries commits through its own editor, so this reset
                    // reaches disk before the main batch.
                    resetEmergencyAlertEntries();
                }
                // Same lock screen rule as getSettingsData, plus one device model, matched by
                // Build.MODEL, that always stores true.
                if (CallWindowController.getInstance().isDrxUnavailable() && !DeviceSpecificConfiguration.isSamsungG88xDevice()) {
                    if (FeatureFlags.suiSupported) {
                        editor.putBoolean("lock_screen_state", SettingsDefaults.lockScreenState);
                    } else {
                        editor.putBoolean("lock_screen_state", true);
                    }
                } else if ("EVOLVE".equals(Build.MODEL)) {
                    editor.putBoolean("lock_screen_state", true);
                } else {
                    editor.putBoolean("lock_screen_state", SettingsDefaults.lockScreenState);
                }
                editor.putBoolean("isVibrateCall", SettingsDefaults.vibrateCall);
                // Every PKA slot gets uri "2". The action is "6" for the particular package on
                // non-touch devices without fixed slot actions and "5" otherwise, unlike
                // getSettingsData's read-time default, which pairs "6" with uri "NA".
                if (ApiManager.getInstance().isPkaModeSet()) {
                    for (int i = 1; i <= 3; i++) {
                        JSONObject slotData = new JSONObject();
                        slotData.put("slotId", i);
                        if (FeatureFlags.fixedSlotAction) {
                            slotData.put("selectedAction", "5");
                        } else if (context.getPackageName().equals("com.waveisrael.ptt") && !DeviceSpecificConfiguration.isTouchScreenDevice()) {
                            slotData.put("selectedAction", "6");
                        } else {
                            slotData.put("selectedAction", "5");
                        }
                        slotData.put("uri", "2");
                        editor.putString("ptt_key_db_id_" + i, slotData.toString());
                    }
                }
                if (FeatureFlags.quickContactSupported) {
                    JSONObject slotData = new JSONObject();
                    slotData.put("slotId", 1);
                    slotData.put("selectedAction", "0");
                    slotData.put("uri", "NA");
                    editor.putString("quick_key_db_id", slotData.toString());
                    editor.putBoolean("quickCntToggleEnabled", SettingsDefaults.quickContactToggle);
                }
                if (FeatureFlags.callPrioritySupported) {
                    if (!AppVersionInfo.getInstance().isPocAppPackage(3) && !AppVersionInfo.getInstance().isPocAppPackage(1)) {
                        editor.putString("call_priority", SettingsDefaults.callPriorityDefault);
                    } else {
                        editor.putString("call_priority", SettingsDefaults.callPriorityActiveMode);
                    }
                }
                if (FeatureFlags.pttKeyAssignSupported) {
                    // The current camera key availability is recorded alongside the default PTT
                    // key assignment "2".
                    editor.putString("ptt_key_user_assign", "2");
                    editor.putBoolean("camerasupported", DeviceSpecificConfiguration.isCameraKeyAvailable());
                }
                // The audio profile is reset only when user settings are not retained.
                if (FeatureFlags.audioProfileSupported && !GlobalSettingsAgent.isUserSettingsRetained) {
                    editor.putString("audio_profile", SettingsDefaults.audioProfile);
                }
                if (FeatureFlags.accessoryCompatibilitySupported) {
                    editor.putString("accessory_compatibility", SettingsDefaults.accessoryCompatibility);
                }
                // The same single device model also gets background call mode forced on.
                if ("EVOLVE".equals(Build.MODEL)) {
                    editor.putBoolean("backgroundCallMode", true);
                } else {
                    editor.putBoolean("backgroundCallMode", SettingsDefaults.backgroundCallMode);
                }
                if (FeatureFlags.suiSupported) {
                    editor.putBoolean("toneplayenabled", SettingsDefaults.tonePlayEnabled);
                    editor.putBoolean("screenlockenabled", SettingsDefaults.screenLockEnabled);
                }
                if (FeatureFlags.speedDialSupported) {
                    Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "Speed dial reseting");
                    // Clears the numeric speed dial keys with their own commits and sends the
                    // result to the speed dial handler before the main batch is committed.
                    resetSpeedDialEntries();
                }
                if (((CallState2.SingletonHolder) null).getInstance().isEnhanceSupported()) {
                    editor.putInt("audioEnhanceMode", SettingsDefaults.audioEnhanceMode);
                }
                editor.putBoolean("scantalkbackMode", SettingsDefaults.scanTalkBackMode);
                // Stores "1", whereas getSearchBy2 returns "0" for an absent key.
                editor.putString("setSearchBy", "1");
                editor.putString("statusMessageRecipient", SettingsDefaults.statusMessageRecipient);
                editor.putString("statusMessagePreference", SettingsDefaults.statusMessagePreference);
                editor.putString("channelAnnouncement_mode", SettingsDefaults.channelAnnouncementMode);
                editor.putBoolean("rememberLastCallEnable", SettingsDefaults.rememberLastCallEnable);
                editor.putInt("smAlertMode", SettingsDefaults.smAlertMode);
                editor.putInt("smDisplayType", SettingsDefaults.smDisplayType);
                editor.putBoolean("autoanswervideo", SettingsDefaults.autoAnswerVideo);
                editor.putInt("audiointeractionmode", SettingsDefaults.audioInteractionMode);
                editor.putBoolean("unconfirmedVideoPull", SettingsDefaults.unconfirmedVideoPull);
                // The result reflects only this final commit, not the earlier privacy mode commit
                // or the separate resets.
                isCommitSuccess = editor.commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setDefaultSettings End : " + isCommitSuccess);
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setDefaultSettings Failed ---- ");
                e.printStackTrace();
            }
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "--- SettingsMgr mContext is NULL ---");
        }
        return isCommitSuccess;
    }

    /**
     * Resets the client specific settings to their defaults
     */
    public boolean resetClientSpecificSettings() {
        boolean isCommitSuccess = false;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "--- SettingsMgr resetClientSpecificSettings start ---");
        if (context != null) {
            try {
                // Resets a subset of the defaults in one batch; all of it reaches disk with the
                // single commit at the end.
                SharedPreferences.Editor editor = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
                editor.putString("mca_toneplay_mode", SettingsDefaults.mcaTonePlayMode);
                editor.putBoolean("notifmissedcall", SettingsDefaults.missedCallNotification);
                editor.putBoolean("groupicon", SettingsDefaults.groupIcon);
                editor.putBoolean("groupcolor", SettingsDefaults.groupColor);
                if (FeatureFlags.suiSupported) {
                    editor.putBoolean("toneplayenabled", SettingsDefaults.tonePlayEnabled);
                    editor.putBoolean("screenlockenabled", SettingsDefaults.screenLockEnabled);
                }
                boolean isPkaMode = ApiManager.getInstance().isPkaModeSet();
                // Always true, so the write below stores true with sui support and also true
                // without it.
                boolean lockScreenDefault = true;
                // Same PKA slot defaults as setDefaultSettings.
                if (isPkaMode) {
                    for (int i = 1; i <= 3; i++) {
                        JSONObject slotData = new JSONObject();
                        slotData.put("slotId", i);
                        if (FeatureFlags.fixedSlotAction) {
                            slotData.put("selectedAction", "5");
                        } else if (context.getPackageName().equals("com.waveisrael.ptt") && !DeviceSpecificConfiguration.isTouchScreenDevice()) {
                            slotData.put("selectedAction", "6");
                        } else {
                            slotData.put("selectedAction", "5");
                        }
                        slotData.put("uri", "2");
                        editor.putString("ptt_key_db_id_" + i, slotData.toString());
                    }
                }
                if (FeatureFlags.quickContactSupported) {
                    JSONObject slotData = new JSONObject();
                    slotData.put("slotId", 1);
                    slotData.put("selectedAction", "0");
                    slotData.put("uri", "NA");
                    editor.putString("quick_key_db_id", slotData.toString());
                }
                editor.putBoolean("scantalkbackMode", SettingsDefaults.scanTalkBackMode);
                // The lock screen state is written only under the DRX condition; on other devices
                // it is left as stored.
                if (CallWindowController.getInstance().isDrxUnavailable() && !DeviceSpecificConfiguration.isSamsungG88xDevice()) {
                    editor.putBoolean("lock_screen_state", !FeatureFlags.suiSupported ? true : lockScreenDefault);
                }
                editor.putString("channelAnnouncement_mode", SettingsDefaults.channelAnnouncementMode);
                editor.putInt("smAlertMode", SettingsDefaults.smAlertMode);
                editor.putInt("smDisplayType", SettingsDefaults.smDisplayType);
                isCommitSuccess = editor.commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- resetClientSpecificSettings End : " + isCommitSuccess);
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- resetClientSpecificSettings Failed ---- ");
                e.printStackTrace();
            }
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "--- resetClientSpecificSettings mContext is NULL ---");
        }
        return isCommitSuccess;
    }

    /**
     * Returns -1 without a context rather than defaultValue, so the caller's default is not
     * applied in that case. A read that throws, such as on a key holding a non-int value, also
     * returns -1.
     */
    public int getIntSetting(String key, int defaultValue) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- getIntSetting." + key);
        int value = -1;
        if (null == context) {
            return value;
        }
        try {

            value = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getInt(key, defaultValue);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- getIntSetting = " + value);

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ getIntSetting Failed-----");
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns false without a context or when an exception is thrown, and commit's result
     * otherwise.
     */
    public boolean setIntSetting(String key, int value) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setIntSetting." + key + ": " + value);
        boolean isCommitSuccess = false;

        if (null == context) {
            return isCommitSuccess;
        }

        try {

            isCommitSuccess = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putInt(key, value).commit();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setIntSetting = " + isCommitSuccess);

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setIntSetting Failed-----");
            e.printStackTrace();
        }

        return isCommitSuccess;
    }

    /**
     * Method to set the stored count
     */
    public void setCount(int count) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----setcount : -------- method is called---------- " + count);
        // Without a context the count is not stored and nothing is logged beyond the entry
        // message.
        if (context != null) {
            try {
                EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putInt("count", count).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to get the stored count
     */
    public int getCount() {
        int count = 0;
        try {
            // 0 when unset or when the read fails.
            count = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getInt("count", 0);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----Getcount : -------- getcount---------- " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Method to set the discrete MDN
     */
    public void setDiscreteMdn(String discreteVal) {

        try {
            Logger2.debug("TAG", "setDiscreteMDN:" + discreteVal);
            // There is no context check; a failure is caught and only its message is logged.
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            sharedpreferences.edit().putString("discrete_mdn", discreteVal).commit();
        } catch (Exception e) {
            Logger2.debug("TAG", "Exception in setDiscreteMDN" + e.getMessage());
        }

    }

    /**
     * Method to get the discrete MDN
     *
     * @return discrete MDN
     */
    public String getDiscreteMdn() {
        String isDiscreteMdn = null;

        try {
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");

            // An unset key gives SettingsDefaults.discreteMdn, and a failure gives null.
            isDiscreteMdn = sharedpreferences.getString("discrete_mdn", SettingsDefaults.discreteMdn);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- getDiscreteMDN: " + isDiscreteMdn + "-----------");
        } catch (Exception e) {
            Logger2.debug("TAG", "Exception in getDiscreteMDN" + e.getMessage());
        }

        return isDiscreteMdn;
    }

    /**
     * Method to set Channel Announcement Mode
     */
    public void setChannelAnnouncementMode(String announcementSettings) {
        try {
            Logger2.debug("TAG", "channel announcement mode:" + announcementSettings);
            // There is no context check; a failure is caught and nothing is stored.
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            sharedpreferences.edit().putString("channelAnnouncement_mode", announcementSettings).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Method to get Channel Announcement Mode
     *
     * @return announcement mode from 0 to 3
     */
    public int getChannelAnnouncementMode() {
        // Parses the stored mode into 0 to 3. For example, " 2 " trims to 2, "4" falls to the
        // default branch and gives 0, and a non-numeric string returns 0 from the catch.
        String callPriority = null;
        int getPriority = 0;
        try {
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            callPriority = sharedpreferences.getString("channelAnnouncement_mode", SettingsDefaults.channelAnnouncementMode);

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------- channel announcement value : " + callPriority + "-----------");

            if (callPriority == null) {
                return 0;
            }

            getPriority = Integer.parseInt(callPriority.trim());
            switch (getPriority) {
                case 0:
                    getPriority = 0;
                    break;
                case 1:
                    getPriority = 1;
                    break;
                case 2:
                    getPriority = 2;
                    break;
                case 3:
                    getPriority = 3;
                    break;
                default:
                    getPriority = 0;
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return getPriority;
    }

    /**
     * Method to get TalkBack Mode
     *
     * @return boolean
     */
    public final boolean isScanTalkBackMode() {
        // True without a context or on failure; otherwise the stored flag or
        // SettingsDefaults.scanTalkBackMode.
        boolean talkBackMode = true;
        try {
            if (context != null) {
                SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
                talkBackMode = sharedpreferences.getBoolean("scantalkbackMode", SettingsDefaults.scanTalkBackMode);
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "....getTalkBackMode.." + talkBackMode);
            } else {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "getTalkBackMode mContext is null");
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "Exception in getTalkBackMode" + e.getMessage());
        }


        return talkBackMode;
    }

    /**
     * Method to set Scan Type for talkback
     */
    public void setScanTalkBackMode(boolean scanTalkBackMode) {

        try {
            // Without a context nothing is stored and nothing is logged.
            if (context != null) {
                boolean isCommitSuccess = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                        .edit().putBoolean("scantalkbackMode", scanTalkBackMode)
                        .commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setScanTalkBackMode >> Is enabled = " + scanTalkBackMode + "; Is commit success = " + isCommitSuccess);

            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setScanTalkBackMode Failed-----" + e.getMessage());
        }


    }

    /**
     * Method to set searchBy property
     */
    public boolean setSearchBy(String searchBy) {
        // The result reflects only whether an exception occurred, not commit's return value, so a
        // failed commit still reports true.
        boolean isCommited_setSearchBy = true;
        try {
            Logger2.debug("TAG", "setSearchBy:" + searchBy);
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            sharedpreferences.edit().putString("setSearchBy", searchBy).commit();
        } catch (Exception e) {
            isCommited_setSearchBy = false;
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "Exception in setSearchBy:" + e.getMessage());
            e.printStackTrace();
        }
        return isCommited_setSearchBy;
    }

    /**
     * Method to get the search by setting
     *
     * @return search by value
     */
    public synchronized String getSearchBy2() {

        String isSelected = "0";
        try {

            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // "0" is both the fallback for an absent key and the result after a failed read.
            isSelected = sharedpreferences.getString("setSearchBy", "0");

        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------getSearchBy(): Error in reading shared preference", e.getMessage());
        }

        return isSelected;
    }

    /**
     * Returns null both when the key is unset and when the read throws. getSettingsData reports
     * the value as "selectedChannelId".
     */
    public String getSelectedChannelId() {
        try {
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            String selectedChannelu = sharedpreferences.getString("selectedChannelId", null);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "getChannelId " + selectedChannelu);
            return selectedChannelu;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * There is no try block and no context check, so any exception, including the
     * NullPointerException before init, reaches the caller.
     */
    public void setSelectedChannelId(String channelU) {
        SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
        SharedPreferences.Editor mEditor = sharedpreferences.edit();
        mEditor.putString("selectedChannelId", channelU);
        mEditor.commit();
    }

    /**
     * Same rules as getSelectedChannelId: null when unset or after a failure, and reported as
     * "selectedZoneId".
     */
    public String getZoneId() {
        try {
            SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            String selectedZone = sharedpreferences.getString("selectedZoneId", null);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "getZoneId " + selectedZone);
            return selectedZone;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unguarded like setSelectedChannelId, so failures propagate to the caller.
     */
    public void setSelectedZoneId(String zoneId) {
        SharedPreferences sharedpreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
        SharedPreferences.Editor mEditor = sharedpreferences.edit();
        mEditor.putString("selectedZoneId", zoneId);
        mEditor.commit();
    }

    /**
     * Method to get the webview version
     */
    public String getWebviewVersion() {
        try {
            // null when unset or when the read throws.
            String webviewVersion = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString("webview_version", null);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "getWebviewVersion " + webviewVersion);
            return webviewVersion;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method to set the webview version
     */
    public void setWebviewVersion(String webviewVersion) {
        try {
            Logger2.debug("TAG", "setWebviewVerison" + webviewVersion);
            // There is no context check; a failure is caught and the version stays unchanged.
            SharedPreferences.Editor editor = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            editor.putString("webview_version", webviewVersion);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to setUnconfirmedVideoPull
     */
    public void setUnconfirmedVideoPull(boolean isUVPEnabled) {

        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            // The stored flag is reported by getSettingsData as "unconfirmedVideoPull" and reset
            // by setDefaultSettings.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setUnconfirmedVideoPull : -------- set Value is---------- "
                    + isUVPEnabled
                    + "Comment is "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("unconfirmedVideoPull", isUVPEnabled)
                    .commit());

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-------- setUnconfirmedVideoPull failed ------");
            e.printStackTrace();
        }
    }

    /**
     * Method to get the if wifi priority  is enabled
     *
     * @return has wifi priority or not
     */
    public synchronized boolean isWifiPreferred() {
        // Nothing is kept in this class; the answer comes entirely from GlobalSettingsAgent.
        return GlobalSettingsAgent.getInstance().isWifiPreferred();
    }

    /**
     * Enables or disables the use of wifi
     */
    public void setWifiPreferred(boolean isWifiPreferred) {

        // Stores nothing itself; it only applies the change, always with notification on.
        // Disabling starts the retry timer with 10 * 1000 and 1000, the same values
        // onUseWifiChanged passes as 10000L and 1000L.
        if (null != context) {
            if (isWifiPreferred) {
                AppVersionInfo.getInstance().onUseWifiEnable(true);
            } else {
                AppVersionInfo.getInstance().onUseWifiDisable(true);

                RetryCountDownTimer retryTimer = new RetryCountDownTimer(10 * 1000, 1000);
                retryTimer.start();
            }
        }
    }

    /**
     * Stores the use wifi setting and applies it
     */
    public void setUseWifi(boolean useWifi) {
        // The preference is stored first and then applied through setWifiPreferred, which ignores
        // multi-bearer mode and always notifies.
        GlobalSettingsAgent.getInstance().setUseWifiPref(useWifi);
        setWifiPreferred(useWifi);
    }

    /**
     * Stores the use wifi setting chosen in the wifi dialog and applies it, notifying as the
     * dialog asks
     */
    public void setUseWifiFromDialog(boolean useWifi, boolean fromDialog) {
        // Unlike setUseWifi, the change goes through onUseWifiChanged, which respects the device
        // support check and multi-bearer mode and passes on the caller's notify flag.
        GlobalSettingsAgent.getInstance().setUseWifiPref(useWifi);
        onUseWifiChanged(useWifi, fromDialog);
    }

    /**
     * Method to set the emergency alert tel uri; an empty uri restores the default
     */
    public void setEmergencyAlerts(JSONArray emergencyAlertObj) {

        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----Entering setEmergencyAlert----");
            // Without a context nothing is stored.
            if (context != null) {
                SharedPreferences symPref = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
                symPref.edit();
                for (int i = 0; i < emergencyAlertObj.length(); i++) {
                    JSONObject obj = emergencyAlertObj.getJSONObject(i);
                    if (null != obj) {
                        // Each object must have "emergencyAlertTelUri"; a missing key throws
                        // JSONException and the catch ends the loop. Every entry writes the same
                        // key, so the last one processed wins:
                        // [{"emergencyAlertTelUri":"a"},{"emergencyAlertTelUri":""}] ends with the
                        // default stored.
                        String emergencyalertteluri = obj.getString("emergencyAlertTelUri");
                        if (emergencyalertteluri == null || emergencyalertteluri.equals("")) {
                            symPref.edit().putString("emergencyalertteluri", SettingsDefaults.emergencyAlertTelUri).commit();
                        } else {
                            symPref.edit().putString("emergencyalertteluri", emergencyalertteluri).commit();
                        }

                    }
                }
            }

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------Exception in setEmergencyAlert(): " + e.getMessage());
        }
    }

    /**
     * Method to clear emergency alert entries
     */
    public final void resetEmergencyAlertEntries() {
        try {

            if (context != null) {
                SharedPreferences symPref = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
                // Writes SettingsDefaults.emergencyAlertTelUri with its own commit; without a
                // context nothing happens.
                symPref.edit().putString("emergencyalertteluri", SettingsDefaults.emergencyAlertTelUri).commit();

            }

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------Exception in resetEmergencyAlertEntires(): " + e.getMessage());
        }

    }

    /**
     * Method to clear the speed dial entries and send the remaining ones
     */
    public final void resetSpeedDialEntries() {
        try {
            if (context != null) {
                SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
                int speedDialCapacity = GlobalSettingsAgent.getInstance().getSpeedDialCapacity();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "" + speedDialCapacity);
                // Removes the numeric keys "0" through the capacity, each with its own commit, so
                // a failure partway leaves the later keys in place.
                for (int i = 0; i <= speedDialCapacity; i++) {
                    if (prefs.contains("" + i)) {
                        prefs.edit().remove("" + i).commit();
                        Logger2.debug("clear Speed dial values", prefs.getString("" + i, ""));
                    }
                }
                // Reads the entries back through the singleton and sends them to the speed dial
                // handler. This is normally an empty array, since getSpeedDialEntries checks the
                // same key range that was just cleared.
                JSONArray speedDialEntries = getInstance().getSpeedDialEntries();
                UIController.getInstance().getSpeedDialHandler().sendSpeedDialEntries(speedDialEntries);
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------Exception in resetSDEntires(): " + e.getMessage());
        }
    }

    /**
     * setLoanWorkerConfig2
     */
    public void setLoanWorkerConfig2(JSONObject loadWorkerConfigObj) {
        // Without a context nothing is stored.
        if (null != context) {

            try {
                // The config is stored as its JSON text and returned as that raw string by
                // getLoanWorkerConfig2. A null object throws inside the try and is only logged.
                boolean isCommitSuccess = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                        .putString("loanworker_config", loadWorkerConfigObj.toString())
                        .commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---setLoanWorkerConfig()-- Data received = " + loadWorkerConfigObj.toString() + "isCommitSuccess :" + isCommitSuccess);
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---Exception in setLoanWorkerConfig() ---");
            }
        }
    }

    /**
     * isLoanWorkerMode
     */
    public boolean isLoanWorkerMode() {
        boolean preValue = false;
        try {
            // False when unset or on failure. This flag is separate from the "loneWorkerMode"
            // field inside the stored config.
            preValue = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                    .getBoolean("loanworker_mode", false);

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---getLoanWorkerMode() :---" + preValue);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---Exception in getLoanWorkerMode()---");
        }
        return preValue;
    }

    /**
     * setLoanWorkerMode2
     */
    public void setLoanWorkerMode2(boolean isEnabled) {
        boolean isCommitSuccess = false;

        // Without a context neither the flag nor the alarm state changes.
        if (null != context) {
            try {
                isCommitSuccess = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                        .putBoolean("loanworker_mode", isEnabled)
                        .commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----- setLoanWorkerMode(). isEnabled = " + isEnabled + ", isCommitSuccess = " + isCommitSuccess);
                // The keep-alive reset receives the new value after the commit, whether or not the
                // commit succeeded.
                LoneWorkerAlarm.InstanceHolder.getInstance().onResetKeepAlive(isEnabled);

                // Disabling also clears the in-progress alarm flag and stops the siren.
                if (!isEnabled) {
                    LoneWorkerAlarm.alarmInProgress = false;
                    LoneWorkerAlarm.InstanceHolder.getInstance().stopSirenTone();
                }

            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---Exception in setLoanWorkerMode() ---");
            }
        }
    }

    /**
     * getLoanWorkerConfig2
     */
    public String getLoanWorkerConfig2() {
        String result = "";
        try {
            // The default config is rebuilt on every call: loneWorkerMode false,
            // noActivityAlarmTime 15 * 60 = 900, and loanWorkerPreAlarmTime 5. Its text is
            // returned when the key is unset, and "" when the read fails, for example without a
            // context.
            JSONObject internalLoneWorker = new JSONObject();
            internalLoneWorker.put("loneWorkerMode", false);
            internalLoneWorker.put("noActivityAlarmTime", 15 * 60);
            internalLoneWorker.put("loanWorkerPreAlarmTime", 5);

            String defaultValue = internalLoneWorker.toString();
            result = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString("loanworker_config", defaultValue);

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---getLoanWorkerConfig() :---" + result);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---Exception in getLoanWorkerConfig()---");
        }

        return result;
    }

    /**
     * isManDownMode
     */
    public boolean isManDownMode() {
        boolean preValue = false;
        try {
            // False when unset or on failure.
            preValue = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                    .getBoolean("mandown_mode", false);

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---getManDownMode() :---" + preValue);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---Exception in getManDownMode()---");
        }
        return preValue;
    }

    /**
     * setManDownMode2
     */
    public void setManDownMode2(boolean isEnabled) {
        boolean isCommitSuccess = false;

        // Without a context neither the flag nor the alarm state changes.
        if (null != context) {
            try {
                isCommitSuccess = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                        .putBoolean("mandown_mode", isEnabled)
                        .commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---setManDownMode().isEnabled = " + isEnabled + ", isCommitSuccess = " + isCommitSuccess);

                // Unlike the lone worker mode setter, there is no keep-alive reset here. Disabling
                // still clears the shared LoneWorkerAlarm state and stops the siren.
                if (!isEnabled) {
                    LoneWorkerAlarm.alarmInProgress = false;
                    LoneWorkerAlarm.InstanceHolder.getInstance().stopSirenTone();
                }

            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---Exception in setManDownMode()---" + e.getMessage());
            }
        }
    }

    /**
     * setManDownConfig2
     */
    public void setManDownConfig2(JSONObject manDownConfigObj) {
        // Without a context nothing is stored.
        if (null != context) {
            try {
                boolean isCommitSuccess = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                        .putString("mandown_config", manDownConfigObj.toString())
                        .commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---setManDownConfig()-- Data received = " + manDownConfigObj.toString() + "isCommitSuccess :" + isCommitSuccess);
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---Exception in setManDownConfig()---");
            }
        }
    }

    /**
     * getManDownConfig2
     */
    public String getManDownConfig2() {
        String result = "";
        try {
            // The default config is rebuilt on every call, with every alert flag false,
            // angleAlertValue 45, preAlertTimeTilt 10, preAlertTimeNoMovement 30 + 15 = 45 and
            // preAlarmTime 5. It is returned as text when the key is unset, and "" is returned on
            // failure.
            JSONObject internalManDown = new JSONObject();

            internalManDown.put("manDownIndication", false);
            internalManDown.put("angleAlert", false);
            internalManDown.put("angleAlertValue", 45);
            internalManDown.put("noMovementAlert", false);
            internalManDown.put("fallingAlert", false);
            internalManDown.put("preAlertTimeTilt", 10);
            internalManDown.put("preAlertTimeNoMovement", 30 + 15);
            internalManDown.put("preAlarmTime", 5);


            String defaultValue = internalManDown.toString();
            result = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString("mandown_config", defaultValue);

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-- getManDownConfig()--" + result);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---Exception in getManDownConfig()---");
        }

        return result;
    }

    /**
     * Returns possible usage and contact info.
     */
    public JSONArray getUsageInfo() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "getUSageInfo ");
        JSONArray usageArray = new JSONArray();
        JSONObject countobj = new JSONObject();
        try {

            // Usage limits come from the subscription type and the session, groups and calls
            // interfaces; the preferences file is not read. The object is added to the array only
            // after every value has been put, so any failure returns an empty array.
            Account2 account = GlobalSettingsAgent.getInstance().getSubscriptionType();
            CdeInterface sessionInterface = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
            // The first two entries of getSlotIds become "maxpubliccontacts" and
            // "maxcorpcontacts"; an array with fewer than two entries throws into the catch.
            int[] slotIds = sessionInterface.getSlotIds();
            int countContacts = slotIds[0];
            int countCorpcontacts = slotIds[1];
            // countEvents is called once per subscription type to give the public and corporate
            // group limits, and indexOf2 is called once per favourite type.
            int countPublicGroups = sessionInterface.countEvents(Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC);
            int countPrivateGroups = sessionInterface.countEvents(Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE);
            int countFavContacts = sessionInterface.indexOf2(FavouriteType.ENUM_FAVOURITE_CONTACT);
            int countFavGroups = sessionInterface.indexOf2(FavouriteType.ENUM_FAVOURITE_GROUP);
            int countPublicGroupMembers = ((GroupsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE)).getMaxMembersLimit();
            int countAdHocGroupMembers = ((CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE)).getMaxQuickGroupParticipants();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------getUsageInfo()::MAX_CONFIGURED_DEVICE_CONTACTS: " + countContacts);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------getUsageInfo()::MAX_CONFIGURED_CORPORATE_CONTACTS: " + countCorpcontacts);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------getUsageInfo()::MAX_CONFIGURED_DEVICE_GROUPS: " + countPublicGroups);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------getUsageInfo()::MAX_CONFIGURED_CORPORATE_GROUPS: " + countPrivateGroups);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------getUsageInfo()::MAX_CONFIGURED_FAV_CONTACTS: " + countFavContacts);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------getUsageInfo()::MAX_CONFIGURED_FAV_GROUPS: " + countFavGroups);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------getUsageInfo()::MAX_CONFIGURED_PUBLIC_GROUP_MEMBERS = " + countPublicGroupMembers);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "----------getUsageInfo()::MAX_CONFIGURED_ADHOC_MEMBERS = " + countAdHocGroupMembers);


            countobj.put("subscriptiontype", account.getValue());
            countobj.put("maxpubliccontacts", countContacts);
            countobj.put("maxcorpcontacts", countCorpcontacts);
            countobj.put("maxpublicgroups", countPublicGroups);
            countobj.put("maxcorpgroups", countPrivateGroups);
            countobj.put("maxfavcontacts", countFavContacts);
            countobj.put("maxfavgroups", countFavGroups);
            countobj.put("maxpublicgroupmembers", countPublicGroupMembers);
            countobj.put("maxadhocgroupmembers", countAdHocGroupMembers);

            usageArray.put(countobj);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return usageArray;
    }

    /**
     * Sends the preferred audio band and channel to the native layer
     */
    public void sendPreferredAudioInfo() {
        // Joins band and channel with ";", such as "48000;" followed by the stored channel. A
        // getter that failed contributes the text "null".
        String audioStr = getCallAudioBand() + ";" + getCallAudioChannel();
        Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "setPreferredAudioInfo: " + audioStr);
        // The event id 42, the empty string and -1L are passed unchanged on every call.
        JNIBridge.receivedEventString(42, audioStr, "", -1L);

    }

    /**
     * Stores a string setting under the given key
     */
    public void setStringSettingsData(String key, String data) {
        try {
            Logger2.debug("TAG", "Accessory compatibility mode:" + data);
            // Any key is accepted, and a failure, including a null context, is caught with nothing
            // stored.
            EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putString(key, data).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to set whether the explicit login was called
     */
    public void setExplicitLoginCalled(boolean isCalled) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            // Stored under "isExplicitLink" inside the log argument, like the other log-embedded
            // writes.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- isExplicitLinkCalledResult = "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("isExplicitLink", isCalled).commit());
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setExplicitLoginCalled Failed-----");
            e.printStackTrace();
        }
    }

    /**
     * Method to check whether the explicit login was called
     */
    public synchronized boolean isExplicitLoginCalled() {
        boolean isCalled = false;
        try {
            // False when unset or on failure; it reads the same "isExplicitLink" key the setter
            // writes.
            isCalled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("isExplicitLink", false);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- isExplicitLinkResult = " + isCalled);
        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.SettingsMgr", "-----------isExplicitLoginCalled(): Error in reading shared preference", e);
        }
        return isCalled;
    }

    /**
     * Method to set the quick contact calling toggle
     */
    public void setQcCallingToggle(boolean isEnabled) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }
        try {
            // Writes "quickCntToggleEnabled", which getSettingsData reports on radio-mode devices
            // and setDefaultSettings resets when quick contact is supported.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setQCCallingToggle >> Is enabled = " + isEnabled + "; Is commit success = "
                    + EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putBoolean("quickCntToggleEnabled", isEnabled).commit());
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setQCCallingToggle Failed-----");
            e.printStackTrace();
        }
    }

    /**
     * Method to set whether the rotary knob data was sent to the UI
     */
    public void setRotaryDataSentToUi(boolean isEnabled) {
        // A missing context drops the change silently.
        if (null == context) {
            return;
        }

        try {

            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "---- setRotaryDataSentToUI >> Is = " +
                    EncryptedSharedPreferences.getPreferences(context,
                            context.getPackageName() + "_preferences_new").edit()
                            .putBoolean("is_rotary_knobData_sent", isEnabled)
                            .commit());
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "------------ setRotaryDataSentToUI save Failed-----");
            e.printStackTrace();
        }

    }

    /**
     * Method to check whether the rotary knob data was sent to the UI
     */
    public boolean isRotaryDataSentToUi() {
        boolean isSent = false;
        try {
            // False when unset or on failure.
            isSent = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("is_rotary_knobData_sent", false);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.SettingsMgr", "....isRotaryDataSentToUI.." + isSent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSent;
    }

}
