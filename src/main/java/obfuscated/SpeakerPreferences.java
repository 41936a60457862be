/*
 * Stores the speaker on/off state, a separate extra-speaker preference and several volume levels
 * in one encrypted preferences file named after the package plus "_preferences_new". Whichever
 * accessor needs that file first opens it. Device and route events go through resetSpeakerPref,
 * which picks the speaker state from connected headsets, the audio output policy and EarPcMod
 * support, then writes it with setSpeakerSettingPref2. A user toggle goes through
 * setSpeakerState2, which also copies the choice into the extra-speaker preference when no output
 * policy is enabled. A committed change pushes the new state to the settings UI and, with volume
 * sync on, resends the volume level.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class SpeakerPreferences {

	/**
	 * Tag passed to every log call in this class.
	 */
	private static final String MODULE = "com.fenmezo.audio.AudioChannelModeController";

	public static SpeakerPreferences instance;
	public static Context context;
    /**
     * Stays null until first use; each accessor checks it and opens the file before reading or
     * writing.
     */
    public SharedPreferences preferences = null;

	/**
	 * Lazy singleton without locking; the context comes from AppVersionInfo and must be
	 * available before any preference is read or written.
	 */
	public static SpeakerPreferences getInstance() {
		if (instance == null) {
			instance = new SpeakerPreferences();
		}
		// The context is filled separately from the instance, so a later call retries if
		// AppVersionInfo returned null the first time.
		if (context == null) {
			context = AppVersionInfo.getInstance().getAppContext();
		}
		return instance;
	}


    public void onAudioDeviceChanged() {
		resetSpeakerPref();
	}
	
	/**
	 * Resets only while the global Bluetooth audio setting is on; otherwise the stored speaker
	 * state is left unchanged.
	 */
	public void onBluetoothAudioChanged(){
		if(GlobalSettingsAgent.getInstance().isBluetoothAudioEnabled()) {
			resetSpeakerPref();
		}
	}
	
	/**
	 * Reads "extraspeakerstate" and defaults to true when the key is absent. resetSpeakerPref uses
	 * this value on EarPcMod devices when no headset or policy decides.
	 */
	public final boolean getExtraSpeakerState(){
		try {
            if(preferences == null) {
                preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+"_preferences_new");
            }
			boolean extraSpeakerState = preferences.getBoolean("extraspeakerstate", true);
			Logger2.log(MODULE, "getExtraSpeakerPref() >> extra speakerstate : " + extraSpeakerState);
			return extraSpeakerState;
		} catch (Exception e) {
			Logger2.logException(MODULE, e);
			// Any failure, including failure to open the preferences file, falls back to the
			// speaker.
			return true; // using speaker
		}
	}
	
	public void onBtSettingChanged2(){
		Logger2.log(MODULE, "onBtSettingChanged()" );
		// Unlike onBluetoothAudioChanged, this checks only that a Bluetooth headset is connected.
		// resetSpeakerPref still requires Bluetooth audio to be enabled before that headset turns
		// the speaker off.
		if(AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)){
			resetSpeakerPref();
		}
	}
	
	public void onSpeakerRouteChanged(){
		resetSpeakerPref();
	}
	
	/**
	 * Treats the argument as an explicit user choice and routes it through setSpeakerState2
	 * instead of the automatic reset.
	 */
	public void onSpeakerSettingChanged2(boolean speakerChecked){
		Logger2.log(MODULE, "onSpeakerSettingChanged() >> Is enabled = "+speakerChecked+"----");
		setSpeakerState2(speakerChecked);
	}
	
	/**
	 * Branches are tried in order and the first match wins. Headsets turn the speaker off:
	 * Bluetooth only with Bluetooth audio enabled, then USB, then wired. After that, the output
	 * policy decides. For example, with the policy enabled at 1 on a device without EarPcMod,
	 * neither policy branch matches, the EarPcMod branch fails, and the last else turns the
	 * speaker on.
	 */
	synchronized public void resetSpeakerPref(){
		Logger2.log(MODULE, "resetSpeakerPref()");
		if(GlobalSettingsAgent.getInstance().isBluetoothAudioEnabled() && (AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED))){
			setSpeakerSettingPref2(false);
		}else if(AppVersionInfo.getInstance().getUsbHeadsetState().equals(UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED)){
			setSpeakerSettingPref2(false);
		}else if(AppVersionInfo.getInstance().getWiredHeadsetState().equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)){
			setSpeakerSettingPref2(false);
		}else if (GlobalSettingsAgent.getInstance().isAudioOutputPolicyEnabled() && (GlobalSettingsAgent.getInstance().getAudioOutputPolicy() == 1)
			&& (DeviceSpecificConfiguration.isEarPcModSupported())) {
			setSpeakerSettingPref2(false);
		}else if(GlobalSettingsAgent.getInstance().isAudioOutputPolicyEnabled() && (GlobalSettingsAgent.getInstance().getAudioOutputPolicy() == 0)){
			setSpeakerSettingPref2(true);
		} else if (DeviceSpecificConfiguration.isEarPcModSupported()) {
			// With no headset or policy deciding, EarPcMod devices restore the last explicit
			// choice stored as the extra speaker state.
			setSpeakerSettingPref2(getExtraSpeakerState());
		} else {
			setSpeakerSettingPref2(true);
		}
	}
	
	public final void setExtraSpeakerStatePref2(boolean speakerSetting){
		try{
            if(preferences == null) {
                preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+"_preferences_new");
            }
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("extraspeakerstate", speakerSetting);
			// commit writes synchronously and returns whether the write succeeded; a failure is
			// only logged and is not retried.
			boolean success = editor.commit();
			
			if(success){
				Logger2.log(MODULE, "setExtraSpeakerStatePref() >> Extra Speaker state :"+speakerSetting+" successfully added to Shared preference");
			}else{
				Logger2.log(MODULE, "setExtraSpeakerStatePref() >> Shared preference failed to add Extra Speaker state");
			}
		}catch(Exception e){
			Logger2.logException(MODULE, e);
		}		
	}
	
	public void setSpeakerSettingPref2(boolean speakerSetting){
		try {
			// Returns before touching storage, the UI or the volume when the stored value already
			// matches, so repeated resets cause no updates.
			if(getSpeakerState() == speakerSetting){
				return;
			}
            if(preferences == null) {
                preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+"_preferences_new");
            }
			SharedPreferences.Editor editor = preferences.edit();
			editor .putBoolean("speakerstate", speakerSetting);
			boolean success = editor.commit();
			if(success){
				Logger2.log(MODULE,	"setSpeakerSettingPref() >> Speaker state "+speakerSetting+" successfully added to Shared preference");
				// The settings UI is told of the new state only after a successful commit.
				updateSpeakerOptionIcon2(speakerSetting);
			}else{
				Logger2.log(MODULE,	"setSpeakerSettingPref() >> Shared preference failed to add Speaker state");
			}
			// Runs whether or not the commit succeeded, as long as the value changed.
			if (FeatureFlags.volumeLevelSyncEnabled) {
				VolumeController volumeController = VolumeController.getInstance(context);
				volumeController.sendVolumeLevelToUI();
			}
			
		} catch (Exception e) {
			Logger2.logException(MODULE, e);
		}
	}
	
	public boolean isSpeakerOn(){
		return getSpeakerState();
	}
	
	public final boolean getSpeakerState(){
		try {
            if(preferences == null) {
                preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+"_preferences_new");
            }
            // An absent key defaults to true, so the state starts on the speaker until something
            // is stored.
            boolean pageItemState = preferences.getBoolean("speakerstate", true);
			Logger2.log(MODULE, "get speaker state " + pageItemState);
			return pageItemState;

		} catch (Exception e) {
			Logger2.logException(MODULE, e);
			return true; // using speaker
		}
	}
	
	public final synchronized void setSpeakerState2(boolean speakerChecked){
		
		// With no output policy enabled, the explicit choice is also kept as the extra speaker
		// state for resetSpeakerPref to restore. XOR is true only when the stored and requested
		// values differ.
		if (!GlobalSettingsAgent.getInstance().isAudioOutputPolicyEnabled()) {
			if (getExtraSpeakerState() ^ speakerChecked) {
				setExtraSpeakerStatePref2(speakerChecked);
			} else {
				Logger2.log(MODULE,
						"setSpeakerState() >> ExtraSpeakerStatePref is already set to "
								+ speakerChecked);
			}
		}
		
		// setSpeakerSettingPref2 repeats this comparison, so checking here only decides which log
		// line appears.
		if(getSpeakerState() ^ speakerChecked){
			setSpeakerSettingPref2(speakerChecked);
		}else{
			Logger2.log(MODULE, "setSpeakerState() >> No change in speaker state; Not updating UI; speakerState = "+speakerChecked);
			}
		}

		/**
		 * Shares the instance lock with resetSpeakerPref and setSpeakerState2. UI failures are
		 * logged by message and not rethrown, so the stored state stays as written.
		 */
		public final synchronized void updateSpeakerOptionIcon2(boolean speakerState){
			Logger2.log(MODULE, "updateSpeakerOptionIcon() >> speakerState = "+speakerState);
			try {
				UIController.getInstance().getSettingsProvider().updateSpeakerState(speakerState);
				} catch (Exception e) {
					Logger2.log(MODULE, "Error:" + e.getMessage());
				}
		}

    public int getBgVolumeLevel() {

        // Returns 1 when the key is absent or reading fails.
        int vol = 1;
        try {
            if(preferences == null) {
                preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+"_preferences_new");
            }
            vol = preferences.getInt("bg_volume_level", vol);
            Logger2.log(MODULE, "getExtraSpeakerPref() >> extra getCurrentBGVolumeLevel : " + vol);

        } catch (Exception e) {
            Logger2.logException(MODULE, e);
        }
        return vol;

    }

    public int getDeviceVolumeLevel() {

        // Defaults to 3 when the key is absent. Unlike getBgVolumeLevel, exceptions from opening
        // or reading the preferences are not caught here.
        int vol = 3;
        if(preferences == null) {
            preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+"_preferences_new");
        }
        vol = preferences.getInt("device_volume_level", vol);

        return vol;

    }

    /**
     * This method is used to store the background volume level
     */
    public void setBgVolumeLevel(int bgVolume) {
        try {
            if(preferences == null) {
                preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+"_preferences_new");
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bg_volume_level", bgVolume);
            editor.commit();
        } catch (Exception e) {
            Logger2.logException(MODULE, e);
        }
    }

    /**
     * This method is used to store the volume level of earpiece/speaker
     */
    public void setAppSliderVolumeLevel(int volume) {
        try {
            if(preferences == null) {
                preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+"_preferences_new");
            }
            SharedPreferences.Editor editor = preferences.edit();
            // The key depends on the current speakerphone state, so the slider level is kept
            // separately for the speaker and the earpiece.
            AudioManager audioManager = (AudioManager) ApiAgent.getOrCreateInstance().getContext2()
                .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isSpeakerphoneOn()) {
                editor.putInt("app_speaker_volume", volume);
                editor.commit();
            } else {
                editor.putInt("app_earpeice_volume", volume);
                editor.commit();
            }
        } catch (Exception e) {
            Logger2.logException(MODULE, e);
        }
    }

    /**
     * This method is used to fetch the volume level of earpiece/speaker
     */
    public int getAppSliderVolumeLevel(AudioManager audioManager) {
        int vol;
        if(preferences == null) {
            preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+"_preferences_new");
        }
        if (audioManager.isSpeakerphoneOn()) {
            // When nothing was saved for the current output, the current volume of the stream type
            // given by DeviceSpecificConfiguration.getAudioModeAlt() is returned.
            vol = preferences.getInt("app_speaker_volume", audioManager
                    .getStreamVolume(DeviceSpecificConfiguration.getAudioModeAlt()));
            Logger2.log(MODULE, "getAppSliderVolumeLevel speakers : " + vol);
        } else {
            vol = preferences.getInt("app_earpeice_volume", audioManager
                    .getStreamVolume(DeviceSpecificConfiguration.getAudioModeAlt()));
            Logger2.log(MODULE, "getAppSliderVolumeLevel earpeice : " + vol);
        }
        return vol;
    }

}
