package obfuscated;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rotary knob accessory's link to the UI. The knob reports its connection through
 * RotaryKnobEventReceiver; the UI learns of a connected knob through the listener's callback, at
 * the knob's connection and again when the app connects to it at start-up.
 */
public class KnobManager {

    public interface Callback {
        void onConnected();
    }

    public static class ConnectionListener {
        public static ConnectionListener instance;

        /** Tells the UI the knob is connected: connection status 0, as the knob's key-down action. */
        public final Callback callback = new Callback() {
            @Override
            public void onConnected() {
                try {
                    JSONObject connStatusObj = new JSONObject();
                    connStatusObj.put("connectionStatus", 0);
                    JSONArray resultArray = new JSONArray();
                    resultArray.put(connStatusObj);
                    Logger2.debug("KnobManager", "onConnected(): rotary knob connected");
                    UIController.getInstance().getSessionStore().sendRotaryKnobStatus(resultArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        public static synchronized ConnectionListener getInstance() {
            if (instance == null) {
                instance = new ConnectionListener();
            }
            return instance;
        }

        public Callback getCallback() {
            return callback;
        }

        /**
         * At start-up: a knob that is already connected is reported to the UI; otherwise its
         * connection event will be.
         */
        public void connect() {
            if (ApiAgent.getOrCreateInstance().getRotaryKnobAccessoryConnState() == RotaryKnobHeadsetEvent.ENUM_ROTARY_KNOB_HEADSET_CONNECTED) {
                callback.onConnected();
            } else {
                Logger2.debug("KnobManager", "connect(): no rotary knob connected yet");
            }
        }
    }
}
