/*
 * Holds the agent's shared audio, power and network state, plus worker types that play short tones
 * and forward timer expiries. The tone threads read the outer currentTone, play through a
 * MediaPlayer and attach completion and error listeners. Both outcomes end in releaseResources.
 * That method closes the tone asset and, after a muted tone 9, restores the microphone either at
 * once or through a delayed runnable on uiHandler, depending on the device model. It then resets
 * audio routing unless an audio mode has been set. Completion of an in-call tone can also raise
 * timer events through dispatchTimerEvent. Player release in the error paths is guarded by the
 * agent's monitor.
 */
package obfuscated;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver;
import java.util.TimerTask;

public class ApiAgent {

    /**
     * Static flags are shared by every instance and thread; callInitiationTonePlayInProgress is
     * cleared by both listeners of the in-call tone, whether playback completes or fails.
     */
    public static boolean toneStateFlag = false;
    public static boolean gcmTonePlayInProgress = false;
    public static boolean callInitiationTonePlayInProgress = false;
    static final String LOG_TAG = "com.fenmezo.platform.APIAgent";
    public long endTime;
    public long lastUpdateTime;
    public Context context = null;
    public TelephonyManager telephonyManager = null;
    public boolean dataConnected = false;
    public boolean emergencyMode = false;
    public ImsNetworkCallback imsNetworkCallback = null;
    public Thread workerThread = null;
    /**
     * Starts at -1, which matches none of the tone ids tested below, so no tone-specific branch in
     * any listener or release runs until a tone is assigned.
     */
    public long currentTone = -1L;
    public long currentToneId = -1L;
    public boolean toneActive = false;
    public PTTRockerIntentReceiver rockerReceiver = null;
    public PowerManager pm = null;
    public WifiManager.WifiLock wifiLock = null;
    public PowerManager.WakeLock wakeLock = null;
    public PowerManager.WakeLock screenDimWakeLock = null;
    public boolean wentToSleep = false;
    public TimerTask locationTask = null;
    public int netPreference = -1;
    public boolean useWifiForPTT = false;
    public Handler handler2;
    public BroadcastReceiver netReqReceiver;
    public TimerTask resetDrxTask;
    /**
     * Player used by PlayInCallToneThread's listeners; its error path releases it and sets it to
     * null while holding the lock on this agent.
     */
    public MediaPlayer tonePlayer;
    /**
     * Target of the delayed runnables posted by both releaseResources methods, so the deferred
     * microphone work runs on this handler's thread, not the player callback thread.
     */
    public Handler uiHandler;
    public TimerTask uiLocationTask;
    public TimerTask locationThresholdTask;

    /**
     * Attaches listeners to the outer tonePlayer rather than owning a player, so it shares that
     * field with the rest of the agent.
     */
    public class PlayInCallToneThread extends Thread {

        public AudioManager audioManager = null;
        /**
         * Closed and set to null in releaseResources, so a second release leaves it alone.
         */
        public AssetFileDescriptor toneAsset = null;

        /**
         * Ends a tone in three steps: close the asset, restore the microphone, then reset or keep
         * audio routing; it is called from both the completion and error listeners.
         */
        public final void releaseResources() {
            Logger2.log(LOG_TAG, "-----releaseResources-----");

            // A failed close is only logged, so the microphone and routing steps still run.
            try {
                // Close the file descriptor if there is any
                if (toneAsset != null) {
                    toneAsset.close();
                    toneAsset = null;
                }

            } catch (Exception eFileDescriptorClose) {
                Logger2.log(LOG_TAG, "Exception:" + eFileDescriptorClose.getMessage());
            }
            // Fetched up front but read only by the SM-G889F branch below.
            UsbHeadsetState usbHeadsetState = NetworkEventManager.getInstance().getHeadsetState();
            // Runs only when the tone is 9 or 40 and the microphone is currently muted; any other
            // tone leaves the microphone as it is.
            if ((currentTone == 9 || currentTone == 40) && audioManager.isMicrophoneMute()) {
                String devicemodel = Build.MODEL;
                // Models are matched with contains and the first matching branch wins. For
                // example, "XP5800" misses this list and hits the next one, so the runnable is
                // posted after 150 ms; "E7110" falls through to the 400 ms branch.
                if (devicemodel.contains("RG220") || devicemodel.contains("RG730")
                        || devicemodel.contains("DH-B310K") || devicemodel.contains("RG740")
                        || devicemodel.contains("RG500") || devicemodel.contains("E4610")
                        || devicemodel.contains("E4810") || devicemodel.contains("STV100-3")
                        || devicemodel.contains("BBB100-1") || devicemodel.contains("E6560")
                        || devicemodel.contains("XP7700") || devicemodel.contains("Ex 01")
                        || devicemodel.contains("IS530") || devicemodel.contains("E6820")
                        || devicemodel.contains("Pixel XL") || devicemodel.contains("Pixel 2")
                        || devicemodel.contains("XP3800") || devicemodel.contains("XP3900")
                        || devicemodel.contains("LG-V930") || devicemodel.contains("SM-N960U")) {
                    // removeCallbacks only matches the same Runnable instance. Removing it before
                    // posting keeps one pending post when getDelayedRunnable returns the same
                    // object each time.
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 300);
                } else if (devicemodel.contains("LG-H850") || devicemodel.contains("XP5800")
                        || devicemodel.contains("XP8800") || devicemodel.contains("LM-V350")
                        || devicemodel.contains("E6910") || devicemodel.contains("E6920")
                        || devicemodel.contains("RG725") || devicemodel.contains("PSM01E")
                        || devicemodel.contains("RG760") || devicemodel.contains("RG650")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 150);
                } else if (devicemodel.contains("Nexus 6") || devicemodel.contains("SM-G960U")
                        || devicemodel.contains("TC56") || devicemodel.contains("XT1585")
                        || devicemodel.contains("IS520_1") || devicemodel.contains("ur7_row")
                        || devicemodel.contains("SM-A102U") || devicemodel.contains("SM-N976V")
                        || devicemodel.contains("TC57") || devicemodel.contains("ur7_msi")
                        || devicemodel.contains("UR5") || devicemodel.equals("R5")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 200);
                } else if (devicemodel.contains("E7110")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 400);
                } else if (devicemodel.contains("RG725") || devicemodel.contains("RG650")
                            || devicemodel.contains("RG760")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 450);
                } else if (devicemodel.contains("SM-G889F")
                        && usbHeadsetState.equals(UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED)) {
                    Logger2.log(LOG_TAG, "Inside ESN S9 and USB-C connected");
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 300);
                } else {
                    // Models in no list get the microphone unmuted at once, with no delay.
                    audioManager.setMicrophoneMute(false);
                }
                Logger2.log(LOG_TAG, "----- unMuteMicrophone() >> Microphone unmuted -----");
            }
            // Routing is reset and focus dropped only when no audio mode has been set, so a mode
            // already applied is not overwritten here.
            if (!isAudioModeSet()) {
                Logger2.log(LOG_TAG, "---------------Reset audio routing ------------------");

                AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).resetAudioRouting2();
                // Passes a null listener, matching the null listener given to requestAudioFocus
                // when the SCO thread starts playback.
                audioManager.abandonAudioFocus(null);
            } else {
                Logger2.log(LOG_TAG,
                        "---------------Not Resetting audio routing as set mode is called------------------");
            }
        }

        /**
         * tonePlayer must be non-null when this runs, because both listeners are installed on it
         * directly.
         */
        public final void setListeners() {
            // ----------SET Completion Listener --------------

            tonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger2.log(LOG_TAG, "-----PlayInCallTonethread onCompletion -----");

                    // Cleared first, so the flag drops even if a later step throws.
                    callInitiationTonePlayInProgress = false;

                    // Tones 4 and 33 refresh the force-data alarm after playing.
                    if (currentTone == 4 || currentTone == 33) {
                        Logger2.log(LOG_TAG, "-----Set alarm aftert N/w down and connectot ----");
                        refreshForceDataAlarm();
                    }
                    // For tones 55, 56, 57 and 64, while an incoming or outgoing alert is active
                    // and the device is ringing, the tone's own id is dispatched as the next timer
                    // event. This happens only if there is an active call, meaning its id is not
                    // -1.
                    if ((GlobalSettingsAgent.doImageColorUpgrade().isIncomingAlertActive()
                                || GlobalSettingsAgent.doImageColorUpgrade().isOutgoingAlertActive())
                            && (currentTone == 55 || currentTone == 56 || currentTone == 57
                                    || currentTone == 64) && GlobalSettingsAgent.isRinging()) {
                        long callId = CallsHandler.getInstance().getActiveCallId();
                        if (callId != -1L) {
                            Logger2.log(LOG_TAG,
                                    "-----Set alarm for Dialing or Ringing tone ----" + callId);
                            dispatchTimerEvent(currentTone);
                        }
                    } else if (getLastEventTime(ApiAgent.this) != 0 && GlobalSettingsAgent.isRinging()) {
                        long callId = CallsHandler.getInstance().getActiveCallId();
                        if (callId != -1L) {
                            Logger2.log(LOG_TAG,
                                    "-----Set alarm for Dialing or Ringing tone ----" + callId);
                            dispatchTimerEvent(getLastEventTime(ApiAgent.this));
                        }
                    }

                    // Tone 41 re-dispatches itself only when the feature flag and setFlagH are set
                    // and UI initialisation has not finished.
                    if (BuildFlags.featureEnabled && currentTone == 41 && GlobalSettingsAgent.setFlagH
                            && !UiEventStateMachine.getInstance().isUiInitDone())
                        dispatchTimerEvent(currentTone);
                    // Zeroing the stored time after the checks means it is dispatched at most
                    // once.
                    setLastEventTime(ApiAgent.this, 0L);
                    // During an ambient call, tones 41, 51 and 52 set audio mode 3 before release,
                    // so isAudioModeSet can keep releaseResources from resetting routing.
                    if (PocMisc.getInstance().isAmbientCallActive2()
                            && (currentTone == 41 || currentTone == 51 || currentTone == 52)) {
                        Logger2.log("reseting the mode", "" + currentTone);
                        AudioRoutingUtils.getInstance(getContext2()).setAudioMode(3);
                    }

                    // Runs last, after the mode change above, so that change is visible to the
                    // routing check.
                    releaseResources();
                }
            });

            // ----------SET Error Listener --------------

            tonePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    Logger2.log(LOG_TAG,
                            "-----Error: setOnErrorListener----- Error occured while playing the tone");
                    // The branches only choose a log message; handling is the same for every
                    // error.
                    if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        Logger2.log(LOG_TAG, "-----Error: MEDIA_ERROR_TIMED_OUT-----");
                    } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        Logger2.log(LOG_TAG, "-----Error: MEDIA_ERROR_SERVER_DIED-----");
                    } else {
                        Logger2.log(LOG_TAG, "-----mMediaPlayer.setOnErrorListener-----" + what);
                    }

                    callInitiationTonePlayInProgress = false;

                    // Resources are released before the player, so the asset is closed and the
                    // microphone restored even if release throws.
                    releaseResources();

                    if (tonePlayer != null)
                        synchronized (ApiAgent.this) {
                            tonePlayer.release();
                            tonePlayer = null;
                        }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener and release resources a second time.
                    return true;
                }
            });

        }

    }

    /**
     * Runs on the Timer's thread and only forwards expiry to onUiLocationTimerElapsed.
     */
    public class UILocationUpdateTask extends TimerTask {
        public UILocationUpdateTask() {
        }

        /**
         * The task to run
         */
        @Override
        public void run() {
            Logger2.log(LOG_TAG,
                    "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            onUiLocationTimerElapsed();
        }
    }

    /**
     * Runs on the Timer's thread and forwards expiry to onResetDrxTimerElapsed.
     */
    public class ResetDrxTask extends TimerTask {
        public ResetDrxTask() {
        }

        /**
         * The task to run
         */
        @Override
        public void run() {
            Logger2.log(LOG_TAG,
                    "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            onResetDrxTimerElapsed();
        }
    }

    /**
     * Runs on the Timer's thread and forwards expiry to unregisterLocationListener.
     */
    public class LocationThresholdTask extends TimerTask {

        public LocationThresholdTask() {
        }

        /**
         * The task to run
         */
        @Override
        public void run() {
            Logger2.log(LOG_TAG,
                    "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
            unregisterLocationListener();
        }

    }

    /**
     * Owns its own MediaPlayer and plays tone 17 or tone 9 from bundled assets over the stream
     * chosen for that tone; run must set audioManager before any listener fires.
     */
    public class PlayToneOnScoThread extends Thread {
        public MediaPlayer mediaPlayer = null;
        public AudioManager audioManager = null;
        public AssetFileDescriptor toneDescriptor = null;

        /**
         * Same sequence as the in-call release, but only tone 9 triggers the microphone step. Its
         * model lists differ, and it has no branch for E7110 or for the USB headset model.
         */
        public final void releaseResources() {
            Logger2.log(LOG_TAG, "-----releaseResources-----");

            try {
                // Close the file descriptor if there is any
                if (toneDescriptor != null) {
                    toneDescriptor.close();
                    toneDescriptor = null;
                }

            } catch (Exception eFileDescriptorClose) {
                Logger2.log(LOG_TAG, "Exception:" + eFileDescriptorClose.getMessage());
            }
            if (currentTone == 9 && audioManager.isMicrophoneMute()) {
                String devicemodel = Build.MODEL;
                if (devicemodel.contains("RG220") || devicemodel.contains("RG730")
                        || devicemodel.contains("DH-B310K") || devicemodel.contains("RG740")
                        || devicemodel.contains("RG500") || devicemodel.contains("E4610")
                        || devicemodel.contains("STV100-3") || devicemodel.contains("BBB100-1")
                        || devicemodel.contains("E6560") || devicemodel.contains("XP7700")
                        || devicemodel.contains("Ex 01") || devicemodel.contains("E6820")
                        || devicemodel.contains("Pixel XL") || devicemodel.contains("Pixel 2")
                        || devicemodel.contains("Ex-Handy 10 ROW")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 300);
                } else if (devicemodel.contains("LG-H850") || devicemodel.contains("XP5800")
                        || devicemodel.contains("XP8800") || devicemodel.contains("LM-V350")
                        || devicemodel.contains("E6910") || devicemodel.contains("E6920")
                        || devicemodel.contains("RG725") || devicemodel.contains("PSM01E")
                        || devicemodel.contains("RG760") || devicemodel.contains("RG650")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 150);
                } else if (devicemodel.contains("Nexus 6") || devicemodel.contains("SM-G960U")
                        || devicemodel.contains("TC56") || devicemodel.contains("XT1585")
                        || devicemodel.contains("IS520_1") || devicemodel.contains("ur7_row")
                        || devicemodel.contains("XP3800") || devicemodel.contains("XP3900")
                        || devicemodel.contains("SM-A102U") || devicemodel.contains("FZ-N1")
                        || devicemodel.contains("UR5") || devicemodel.equals("R5")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 200);
                } else if (devicemodel.contains("RG725") || devicemodel.contains("RG650")
                        || devicemodel.contains("RG760")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 450);
                } else {
                    audioManager.setMicrophoneMute(false);
                }
                Logger2.log(LOG_TAG, "----- unMuteMicrophone() >> Microphone unmuted -----");
            }
            if (!isAudioModeSet()) {
                Logger2.log(LOG_TAG, "---------------Reset audio routing ------------------");

                AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).resetAudioRouting2();
                audioManager.abandonAudioFocus(null);
            } else {
                Logger2.log(LOG_TAG,
                        "---------------Not Resetting audio routing as set mode is called------------------");
            }
        }

        /**
         * Must be called again whenever mediaPlayer is replaced, because listeners belong to the
         * player instance.
         */
        public void setListeners() {
            // ----------SET Completion Listener --------------
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger2.log(LOG_TAG, "-----PlayToneonScoConnectedThread onCompletion -----");

                    releaseResources();

                    Logger2.log(LOG_TAG, "setMode() start...");
                    // The mode comes from the device configuration and is set after
                    // releaseResources, so any routing reset runs before it and this mode is the
                    // last change.
                    audioManager.setMode(DeviceSpecificConfiguration.getAudioModeForSetting());
                    Logger2.log(LOG_TAG, "setMode() end...");

                    // The field is set to null after release so later code sees no player.
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    mediaPlayer = null;

                }
            });

            // ----------SET Error Listener --------------

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    Logger2.log(LOG_TAG,
                            "-----Error: setOnErrorListener----- Error occured while playing the tone");
                    if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        Logger2.log(LOG_TAG, "-----Error: MEDIA_ERROR_TIMED_OUT-----");
                    } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        Logger2.log(LOG_TAG, "-----Error: MEDIA_ERROR_SERVER_DIED-----");
                    } else {
                        Logger2.log(LOG_TAG,
                                "-----mediaPlayerInScoConnected.setOnErrorListener-----" + what);
                    }

                    releaseResources();

                    if (mediaPlayer != null)
                        synchronized (ApiAgent.this) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }

                    return true;
                }
            });

        }

        @Override
        public void run() {
            Logger2.log(LOG_TAG, "Entering PlayToneonScoConnectedThread");
            // The audio manager is fetched first because releaseResources and the listeners use
            // it.
            audioManager = (AudioManager) ApiAgent.getContext(ApiAgent.this)
                    .getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();

            setListeners();
            float toneVolumeLevel;
            // Set unconditionally on every run, before any tone is chosen.
            GlobalSettingsAgent.getUserOptedIn = true;
            Logger2.log(LOG_TAG,
                    "PlayToneonScoConnectedThread. currentlyPlayedTone.." + currentTone);
            try {
                // Fixed pauses for certain models happen before playback. For example, a PSM01E
                // waits 2000 ms; a model matching both checks would wait 2500 ms.
                if (getDeviceModel().contains("PSM01E") || getDeviceModel().contains("RG725")) {
                    Thread.sleep(2000);
                }
                if (getDeviceModel().contains("SM-G973U") || getDeviceModel().contains("SM-G889F")) {
                    Thread.sleep(500);
                }
                // Recreates the player if it was cleared meanwhile, attaching new listeners so
                // callbacks still reach this thread.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    setListeners();
                }
                // The stream is picked per tone and then used for both playback and the focus
                // request.
                int lStreamType = DeviceSpecificConfiguration.getAudioStreamForTone(currentTone);

                Logger2.log(LOG_TAG, "----- lStreamType -----" + lStreamType);

                if ((mediaPlayer != null)) {
                    // Reset returns the player to its idle state, so setDataSource is accepted
                    // even if it was used before.
                    mediaPlayer.reset();
                    Logger2.log(LOG_TAG,
                            " PlayToneonScoConnectedThread mediaPlayerInScoConnected.reset()");

                    // Only tones 17 and 9 have assets; for any other tone toneDescriptor stays
                    // null and nothing is played.
                    if (currentTone == 17) {
                        toneDescriptor = ApiAgent.getContext(ApiAgent.this).getAssets().openFd(
                                "IncomingCall.wav");
                    } else if (currentTone == 9) {
                        toneDescriptor = ApiAgent.getContext(ApiAgent.this).getAssets()
                                .openFd("FloorAcquired.wav");
                    }
                    if (toneDescriptor != null) {
                        // An asset descriptor points into the package file, so the offset and
                        // length limit playback to this asset's bytes.
                        long startOffset = toneDescriptor.getStartOffset();
                        long declaredLength = toneDescriptor.getLength();
                        if (toneDescriptor != null)
                            mediaPlayer.setDataSource(toneDescriptor.getFileDescriptor(),
                                    startOffset, declaredLength);

                        // A device needing a fixed volume always gets 0.1; otherwise a stored
                        // volume of 0 becomes 1.0, so the tone is never silent. For example, 0.0
                        // plays at 1.0, while 0.5 stays 0.5.
                        toneVolumeLevel = GlobalSettingsAgent.doImageColorUpgrade().getToneVolume();
                        Logger2.log(LOG_TAG,
                                "----- toneVolumeLevel From FW-----" + toneVolumeLevel);
                        if (DeviceSpecificConfiguration.isFixTnVolumeRequired()) {
                            toneVolumeLevel = 0.1f;
                            Logger2.log(LOG_TAG,
                                    "----- toneVolumeLevel reduced to 0.1f-----");
                        } else if (toneVolumeLevel == 0 || toneVolumeLevel == 0.0f) {
                            toneVolumeLevel = 1.0f;
                        }
                        mediaPlayer.setAudioStreamType(lStreamType);
                        // Transient focus that allows ducking lets other audio continue at lower
                        // volume while the tone plays.
                        audioManager.requestAudioFocus(null, lStreamType,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

                        Logger2.log(LOG_TAG,
                                "APIAgent isBluetoothScoOn() =" + audioManager.isBluetoothScoOn());

                        GlobalSettingsAgent.doImageColorUpgrade();
                        // Plays only while isPreferWifi is false and sets it to true after
                        // starting, so a later run plays nothing until the flag is false again.
                        if (!GlobalSettingsAgent.isPreferWifi) {

                            // Mute microphone when Floor Acquired indication is played
                            if (currentTone == 9 && !audioManager.isMicrophoneMute()) {
                                audioManager.setMicrophoneMute(true);
                                Logger2.log(LOG_TAG,
                                        "----- MuteMicrophone() >> Microphone muted -----");
                            }

                            Logger2.log(LOG_TAG,
                                    "-----PlayToneonScoConnectedThread toneVolumeLevel-----"
                                            + toneVolumeLevel);
                            mediaPlayer.setVolume(toneVolumeLevel, toneVolumeLevel);

                            // prepare is synchronous, so start follows only once the data source
                            // is ready; a failure goes to the catch below.
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                            GlobalSettingsAgent.doImageColorUpgrade();
                            GlobalSettingsAgent.isPreferWifi = true;
                            Logger2.log(LOG_TAG,
                                    "--- PlayToneonScoConnectedThread Played Tone-------" + currentTone);
                            // Close the file descriptor if there is any
                            if (toneDescriptor != null) {
                                // Closed here, but not set to null, right after start.
                                toneDescriptor.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On any failure the player is released and replaced with a fresh one with
                // listeners, so the field is never left null after an exception.
                e.printStackTrace();
                Logger2.log(LOG_TAG, "Exception PlayToneonScoConnectedThread: " + e.getMessage());

                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = null;

                mediaPlayer = new MediaPlayer();
                setListeners();
            }
        }
    }
}
