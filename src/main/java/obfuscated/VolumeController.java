/*
 * Controls call audio volume through Android's AudioManager: it handles volume key presses, picks
 * the stream to adjust, mutes and unmutes streams, saves and restores a volume level, and reports
 * volume to the UI. The static savedVolume holds the last stored level. Volume keys and the two
 * store methods write it, and the restore, reset and unmute paths write it back to a stream. The
 * muted flag records the last mute applied to a non-voice stream, so repeated requests for the
 * same state are skipped, and a key press clears it by unmuting STREAM_MUSIC. sendVolumeLevelToUI
 * does nothing unless FeatureFlags.enabled is true.
 */
package obfuscated;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolumeController {
    public static VolumeController instance;
    public Context context = null;
    public AudioManager audioManager = null;
    /**
     * Static, so it is shared across instances; it is the level written back when volume is
     * restored or a voice stream is unmuted.
     */
    public static int savedVolume;
    /**
     * True after setStreamMute2 muted a non-voice stream; each request is compared with it so
     * repeats can be skipped.
     */
    public boolean muted = false;

    /**
     * With a null context audioManager stays null, so the methods that use it need a non-null
     * context.
     */
    public VolumeController(Context context) {
        this.context = context;
        if (context != null) {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static VolumeController getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeController(context);
        }
        return instance;
    }

    public final boolean isWiredHeadsetConnected() {
        if (AppVersionInfo.getInstance().getWiredHeadsetState().equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
            return true;
        }
        return false;
    }

    /**
     * Both conditions must hold: a connected headset with Bluetooth audio disabled in settings
     * counts as not connected.
     */
    public final boolean isBluetoothHeadsetConnected() {
        if (AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                && GlobalSettingsAgent.getInstance().isBluetoothAudioEnabled())
            return true;

        return false;
    }

    // 1000 raises the volume, 1001 lowers it
    public void handleVolumeKeyEvent2(final int keycode) {
        // Any key press first unmutes STREAM_MUSIC if muted, using ADJUST_UNMUTE on API 23 and
        // later and setStreamMute on older releases, which lack that adjustment.
        if (muted) {
            Logger2.log("com.fenmezo.audio.VolumeController", "handleVolumeKeyEvent() >> Setting POC call to unmute");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
            muted = false;
        }

        // Flags passed to adjustStreamVolume: 0 shows no system volume panel while the feature
        // flag is on, and 1 (FLAG_SHOW_UI) shows it otherwise.
        int showUi = FeatureFlags.enabled ? 0 : 1;
        switch (keycode) {
            case 1000: {
                // With mode 1 and a wired headset the level is kept with ADJUST_SAME and nothing
                // is saved. Otherwise the stream steps up one level, the new level is written
                // back, and it becomes both savedVolume and the app slider level.
                if (GlobalSettingsAgent.getInstance().getMode() == 1 && isWiredHeadsetConnected()) {
                    Logger2.log("com.fenmezo.audio.VolumeController", "handleVolumeKeyEvent() >> Retaining  same volume level");
                    audioManager.adjustStreamVolume(getStreamType2(), AudioManager.ADJUST_SAME, showUi);
                } else {
                    Logger2.log("com.fenmezo.audio.VolumeController", "handleVolumeKeyEvent() >> Increasing volume level");
                    audioManager.adjustStreamVolume(getStreamType2(), AudioManager.ADJUST_RAISE, showUi);
                    audioManager.setStreamVolume(getStreamType2(), audioManager.getStreamVolume(getStreamType2()), 0);
                    savedVolume = audioManager.getStreamVolume(getStreamType2());
                    SpeakerPreferences.getInstance().setAppSliderVolumeLevel(audioManager.getStreamVolume(getStreamType2()));
                }

                // While the user is speaking, a second stream is stepped too: STREAM_MUSIC unless
                // audio is routed to Bluetooth, STREAM_VOICE_CALL when it is. Both show the system
                // volume panel.
                if (GlobalSettingsAgent.setMcpttUserBitPref.isSpeaking()) {
                    if (!AudioRoutingUtils.getInstance(context).getActiveRoutingDevice().equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT))
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    else {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    }
                }

                break;
            }

            case 1001: {
                // Same keep-or-step choice as the up key, stepping down instead.
                if (GlobalSettingsAgent.getInstance().getMode() == 1 && isWiredHeadsetConnected()) {
                    Logger2.log("com.fenmezo.audio.VolumeController", "handleVolumeKeyEvent() >> Retaining  same volume level");
                    audioManager.adjustStreamVolume(getStreamType2(), AudioManager.ADJUST_SAME, showUi);
                } else {
                    Logger2.log("com.fenmezo.audio.VolumeController", "handleVolumeKeyEvent() >> Decreasing volume level");
                    audioManager.adjustStreamVolume(getStreamType2(), AudioManager.ADJUST_LOWER, showUi);
                    audioManager.setStreamVolume(getStreamType2(), audioManager.getStreamVolume(getStreamType2()), 0);
                    savedVolume = audioManager.getStreamVolume(getStreamType2());
                    // On the one model checked here, with the speaker preference on, reaching
                    // level 0 turns the speakerphone off and then on again.
                    if (DeviceSpecificConfiguration.getModel().contains("RG310") && SpeakerPreferences.getInstance().isSpeakerOn() && savedVolume == 0) {
                        Logger2.log("com.fenmezo.audio.VolumeController", "mOriginalVoiceStreamVolume is 0");
                        audioManager.setSpeakerphoneOn(false);
                        audioManager.setSpeakerphoneOn(true);
                    }
                }
                // The down key updates the slider level in both branches; the up key updates it
                // only when it changes the volume.
                SpeakerPreferences.getInstance().setAppSliderVolumeLevel(audioManager.getStreamVolume(getStreamType2()));
                if (GlobalSettingsAgent.setMcpttUserBitPref.isSpeaking()) {
                    if (!AudioRoutingUtils.getInstance(context).getActiveRoutingDevice().equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT))
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    else {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    }
                }

                break;
            }

        }
        // Runs for every keycode, including codes other than 1000 and 1001, which otherwise only
        // undo a mute.
        sendVolumeLevelToUI();
    }

    /**
     * Speaker preference on, or neither Bluetooth SCO nor A2DP on, gives the device's alternate
     * audio stream. Bluetooth audio gives stream 6, except on the one model checked, which keeps
     * the alternate stream. Every Bluetooth query is made again on each call, so the result
     * follows the current route.
     */
    public int getStreamType2() {
        int typ = -1;
        if (SpeakerPreferences.getInstance().isSpeakerOn()
                || (!(audioManager.isBluetoothScoOn()) && !audioManager.isBluetoothA2dpOn())) {
            typ = DeviceSpecificConfiguration.getAudioModeAlt();
        } else if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
            if (Build.MODEL.contains("E6820"))
                typ = DeviceSpecificConfiguration.getAudioModeAlt();
            else
                typ = 6; // Bluetooth SCO stream

            Logger2.log("com.fenmezo.audio.VolumeController", "getStreamType() isBluetoothScoOn or isBluetoothA2dpOn");
        }

        Logger2.log("com.fenmezo.audio.VolumeController", "getStreamType() >> Stream Type = " + typ);
        return typ;
    }

    /**
     * Applies the speaker preference first. If the device's default stream is STREAM_VOICE_CALL
     * and the current stream reads 0, the slider level is restored. It then sends a one-object
     * array holding min 0, the stream maximum and the slider level, and finally writes that slider
     * level back through setSliderVolume.
     */
    public void sendVolumeLevelToUI() {

        if (FeatureFlags.enabled) {
            try {
                JSONArray volumeInfoArray = new JSONArray();
                JSONObject obj = new JSONObject();
                updateSpeakerStatus();
                if (DeviceSpecificConfiguration.getDefaultAudioStream2() == AudioManager.STREAM_VOICE_CALL) {
                    if (audioManager.getStreamVolume(getStreamType2()) == 0) {
                        setSliderVolume(SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audioManager));
                    }
                }
                obj.put("minVolume", 0);
                obj.put("maxVolume", audioManager.getStreamMaxVolume(getStreamType2()));
                obj.put("currentVolume", SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audioManager));
                volumeInfoArray.put(obj);

                UIController.getInstance().getSettingsProvider().sendVolumeInfo(volumeInfoArray);
                setSliderVolume(SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audioManager));

            } catch (JSONException e) {
                Logger2.log("com.fenmezo.audio.VolumeController", "Exception in nativeVolumeleveltoUI " + e.toString());
            }
        }

    }

    /**
     * The slider level is stored even when the flag is off, but then no stream is touched. With
     * the flag on, the stored level is read back and written only during an active or video call:
     * to getStreamType2 when the speaker is on or there is no Bluetooth audio, otherwise to stream
     * 6 (or the alternate stream on the one model checked). In every such call isMediaCallActive
     * ends false.
     */
    public void setSliderVolume(int vol) {
        SpeakerPreferences.getInstance().setAppSliderVolumeLevel(vol);
        if (!FeatureFlags.enabled) {
            return;
        }
        int typ;
        Logger2.log("com.fenmezo.audio.VolumeController", "Slider Volume " + vol);
        if (SpeakerPreferences.getInstance().isSpeakerOn()
                || (!(audioManager.isBluetoothScoOn()) && !audioManager.isBluetoothA2dpOn())) {
            if (ApiManager.getInstance().isActiveCall() || ApiManager.getInstance().isVideoCallActive()) {
                audioManager.setStreamVolume(getStreamType2(), SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audioManager), 0);
                GlobalSettingsAgent.isMediaCallActive = false;
            }
        } else if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
            if (Build.MODEL.contains("E6820")) {
                typ = DeviceSpecificConfiguration.getAudioModeAlt();
            } else {
                typ = 6; // Bluetooth SCO stream
            }
            if (GlobalSettingsAgent.isMediaCallActive && (ApiManager.getInstance().isActiveCall() || ApiManager.getInstance().isVideoCallActive())) {
                audioManager.setStreamVolume(typ, SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audioManager), 0);
                GlobalSettingsAgent.isMediaCallActive = false;
            }
            else if (ApiManager.getInstance().isActiveCall() || ApiManager.getInstance().isVideoCallActive()) {
                audioManager.setStreamVolume(typ, SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audioManager), 0);
            }
            Logger2.log("com.fenmezo.audio.VolumeController", "getStreamType() isBluetoothScoOn or isBluetoothA2dpOn");
        }

    }

    /**
     * This method will reset the volume level with every 200 ms use :- use when you have to reset volume level to its original value
     */
    public void resetVolumeLevel() {
        // With the flag on, savedVolume is written twice, once after switching the speakerphone on
        // and once after switching it off, with a 200 ms sleep before each write. This blocks the
        // calling thread for about 400 ms.
        if (FeatureFlags.enabled) {
            Logger2.log("resetVolumeLevel", "resetVolumeLevel > " + SpeakerPreferences.getInstance().getDeviceVolumeLevel());
            audioManager.setSpeakerphoneOn(true); // this is for speaker
            try {

                java.lang.Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger2.log("resetVolumeLevel", "resetVolumeLevel > speaker " + SpeakerPreferences.getInstance().getDeviceVolumeLevel());
            Logger2.log("resetVolumeLevel", "resetVolumeLevel > speaker " + audioManager.isSpeakerphoneOn());
            audioManager.setStreamVolume(getStreamType2(), savedVolume, 0);
            try {
                java.lang.Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            audioManager.setSpeakerphoneOn(false); // this is for Receiver
            Logger2.log("resetVolumeLevel", "resetVolumeLevel > earpeice " + SpeakerPreferences.getInstance().getDeviceVolumeLevel());
            Logger2.log("resetVolumeLevel", "resetVolumeLevel > earpeice (speaker ):" + audioManager.isSpeakerphoneOn());
            audioManager.setStreamVolume(getStreamType2(), savedVolume, 0);
        } else {
            // With the flag off, the alternate stream is unmuted through setStreamMute2. For a
            // voice stream that restores savedVolume; for another stream it acts only if the
            // stream is marked muted.
            final int streamType = DeviceSpecificConfiguration.getAudioModeAlt();
            setStreamMute2(streamType, false);
        }
    }

    /**
     * Switches to the earpiece, blocks the calling thread for 800 ms, then writes savedVolume to
     * the stream chosen after the switch.
     */
    public void restoreOriginalVolume() {

        audioManager.setSpeakerphoneOn(false); // this is for Receiver
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager.setStreamVolume(getStreamType2(), savedVolume, 0);
        Logger2.log("JDOE", "JDOE ::Original value is :" + savedVolume + "set :" + audioManager.getStreamVolume(getStreamType2()));
    }

    /**
     * A voice-call stream is muted by setting level 0; the speakerphone is turned off and the
     * speaker preference cleared first. It is unmuted by restoring the slider level with the flag
     * on, or savedVolume otherwise. Neither case touches muted. Any other stream is handled in the
     * branches below.
     */
    public final void setStreamMute2(int streamType, boolean mute) {
        if (streamType == AudioManager.STREAM_VOICE_CALL) {
            if (mute) {
                Logger2.log("com.fenmezo.audio.VolumeController", "setStreamMute() >> Set Voice stream volume level to Minimum possible");
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }

                // Checked after the switch-off, so the preference is cleared only once the
                // speakerphone reports off.
                if (!audioManager.isSpeakerphoneOn()) {
                    SpeakerPreferences.getInstance().setSpeakerSettingPref2(false);
                }
                audioManager.setStreamVolume(streamType, 0, 0);
                if (FeatureFlags.enabled) {
                    scheduleVolumeUiUpdate();
                }

            } else {
                if (FeatureFlags.enabled) {
                    audioManager.setStreamVolume(streamType, SpeakerPreferences.getInstance().getAppSliderVolumeLevel(audioManager), 0);
                    scheduleVolumeUiUpdate();
                } else {
                    Logger2.log("com.fenmezo.audio.VolumeController", "setStreamMute() >> Set Voice stream volume level to original level = " + getVolumeLevel(streamType));
                    audioManager.setStreamVolume(streamType, savedVolume, 0);
                }
            }

        } else if (muted ^ mute) // setStreamMute has not been called for this state
        {
            // Reached only when mute differs from muted. Example: with muted false, mute true on
            // STREAM_MUSIC mutes it and sets muted true; a second identical request then falls to
            // the ignore branch.
            Logger2.log("com.fenmezo.audio.VolumeController", "setStreamMute() >> setStreamMute set to " + mute);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (mute)
                    audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_MUTE, 0);
                else
                    audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                audioManager.setStreamMute(streamType, mute);
            }
            muted = mute;
            if (FeatureFlags.enabled) {
                scheduleVolumeUiUpdate();
            }

        } else {
            // On the one model checked, a repeated request still writes savedVolume to the stream.
            // With the flag on it also schedules a UI update and returns before the ignore log.
            if (Build.MODEL.contains("FZ-X1")) {
                if (FeatureFlags.enabled) {
                    audioManager.setStreamVolume(streamType, savedVolume, 0);
                    scheduleVolumeUiUpdate();
                    return;
                } else {
                    Logger2.log("com.fenmezo.audio.VolumeController", "MUSIC setStreamMute() >> Set Voice stream volume level to original level = " + getVolumeLevel(streamType));
                    audioManager.setStreamVolume(streamType, savedVolume, 0);
                }
            }
            Logger2.log("com.fenmezo.audio.VolumeController", "setStreamMute() >> Ignoring setStreamMute request as privious state is same.");
        }
    }

    /**
     * Posts to the main looper, so sendVolumeLevelToUI runs on the main thread 500 ms later,
     * whichever thread schedules it.
     */
    public final void scheduleVolumeUiUpdate() {
        // Refresh the volume UI after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendVolumeLevelToUI();
            }
        }, 500);
    }

    /**
     * Reads the alternate audio stream rather than getStreamType2, so the saved level can come
     * from a different stream than the one the keys adjust.
     */
    public void storeNativeVolumeLevel() {
        final int streamType = DeviceSpecificConfiguration.getAudioModeAlt();
        savedVolume = audioManager.getStreamVolume(streamType);
        Logger2.log("com.fenmezo.audio.VolumeController", "setStreamNativeVolumelevel() >> Audio stream volume set to " + savedVolume);
    }

    /**
     * The speakerphone is switched off before the read, so the level is taken after that route
     * change.
     */
    public void storeGsmVolume() {
        audioManager.setSpeakerphoneOn(false);
        savedVolume = audioManager.getStreamVolume(getStreamType2());
        Logger2.log("JDOE", "JDOE :storedGSM:Original value is :" + savedVolume + "set :" + audioManager.getStreamVolume(getStreamType2()));
    }

    /**
     * Leaves mute state unchanged while an ambient call is active.
     */
    public void updateInCallVolume2() {
        if (ApiManager.getInstance().isAmbientCallActive()) {
            Logger2.log("com.fenmezo.audio.VolumeController", "updateInCallVolume() >> Ignoring! as there's Ambient Call Active...");
        } else {
            updateVolumeStream2();
        }
    }

    /**
     * Does nothing for the listed models while a Bluetooth headset is connected. Otherwise it acts
     * only for a private-user login or an active video call. There it turns the speakerphone on to
     * match the preference when the device is not on a GSM call, or off when the preference is
     * off.
     */
    public final void updateSpeakerStatus() {
        if ((DeviceSpecificConfiguration.getModel().contains("SGH-I547")
                || DeviceSpecificConfiguration.getModel().contains("C811")
                || DeviceSpecificConfiguration.getModel().contains("SGH-I547C")
                || DeviceSpecificConfiguration.getModel().contains("ONE TOUCH 4033X")
                || DeviceSpecificConfiguration.getModel().contains("cp200_row")
                || DeviceSpecificConfiguration.getModel().contains("5050A"))
                && AppVersionInfo.getInstance().getBluetoothHeadsetState() == BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) {
            // Speaker state is left unchanged on these models while a Bluetooth headset is connected
        } else {

            if (GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isVideoCallActive()) {
                if (SpeakerPreferences.getInstance().isSpeakerOn()) {
                    Logger2.log("com.fenmezo.audio.VolumeController", " speaker status in call ready screen " + audioManager.isSpeakerphoneOn());

                    if (!audioManager.isSpeakerphoneOn() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                        Logger2.log("com.fenmezo.audio.VolumeController", "--------updateSpeakerStatus Not in GSM call so updating --------");
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else if (audioManager.isSpeakerphoneOn()) {
                    Logger2.log("com.fenmezo.audio.VolumeController", "updateSpeakerStatus turn off speaker on checking device speaker state.");
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    Logger2.log("com.fenmezo.audio.VolumeController", "updateSpeakerStatus Not required.");
                }
            }
        }
    }

    /**
     * With mode 1 and a wired headset, returns the stream's maximum from the device configuration.
     * Otherwise returns savedVolume, first refreshing it from the alternate stream when
     * isNaiveVolumeLevelRequired is true.
     */
    public final int getVolumeLevel(int streamType) {
        if (GlobalSettingsAgent.getInstance().getMode() == 1 && isWiredHeadsetConnected()) {
            return DeviceSpecificConfiguration.getStreamMaxVolume(streamType);
        } else {
            if (DeviceSpecificConfiguration.isNaiveVolumeLevelRequired()) {
                storeNativeVolumeLevel();
            }
            Logger2.log("com.fenmezo.audio.VolumeController", "getVolumeLevel." + savedVolume);
            return savedVolume;
        }

    }

    /**
     * Updates the mute state of the default audio stream according to the ringer mode.
     */

    public void updateVolumeStream2() {
        Logger2.log("com.fenmezo.audio.VolumeController", "updateVolumeStream()");

        final int ringerMode = audioManager.getRingerMode();
        final int streamType = DeviceSpecificConfiguration.getAudioModeAlt();

        // Silent, vibrate and ringer value 3 share one branch; normal always unmutes; any other
        // value changes nothing.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
            case 3: {

                // Call mode 1 or 2, or a wired headset, unmutes at once. Otherwise the stream is
                // muted only when isEarPcModeEnabled is true, no Bluetooth headset counts as
                // connected and call mode is 0. Example: silent ringer, call mode 0, no headsets,
                // that mode enabled gives setStreamMute2(stream, true); every other case unmutes.
                if (GlobalSettingsAgent.getInstance().getCallMode() == 2 || GlobalSettingsAgent.getInstance().getCallMode() == 1 || isWiredHeadsetConnected()) {
                    setStreamMute2(streamType, false);
                    return;
                }

                if (DeviceSpecificConfiguration.isEarPcModeEnabled() && !isBluetoothHeadsetConnected()) {
                    if (GlobalSettingsAgent.getInstance().getCallMode() == 0) {
                        setStreamMute2(streamType, true);
                    } else {
                        setStreamMute2(streamType, false);
                    }
                } else {
                    setStreamMute2(streamType, false);
                }
                break;
            }
            case AudioManager.RINGER_MODE_NORMAL:
                setStreamMute2(streamType, false);
                break;
        }
    }

} /* class VolumeController */
