package obfuscated;

/**
 * App state changes reported to the engine through ApiAgent.informAppStateToCde: screen on/off
 * and the app coming to the foreground or going to the background.
 */
public enum AppEventType {
    ENUM_EVENT_APP_SCREEN_ON,
    ENUM_EVENT_APP_SCREEN_OFF,
    ENUM_EVENT_APP_FOREGROUND,
    ENUM_EVENT_APP_BACKGROUND
}
