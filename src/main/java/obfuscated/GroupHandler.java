package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The UI side of groups and of the keys that move through them, as UIController hands it out:
 * group information, rocker and jog-dial steps, D-pad keys of devices without touch, rotary knob
 * and accessory events, and the token session. Each is written as a javascript: call.
 */
public class GroupHandler {

    private static void toUi(String script) {
        WebViewBridge.getInstance().loadUrl(script);
    }

    public void onGroupInfo(JSONObject groupInfo) {
        toUi("javascript: GroupMgrCB.onGroupInfoCB(" + groupInfo + ")");
    }

    /**
     * One rocker step: direction "NEXT" or "PREV", sent once with false then with true.
     */
    public void rockerFunctionKeyPress(String direction, String pressed) {
        toUi("javascript: PlatformSpec.rockerFunctionKeyPress(" + JSONObject.quote(direction) + ","
                + Boolean.parseBoolean(pressed) + ")");
    }

    public void rockerFunctionKeyPress(String direction, boolean pressed) {
        rockerFunctionKeyPress(direction, String.valueOf(pressed));
    }

    public void onKeyPressed(int keyCode) {
        toUi("javascript: HardKeyEvents.keyPressed(" + keyCode + ")");
    }

    public void onKeyReleased(int keyCode) {
        toUi("javascript: HardKeyEvents.keyReleased(" + keyCode + ")");
    }

    public void onEmergencyKeyEvent(int keyEvent) {
        UIController.getInstance().getEmergencyKeyHandler().handleEvent(keyEvent);
    }

    public void sendRotaryKnobStatus(JSONArray knobStatus) {
        toUi("javascript: PlatformSpec.rotaryKnobStatus(" + knobStatus + ")");
    }

    /**
     * Messages, status messages, talk group selection and scan mode from a KAP accessory.
     */
    public void sendEvent(JSONObject accessoryEvent) {
        toUi("javascript: PlatformSpec.onKapAccessoryEvent(" + accessoryEvent + ")");
    }

    public void handleTokenSessionEvent(TokenSessionEvent event) {
        toUi("javascript: CdeLifeCycleCB.onTokenSessionEventCB(" + event.ordinal() + ")");
    }
}
