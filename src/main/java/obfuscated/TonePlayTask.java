/*
 * Plays one tone chosen by toneId through the MediaPlayer shared on ApiAgent, handing cleanup
 * after playback to ToneCompletionListener. Most ids map to fixed bundled assets. Ids 18, 19 and
 * any unlisted non-floor id use a user-selected entry from the alert tone map, which a device
 * ringtone URI can replace when ApiAgent's ringtone map confirms it. Routing is chosen in order:
 * speaker setting, USB headset, wired headset, Bluetooth in VMF mode, ambient call, then a default
 * path. Mute, volume, prepare and start follow. Any exception closes the asset, clears the
 * in-progress flags and usually replaces the shared player.
 */
package obfuscated;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * <code>TonePlayTask</code> This class is a runnable task for playing tone which implements {@link Runnable}.
 * based on toneId it select alert tones.
 */
public class TonePlayTask implements Runnable {
    public final ApiAgent apiAgent;
    public final long toneId;
    /**
     * Descriptor for the bundled asset, kept on the task so ToneCompletionListener can close and
     * null it after playback ends.
     */
    public AssetFileDescriptor toneAsset;
    /**
     * Result of the last split of an alert selection. alertUri and alertFilter are set only for
     * selections with prefix 99 and otherwise stay null, which decides whether a device ringtone
     * is tried at all.
     */
    public String[] settingParts;
    public Uri alertUri;
    public String alertFilter;
    public TonePlayTask(ApiAgent apiAgent, long toneId) {
        this.apiAgent = apiAgent;
        this.toneId = toneId;
        // No asset is open until run() picks one.
        this.toneAsset = null;
    }
    /**
     * Runs the whole setup in one pass. prepare() is synchronous, so this blocks until the source
     * is loaded.
     */
    @Override
    public void run() {
        try {           
           Logger2.debug("com.fenmezo.platform.APIAgent","playToneTask thread isGCMTonePlayInprogress : "+ApiAgent.gcmTonePlayInProgress);
            Logger2.debug("com.fenmezo.platform.APIAgent","playToneTask. ThreadID:"+Thread.currentThread().getId());
            int lStreamType;
            // Ringer mode is read once and later passed to the completion listener, so both stages
            // branch on the same value.
            AudioManager audioManager = (AudioManager) ApiAgent.getContext(apiAgent).getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();
            lStreamType = DeviceSpecificConfiguration.getAudioStreamForTone(toneId);
            Logger2.debug("com.fenmezo.platform.APIAgent","----- lStreamType -----"+lStreamType);
            // The player lives on ApiAgent and is reused between tones. reset() puts it back to
            // the idle state, so a new data source can be set after an earlier tone.
            if (ApiAgent.getTonePlayer() == null) {
                ApiAgent.setTonePlayer(new MediaPlayer());
            }
            if(ApiAgent.getTonePlayer()!=null)
            {
                ApiAgent.getTonePlayer().reset();
                // Fixed ids map straight to asset files, and some ids share a file. For example, 3
                // and 37 both open error.wav, 4 and 8 open CallSuspend.wav, and 52 and floor tone
                // 9 open FloorAcquired.wav.
                if(toneId==3L) { 
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("error.wav");
                } else  if(toneId==2L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("success.wav");
                } else  if(toneId==4L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("CallSuspend.wav");
                } else  if(toneId==6L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("first.wav");
                } else  if(toneId==7L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("mid.wav");
                } else  if(toneId==35L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("mid_channel.wav");
                } else  if(toneId==36L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("last_channel.wav");
                }else  if(toneId==34L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("first_channel.wav");
                } else  if(toneId==23L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("BTLE_Connected.wav");
                } else  if(toneId==24L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("BTLE_Disconnected.wav");
                } else  if(toneId==38L) { 
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("emrgAlert.wav");
                }else  if(toneId==66L) { 
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("emrgAlertShort.wav");
                } else  if(toneId==8L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("CallSuspend.wav");
                } else  if(toneId==53L) {
                    // Tones 53 and 22 pick a different asset when the application's package name
                    // equals one specific value.
                    if (apiAgent.getContext2().getPackageName().equals("com.blink.ptt")) {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("last.wav");
                    } else {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("Network_Up.wav");
                    }
                } else  if(toneId==22L) {
                    if (apiAgent.getContext2().getPackageName().equals("com.blink.ptt")) {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("networkErrorCallFail.wav");
                    } else {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("Network_Down.wav");
                    }
                } else  if(toneId==55L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("pvtCallRingTone.wav");
                } else  if(toneId==57L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("phoneCallRingTone.wav");
                } else  if(toneId==56L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("pvtCallDialTone.wav");
                } else  if(toneId==64L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("phoneCallDialTone.wav");
                } else if(toneId==18L){
                    // A stored selection is either a plain index into the alert tone map or has
                    // the form prefix;filter;uri. With prefix 99, for example 99;A;X, alertUri
                    // becomes X, alertFilter becomes A and the index falls back to 0. The bundled
                    // asset of entry 0 is then still opened as the fallback.
                    String selectedAlert;
                    selectedAlert = SettingsMgr.getInstance().getUserSelectedGcmTone(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT);
                    settingParts = selectedAlert.split(";");
                    if(selectedAlert.contains(";") && settingParts[0].equals("99")){
                        if(settingParts[0]!= null && settingParts[2]!= null)
                        {
                            alertUri = Uri.parse(settingParts[2]);
                            alertFilter = settingParts[1];
                        }
                        selectedAlert = "0";
                    }
                    // A non-numeric selection makes parseInt throw, and an index missing from the
                    // map leaves alertMsgObj null. Either way the outer catch runs and no tone
                    // plays.
                    int messageToneId = Integer.parseInt(selectedAlert);
                    HashMap<Integer, JSONObject> hahMapAlert = GlobalSettingsAgent.getInstance().getAlertToneMap();
                    JSONObject alertMsgObj = (JSONObject)hahMapAlert.get(messageToneId);
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("alert_tones/"+alertMsgObj.getString("alertName"));
                } else if(toneId==19L){
                    String selectedAlert;
                    // Same parsing as tone 18, but reading the geofence alert setting.
                    selectedAlert = SettingsMgr.getInstance().getUserSelectedGcmTone(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT);
                    settingParts = selectedAlert.split(";");
                    if(selectedAlert.contains(";") && settingParts[0].equals("99")){
                        if(settingParts[0]!= null && settingParts[2]!= null)
                        {
                            alertUri = Uri.parse(settingParts[2]);
                            alertFilter = settingParts[1];
                        }
                        selectedAlert = "0";
                    }
                    int messageToneId = Integer.parseInt(selectedAlert);
                    HashMap<Integer, JSONObject> hahMapAlert = GlobalSettingsAgent.getInstance().getAlertToneMap();
                    JSONObject alertMsgObj = (JSONObject)hahMapAlert.get(messageToneId);
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("alert_tones/"+alertMsgObj.getString("alertName"));
                } else if(toneId==21L){ 
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("vm_permit.wav");
                } else  if(toneId==32L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("alert_sent.wav");
                } else  if(toneId==33L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("sendAlertFailure.wav");
                } else if(toneId==37L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("error.wav");
                }else  if(toneId==40L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("Video_success_tone.wav");
                }else  if(toneId==41L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("IncomingVideoTone.wav");
                } else if(toneId==51L){
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("IncomingConfirmPullVideoTone.wav");
                } else if(toneId==52L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("FloorAcquired.wav");
                } else  if(toneId==48L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("AmbientStart.wav");
                } else  if(toneId==49L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("MessageSendSuccess.wav");
                } else  if(toneId==50L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("MessageSendFailure.wav");
                } else  if(toneId==54L) {
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("emrgError.wav");
                } else if(apiAgent.isFloorTonePlay(toneId)){
                    if(toneId==17L) {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("IncomingCall.wav");
                    } else  if(toneId==39L) {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("emrgIncomingCall.wav");
                    } else  if(toneId==9L) {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("FloorAcquired.wav");
                    } else if(toneId==5L){
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("floorbusy.wav");
                    }else  if(toneId==16L) {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("FloorFree.wav");
                    }else  if(toneId==20L) {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("IncomingCall-Pri1.wav");
                    }else  if(toneId==25L) {
                        toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("endcall.wav");
                    }
                } else{
                    // Every id not matched above plays the general alert selection, parsed the
                    // same way as tones 18 and 19.
                    String selectedAlert;
                    selectedAlert = SettingsMgr.getInstance().getAlertToneSelection();
                    settingParts = selectedAlert.split(";");
                    if(selectedAlert.contains(";") && settingParts[0].equals("99")){
                        if(settingParts[0]!= null && settingParts[2]!= null)
                        {
                            alertUri = Uri.parse(settingParts[2]);
                            alertFilter = settingParts[1];
                        }
                        selectedAlert = "0";
                    }
                    int alertToneNumber = Integer.parseInt(selectedAlert);
                    HashMap<Integer, JSONObject> hahMapAlert = GlobalSettingsAgent.getInstance().getAlertToneMap();
                    JSONObject alertObj = (JSONObject)hahMapAlert.get(alertToneNumber);
                    toneAsset = ApiAgent.getContext(apiAgent).getAssets().openFd("alert_tones/"+alertObj.getString("alertName"));
                    Logger2.debug("com.fenmezo.platform.APIAgent","----- alert_tones being selected-----"+(alertObj.getString("alertName")));
                }
                // A device ringtone is used only when some key of the ringtone map occurs inside
                // the URI string and that entry's name contains alertFilter. For example, a key 5
                // matches any URI containing 5. The loop stops at the first such entry.
                boolean isAudioPresent = false;
                Map<String, String> alertMap = apiAgent.getRingtones();
                if( alertUri != null){
                    Iterator iterator = alertMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mapElement = (Map.Entry) iterator.next();
                        String audioId =  (String)mapElement.getKey();
                        if(alertUri.toString().contains(audioId)){
                            String audioName =(String)mapElement.getValue(); 
                            if(audioName.contains(alertFilter))
                            {
                                isAudioPresent = true;
                                break;
                            }
                        }
                    }
                }
                
                // If setting the ringtone URI throws, the catch loads the bundled asset opened
                // above instead. For prefix-99 selections that is alert entry 0.
                try{
                    if(isAudioPresent)
                    {
                        ApiAgent.getTonePlayer().setDataSource(ApiAgent.getContext(apiAgent), alertUri);
                    } else {
                        long startOffset = toneAsset.getStartOffset();
                        long length = toneAsset.getLength();
                        if (toneAsset != null){
                            ApiAgent.getTonePlayer().setDataSource(toneAsset.getFileDescriptor(), startOffset, length);
                        }
                    }
                }catch (Exception e) {
                    Logger2.debug("com.fenmezo.platform.APIAgent",e.getMessage()+"Selected Native tone has been deleted to handel that,Need to play application default Alert-1.");
                    long startOffset = toneAsset.getStartOffset();
                    long length = toneAsset.getLength();
                    if (toneAsset != null){
                        ApiAgent.getTonePlayer().setDataSource(toneAsset.getFileDescriptor(), startOffset, length);
                    }
                }
                // A stored level of 0 is replaced by 1, so a zero setting plays at full volume
                // rather than silently; 0.5 stays 0.5. On devices matched by this check the level
                // stays 0 here and is read just before setVolume instead.
                float toneVolumeLevel = 0;
                if(!DeviceSpecificConfiguration.isPixel3Device()){
                    toneVolumeLevel = GlobalSettingsAgent.getInstance().getToneVolumeLevel();
                    Logger2.debug("com.fenmezo.platform.APIAgent","----- toneVolumeLevel-----"+toneVolumeLevel);
                    if(toneVolumeLevel == 0.0 || toneVolumeLevel == 0) {
                        toneVolumeLevel= 1;
                    }
                }
                
                // Check all headset 
                BluetoothHeadsetEvent lbtHeadsetState = AppVersionInfo.getInstance().getBluetoothHeadsetState();
                // Headset states are read once, and the routing chain below tests USB first, then
                // wired, then Bluetooth.
                WiredHeadsetState lwiredHeadsetState = AppVersionInfo.getInstance().getWiredHeadsetState();
                UsbHeadsetState lUsbHeadsetState = AppVersionInfo.getInstance().getUsbHeadsetState();
                
                // In normal ringer mode the stream type is always set. In other ringer modes it is
                // not set for floor tones.
                if(ringerMode == AudioManager.RINGER_MODE_NORMAL){
                    ApiAgent.getTonePlayer().setAudioStreamType(lStreamType);
                } else {
                    if(!apiAgent.isFloorTonePlay(toneId)){
                        ApiAgent.getTonePlayer().setAudioStreamType(lStreamType);
                    }
                }
                
                // call requestAudioFocus here
                audioManager.requestAudioFocus(null, lStreamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                // With the speaker setting on, non-floor tones are forced to the speaker. Floor
                // tones keep their routing, and on certain models they wait 200 ms for tones 9 and
                // 40, or 100 ms for tone 17 on one model, before playback.
                if(SpeakerPreferences.getInstance().isSpeakerOn()){
                    if(apiAgent.isFloorTonePlay(toneId)){
                        if (Build.MODEL.contains("RG310") || Build.MODEL.contains("RG500") || Build.MODEL.contains("RG160") || Build.MODEL.contains("DH-B310K") || Build.MODEL.contains("RG220")) {
                            Logger2.debug(getClass().getName(),"---playToneTask 2-------"+toneId);
                            try {
                                if(toneId == 9L || toneId == 40L) {
                                    Thread.sleep(200);
                                }
                                if (Build.MODEL.contains("RG220")&&( toneId == 17L)) {
                                    Thread.sleep(100);
                                }
                            } catch (InterruptedException e) {
                                Logger2.error("com.fenmezo.platform.APIAgent", e);
                            }
                        }
                    } else {
                        AudioRoutingUtils.getInstance(ApiAgent.getContext(apiAgent)).routeAudioToSpeaker2(true);
                    }
                } else if(lUsbHeadsetState.equals(UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED)){
                    Logger2.debug("com.fenmezo.platform.APIAgent","Inside USB connected state");
                    // For a USB headset the mode is set to MODE_NORMAL before alert audio is
                    // routed to the wired-headset path, then playback waits 100 ms.
                    AudioRoutingUtils.getInstance(ApiAgent.getContext(apiAgent)).setAudioMode(AudioManager.MODE_NORMAL);
                    AudioRoutingUtils.getInstance(ApiAgent.getContext(apiAgent)).routeAlertAudioToWiredHeadset2();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Logger2.error("com.fenmezo.platform.APIAgent", e);
                    }
                } else if(lwiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {  
                    // A wired headset waits 300 ms after routing before playback starts.
                    AudioRoutingUtils.getInstance(ApiAgent.getContext(apiAgent)).routeAlertAudioToWiredHeadset2();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        Logger2.error("com.fenmezo.platform.APIAgent", e);
                    }
                }else if(lbtHeadsetState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isVmfMode()) {
                    // Tones are routed to the Bluetooth headset here only in VMF mode
                    AudioConfig.getInstance().currentToneId = (int)toneId;
                    // The tone id is stored on AudioConfig before this routing call.
                    AudioRoutingUtils.getInstance(ApiAgent.getContext(apiAgent)).routeAlertAudioToBluetooth();
                    // Tones 66 and 38 during a private login skip the SCO wait, so they start at
                    // once.
                    if ((GlobalSettingsAgent.isPrivateUserLogin) && (toneId == 66L || toneId == 38L )){
                        Logger2.debug("com.fenmezo.platform.APIAgent","Short tone play in progress while PTT call is active, so avoid delay");
                    } else {
                        try {
                            // Give the SCO link time to connect before the tone starts
                            Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
                            // On devices needing Bluetooth optimisation, or one specific model, a
                            // second sleep of the same length follows if SCO is still not
                            // connected. If SCO is connected on devices flagged by the mode check,
                            // the mode becomes MODE_IN_COMMUNICATION, which ToneCompletionListener
                            // later returns to MODE_NORMAL.
                            if (DeviceSpecificConfiguration.isBtOptimisationNeeded() || (DeviceSpecificConfiguration.getModel().contains("SM-G889F"))) {
                                if (GlobalSettingsAgent.getInstance().getScoAudioState() != AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                                    Logger2.debug("com.fenmezo.platform.APIAgent","SCO_CONNECTED not recevied in 700ms ,again waiting for 700ms");
                                    Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
                                    Logger2.debug("com.fenmezo.platform.APIAgent","Extra waiting for SCO_CONNECT Completed ");
                                }
                                if (GlobalSettingsAgent.getInstance().getScoAudioState() == AudioManager.SCO_AUDIO_STATE_CONNECTED && DeviceSpecificConfiguration.isLexL11Device()) {
                                    Logger2.debug("com.fenmezo.platform.APIAgent","SCO_CONNECTED received");
                                    if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                        Logger2.debug("com.fenmezo.platform.APIAgent","setMode MODE_IN_COMMUNICATION completed");
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            Logger2.error("com.fenmezo.platform.APIAgent", e);
                        }
                    }
                }else if(ApiManager.getInstance().isAmbientCallActive() && ringerMode == AudioManager.RINGER_MODE_NORMAL 
                         && !apiAgent.isFloorTonePlay(toneId)){
                    // The pending flag tells ToneCompletionListener to turn the speaker back off
                    // after playback and then clear the flag.
                    ApiAgent.setReleasePending(apiAgent, true);
                    AudioRoutingUtils.getInstance(ApiAgent.getContext(apiAgent)).routeAudioToSpeaker2(true);
                }else{
                    // This default branch clears setLoginInProgress, which the error and
                    // completion listeners also clear.
                    if(GlobalSettingsAgent.setLoginInProgress){ 
                        GlobalSettingsAgent.setLoginInProgress = false;
                    }
                    
                    // Without a set audio mode, every tone reaching this branch goes to the
                    // speaker. With it set, the current routing is kept apart from the case below.
                    if( ApiAgent.isAudioModeSet() ) {
                        // With the audio mode set, only emergency tones are routed to the speaker
                        if ((( toneId == 38L ) || (toneId == 66L)||( toneId == 54L )) 
                            && !SpeakerPreferences.getInstance().isSpeakerOn() 
                            && ringerMode == AudioManager.RINGER_MODE_NORMAL) 
                        {	
                            AudioRoutingUtils.getInstance(ApiAgent.getContext(apiAgent)).routeAudioToSpeaker2(true);
                        }
                    } else {
                        AudioRoutingUtils.getInstance(ApiAgent.getContext(apiAgent)).routeAudioToSpeaker2(true);
                    }
                }
                // Returning false makes MediaPlayer call the completion listener after an error,
                // so ToneCompletionListener's cleanup still runs for a failed playback.
                ApiAgent.getTonePlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Logger2.debug("com.fenmezo.platform.APIAgent","playToneTask thread onError isGCMTonePlayInprogress: "+ApiAgent.gcmTonePlayInProgress);
                        GlobalSettingsAgent.setLoginInProgress = false;
                        return false;
                    }
                });
                
                // Registered before start(), with the audio manager and ringer mode sampled at the
                // top of run(), which the listener uses for its own branches.
                ApiAgent.getTonePlayer().setOnCompletionListener(new ToneCompletionListener(this, audioManager, ringerMode));
                
                // The microphone is muted during tones 9, 21, 38, 40 and 66 unless the device is
                // flagged for the volume change action. ToneCompletionListener unmutes for these
                // ids and for 54.
                if (toneId == 9L || toneId == 21L || toneId == 38L || toneId == 40L || toneId == 66L){
                    if(!DeviceSpecificConfiguration.isVolumeChangeActionDevice()){
                        if (audioManager.isMicrophoneMute() == false) {
                            audioManager.setMicrophoneMute(true);
                            Logger2.debug("com.fenmezo.platform.APIAgent","----- MuteMicrophone() >> Microphone muted -----");
                        }
                    } else {
                        Logger2.debug("com.fenmezo.platform.APIAgent","----- MuteMicrophone() >> Microphone not muted -----");
                    }
                }
                if(DeviceSpecificConfiguration.isPixel3Device()){
                    toneVolumeLevel = GlobalSettingsAgent.getInstance().getToneVolumeLevel();
                    Logger2.debug("com.fenmezo.platform.APIAgent","----- toneVolumeLevel-----"+toneVolumeLevel);
                    if(toneVolumeLevel == 0.0 || toneVolumeLevel == 0){
                        toneVolumeLevel = 1; 
                    }
                }
                Logger2.debug("com.fenmezo.platform.APIAgent","----- toneVolumeLevel after-----"+toneVolumeLevel);
                // MediaPlayer.setVolume takes per-channel scalars from 0 to 1; the same level is
                // used for left and right.
                ApiAgent.getTonePlayer().setVolume(toneVolumeLevel, toneVolumeLevel);
                // A failure in prepare() or start() throws into the outer catch, where the flags
                // are cleared because no playback began.
                ApiAgent.getTonePlayer().prepare();
                ApiAgent.getTonePlayer().start();
                // On certain models the started player is also passed to applyMediaPlayer.
                if (DeviceSpecificConfiguration.getModel().contains("E4810") || (DeviceSpecificConfiguration.getModel().contains("E4830")&& ! ApiAgent.getTonePlayer().isPlaying())){
                    ApiAgent.applyMediaPlayer(apiAgent, ApiAgent.getTonePlayer());
                }
                
                Logger2.debug("com.fenmezo.platform.APIAgent","---Played Tone-------"+toneId);
                Logger2.debug("com.fenmezo.platform.APIAgent","---Played Tone------- ThreadID: "+Thread.currentThread().getId());
                // The descriptor is closed once playback has started, but the field still holds
                // it; ToneCompletionListener closes it again and then sets it to null.
                if (toneAsset != null){
                    toneAsset.close();            
                }
            }
        } catch(Exception e){
            // Handles failures anywhere in selection, routing or start. The asset is closed, the
            // flags normally cleared by ToneCompletionListener are cleared, and the shared player
            // is replaced with a new one. The replacement is skipped only when the device requires
            // a player reset and the tone is 38, 66 or 54.
            e.printStackTrace();
            if (toneAsset != null){
                try {
                    toneAsset.close();
                } catch (Exception closeError) {
                    Logger2.error("com.fenmezo.platform.APIAgent", closeError);
                }
            }
            ApiAgent.emergencyTonePlayInProgress = false;
            ApiAgent.distinctTonePlayInProgress = false;
            if (!(DeviceSpecificConfiguration.isMedPlayerResetRequired()) ||(toneId != 38L && toneId != 66L && toneId != 54L)){
                ApiAgent.setTonePlayer(null);
                ApiAgent.setTonePlayer(new MediaPlayer());
            }
            ApiAgent.gcmTonePlayInProgress = false;
            Logger2.debug("com.fenmezo.platform.APIAgent","playToneTask thread Exception isGCMTonePlayInprogress: "+ApiAgent.gcmTonePlayInProgress);
        }
    }
}
