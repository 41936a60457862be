/*
 * Decides whether voice-call audio goes to the speaker, the earpiece, a wired or USB headset, or a
 * Bluetooth headset over SCO, and drives AudioManager to match. getInstance must run first,
 * because it fills the static context and AudioManager that the routing methods dereference.
 * startVoiceCallRouting copies the headset states, registers this object as the Bluetooth and
 * wired listener, and opens the channel. Headset and ringer callbacks then re-run
 * updateRouteAudio, which picks one route by priority. The two stop methods clear the listeners
 * and release SCO and focus, and mIsRoutingRequired gates rerouting between start and stop.
 */
package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.pelvatix.pushtotalkplus.receivers.BluetoothHeadsetStateReceiver;
import com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever;

/**
 * Implements EventListener so BluetoothHeadsetStateReceiver can deliver headset events to onEvent;
 * the one shared object lives in the static instance field.
 */
public class AudioRoutingUtils implements EventListener{

    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private static final String TAG = "com.pelvatix.pushtotalkplus.util.PocCallAudioRoutingUtils";

    /**
     * Set when the non-delayed start registers the ringer receiver and cleared when
     * stopVoiceCallRouting unregisters it, so the receiver is registered at most once per start
     * and stop cycle.
     */
    public boolean mIsRingerReceiverRegistered = false;
    /**
     * Application context captured on the first getInstance call; while it is null,
     * startVoiceCallRouting returns before doing anything.
     */
    public static Context appContext = null;

    /**
     * Created lazily by getInstance; startVoiceCallRouting hands this same object to
     * BluetoothHeadsetStateReceiver as its headset listener.
     */
    public static AudioRoutingUtils instance = null;
    /**
     * Looked up from appContext on the first getInstance call; the routing methods use it without
     * null checks, so getInstance must have run before them.
     */
    public static AudioManager mAudioManager = null;

    /**
     * True from startVoiceCallRouting until either stop method; updateRouteAudio does nothing
     * while it is false, so headset and ringer callbacks outside a call do not reroute through it.
     */
    public boolean mIsRoutingRequired = false;
    /**
     * These start as disconnected until startVoiceCallRouting snapshots them from
     * AppVersionInfo.
     */
    public BluetoothHeadsetEvent mBluetoothHeadsetState = BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED;
    /**
     * Written by the wired observer through setWiredHeadsetState and read by updateRouteAudio when
     * it picks a route.
     */
    public WiredHeadsetState mWiredHeadsetState = WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED;
    /**
     * Changed only by enableUsbHeadset; updateRouteAudio and establishAudioChannel read it to
     * detect a USB accessory.
     */
    public UsbHeadsetState mUsbHeadsetState = UsbHeadsetState.ENUM_USB_HEADSET_DISCONNECTED;

    /**
     * Routes that getActiveRoutingDevice can report; establishAudioChannel only checks whether the
     * result is the Bluetooth value.
     */
    public enum AudioRoute {
        ENUM_ROUTE_TO_SPEAKER,
        ENUM_ROUTE_TO_EARPICE,
        ENUM_ROUTE_TO_BT,
        ENUM_ROUTE_TO_WIRED_ACCESSORY
    }

    /**
     * OnAudioFocusChangeListener interface implementation
     * Listens to changes in audio focus of Audio manager system service.
     */
    public final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Focus listener passed to requestAudioFocus in establishAudioChannel and to
        // abandonAudioFocus; it only logs each focus change and never alters the route or the
        // mode.
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger2.log(TAG, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> Audio Focus change: " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger2.log(TAG, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Logger2.log(TAG, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_GAIN_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Logger2.log(TAG, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Logger2.log(TAG, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_LOSS");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger2.log(TAG, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger2.log(TAG, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    Logger2.log(TAG, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_REQUEST_FAILED");
                    break;
            } // end switch
        } // end onAudioFocusChange()
    }; // end mAudioFocusListener

    /**
     * Initializes the single instance of this util class.
     */
    public static AudioRoutingUtils getInstance(Context appContext) {
        // The instance, the context and the AudioManager are each filled only when still null, so
        // later calls that pass another context keep the first application context.
        if (null == instance) {
            instance = new AudioRoutingUtils();
        }

        if (null == AudioRoutingUtils.appContext) {
            // The application context is stored instead of the caller's context, so an Activity
            // passed in is not held by the static field.
            AudioRoutingUtils.appContext = appContext.getApplicationContext();
        }

        if (null == mAudioManager) {
            mAudioManager = (AudioManager)AudioRoutingUtils.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return instance;
    }

    /**
     * Calls AudioManager.setMode() to change audio mode.
     * @param audioMode
     */
    public void setAudioMode(int audioMode) {

        // When the device configuration says the mode need not be set, every mode request is
        // ignored, including resetAudioMode and the mode steps inside routing.
        if (!DeviceSpecificConfiguration.isSetModeRequired()) {
            Logger2.log(TAG, "Comanche no set mode");
            return;
        }

        // Each supported mode is applied only when the current mode differs, which avoids a
        // redundant setMode call; any other value, for example MODE_RINGTONE, is logged and
        // dropped.
        switch (audioMode) {
            case AudioManager.MODE_NORMAL:
                Logger2.log(TAG, "----- setMode() >> Setting mode to MODE_NORMAL");
                if (mAudioManager.getMode() != AudioManager.MODE_NORMAL) {
                    mAudioManager.setMode(AudioManager.MODE_NORMAL);
                }
                break;
            case AudioManager.MODE_IN_COMMUNICATION:
                Logger2.log(TAG, "----- setMode() >> mAudioManager.getMode()  " + mAudioManager.getMode());

                if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    Logger2.log(TAG, "----- setMode() >> Setting mode to MODE_IN_COMMUNICATION");
                }

                break;
            case AudioManager.MODE_IN_CALL:
                Logger2.log(TAG, "----- setMode() >> Setting mode to MODE_IN_CALL");

                if (mAudioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                }
                break;
            default:
                Logger2.log(TAG, "----- setMode() >> Invalid Argument!");
                break;
        } // end switch
    } // end setAudioMode()

    /**
     * Just a wrapper method for setAudioMode();
     */
    public void resetAudioMode() {
        // Goes through the same configuration check as setAudioMode, so on some devices it changes
        // nothing.
        setAudioMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Enables or disables the speakerphone unless speaker changes are blocked.
     *
     * @param isEnabled
     * @return the resulting speaker state
     */
    public boolean setSpeakerphoneEnabled(boolean isEnabled) {
        Logger2.log(TAG, "-----setSpeakerphoneEnabled() >> isEnabled " + isEnabled + "-----");
        // While the API agent blocks speaker changes, nothing is touched and the stored preference
        // is returned instead of the requested value, so callers should treat the return value as
        // the real state.
        if (!ApiAgent.isSpeakerChangeBlocked()) {
            // The preference is written first, because updateRouteAudio chooses the route from
            // SpeakerPreferences rather than from the AudioManager.
            SpeakerPreferences.getInstance().setSpeakerState2(isEnabled);
            // The speakerphone is always switched off first and switched back on only when
            // enabling, so enabling always goes through an off-to-on change.
            mAudioManager.setSpeakerphoneOn(false);
            if (isEnabled) {
                mAudioManager.setSpeakerphoneOn(true);
            }
            // Re-runs the route choice; this takes effect only while mIsRoutingRequired is true.
            updateRouteAudio();
            return isEnabled;
        }
        return SpeakerPreferences.getInstance().isSpeakerOn();
    }

    /**
     * 1. Mutes STREAM_SYSTEM where required.
     * 2. Registers headset listeners and routes the audio.
     * 3. Registers RingerMode receiver.
     *
     * @param delayed
     */
    public void startVoiceCallRouting(boolean delayed) {
        Logger2.log(TAG, "----- startVoiceCallAudioRouting() -----");

        // A null context means getInstance has not run, so nothing starts and mIsRoutingRequired
        // stays false.
        if (null == appContext) {
            return;
        }

        try {
            // Where configured, system sounds are muted for the call: API 23 and later use
            // ADJUST_MUTE, older releases use setStreamMute. A SecurityException is printed and
            // the start continues.
            if (DeviceSpecificConfiguration.isStreamVolumeAdjustRequired()) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
                } else {
                    mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // The flag is set before any route call below, so updateRouteAudio is allowed to act.
        mIsRoutingRequired = true;
        // The headset states are copied from AppVersionInfo, so route choices start from the
        // currently known devices instead of the disconnected defaults.
        mBluetoothHeadsetState = AppVersionInfo.getInstance().getBluetoothHeadsetState();
        mWiredHeadsetState = AppVersionInfo.getInstance().getWiredHeadsetState();
        mUsbHeadsetState = AppVersionInfo.getInstance().getUsbHeadsetState();

        // From here on, Bluetooth and wired headset changes reach onEvent and
        // mEarpieceStateObserver until a stop method clears them.
        BluetoothHeadsetStateReceiver.setHeadsetListener(instance);
        WiredHeadsetplugReciever.getInstance().setListener(mEarpieceStateObserver);

        try {
            // The delayed start runs on a new thread so its sleeps do not block the caller; the
            // non-delayed path sleeps on the calling thread.
            if (delayed) {
                Thread turnOnBluetooth = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (DeviceSpecificConfiguration.isRestAudioModeRequired()) {
                                setAudioMode(AudioManager.MODE_NORMAL);
                            }
                            Logger2.log(TAG, "----- startVoiceCallAudioRouting() >> Waiting for 2 sec before setting MODE... ");
                            Thread.currentThread().setName("startVoiceCallAudioRoutingThread");
                            // The configured delay applies only when it is positive and at least
                            // one of these holds: active-call routing is not required, Bluetooth
                            // audio is off, or the call is a remote ambient call. Otherwise
                            // routing goes ahead without waiting.
                            if ((!DeviceSpecificConfiguration.isCallActiveAudioRoutingRequired() || !FeatureFlags.btAudioEnabled || ApiManager.getInstance().isRemoteAmbientCall()) && DeviceSpecificConfiguration.getStVceCallDelay() > 0) {
                                Thread.sleep(DeviceSpecificConfiguration.getStVceCallDelay());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // With Bluetooth optimisation, a connected headset and Bluetooth enabled
                        // in settings, SCO is first stopped through applyAudioRouting(false)
                        // before the channel is opened again below.
                        if (DeviceSpecificConfiguration.isBtOptimisationNeeded() && getBluetoothState(AudioRoutingUtils.this).equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isBluetoothEnabled()) {
                            applyAudioRouting(AudioRoutingUtils.this, false);
                        }

                        // The channel is opened and routed only for a private-user login or a call
                        // in progress, and only when AppVersionInfo reports isSupported
                        // false.
                        if ((GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isCallInProgress()) && !AppVersionInfo.getInstance().isSupported()) {
                            // Requests transient focus and sets the mode with isCallRouting true,
                            // which lets the 1002 sequence in establishAudioChannel skip setMode
                            // on one device model.
                            establishAudioChannelFor(AudioRoutingUtils.this, mAudioManager, true);

                            if (DeviceSpecificConfiguration.isAudioRoutingOnSpeaker()) {
                                enableSpeakerphone();
                            }
                            // On one device model there is a further two-second wait after the
                            // speaker step before the route is chosen again.
                            if (android.os.Build.MODEL.contains("SM-G975U")) {
                                try {
                                    Thread.sleep(2000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Logger2.log(TAG, "Delay Required Before Enabling Speaker...");
                            }
                            // The route choice runs last, so it sees the mode and speaker state
                            // set above.
                            refreshAudioRouting(AudioRoutingUtils.this);

                            // When volume sync is on, the volume level is sent to the UI half a
                            // second after routing.
                            if (FeatureFlags.volumeSyncEnabled) {
                                try {
                                    Thread.sleep(500L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                VolumeController.getInstance(getAppContext()).sendVolumeLevelToUI();
                            }
                        }
                    }
                });
                turnOnBluetooth.start();
            } else {
                // Bluetooth headset connected, no wired headset and Bluetooth enabled: the channel
                // is opened and routed, then the caller's thread waits 700 ms. Every other case
                // opens the channel and routes without that wait.
                if (mWiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED)
                        && mBluetoothHeadsetState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                        && GlobalSettingsAgent.getInstance().isBluetoothEnabled()) {
                    establishAudioChannel(mAudioManager, false);
                    reapplyRouteAudio();

                    try {
                        Logger2.log(TAG, "----- startVoiceCallAudioRouting() >> Waiting for 700 msec before setting MODE... ");
                        Thread.sleep(700);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Where the configuration asks for it, the speaker is turned off before the
                    // channel is opened for non-Bluetooth routes.
                    if (DeviceSpecificConfiguration.isFzX1AudioRouting()) {
                        disableSpeakerphone();
                    }

                    establishAudioChannel(mAudioManager, false);
                    reapplyRouteAudio();
                }
            }

            // The ringer receiver is registered only on the non-delayed path and only once per
            // cycle; a delayed start never registers it.
            if (!delayed && !mIsRingerReceiverRegistered) {
                Logger2.log(TAG, "----- startVoiceCallAudioRouting() >> Registering mRingerModeReceiver ");
                long ringerModeReceiverDelay = DeviceSpecificConfiguration.getRingerModeReceiverDelay();
                Logger2.log(TAG, "----- startVoiceCallAudioRouting() >> Registering mRingerModeReceiver Delay time is" + ringerModeReceiverDelay);

                // A positive configured delay blocks the caller before registration; zero or a
                // negative value registers at once.
                if (ringerModeReceiverDelay > 0) {
                    try {
                        Thread.sleep(ringerModeReceiverDelay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                BroadcastHelper.registerReceiver(appContext, mRingerModeReceiver, new IntentFilter("com.pelvatix.pushtotalkplus.action.ringer.mode.change"));
                mIsRingerReceiverRegistered = true;
            }
        } catch (Exception e) {
            // An exception after the listeners were set is only logged; mIsRoutingRequired stays
            // true and the listeners stay registered.
            Logger2.logException(TAG, e);
        }
    }

    /**
     * Stops routing audio via SCO.
     */
    public void stopBluetoothRouting() {
        Logger2.log(TAG, "---- stopBTRouting for Channel change CATO messsages -----");

        // Releases SCO only; the listeners, the mode and mIsRoutingRequired are left as they are,
        // so later headset events can still reroute.
        routeAudioViaSco(false);
    }

    /**
     * 1. Unregisters headset listeners as well as RingerMode listener.
     * 2. Calls AudioRoutingUtils.setAudioMode()
     */
    public void stopVoiceCallRouting() {
        int sdkVersion = Build.VERSION.SDK_INT;
        Logger2.log(TAG, "----- stopVoiceCallAudioRouting() -----");

        // Cleared first, so headset callbacks that arrive during teardown no longer reroute
        // through updateRouteAudio.
        mIsRoutingRequired = false;

        try {
            // Undoes the mute done in startVoiceCallRouting by unmuting STREAM_SYSTEM in the same
            // way for each API level.
            if (DeviceSpecificConfiguration.isStreamVolumeAdjustRequired()) {

                if (sdkVersion >= Build.VERSION_CODES.M) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0);
                } else {
                    mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        try {
            // Clear headsetListener
            BluetoothHeadsetStateReceiver.clearHeadsetListener();
            WiredHeadsetplugReciever.getInstance().clearListener();

            // Unregister mRingerModeReceiver
            try {
                // The flag check means unregister is attempted only after a registration; a
                // failure is printed and teardown continues.
                if (mIsRingerReceiverRegistered) {
                    Logger2.log(TAG, "----- stopVoiceCallAudioRouting() >> Unregistering mRingerModeReceiver ");
                    BroadcastHelper.unregisterReceiver(appContext, mRingerModeReceiver);

                    mIsRingerReceiverRegistered = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // SCO and the speaker are left alone while a CATO call is flagged, the user is
            // speaking, or an emergency tone is playing, so those keep their audio path.
            if (!ApiManager.getInstance().isCatoCalled() && !GlobalSettingsAgent.getInstance().setMcpttUserBitPref.isSpeaking() && !ApiAgent.emergencyTonePlayInProgress) {

                // When setFlagG is set, SCO also stays up, even if none of the conditions above
                // holds.
                if (!GlobalSettingsAgent.setFlagG) {
                    routeAudioViaSco(false);
                }
                // On Android P and later, the speaker is switched off unless the phone is on a GSM
                // call.
                if (sdkVersion >= Build.VERSION_CODES.P && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                    disableSpeakerphone();
                }
            }

            // The normal mode comes back only when no GSM call is running, so the telephony call's
            // mode stays in place.
            if (!ApiManager.getInstance().isDeviceOnGsmCall()) {
                setAudioMode(AudioManager.MODE_NORMAL);
            }

            // On one device model with Lollipop or later, the speaker is turned off here whatever
            // the conditions above said.
            if (android.os.Build.MODEL.contains("SCH-I545") && sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                Logger2.log(TAG, "----- calling disableSpeakerPhone()  ");
                disableSpeakerphone();
            }

            if(FeatureFlags.btAudioEnabled && !ApiManager.getInstance().isRemoteAmbientCall()) {
                Logger2.log(TAG, "----- disableSpeakerPhone() ....1");
            }

            abandonAudioFocus();
            mAudioManager.abandonAudioFocus(null);

            // Clears the stored speaker choice once all audio resources have been released.
            SpeakerPreferences.getInstance().resetSpeakerPref();
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * 1. Unregisters headset listeners.
     * 2. Releases SCO audio and abandons audio focus.
     */
    public void stopVoiceCallRoutingGsm(boolean isGSMCallActive) {
        // Unlike stopVoiceCallRouting, this leaves the ringer receiver registered, skips the
        // emergency-tone and setFlagG checks, resets the mode on one model only, and keeps the
        // speaker preference.
        int sdkVersion = Build.VERSION.SDK_INT;
        Logger2.log(TAG, "----- stopVoiceCallAudioRouting(isGSMCallActive) ------");
        mIsRoutingRequired = false;
        try {
            if (DeviceSpecificConfiguration.isStreamVolumeAdjustRequired()) {
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0);
                } else {
                    mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        try {
            // Clear headsetListener
            BluetoothHeadsetStateReceiver.clearHeadsetListener();
            WiredHeadsetplugReciever.getInstance().clearListener();
            // Only one device model gets its mode reset here; on other models the mode is not
            // changed.
            if (Build.MODEL.contains("E6910")) {
                setAudioMode(AudioManager.MODE_NORMAL);
            }

            // Same guards as stopVoiceCallRouting, but without the emergency tone check.
            if (!ApiManager.getInstance().isCatoCalled() && !GlobalSettingsAgent.getInstance().setMcpttUserBitPref.isSpeaking()) {
                routeAudioViaSco(false);
                if (sdkVersion >= Build.VERSION_CODES.P && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                    disableSpeakerphone();
                }
            }
            abandonAudioFocus();
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * Unmutes microphone. If already unmuted, no action is performed.
     */
    public final void unmuteMicrophone() {
        // The check avoids a redundant setMicrophoneMute call; each of the three call route
        // methods calls this before switching.
        if (mAudioManager.isMicrophoneMute()) {
            mAudioManager.setMicrophoneMute(false);
            Logger2.log(TAG, "----- unMuteMicrophone() >> Microphone unmuted -----");
        }
    }

    /**
     * IBluetoothHeadsetStateObserver, Updates mBluetoothHeadsetState and audio route to bluetooth device.
     */
    @Override
    public void onEvent(BluetoothHeadsetEvent state) {
        Logger2.log(TAG, "----- IBluetoothHeadsetStateObserver:onReceive() >>  BT state = " + state);

        // A null event is ignored. Otherwise the state is stored even when Bluetooth is disabled
        // in settings, so a later updateRouteAudio works from the current headset state.
        if (state != null) {
            mBluetoothHeadsetState = state;
            if (!GlobalSettingsAgent.getInstance().isBluetoothEnabled()) {
                Logger2.log(TAG, "----- onReceive() >> Bluetooth not enabled: Ignoring audio routing -----");
                return;
            }

            // A connect or a disconnect each starts a new thread that waits one second and then
            // reroutes, which only has effect while mIsRoutingRequired is true. Other event values
            // only update the stored state.
            if (state.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)) {
                Thread turnOnBluetooth = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("BTHeadsetConnectedThread");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String model = Build.MODEL;

                        // On connect, three listed models get their in-call volume refreshed; on
                        // disconnect, every model does.
                        if (model.contains("SM-N910A") || model.contains("SGH-I337") || model.contains("SM-G900A")) {
                            VolumeController.getInstance(getAppContext()).updateInCallVolume2();
                        }

                        refreshAudioRouting(AudioRoutingUtils.this);
                    }
                });
                turnOnBluetooth.start();
            } else if (state.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED)) {
                Thread turnOffBluetooth = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            Logger2.logException(TAG, e1);
                        }
                        Thread.currentThread().setName("BTHeadSetDisconnectedThread");

                        VolumeController.getInstance(getAppContext()).updateInCallVolume2();

                        refreshAudioRouting(AudioRoutingUtils.this);
                    }
                });
                turnOffBluetooth.start();
            }
        }
    }

    /**
     * Removes the listener to audio focus changes.
     *
     * @return true if the request was granted
     */
    public boolean abandonAudioFocus() {
        Logger2.log(TAG, "----- abandonFocus() -----");
        // True only when AudioManager answers AUDIOFOCUS_REQUEST_GRANTED; both stop methods ignore
        // the result.
        return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                mAudioManager.abandonAudioFocus(mAudioFocusListener));
    }


    /**
     * reapplyRouteAudio - Call setRouteAudio method again
     */
    public void reapplyRouteAudio() {
        updateRouteAudio();
    }

    /**
     * updateRouteAudio - utility method called to setAudio Routing
     */
    public final synchronized void updateRouteAudio() {
        // Synchronized, so the headset threads, the receivers and the start paths make one route
        // choice at a time on this object.
        Logger2.log(TAG, "----- setRouteAudio() -----mIsRoutingRequired---" + mIsRoutingRequired);
        // Do audio routing only when the mIsRoutingRequired flag is set
        if (!mIsRoutingRequired) {
            return;
        }
        // These local CONNECTED values are only the targets the stored states are compared
        // against.
        BluetoothHeadsetEvent state = BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED;
        WiredHeadsetState wiredHeadsetState = WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED;
        UsbHeadsetState usbHeadsetState = UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED;
        boolean isSpeakerEnabled = SpeakerPreferences.getInstance().isSpeakerOn();

        Logger2.log(TAG, "-----setRouteAudio() >> Bluetooth headset state : " + mBluetoothHeadsetState);
        Logger2.log(TAG, "-----setRouteAudio() >> Wired Headset state : " + mWiredHeadsetState);
        Logger2.log(TAG, "-----setRouteAudio() >> USB Headset state : " + mUsbHeadsetState);
        Logger2.log(TAG, "-----setRouteAudio() >> isSpeakerEnabled = " + isSpeakerEnabled);

        // Priority order: speaker preference, USB headset, wired headset, Bluetooth (only when
        // enabled in settings), and otherwise the earpiece through routeAudioToSpeaker2(false).
        // For example, speaker off with both wired and Bluetooth connected gives the wired route.
        if (isSpeakerEnabled) {
            // Speaker on with a USB headset connected: communication mode is set before the
            // speaker is turned on.
            if (mUsbHeadsetState.equals(usbHeadsetState)) {
                setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            routeAudioToSpeaker2(true);
        } else if (mUsbHeadsetState.equals(usbHeadsetState)) {
            // A USB headset with the speaker off uses the normal mode and the wired headset path.
            setAudioMode(AudioManager.MODE_NORMAL);
            routeAudioToWiredHeadset2();
        } else if (mWiredHeadsetState.equals(wiredHeadsetState)) {
            routeAudioToWiredHeadset2();
        } else if (mBluetoothHeadsetState.equals(state) && GlobalSettingsAgent.getInstance().isBluetoothEnabled()) {
            routeAudioToBluetoothHeadset2();
        } else {
            routeAudioToSpeaker2(false);
        }
    } // end setRouteAudio()


    /**
     * routeAudioToSpeaker - utility method called to setAudio to Speaker
     */
    public void routeAudioToSpeaker2(boolean isEnabled) {

        try {
            Logger2.log(TAG, "----- routeAudioToSpeaker() >> Is speaker enabled = " + isEnabled);
            unmuteMicrophone();
            // false means the earpiece: the speaker is turned off, SCO is released and the UI gets
            // the stored speaker state.
            if (!isEnabled) {
                disableSpeakerphone();
                routeAudioViaSco(false);
                informSpeakerStateToUi();
            } else {
                // SCO is released before any speaker step, so a Bluetooth headset does not keep
                // holding the audio.
                routeAudioViaSco(false);

                // This reads AppVersionInfo's Bluetooth state, not mBluetoothHeadsetState. With a
                // headset connected, the speaker is turned on from a new thread: after 700 ms when
                // Bluetooth is enabled in settings, and at once otherwise.
                if (AppVersionInfo.getInstance().getBluetoothHeadsetState() == BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) {
                    Thread enableSpkrOnBT = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.log(TAG, "----- routeAudioToSpeaker() >> Waitting for 2 sec before enabling speaker ----");
                            Thread.currentThread().setName("BTHeadsetThread");
                            if (GlobalSettingsAgent.getInstance().isBluetoothEnabled()) {
                                try {
                                    Thread.sleep(700);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            enableSpeakerphone();
                            informSpeakerStateToUi();
                        }
                    });
                    enableSpkrOnBT.start();
                } else if (GlobalSettingsAgent.isSpeakerForced
                        || GlobalSettingsAgent.setAsymmetricDbKey
                        || !DeviceSpecificConfiguration.isTouchScreenDevice()
                        || DeviceSpecificConfiguration.getModel().contains("Smart-Ex02 ROW")
                        || DeviceSpecificConfiguration.isRtAudioToSpeakerEnabled()
                        || DeviceSpecificConfiguration.getModel().contains("LEX F10")
                        || DeviceSpecificConfiguration.getModel().contains("LEXF10")
                        || DeviceSpecificConfiguration.isMcTonesPlayable(appContext))
                {
                    // Without a Bluetooth headset, the speaker is turned on only when one of the
                    // listed conditions holds; otherwise the speaker stays as it was.
                    enableSpeakerphone();
                    informSpeakerStateToUi();
                    // setAsymmetricDbKey is cleared once used, so it forces the speaker only once.
                    if (GlobalSettingsAgent.setAsymmetricDbKey) {
                        GlobalSettingsAgent.setAsymmetricDbKey = false;
                    }
                }
                // The configuration maps the current speakerphone state to a mode, and -2 means
                // leave the mode unchanged. In the Bluetooth branch this can run before the thread
                // above has turned the speaker on.
                int callModeForSpeaker = DeviceSpecificConfiguration.getModeForCallChange(mAudioManager.isSpeakerphoneOn());
                if (callModeForSpeaker != -2) {
                    setAudioMode(callModeForSpeaker);
                }
            } // end if-else
        } catch (Exception e) {
            // Any failure is logged and printed; the caller gets no sign of it.
            Logger2.log(TAG, e.toString());
            e.printStackTrace();
        }
    } // end routeAudioToSpeaker2()

    /**
     * routeAudioToWiredHeadset2 - utility method called to setAudio to wired headset
     */
    public final void routeAudioToWiredHeadset2() {
        Logger2.log(TAG, "----- routeAudioToWiredHeadset() -----");

        unmuteMicrophone();
        // SCO is released and the speaker turned off so audio can go to the plugged accessory;
        // this path does not set the mode itself.
        routeAudioViaSco(false);

        disableSpeakerphone();

        informSpeakerStateToUi();
    } // end routeAudioToWiredHeadset()


    /**
     * routeAudioToBluetoothHeadset - utility method called to setAudio to Bluetooth device
     */
    public void routeAudioToBluetoothHeadset2() {

        try {
            Logger2.log(TAG, "----- routeAudioToBluetoothHeadset() -----");
            unmuteMicrophone();

            // The speaker is turned off unless the device is the one handled by isLexL11Device,
            // SCO is already active, or the settings ask to keep the speaker on.
            if (!DeviceSpecificConfiguration.isLexL11Device() && (!ScoAudioHelper.isScoActive && !GlobalSettingsAgent.getInstance().shouldKeepSpeakerOn())) {
                disableSpeakerphone();
            }


            // With Bluetooth audio on and no remote ambient call, SCO is first stopped through
            // routeAudioToBluetoothBt when it is not on, and it is started again below.
            if(FeatureFlags.btAudioEnabled && !ApiManager.getInstance().isRemoteAmbientCall()) {
                Logger2.log(TAG, "If BT is started do not reroute Audio");
                if (!mAudioManager.isBluetoothScoOn()) {
                    routeAudioToBluetoothBt();
                }
            }

            // An optional configured wait before SCO starts; if interrupted, the interrupt flag is
            // restored and routing continues.
            long blhHistoryDelay = DeviceSpecificConfiguration.getBlhHistoryDelay();
            if (blhHistoryDelay > 0L) {
                try {
                    Thread.sleep(blhHistoryDelay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            // routeAudioViaSco chooses which helper start call to use, based on the package and
            // configuration flags.
            routeAudioViaSco(true);

            informSpeakerStateToUi();

            // The SCO state is only logged; there is no retry and no fallback route.
            if (mAudioManager.isBluetoothScoOn()) {
                Logger2.log(TAG, "----- routeAudioToBluetoothHeadset() >> True ");
            } else {
                Logger2.log(TAG, "----- routeAudioToBluetoothHeadset() >>  False ");
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * routeAlertAudioToSpeaker2 - utility method to route alert tones to the speaker or earpiece
     */
    public void routeAlertAudioToSpeaker2(boolean isAllowedToPlay) {
        // Tone routing always releases SCO; the flag chooses the speaker (true) or the earpiece
        // (false). Neither the mode nor mIsRoutingRequired is consulted.
        Logger2.log(TAG, "----- routeAlertAudioToSpeaker() -----");

        routeAudioViaSco(false);

        if (isAllowedToPlay) {
            enableSpeakerphone();
        } else {
            disableSpeakerphone();
        }
    }

    /**
     * routeAlertAudioToWiredHeadset2 - utility method to route Tones to Wired Headset with Speaker
     * disabled forcibly
     */
    public void routeAlertAudioToWiredHeadset2() {
        // Turns the speaker off before releasing SCO; there is no mode, focus or UI update.
        Logger2.log(TAG, "----- routeAlertAudioToWiredHeadset() -----");
        disableSpeakerphone();
        routeAudioViaSco(false);
    }

    /**
     * routeAlertAudioToBluetooth - utility method called to setAudio to Bluetooth device
     */
    public void routeAlertAudioToBluetooth() {
        Logger2.log(TAG, "----- routeAlertAudioToBtHeadset() -----");
        // Unlike the call route, the speaker stays on for the device handled by isLexL11Device,
        // and no microphone or UI step is taken.
        if (!DeviceSpecificConfiguration.isLexL11Device()) {
            disableSpeakerphone();
        }
        routeAudioViaSco(true);
    }

    public void routeAudioToBluetoothBt() {
        // Only stops SCO; the configuration picks stopSco or stopScoAudio.
        if (DeviceSpecificConfiguration.isClsBtScoRequired()) {
            ScoAudioHelper.getInstance(appContext).stopSco();
        } else {
            Logger2.log(TAG, "-----restAudioToBluetoothBt() ");
            ScoAudioHelper.getInstance(appContext).stopScoAudio();
        }
    }

    /**
     * resetAudioRouting - releases SCO audio and the speaker when no call or tone is active
     */
    public void resetAudioRouting() {
        int sdkVersion = Build.VERSION.SDK_INT;
        Logger2.log(TAG, "-----resetAudioRouting() -----");
        // Does nothing while a private-user login, a call setup, a call, an alert or a pending
        // call is flagged.
        if (!GlobalSettingsAgent.isPrivateUserLogin && !GlobalSettingsAgent.isCallSetupInProgress()
                && !ApiManager.getInstance().isCallInProgress() && !GlobalSettingsAgent.isAlertInProgress
                && !GlobalSettingsAgent.isCallPending) {
            // Because && binds tighter than ||, the GSM check applies only to the clear-SCO
            // configuration. For example, with the restart flag set and a GSM call running, SCO is
            // still released, provided no CATO call is flagged and the user is not speaking.
            if ((DeviceSpecificConfiguration.isRestartAudioRouteBtSco()
                    || DeviceSpecificConfiguration.isClsBtScoRequired() && !ApiManager.getInstance().isDeviceOnGsmCall())
                    && !ApiManager.getInstance().isCatoCalled()) {
                GlobalSettingsAgent.getInstance();
                if (!GlobalSettingsAgent.setMcpttUserBitPref.isSpeaking()) {
                    routeAudioViaSco(false);
                }
            }
            // Same condition as disableSpeakerOnAndroidP: Lollipop or later with the configuration
            // flag set, or any release from Android P on.
            if ((DeviceSpecificConfiguration.isRestartAudioRouteDisableSpeaker() && sdkVersion >= Build.VERSION_CODES.LOLLIPOP) || sdkVersion >= Build.VERSION_CODES.P) {
                Logger2.log(TAG, "Disabled Speaker for Android P devices...");
                disableSpeakerphone();
            }
        }
    }

    /**
     * routeAudioViaSco( <boolean> ) - utility method called to routeAudio via Sco audio to/off
     */
    public final void routeAudioViaSco(boolean enable) {

        // With Bluetooth optimisation, the static setFlagF is switched on and never switched off
        // here, so it affects every later SCO call across the app.
        if (DeviceSpecificConfiguration.isBtOptimisationNeeded()) {
            GlobalSettingsAgent.setFlagF = true;
            Logger2.log(TAG, "For Lex devices Always use SCO API...");
        }

        // Helper choice: if isPocAppPackage(1) or setFlagF holds, optimisation picks startScoAudio
        // and otherwise startSco. Failing that, the accessory configuration picks startSco, and
        // all other cases use startScoAudio. Stopping mirrors this. For example, when optimisation
        // is needed, setFlagF is forced true, so enabling calls startScoAudio.
        if (enable) {
            if (ApiAgent.getOrCreateInstance().isPocAppPackage(1) || GlobalSettingsAgent.setFlagF) {
                if (DeviceSpecificConfiguration.isBtOptimisationNeeded()) {
                    ScoAudioHelper.getInstance(appContext).startScoAudio();
                } else {
                    ScoAudioHelper.getInstance(appContext).startSco();
                }
            } else if (DeviceSpecificConfiguration.isCoronaBtAccessory()) {
                ScoAudioHelper.getInstance(appContext).startSco();
            } else {
                ScoAudioHelper.getInstance(appContext).startScoAudio();
            }

        } else {
            if (ApiAgent.getOrCreateInstance().isPocAppPackage(1) || GlobalSettingsAgent.setFlagF) {
                if (DeviceSpecificConfiguration.isBtOptimisationNeeded()) {
                    ScoAudioHelper.getInstance(appContext).stopScoAudio();
                } else {
                    ScoAudioHelper.getInstance(appContext).stopSco();
                }
            } else if (DeviceSpecificConfiguration.isCoronaBtAccessory()) {
                ScoAudioHelper.getInstance(appContext).stopSco();
            } else {
                ScoAudioHelper.getInstance(appContext).stopScoAudio();
            }
        }
    }

    /**
     * disableSpeakerphone
     * Disables the speakerphone if it is on.
     */
    public void disableSpeakerphone() {
        // The speaker is switched only when its state differs, so repeated calls make no extra
        // AudioManager changes.
        if (mAudioManager.isSpeakerphoneOn()) {
            Logger2.log(TAG, "----- disableSpeakerPhone() >> Disabling speakerphone ");
            mAudioManager.setSpeakerphoneOn(false);
        } else {
            Logger2.log(TAG, "----- disableSpeakerPhone() >> Speaker is already disabled ");
        }
    }

    /**
     * enableSpeakerphone
     * Enables the speakerphone if it is off.
     */
    public void enableSpeakerphone() {
        // Mirrors disableSpeakerphone: setSpeakerphoneOn(true) is called only when the speaker is
        // currently off.
        if (!mAudioManager.isSpeakerphoneOn()) {
            Logger2.log(TAG, "----- enableSpeakerPhone() >> Enabling speakerphone...");
            mAudioManager.setSpeakerphoneOn(true);
        } else {
            Logger2.log(TAG, "----- enableSpeakerPhone() >> Speaker is already enable ");
        }
    }

    /**
     * disableSpeakerOnAndroidP
     * Disables the speaker on Android P and later, or on Lollipop and later where configured.
     */
    public void disableSpeakerOnAndroidP() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // For example, API 26 with the flag off leaves the speaker alone, while API 28 or later
        // always turns it off.
        if ((DeviceSpecificConfiguration.isRestartAudioRouteDisableSpeaker() && sdkVersion >= Build.VERSION_CODES.LOLLIPOP) || sdkVersion >= Build.VERSION_CODES.P) {
            Logger2.log(TAG, "Disabled Speaker for Android P devices...");
            disableSpeakerphone();
        }
    }

    /**
     * enableUsbHeadset() - utility method to update the USB headset connected state
     */
    public void enableUsbHeadset(boolean isHeadsetConnected) {

        Logger2.log(TAG, "-----enableUSBHeadset() >> Is USB enabled " + isHeadsetConnected + "-----");

        AppVersionInfo.getInstance().setVibrateState(isHeadsetConnected);

        // mUsbHeadsetState is changed only here; the other headset fields come from the listeners
        // or from the copy made at start.
        if (isHeadsetConnected) {
            mUsbHeadsetState = UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED;
        } else {
            mUsbHeadsetState = UsbHeadsetState.ENUM_USB_HEADSET_DISCONNECTED;
        }

        // The speaker preference, the UI and the in-call volume are updated before rerouting, so
        // updateRouteAudio reads the adjusted preference.
        SpeakerPreferences.getInstance().onAudioDeviceChanged();

        informSpeakerStateToUi();
        VolumeController.getInstance(appContext).updateInCallVolume2();
        reapplyRouteAudio();
    }

    /**
     * establishedAudioChannel() - utility method to open the Audio channel
     * with AUDIOFOCUS_GAIN_TRANSIENT
     */
    public final void establishAudioChannel(AudioManager mAudioManager, boolean isCallRouting) {
        // The parameter hides the static field of the same name; a null manager is logged and
        // nothing else happens.
        if (null == mAudioManager) {
            Logger2.log(TAG, "establishedAudioChannel() >> Aborting! Audio manager instance is null.");
            return;
        }
        // The configured sequence sets the order. 1001 requests focus and then sets the mode; 1002
        // sets the mode and then requests focus, skipping the mode on some models. Any other value
        // behaves like 1002 without that skip.
        int callSeq = DeviceSpecificConfiguration.getAudChannelApiCallSeq2();
        int requestAudioFocus = 0;
        boolean speakerState = SpeakerPreferences.getInstance().isSpeakerOn();

        // A USB accessory is detected only when both AppVersionInfo's wired state and this
        // object's USB state are connected.
        UsbHeadsetState usbHeadsetState = UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED;
        WiredHeadsetState wiredHeadsetState = AppVersionInfo.getInstance().getWiredHeadsetState();

        switch (callSeq) {
            case 1001:
                requestAudioFocus = mAudioManager.requestAudioFocus(mAudioFocusListener,
                        DeviceSpecificConfiguration.getAudioModeAlt(),
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                // mode is set after the audio focus request
                if (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED) &&
                        mUsbHeadsetState.equals(usbHeadsetState)) {

                    // USB accessory: communication mode when the speaker is on, normal mode when
                    // it is off.
                    if (speakerState) {
                        Logger2.log(TAG, "establishedAudioChannel() Set mode for USBC Accessory: MODE_IN_COMMUNICATION Speaker state: " + speakerState);
                        setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
                    } else {
                        Logger2.log(TAG, "establishedAudioChannel() Set mode for USBC Accessory: MODE_NORMAL");
                        setAudioMode(AudioManager.MODE_NORMAL);
                    }
                } else if (!getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT)) {
                    // Otherwise the mode comes from the configuration, unless Bluetooth is the
                    // active route; in that case the current mode is kept.
                    setAudioMode(DeviceSpecificConfiguration.getAudioModeForSetting());
                }
                break;

            case 1002:
                // Setting the mode is skipped on one model, and on another only when isCallRouting
                // is true; focus is still requested in both cases.
                if (!Build.MODEL.contains("RG760")
                        && !(isCallRouting && Build.MODEL.contains("SM-N960U")))
                {

                    if (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED) &&
                            mUsbHeadsetState.equals(usbHeadsetState)) {

                        if (speakerState) {
                            Logger2.log(TAG, "establishedAudioChannel() Set mode for USBC Accessory: MODE_IN_COMMUNICATION Speaker state: " + speakerState);
                            setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
                        } else {
                            Logger2.log(TAG, "establishedAudioChannel() Set mode for USBC Accessory: MODE_NORMAL");
                            setAudioMode(AudioManager.MODE_NORMAL);
                        }
                    } else if (!getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT)) {
                        setAudioMode(DeviceSpecificConfiguration.getAudioModeForSetting());
                    }

                    // request audio focus has been done after mode set
                    requestAudioFocus = mAudioManager.requestAudioFocus(mAudioFocusListener,
                            DeviceSpecificConfiguration.getAudioModeAlt(),
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                } else {
                    Logger2.log(TAG, "Ignoring SetMode");
                    requestAudioFocus = mAudioManager.requestAudioFocus(mAudioFocusListener,
                            DeviceSpecificConfiguration.getAudioModeAlt(),
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                break;

            default:
                if (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED) &&
                        mUsbHeadsetState.equals(usbHeadsetState)) {

                    if (speakerState) {
                        Logger2.log(TAG, "establishedAudioChannel() Set mode for USBC Accessory: MODE_IN_COMMUNICATION Speaker state: " + speakerState);
                        setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
                    } else {
                        Logger2.log(TAG, "establishedAudioChannel() Set mode for USBC Accessory: MODE_NORMAL");
                        setAudioMode(AudioManager.MODE_NORMAL);
                    }
                } else if (!getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT)) {
                    setAudioMode(DeviceSpecificConfiguration.getAudioModeForSetting());
                }

                requestAudioFocus = mAudioManager.requestAudioFocus(mAudioFocusListener,
                        DeviceSpecificConfiguration.getAudioModeAlt(),
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                break;
        }


        // The focus result is only logged; a denied request does not stop routing.
        Logger2.log(TAG, "establishedAudioChannel() >> Audio Focus request result = " + requestAudioFocus);
    }
    /*
     * getActiveRoutingDevice() method to get active RoutingDevice
     */
    public AudioRoute getActiveRoutingDevice() {
        // Reads SpeakerPreferences and AppVersionInfo rather than this object's headset fields,
        // and checks whether Bluetooth is enabled through SettingsMgr. For example, speaker off,
        // no wired headset and a connected but disabled Bluetooth headset gives the earpiece.
        AudioRoute activeRoutingDevice = AudioRoute.ENUM_ROUTE_TO_SPEAKER;
        WiredHeadsetState wiredHeadsetState = WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED;

        if (SpeakerPreferences.getInstance().isSpeakerOn()) {
            activeRoutingDevice = AudioRoute.ENUM_ROUTE_TO_SPEAKER;
        } else {
            if (AppVersionInfo.getInstance().getWiredHeadsetState().equals(wiredHeadsetState))
            {
                activeRoutingDevice = AudioRoute.ENUM_ROUTE_TO_WIRED_ACCESSORY;
            } else {
                if (AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) && SettingsMgr.getInstance().isBluetoothEnabled()) {
                    activeRoutingDevice = AudioRoute.ENUM_ROUTE_TO_BT;
                } else if (!SpeakerPreferences.getInstance().isSpeakerOn()) {
                    activeRoutingDevice = AudioRoute.ENUM_ROUTE_TO_EARPICE;
                } else {
                    activeRoutingDevice = AudioRoute.ENUM_ROUTE_TO_SPEAKER;
                }
            }
        }

        Logger2.log(TAG, "getActiveRoutingDevice:=== " + activeRoutingDevice);
        return activeRoutingDevice;
    }

    public void informSpeakerStateToUi() {
        try {
            boolean isEnabled = false;
            // The UI gets the stored speaker preference, not AudioManager's actual speakerphone
            // state.
            if (SpeakerPreferences.getInstance().isSpeakerOn()) {
                Logger2.log(TAG, "----- informSpeakerStateToUI() >> Speakerphone ON ");
                isEnabled = true;
            } else {
                Logger2.log(TAG, "----- informSpeakerStateToUI() >> Speakerphone OFF ");
                isEnabled = false;
            }
            // Any exception from reaching the listener is logged and printed, and the call returns
            // normally.
            UIController.getInstance().getSpeakerStateListener().onSpeakerStateChanged(isEnabled);

        } catch (Exception e) {
            Logger2.log(TAG, e.toString());
            e.printStackTrace();
        }
    }


    /**
     * establishAudioChannelFor        Audio route for route updation
     */
    public static void establishAudioChannelFor(AudioRoutingUtils audioRoutingUtils, AudioManager audioManager, boolean isCallRouting) {
        // Static forwarder that the delayed start thread calls with AudioRoutingUtils.this.
        audioRoutingUtils.establishAudioChannel(audioManager, isCallRouting);
    }

    /**
     * applyAudioRouting() Routes audio via SCO on or off
     */
    public static void applyAudioRouting(AudioRoutingUtils audioRoutingUtils, boolean state) {
        // true starts SCO and false stops it, through routeAudioViaSco's helper choice.
        audioRoutingUtils.routeAudioViaSco(state);
    }

    /**
     * getBluetoothState          a Bluetooth state
     */
    public static BluetoothHeadsetEvent getBluetoothState(AudioRoutingUtils audioRoutingUtils) {
        // Returns the stored Bluetooth state, which may differ from AppVersionInfo's copy after
        // onEvent updates it.
        return audioRoutingUtils.mBluetoothHeadsetState;
    }


    /**
     * refreshAudioRouting(AudioRoutingUtils instance) Routes audio based on current device state
     */
    public static void refreshAudioRouting(AudioRoutingUtils audioRoutingUtils) {
        // Goes through updateRouteAudio, so nothing happens while mIsRoutingRequired is false.
        audioRoutingUtils.updateRouteAudio();
    }

    /**
     * setWiredHeadsetState(AudioRoutingUtils instance) Set wired Headset State
     */
    public static WiredHeadsetState setWiredHeadsetState(AudioRoutingUtils audioRoutingUtils, WiredHeadsetState state) {
        // Stores the state and returns it unchanged.
        audioRoutingUtils.mWiredHeadsetState = state;
        return state;
    }

    public static Context getAppContext() {
        // Null until getInstance has run.
        return appContext;
    }

    /**
     * WiredHeadsetPlug Reciever earpiece State Observer
     */
    public final UpdateListener mEarpieceStateObserver = new UpdateListener() {
        // Handed to WiredHeadsetplugReciever by startVoiceCallRouting and cleared by both stop
        // methods; null states are ignored.
        @Override
        public void onUpdate(WiredHeadsetState state) {
            Logger2.log(TAG, "----- IEarPieceSateObserver:onReceive() >>  state: " + state);
            if (state != null) {
                // The state is stored before the route is refreshed, because updateRouteAudio
                // reads mWiredHeadsetState; the broadcast goes out only after rerouting.
                AudioRoutingUtils.setWiredHeadsetState(AudioRoutingUtils.this, state);
                //Update volume on earpiece state change
                VolumeController.getInstance(AudioRoutingUtils.getAppContext()).updateInCallVolume2();
                refreshAudioRouting(AudioRoutingUtils.this);
                Intent wiredStateChanged = new Intent("com.pelvatix.pushtotalkplus.action.wired_accessary_state_changed");
                wiredStateChanged.putExtra("com.pelvatix.pushtotalkplus.extra.wired_accessary_state_key", state.toString());
                BroadcastHelper.sendBroadcast(getAppContext(), wiredStateChanged);
            }
        }
    };

    /**
     * Registered by startVoiceCallRouting and unregistered only by stopVoiceCallRouting.
     */
    public final BroadcastReceiver mRingerModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent with no action is ignored.
            if (null == action) {
                return;
            }

            // The action is compared ignoring case; on a ringer mode change the volume is updated
            // before the route is chosen again.
            if (action.equalsIgnoreCase("com.pelvatix.pushtotalkplus.action.ringer.mode.change")) {
                Logger2.log(TAG, "----- mRingerModeReceiver:onReceive() >>  Ringer mode changed");
                VolumeController.getInstance(AudioRoutingUtils.getAppContext()).updateInCallVolume2();
                refreshAudioRouting(AudioRoutingUtils.this);
            }
        }
    };

}
