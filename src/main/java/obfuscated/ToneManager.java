/*
 * Plays the application's call and floor tones through a platform audio service that is reached
 * only by reflection. setupToneApis must run first: it finds the CoreServicesManager, asks it for
 * the "audioptt" service, resolves that service's load and play methods and builds a proxy tone
 * listener. loadSound then opens the WAV assets and loads each through the service, keeping the
 * returned int ids in fields. playSound maps an application tone code to one of those ids,
 * adjusting speakerphone, audio mode and microphone mute around some tones, and hands the id to
 * playMCTone. Until those steps succeed, ids stay -1 and handles stay null, so load and play calls
 * return -1 or false.
 */
package obfuscated;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;

import com.fenmezo.PocApplication;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToneManager
{
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    public static ToneManager m_ToneManager;
    /**
     * Null until setupToneApis, openSoundFds or playSound falls back to the application context.
     */
    public Context m_context = null;
    /**
     * Each tone id is whatever loadMCTone returned for its asset, or -1 when it was never loaded
     * or loading failed.
     */
    public int CallSuspendToneId = -1;
    public int incomingCallToneId = -1;
    public int floorAquiredToneId = -1;
    public int floorbusyId = -1;
    public int floorFreeToneId = -1;
    public int floorFreeAltToneId = -1;
    public int priorityToneId = -1;

    /* Initialize tone ids to -1*/
    public int aux0ToneId = -1;
    public int aux1ToneId = -1;
    public int aux2ToneId = -1;

    /**
     * Asset descriptors stay open after loading; openSoundFds closes the old ones before
     * reopening, so a second loadSound does not leave the earlier descriptors open.
     */
    public AssetFileDescriptor callsuspendFd = null;
    public int emergencyIncomingToneId = -1;
    public int extraTone1Id = -1;
    public int extraTone3Id = -1;
    public int extraTone2Id = -1;
    public int extraTone4Id = -1;

    public AssetFileDescriptor incomingCallFd = null;
    public AssetFileDescriptor floorAquiredFd = null;
    public AssetFileDescriptor floorBusyFd = null;
    public AssetFileDescriptor floorFreeFd = null;
    public AssetFileDescriptor floorFreeAltFd = null;
    public AssetFileDescriptor priorityFd = null;
    public AssetFileDescriptor extraTone1Fd = null;
    public AssetFileDescriptor extraTone2Fd = null;
    public AssetFileDescriptor extraTone3Fd = null;
    public AssetFileDescriptor extraTone4Fd = null;
    public AssetFileDescriptor emergencyIncomingFd = null;

    /**
     * Reflection handles filled in order by setupToneApis; AudioPTTObj is the receiver for both
     * the load and the play invocations.
     */
    public Class<?> coreMgrClass = null;
    public Method methodGetInstance = null;
    public Object coreMgrObj = null;
    public Object AudioPTTObj = null;
    public Method methodGetCoreServiceWContext = null;

    /**
     * Interface type of the service's tone listener; it is needed both to look up the load
     * method's signature and to build the proxy.
     */
    public Class iToneListenerClass = null;
    public Method loadMCTone = null;
    public Method playMCTone = null;

    /**
     * proxyToneListener implements that interface and forwards its calls to the
     * ToneListenerHandler singleton; loadMCTone passes it with every load.
     */
    public ToneListenerHandler toneListenerObj = null;
    public Object proxyToneListener = null;

    public ToneManager()
    {

    }

    public static ToneManager getInstance()
    {
        if (m_ToneManager == null)
        {
            m_ToneManager = new ToneManager();
        }
        return m_ToneManager;
    }

    /**
     * Set true only at the end of setupToneApis, after every lookup succeeded; an early return or
     * exception leaves it unchanged.
     */
    public boolean fIsToneApiReady = false;

    public boolean isReady()
    {
        return fIsToneApiReady;
    }

    /**
     * Returns the id the service gives for the descriptor. It returns -1 when setup has not
     * produced the load method and service, or when the call throws. The result is unboxed from
     * the returned Integer, so a different return type lands in the last catch and also yields -1.
     */
    public final int loadMCTone(AssetFileDescriptor assestManagerFd)
    {
        int Id = -1;
        Logger2.log("[MotoLex11ToneManager]", "Enetring loadMCTone() id " +
                "");
        try
        {
            if ((loadMCTone == null))
            {
                Logger2.log("[MotoLex11ToneManager]",
                        "loadMCTone or AudioPTTObj is null");
                return Id;
            }
            if (AudioPTTObj == null)
            {
                Logger2.log("[MotoLex11ToneManager]",
                        "loadMCTone or AudioPTTObj is null");
                return Id;
            }

            Id = (int) loadMCTone.invoke(AudioPTTObj, assestManagerFd,
                    proxyToneListener);
        }
        catch (IllegalAccessException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception loadMCTone()" + e.getMessage());
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception loadMCTone()" + e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception loadMCTone()" + e.getMessage());
            e.printStackTrace();
        }
        Logger2.log("[MotoLex11ToneManager]", "Exiting loadMCTone() return id "
                + Id);
        return Id;
    }

    /**
     * Needs setupToneApis first; without it every loadMCTone returns -1 and all ids become -1.
     * Each call reopens every asset and overwrites the ids with fresh ones.
     */
    public void loadSound()
    {
        Logger2.log("[MotoLex11ToneManager]", "Entering loadSound");
        openSoundFds();
        // A descriptor left null by a failed open is still handed to the service; if that call
        // throws, the id is -1.
        CallSuspendToneId = loadMCTone(callsuspendFd);
        incomingCallToneId = loadMCTone(incomingCallFd);
        floorAquiredToneId = loadMCTone(floorAquiredFd);
        floorbusyId = loadMCTone(floorBusyFd);
        floorFreeToneId = loadMCTone(floorFreeFd);
        floorFreeAltToneId = loadMCTone(floorFreeAltFd);
        priorityToneId = loadMCTone(priorityFd);

        // The same two conditions gate the opens in openSoundFds, so an id is only loaded from a
        // descriptor opened in the same pass.
        if (DeviceSpecificConfiguration.isPttRockerIntentSupported())
        {
            extraTone1Id = loadMCTone(extraTone1Fd);
            extraTone2Id = loadMCTone(extraTone2Fd);
            extraTone3Id = loadMCTone(extraTone3Fd);
            extraTone4Id = loadMCTone(extraTone4Fd);
        }
        if (FeatureFlags.emergencyToneSupported)
        {
            emergencyIncomingToneId = loadMCTone(emergencyIncomingFd);
        }
        Logger2.log("[MotoLex11ToneManager]", "Exiting loadSound");
    }

    /**
     * Falls back to the application context when setupToneApis has not filled in m_context.
     * Previously opened descriptors are closed first. All opens share one try, so an IOException
     * on one asset leaves it and every later descriptor null.
     */
    public void openSoundFds()
    {
        // open assets
        Logger2.log("[MotoLex11ToneManager]",
                "------ openSoundFds called ------");
        if (m_context == null) m_context = PocApplication.appContext;
        try
        {
            // Every field is closed and nulled before any open, so an asset whose flag is off ends
            // up null rather than keeping a descriptor from an earlier pass.
            callsuspendFd = closeFd(callsuspendFd);
            incomingCallFd = closeFd(incomingCallFd);
            floorAquiredFd = closeFd(floorAquiredFd);
            floorBusyFd = closeFd(floorBusyFd);
            floorFreeFd = closeFd(floorFreeFd);
            floorFreeAltFd = closeFd(floorFreeAltFd);
            priorityFd = closeFd(priorityFd);
            emergencyIncomingFd = closeFd(emergencyIncomingFd);
            extraTone1Fd = closeFd(extraTone1Fd);
            extraTone2Fd = closeFd(extraTone2Fd);
            extraTone3Fd = closeFd(extraTone3Fd);
            extraTone4Fd = closeFd(extraTone4Fd);
            callsuspendFd = m_context.getAssets().openFd(
                    "assets_48KHz/CallSuspend.wav");
            incomingCallFd = m_context.getAssets().openFd(
                    "assets_48KHz/IncomingCall.wav");
            floorAquiredFd = m_context.getAssets().openFd(
                    "assets_48KHz/FloorAcquired.wav");
            floorBusyFd = m_context.getAssets()
                    .openFd("assets_48KHz/floorbusy.wav");
            floorFreeFd = m_context.getAssets().openFd(
                    "assets_48KHz/FloorFree.wav");
            // Opens the same asset as floorFreeFd, giving a second, separately loaded id for one
            // sound.
            floorFreeAltFd = m_context.getAssets().openFd(
                    "assets_48KHz/FloorFree.wav");
            priorityFd = m_context.getAssets().openFd(
                    "assets_48KHz/IncomingCall-Pri1.wav");
            if (FeatureFlags.emergencyToneSupported)
            {
                emergencyIncomingFd = m_context.getAssets().openFd(
                        "assets_48KHz/emrgIncomingCall.wav");
            }
            // Extra tones 1 to 4 play codes 34, 36, 35 and 37, the files TonePlayTask plays for
            // them; opened only where loadSound loads them.
            if (DeviceSpecificConfiguration.isPttRockerIntentSupported())
            {
                extraTone1Fd = m_context.getAssets().openFd("first_channel.wav");
                extraTone2Fd = m_context.getAssets().openFd("last_channel.wav");
                extraTone3Fd = m_context.getAssets().openFd("mid_channel.wav");
                extraTone4Fd = m_context.getAssets().openFd("error.wav");
            }
        }
        catch (IOException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception in loading Sound from Assets" + e.toString());
        }
    }

    /**
     * Always returns null so the caller's assignment clears the field; a failed close is logged
     * and otherwise ignored.
     */
    private static AssetFileDescriptor closeFd(AssetFileDescriptor fd)
    {
        if (fd == null)
        {
            return null;
        }
        try
        {
            fd.close();
        }
        catch (IOException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception closing asset descriptor" + e.toString());
        }
        return null;
    }

    /**
     * Returns what the service's play method reports, or false when setup is incomplete or the
     * call throws. The id is passed through unchecked, so an unloaded -1 id reaches the service.
     */
    public final boolean playMCTone(int id)
    {
        boolean fIsToneStarted = false;
        Logger2.log("[MotoLex11ToneManager]", "Emtering playMCTone() id " + id);
        try
        {
            if (playMCTone == null || AudioPTTObj == null)
            {
                return false;
            }
            fIsToneStarted = (boolean) playMCTone.invoke(AudioPTTObj, id);
        }
        catch (IllegalAccessException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception playMCTone()" + e.getMessage());
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception playMCTone()" + e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception playMCTone()" + e.getMessage());
            e.printStackTrace();
        }
        Logger2.log("[MotoLex11ToneManager]", "Exiting playMCTone() id " + id
                + "state " + fIsToneStarted);
        return fIsToneStarted;
    }

    /**
     * Takes an application tone code, not a service id. It first applies routing and settings side
     * effects, and returns early for code -1 or when a non-touch device has tone play disabled in
     * SettingsMgr. It then configures audio for the code and plays the matching loaded id; codes
     * with no case only get the side effects.
     */
    public void playSound(int id)
    {
        Logger2.log("[MotoLex11ToneManager]", "playSound=" + id);
        AudioManager m_audioManage;
        if (m_context == null) m_context = PocApplication.appContext;

        // On Bluetooth this clears isPreferWifi before the switch, so in cases 9, 17 and 20 the
        // flag starts false on each call and, within the call, getMode() alone decides whether the
        // tone plays. Those cases set it back to true once they decide to play.
        if(AudioRoutingUtils.getInstance(m_context).getActiveRoutingDevice().equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT))
        {
            GlobalSettingsAgent.getInstance();
            GlobalSettingsAgent.isPreferWifi = false;
        }

        if (FeatureFlags.nonTouchDevice)
        {
            // We wouldn't play the tone if we the user hasn't selected them
            if (!SettingsMgr.getInstance().isTonePlayEnabled())
            {
                return;
            }
        }

        m_audioManage = (AudioManager) (m_context.getSystemService(Context.AUDIO_SERVICE));
        // Set on every call that gets past the non-touch check, including code -1.
        GlobalSettingsAgent.getUserOptedIn = true;
        // Code -1 stops here, before any audio mode change. For any other code, speakerphone is
        // switched off when it is on but the active route is not the speaker.
        if (id != -1)
        {
            if (!AudioRoutingUtils.getInstance(m_context).getActiveRoutingDevice()
                .equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_SPEAKER)
                && m_audioManage.isSpeakerphoneOn())
            {
                Logger2.log("[MotoLex11ToneManager]", "setSpeakerphoneOn:" + false);
                m_audioManage.setSpeakerphoneOn(false);
            }
        }
        else
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Do not route Audio in this case..");

            return;
        }

        // Communication mode is set only when the speaker preference is on; otherwise the empty
        // branch leaves the mode as it is.
        if (!SpeakerPreferences.getInstance().isSpeakerOn())
            ;
        else
        {
            m_audioManage.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        Logger2.log("[MotoLex11ToneManager]",
                "Entering playSound with id = " + id);
        // Runs for every code that got this far, including codes with no case below.
        AudioConfig.getInstance().configure(id);

        try
        {
            switch (id)
            {
            // Several codes share a tone: 4 and 33 both play the call-suspend id, and 16 and 32
            // both play the floor-free id.
            case 4:
                playMCTone(CallSuspendToneId);
                break;

            case 33:
                playMCTone(CallSuspendToneId);
                break;

            case 16:
                playMCTone(floorFreeToneId);
                break;

            case 5:
                playMCTone(floorbusyId);
                break;

            case 32:
                playMCTone(floorFreeToneId);
                break;

            case 65:
                playMCTone(floorFreeAltToneId);
                break;

            // floor acquired: the microphone may be muted while the tone plays
            case 9:
                Logger2.log("[MotoLex11ToneManager]",
                        "GlobalSettingsAgent.callInitiationTonePlayedInBT is: "
                                + GlobalSettingsAgent.isPreferWifi);

                // On Bluetooth the tone plays only when getMode() reports mode 1 and
                // isPreferWifi is still false. Otherwise nothing plays and the microphone is not
                // touched.
                if (AudioRoutingUtils.getInstance(m_context)
                    .getActiveRoutingDevice().equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT))
                {
                    if (GlobalSettingsAgent.getInstance().getMode() == 1
                            && !GlobalSettingsAgent.isPreferWifi)
                    {
                        if (DeviceSpecificConfiguration
                            .isSoundPoolTonePlayDelayRequired(id)
                            && !m_audioManage.isMicrophoneMute())
                        {
                            // Mutes only when the device needs a tone-play delay for this code and
                            // the microphone is not already muted.
                            m_audioManage.setMicrophoneMute(true);
                            Logger2.log("[MotoLex11ToneManager]", "-----"
                                    + "soundPoolAudioMgr"
                                    + "------ MuteMicrophone() >> "
                                    + "Microphone muted" + " -----");
                        }

                        GlobalSettingsAgent.isPreferWifi = true;

                        Logger2.log("[MotoLex11ToneManager]",
                                "ID_FLOOR_AQUIRED_TONE: Before MC Tone Play...");

                        playMCTone(floorAquiredToneId);

                        Logger2.log("[MotoLex11ToneManager]",
                                "ID_FLOOR_AQUIRED_TONE: After MC Tone Play...");

                        // After the tone is handed over, the audio mode goes back to the device
                        // default, using the context from ApiAgent rather than m_context.
                        AudioRoutingUtils.getInstance(
                                ApiAgent.getOrCreateInstance().getContext2()).setAudioMode(
                                DeviceSpecificConfiguration.getDefaultAudioMode());

                        Logger2.log("[MotoLex11ToneManager]", "setMode() End...");
                        // Reads the current mute state, then waits the device's configured delay
                        // for this code before unmuting; a delay of 0 or less skips the sleep.
                        if (DeviceSpecificConfiguration
                            .isSoundPoolTonePlayDelayRequired(id)
                            && m_audioManage.isMicrophoneMute())
                        {

                            if (DeviceSpecificConfiguration
                                .getUnMuteMicDelay(id) > 0)
                            {
                                // If this sleep is interrupted, the outer catch logs it and the
                                // unmute after it is skipped.
                                Thread.sleep(DeviceSpecificConfiguration
                                    .getUnMuteMicDelay(id));
                            }

                            m_audioManage.setMicrophoneMute(false);
                            Logger2.log("[MotoLex11ToneManager]", "-----"
                                    + "soundPoolAudioMgr"
                                    + "------ MuteMicrophone() >> "
                                    + "Microphone Unmuted" + " -----");
                        }
                    }
                }
                else
                {
                    // Off Bluetooth the same mute, play, mode reset and unmute steps run with no
                    // mode or isPreferWifi check.
                    if (DeviceSpecificConfiguration.isSoundPoolTonePlayDelayRequired(id)
                        && !m_audioManage.isMicrophoneMute())
                    {
                        m_audioManage.setMicrophoneMute(true);
                        Logger2.log("[MotoLex11ToneManager]", "-----"
                                + "soundPoolAudioMgr"
                                + "------ MuteMicrophone() >> "
                                + "Microphone muted" + " -----");
                    }

                    Logger2.log("[MotoLex11ToneManager]",
                            "ID_FLOOR_AQUIRED_TONE: Before MC Tone Play...");

                    playMCTone(floorAquiredToneId);

                    Logger2.log("[MotoLex11ToneManager]",
                            "ID_FLOOR_AQUIRED_TONE: After MC Tone Play...");

                    AudioRoutingUtils.getInstance(
                            ApiAgent.getOrCreateInstance().getContext2()).setAudioMode(
                            DeviceSpecificConfiguration.getDefaultAudioMode());

                    Logger2.log("[MotoLex11ToneManager]", "setMode() End...");
                    if (DeviceSpecificConfiguration.isSoundPoolTonePlayDelayRequired(id)
                        && m_audioManage.isMicrophoneMute())
                    {

                        if (DeviceSpecificConfiguration.getUnMuteMicDelay(id) > 0)
                        {
                            Thread.sleep(DeviceSpecificConfiguration
                                .getUnMuteMicDelay(id));
                        }

                        m_audioManage.setMicrophoneMute(false);
                        Logger2.log("[MotoLex11ToneManager]", "-----"
                                + "soundPoolAudioMgr" + "------ MuteMicrophone() >> "
                                + "Microphone Unmuted" + " -----");
                    }
                }
                break;

            // The aux ids are not assigned in loadSound, so these cases pass whatever the fields
            // hold, -1 by default.
            case 23:
                playMCTone(aux1ToneId);
                break;

            case 24:
                playMCTone(aux2ToneId);
                break;
            case 25:
                playMCTone(aux0ToneId);
                break;

            // These ids are loaded only when the rocker intent is supported; otherwise they stay
            // -1, and that is what playMCTone receives.
            case 34:
                playMCTone(extraTone1Id);
                break;

            case 35:
                playMCTone(extraTone3Id);
                break;

            case 36:
                playMCTone(extraTone2Id);
                break;

            case 37:
                playMCTone(extraTone4Id);
                break;
            // Incoming call follows the same Bluetooth gate as case 9 but never touches the
            // microphone.
            case 17:
                Logger2.log("[MotoLex11ToneManager]",
                        "GlobalSettingsAgent.callInitiationTonePlayedInBT is: "
                                + GlobalSettingsAgent.isPreferWifi);
                if (AudioRoutingUtils.getInstance(m_context)
                    .getActiveRoutingDevice().equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT))
                {
                    if (GlobalSettingsAgent.getInstance().getMode() == 1
                            && !GlobalSettingsAgent.isPreferWifi)
                    {
                        GlobalSettingsAgent.isPreferWifi = true;
                        Logger2.log("[MotoLex11ToneManager]",
                                "ID_FLOOR_INCOMINGCALL_TONE: Before MC Tone Play...");
                        playMCTone(incomingCallToneId);

                        Logger2.log("[MotoLex11ToneManager]",
                                "ID_FLOOR_INCOMINGCALL_TONE: After MC Tone Play...");

                        AudioRoutingUtils.getInstance(
                                ApiAgent.getOrCreateInstance().getContext2())
                            .setAudioMode(DeviceSpecificConfiguration.getDefaultAudioMode());
                        Logger2.log("[MotoLex11ToneManager]", "setMode() End...");
                    }
                }
                else
                {
                    Logger2.log("[MotoLex11ToneManager]",
                            "ID_FLOOR_INCOMINGCALL_TONE: Before MC Tone Play...");
                    playMCTone(incomingCallToneId);

                    Logger2.log("[MotoLex11ToneManager]",
                            "ID_FLOOR_INCOMINGCALL_TONE: After MC Tone Play...");

                    AudioRoutingUtils.getInstance(
                            ApiAgent.getOrCreateInstance().getContext2()).setAudioMode(DeviceSpecificConfiguration
                        .getDefaultAudioMode());
                    Logger2.log("[MotoLex11ToneManager]", "setMode() End...");
                }
                break;

            // Priority tone: same routing and mode handling as case 17, with the priority id.
            case 20:
                Logger2.log("[MotoLex11ToneManager]",
                        "GlobalSettingsAgent.callInitiationTonePlayedInBT is: "
                                + GlobalSettingsAgent.isPreferWifi);
                if (AudioRoutingUtils.getInstance(m_context)
                    .getActiveRoutingDevice().equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT))
                {
                    if (GlobalSettingsAgent.getInstance().getMode() == 1
                            && !GlobalSettingsAgent.isPreferWifi)
                    {
                        GlobalSettingsAgent.isPreferWifi = true;
                        Logger2.log("[MotoLex11ToneManager]",
                                "ID_PLAY_TONE_PRIORITY: Before MC Tone Play...");
                        playMCTone(priorityToneId);

                        Logger2.log("[MotoLex11ToneManager]",
                                "ID_PLAY_TONE_PRIORITY: After MC Tone Play...");

                        AudioRoutingUtils.getInstance(
                                ApiAgent.getOrCreateInstance().getContext2())
                            .setAudioMode(DeviceSpecificConfiguration.getDefaultAudioMode());
                        Logger2.log("[MotoLex11ToneManager]", "setMode() End...");
                    }
                }
                else
                {
                    Logger2.log("[MotoLex11ToneManager]",
                            "ID_PLAY_TONE_PRIORITY: Before MC Tone Play...");
                    playMCTone(priorityToneId);

                    Logger2.log("[MotoLex11ToneManager]",
                            "ID_PLAY_TONE_PRIORITY: After MC Tone Play...");

                    AudioRoutingUtils.getInstance(
                            ApiAgent.getOrCreateInstance().getContext2()).setAudioMode(DeviceSpecificConfiguration
                        .getDefaultAudioMode());
                    Logger2.log("[MotoLex11ToneManager]", "setMode() End...");
                }
                break;

            // Loaded only when the emergency tone flag is on; otherwise the id stays -1.
            case 39:
                playMCTone(emergencyIncomingToneId);
                break;

            default:
                break;
            }
        }
        catch (Exception e)
        {
            // Catches failures from the switch only; errors in the routing and mode steps above it
            // propagate to the caller.
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception in playSound=" + e.getMessage());
        }
        Logger2.log("[MotoLex11ToneManager]", "Exiting playSound");

    }

    /**
     * Returns true unless a lookup yields null or throws. A null lookup returns false at once,
     * skipping the exit log, and fields already filled before a failure keep their values.
     */
    public boolean setupToneApis()
    {
        Logger2.log("[MotoLex11ToneManager]", "Entering setupToneAPIs()");
        boolean status = true;

        if (m_context == null)
        {
            m_context = PocApplication.appContext;
        }

        try
        {
            coreMgrClass = Class
                .forName("com.motorolasolutions.coreservices.CoreServicesManager");
            if (coreMgrClass == null)
            {
                Logger2.log("[MotoLex11ToneManager]", "mCoreServiceMgrObj is null");
                return false;
            }

            methodGetInstance = coreMgrClass
                .getDeclaredMethod("getInstance");
            if (methodGetInstance == null)
            {
                Logger2.log("[MotoLex11ToneManager]",
                        "methodGetInstance is null");
                return false;
            }

            // getInstance is static, so the receiver passed to invoke is ignored; the returned
            // object is the manager that all later lookups use.
            coreMgrObj = methodGetInstance.invoke(coreMgrClass);
            if (coreMgrObj == null)
            {
                Logger2.log("[MotoLex11ToneManager]",
                        "ICoreServiceMgrObj is null");
                return false;
            }

            // getDeclaredMethod on the runtime class needs that exact class to declare
            // getCoreService(String, Context); an inherited one throws NoSuchMethodException.
            methodGetCoreServiceWContext = coreMgrObj
                .getClass()
                .getDeclaredMethod(
                        "getCoreService",
                        new Class[]
                        { String.class, Context.class });
            if (methodGetCoreServiceWContext == null)
            {
                Logger2.log("[MotoLex11ToneManager]",
                        "methoGetCoreServiceWContext is null");
                return false;
            }

            // The service is requested by the name "audioptt" with the current context; its
            // runtime class must itself declare both tone methods looked up below.
            AudioPTTObj = methodGetCoreServiceWContext.invoke(coreMgrObj,
                    "audioptt", m_context);
            if (AudioPTTObj == null)
            {
                Logger2.log("[MotoLex11ToneManager]", "AudioPTTObj is null");
                return false;
            }

            iToneListenerClass = Class
                .forName("com.motorolasolutions.coreservices.audiopttservice.ICoreServiceAudioToneListener");

            loadMCTone = AudioPTTObj.getClass().getDeclaredMethod(
                    "loadMissionCriticalTone",
                    new Class[]
                    { AssetFileDescriptor.class, iToneListenerClass });

            playMCTone = AudioPTTObj.getClass().getDeclaredMethod(
                    "playMissionCriticalTone",
                    new Class[]
                    { int.class });

            toneListenerObj = ToneListenerHandler.getInstance();
            // Uses the interface's own class loader, which Proxy needs so the interface is visible
            // when the proxy class is defined.
            proxyToneListener = Proxy.newProxyInstance(
                    iToneListenerClass.getClassLoader(),
                    new Class[]
                    { iToneListenerClass }, toneListenerObj);

            fIsToneApiReady = true;
        }
        catch (IllegalAccessException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception setupToneAPIs()" + e.getMessage());
            e.printStackTrace();
            status = false;
        }
        catch (InvocationTargetException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception setupToneAPIs()" + e.getMessage());
            e.printStackTrace();
            status = false;
        }
        catch (NoSuchMethodException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception setupToneAPIs()" + e.getMessage());
            e.printStackTrace();
            status = false;
        }
        catch (ClassNotFoundException e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception setupToneAPIs()" + e.getMessage());
            e.printStackTrace();
            status = false;
        }
        catch (Exception e)
        {
            Logger2.log("[MotoLex11ToneManager]",
                    "Exception setupToneAPIs()" + e.getMessage());
            e.printStackTrace();
            status = false;
        }
        Logger2.log("[MotoLex11ToneManager]", "Exiting setupToneAPIs()"
                + status);

        return status;
    }
}
