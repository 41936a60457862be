package obfuscated;

/**
 * The application events the app reports to the engine's event tracking (KN_TrackAppEvent). The
 * web UI sends the ordinal, so the order is fixed.
 */
public enum AppEvent {
    ENUM_EVENT_APP_DATA_INIT,
    ENUM_EVENT_APP_NTWK_WAIT,
    ENUM_EVENT_APP_UI_READY;
}
