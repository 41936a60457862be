package obfuscated;

/**
 * The value each setting of SettingsMgr takes when it was never stored: what setDefaultSettings
 * writes and what the getters read for an unset key. List settings are kept as the strings the
 * web UI sends (the index of the chosen entry).
 */
public class SettingsDefaults {
    public static final String accessoryCompatibility = "0";
    public static final int activeUser = 0;
    public static final String alertRepeat = "0";
    public static final String alertToneSelection = "0";
    public static final boolean audibleAlert = true;
    public static final int audioEnhanceMode = 0;
    public static final int audioInteractionMode = 0;
    public static final String audioProfile = "0";
    public static final boolean autoAnswerVideo = false;
    public static final boolean autoDownload = true;
    public static final boolean autoStart = true;
    public static final boolean backgroundCallMode = false;
    public static final boolean batterySaver = false;
    public static final boolean bluetoothControl = true;
    public static final String callAudioChannel = "1";
    public static final String callPriorityActiveMode = "1";
    public static final String callPriorityDefault = "0";
    public static final boolean callReconnectTone = true;
    public static final String channelAnnouncementMode = "0";
    public static final String contactsSorting = "0";
    public static final String currentLanguage = "en";
    public static final String discreteMdn = "";
    public static final String emergencyAlertTelUri = "";
    public static final boolean errorBusyTone = true;
    public static final boolean freeTone = true;
    public static final boolean geoFenceAudioAlert = true;
    public static final String geoFenceToneSelection = "0";
    public static final boolean grantAcquiredTone = true;
    public static final boolean groupColor = true;
    public static final boolean groupIcon = true;
    public static final boolean hideOfflineContact = false;
    public static final String historySorting = "0";
    public static final String historySortingPtx = "0";
    public static final boolean incomingTone = true;
    public static final String ipaTonePlayMode = "0";
    public static final boolean lockScreenState = false;
    public static final String mcaTonePlayMode = "0";
    public static final boolean messageAudioAlert = true;
    public static final String messageToneSelection = "0";
    public static final boolean missedCallNotification = true;
    public static final String networkTones = "2";
    public static final String networkTonesTimer = "0";
    public static final boolean notificationIpa = true;
    public static final String privacyMode = "0";
    public static final String pttKeyUserAssign = "2";
    public static final boolean quickContactToggle = false;
    public static final boolean releaseTone = true;
    public static final String rememberLastCallData = "";
    public static final boolean rememberLastCallEnable = false;
    public static final String scanModeSelectedGroupId = "";
    public static final boolean scanTalkBackMode = true;
    public static final boolean screenLockEnabled = false;
    public static final int smAlertMode = 0;
    public static final int smDisplayType = 0;
    public static final boolean speakerState = true;
    public static final String statusMessagePreference = "0";
    public static final String statusMessageRecipient = "";
    public static final boolean tonePlayEnabled = true;
    public static final boolean unconfirmedVideoPull = false;
    public static final boolean useWifi = true;
    public static final boolean vibrate = false;
    public static final boolean vibrateCall = true;
    public static final boolean vmfTonePlay = false;
    public static final boolean volKeyAsPttKey = false;
}
