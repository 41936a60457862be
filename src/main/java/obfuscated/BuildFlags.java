package obfuscated;

/**
 * Build-time switches of the product build, read as plain mutable statics; a few are changed at
 * run time (the camera API on models that need the older one, the overlay permission result).
 */
public class BuildFlags {

    public static boolean EMERGENCY_ALERT_ENABLED = true;
    public static boolean EMERGENCY_CALL_ENABLED = true;
    public static boolean SECONDARY_DISPLAY_SUPPORTED = false;
    public static boolean SM_KEY_SUPPORTED = false;
    public static boolean USE_PARENT_LAYOUT = false;
    public static boolean avatarEnabled = true;
    public static boolean bearerTypeEnabled = true;
    public static boolean callDataEnabled = true;
    public static boolean callServiceEnabled = true;
    public static boolean cbLiteAutoStartDisabled = false;
    public static boolean cbLiteEnabled = true;
    public static boolean featureEnabled = false;
    public static boolean imsEnabled = true;
    public static boolean inCallToneSettingsEnabled = true;
    public static boolean isCbLiteEnabled = true;
    public static boolean landingPageEnabled = false;
    public static boolean locationReportingEnabled = true;
    public static boolean mcVideoEnabled = true;
    public static boolean oneTouchPttEnabled = false;
    public static boolean overlayPermissionDenied = false;
    public static boolean persistentVideoSurface = false;
    public static boolean presenceDisabled = false;
    public static boolean pttIndexSupported = false;
    public static boolean pttUiEnabled = true;
    public static boolean restartClearsNotifications = false;
    public static boolean rootDetectionEnabled = true;
    public static boolean rootDetectionForced = false;
    public static boolean selectedIndexEnabled = false;
    public static boolean skipUiInit = false;
    public static boolean soundPoolTonesEnabled = true;
    public static boolean stealthBuild = false;
    public static boolean stealthModeEnabled = false;
    public static boolean textureViewEnabled = true;
    public static boolean toneSettingsEnabled = true;
    public static boolean tonesDisabled = false;
    public static boolean useAlarmScheduler = true;
    public static boolean useCamera2 = true;
    public static boolean videoCallVibrateEnabled = true;
    public static boolean volumeLevelSyncEnabled = true;
    public static boolean waitForNetworkOnResume = false;
}
