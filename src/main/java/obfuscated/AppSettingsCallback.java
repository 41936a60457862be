package obfuscated;

import org.json.JSONArray;

/**
 * Audio and settings events that the engine side reports to the web UI (JsSettingsBridge).
 */
public interface AppSettingsCallback {
    void onStreamType(int type);

    void onNativeVolumeLevels(JSONArray levels);

    void onAnnouncementMode(int mode);

    void onEnhancedLoudnessFailure(int mode);

    void onSpeakerToggle(boolean isEnable);

    void onGsmCallChange(boolean isOnGsmCall);

    void onUnableToDisableSpeaker();
}
