/*
 * Forwards settings events to the page's JavaScript. Each callback builds a javascript: call
 * string with its argument appended as text and runs it through the WebViewBridge instance. Ints
 * and booleans become literals, so onStreamType(3) runs PlatformSpec.setStreamType(3) and
 * onSpeakerToggle(true) passes true.
 */
package obfuscated;

import org.json.JSONArray;

public class JsSettingsBridge implements AppSettingsCallback {
    @Override
    public void onStreamType(int type) {
        String func = "javascript: PlatformSpec.setStreamType(";
        func += type + ")";
        WebViewBridge.getInstance().executeScript(func);
    }

    @Override
    public void onNativeVolumeLevels(JSONArray levels) {
        String func = "javascript: PlatformSpec.nativeVolumeLevels(";
        // The array's JSON text is inserted as is, so [1,2] reaches the script as an array
        // literal.
        func += levels + ")";
        WebViewBridge.getInstance().executeScript(func);
    }

    @Override
    public void onAnnouncementMode(int mode) {
        String func = "javascript: AppSettingsCB.setAnnouncementModeCB(";
        func += mode + ")";
        WebViewBridge.getInstance().executeScript(func);
    }

    @Override
    public void onEnhancedLoudnessFailure(int mode) {
        String func = "javascript: AppSettingsCB.enhancedLoudnessFailureCB(";
        func += mode + ")";
        WebViewBridge.getInstance().executeScript(func);
    }

    @Override
    public void onSpeakerToggle(boolean isEnable) {
        String func = "javascript:CallStatusCB.onSuccessToggleSpeakerCB(";
        func += isEnable + ")";
        WebViewBridge.getInstance().executeScript(func);
    }

    @Override
    public void onGsmCallChange(boolean isOnGsmCall) {
        String func = "javascript:PocAlert.setDeviceOnGsmCall(";
        func += isOnGsmCall + ")";
        WebViewBridge.getInstance().executeScript(func);
    }

    @Override
    public void onUnableToDisableSpeaker() {
        // Takes no argument, so the script string is fixed.
        String func = "javascript: CallStatusCB.showUnableToDisableSpeakerMsg()";
        WebViewBridge.getInstance().executeScript(func);
    }

}
