/*
 * Undoes, once a tone finishes, the audio changes that TonePlayTask.run() made before playback. It
 * restores speaker routing, audio mode, microphone mute, audio routing and focus, and clears the
 * static in-progress flags on ApiAgent. It then closes the task's asset descriptor and starts
 * follow-up work: an alarm refresh, a timer dispatch for dialing or ringing tones, and a replay of
 * tone 1. Every decision reads the task's toneId, so the task and the audio manager and ringer
 * mode passed in must be the ones run() used to start the tone.
 */
package obfuscated;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;

/**
 * <code> ToneCompletionListener </code> class which overrides the OnCompletion method of MediaPlayer
 * This is responsible for restoring the microphone, audio routing and audio focus after tone completion. 
 */
public class ToneCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Task whose toneId picks the cleanup branches below; its toneAsset field is closed and
     * cleared here, so the listener writes back into the task.
     */
    public final TonePlayTask task;
    public final AudioManager audioManager;
    /**
     * Ringer mode sampled in run() before playback and not read again here, so the ambient-call
     * speaker release below tests the mode the tone started under.
     */
    public final int ringerMode; 
    public ToneCompletionListener(TonePlayTask task,AudioManager audioManager,int ringerMode){
        this.task = task;
        this.audioManager = audioManager;
        this.ringerMode = ringerMode;
        
    }
    /**
     * Called by MediaPlayer when playback ends, and also after an error because the error listener
     * returns false. Audio state is restored first, then the shared flags are cleared, then
     * follow-up work runs, so a tone started by the follow-ups, such as tone 1 at the end, sees
     * the flags already cleared.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger2.debug("com.fenmezo.platform.APIAgent","playToneTask thread setOnCompletionListener Start isGCMTonePlayInprogress: "+ApiAgent.gcmTonePlayInProgress);
        Logger2.debug("com.fenmezo.platform.APIAgent","----- onCompletion -----id = "+task.toneId) ;
        
        // For tones 38, 66 and 54, run() can force audio to the speaker. The speaker is turned off
        // again here only when the user's speaker setting is off, so a user-chosen speaker stays
        // on.
        if (task.toneId == 38L ||  task.toneId == 66L ||  task.toneId == 54L) {
            if (!SpeakerPreferences.getInstance().isSpeakerOn()) 
            {	
                AudioRoutingUtils.getInstance(ApiAgent.getContext(task.apiAgent)).routeAudioToSpeaker2(false);
            }
        }
        // On devices flagged by this check, run() may switch to MODE_IN_COMMUNICATION while
        // waiting for Bluetooth SCO. The mode is set back to MODE_NORMAL only when it differs.
        if (DeviceSpecificConfiguration.isLexL11Device()) {
            if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                Logger2.debug("com.fenmezo.platform.APIAgent","setMode MODE_NORMAL completed");
            }
        }
        GlobalSettingsAgent.setLoginInProgress = false;
        // Pairs with the muting in run(), which mutes for 9, 21, 38, 40 and 66; this list also
        // covers 54. Nothing happens unless the mic is currently muted. On some models the unmute
        // is deferred by posting ApiAgent's delayed runnable after 200 ms or 150 ms. Calling
        // removeCallbacks first drops any earlier pending post, so at most one copy is queued.
        if (task.toneId == 9L || task.toneId == 21L || task.toneId == 38L || task.toneId == 40L || task.toneId == 66L || task.toneId == 54L) {
            if (audioManager.isMicrophoneMute() == true) {    	
                if (Build.MODEL.contains("RG220") || Build.MODEL.contains("RG500")  ) {
                    task.apiAgent.uiHandler.removeCallbacks(ApiAgent.getDelayedRunnable(task.apiAgent));
                    task.apiAgent.uiHandler.postDelayed(ApiAgent.getDelayedRunnable(task.apiAgent), 200);
                }else if(Build.MODEL.contains("LG-H850") || Build.MODEL.contains("LG-V520")) {
                    task.apiAgent.uiHandler.removeCallbacks(ApiAgent.getDelayedRunnable(task.apiAgent));
                    task.apiAgent.uiHandler.postDelayed(ApiAgent.getDelayedRunnable(task.apiAgent), 150);
                } else {
                    audioManager.setMicrophoneMute(false);
                }
                Logger2.debug("com.fenmezo.platform.APIAgent","----- unMuteMicrophone() >> Microphone unmuted -----");
            }	
        }
        
        // When ApiAgent reports no audio mode set, routing is reset and focus abandoned on every
        // path but one. The skip happens only when the tone is 21 with a Bluetooth headset
        // connected, or 38/66/54 during a private login or video call, and VMF mode is also on.
        if( !ApiAgent.isAudioModeSet() ) {
            // Some tones keep the current routing while a Bluetooth headset, private call or video call needs it
            if(!((task.toneId == 21L)&&
                 (AppVersionInfo.getInstance().getBluetoothHeadsetState() == BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) 
                 ) && !((task.toneId == 38L || task.toneId == 66L || task.toneId == 54L)
                        && (  GlobalSettingsAgent.isPrivateUserLogin ||ApiManager.getInstance().isVideoCallActive()) ) )  
            {
                Logger2.debug("com.fenmezo.platform.APIAgent","---------------Reset audio routing ------------------") ;
                AudioRoutingUtils.getInstance(ApiAgent.getContext(task.apiAgent)).resetAudioRouting();
                audioManager.abandonAudioFocus(null);
            } else if (GlobalSettingsAgent.getInstance().isVmfMode()){
                Logger2.debug("com.fenmezo.platform.APIAgent","---------------Not doing audio reset for VMF ------------------") ;
            } else {
                Logger2.debug("com.fenmezo.platform.APIAgent","---------------Reset audio routing ------------------") ;
                AudioRoutingUtils.getInstance(ApiAgent.getContext(task.apiAgent)).resetAudioRouting();
                audioManager.abandonAudioFocus(null);
            }
        } else {
            Logger2.debug("com.fenmezo.platform.APIAgent","---------------Not Resetting audio routing as set mode is called------------------") ;
        }
        
        
        // These flags are cleared on every completion, whatever the tone id.
        ApiAgent.emergencyTonePlayInProgress = false;
        ApiAgent.distinctTonePlayInProgress = false;
        ApiAgent.gcmTonePlayInProgress = false;
        Logger2.debug("com.fenmezo.platform.APIAgent","--------------- isGCMTonePlayInprogress after completion ------------------" +ApiAgent.gcmTonePlayInProgress) ;	
        
        // Counterpart of run()'s ambient-call branch, which sets release-pending and forces the
        // speaker on. The same ambient, ringer and non-floor conditions guard the release, so an
        // unrelated tone does not consume the pending flag.
        if (ApiManager.getInstance().isAmbientCallActive() && ringerMode == AudioManager.RINGER_MODE_NORMAL 
            && !task.apiAgent.isFloorTonePlay(task.toneId)&& ApiAgent.isReleasePending(task.apiAgent)) {
            AudioRoutingUtils.getInstance(ApiAgent.getContext(task.apiAgent)).routeAudioToSpeaker2(false);	
            ApiAgent.setReleasePending(task.apiAgent, false);
        }
        
        // Nulling after close makes a second pass a no-op. On IOException the emergency and
        // distinct flags are cleared again and the rest of the method still runs.
        try {
            if (task.toneAsset != null) {
                task.toneAsset.close();
                task.toneAsset = null;
            }
        } catch (IOException e) {
            ApiAgent.emergencyTonePlayInProgress = false;
            ApiAgent.distinctTonePlayInProgress = false;
            e.printStackTrace();
        }  
        
        // Refresh the alarm after the network went down or came back
        if (task.toneId == 22L || task.toneId == 53L) {
            Logger2.debug("com.fenmezo.platform.APIAgent","-----Set alarm aftert N/w down and connect ----" ); 
            task.apiAgent.refreshForceDataAlarm();
        }
        ApiAgent.tonePlayRequested = false; 
        Logger2.debug("com.fenmezo.platform.APIAgent","Tone id: "+task.toneId) ;
        
        
        // Tones 55, 56, 57 and 64, with private or phone calls enabled and ringing, dispatch a
        // timer event carrying the tone id. Otherwise a nonzero stored last event time is
        // dispatched instead. Either case needs an active call id other than -1.
        if ((GlobalSettingsAgent.getInstance().isPrivateCallEnabled() || GlobalSettingsAgent.getInstance().isPhoneCallEnabled()) && (task.toneId == 55L || task.toneId == 57L || task.toneId == 56L ||task.toneId == 64L) 
            && GlobalSettingsAgent.isRinging()) {
            long activeCallId = CallSessionManager.getInstance().getActiveCallId();
            if ( activeCallId != -1L) {
                Logger2.debug("com.fenmezo.platform.APIAgent","-----Set alarm for Dialing or Ringing tone ----" + activeCallId); 
                task.apiAgent.dispatchTimerEvent(task.toneId);
            }
        } else if (ApiAgent.getLastEventTime(task.apiAgent) != 0 && GlobalSettingsAgent.isRinging()) {
            long activeCallId = CallSessionManager.getInstance().getActiveCallId();
            if ( activeCallId != -1L) {
                Logger2.debug("com.fenmezo.platform.APIAgent","-----Set alarm for Dialing or Ringing tone ----" + activeCallId); 
                task.apiAgent.dispatchTimerEvent(ApiAgent.getLastEventTime(task.apiAgent)); 
            }
        }
        
        // Cleared after both branches, so a stale event time is not dispatched again by a later
        // completion.
        ApiAgent.setLastEventTime(task.apiAgent, 0L);
        // After tone 38, 66 or 54, tone 1 is played when there is no emergency state, no call or
        // only an ambient one, no video or GSM call, and isActivated is set. Clearing isActivated
        // makes this happen once, not on every later completion.
        if ((task.toneId == 38L || task.toneId == 66L || task.toneId == 54L) &&!EmrgCallsManager.emrgState && (!ApiManager.getInstance().isActiveCall() || (ApiManager.getInstance().isActiveCall() && ApiManager.getInstance().isAmbientCallActive())) && !ApiManager.getInstance().isVideoCallActive() && !ApiManager.getInstance().isDeviceOnGsmCall() && (GlobalSettingsAgent.isActivated)) {	
            AppVersionInfo.getInstance().playTone(1L);
            GlobalSettingsAgent.isActivated = false;
        }
        Logger2.debug("com.fenmezo.platform.APIAgent","playToneTask thread setOnCompletionListener End isGCMTonePlayInprogress: "+ApiAgent.gcmTonePlayInProgress);
    }
}
