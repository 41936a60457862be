package obfuscated;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Which PTT key the user has: the device's own key mode (set once the model is known) and the
 * accessory keys connected now (wired headset, Bluetooth RSM, BLE button). The latest accessory
 * key connected is the active one; with none the device's mode is. Every change is reported to
 * the UI, which shows the PTT key it can expect.
 */
public class KeyEventManager {
    public static final String TAG = "KeyEventManager";
    public static KeyEventManager instance;

    /** The device's own key mode. */
    public PttKey deviceKey = PttKey.ENUM_PTT_KEY_NONE;
    /** Accessory keys connected now, the latest last. */
    public final ArrayList<PttKey> accessoryKeys = new ArrayList<PttKey>();

    public static synchronized KeyEventManager getInstance() {
        if (instance == null) {
            instance = new KeyEventManager();
        }
        return instance;
    }

    /**
     * With accessory true the key is an accessory's that just connected and becomes the active
     * key; with false it is the device's own key mode.
     */
    public synchronized void setPttKeySupport(PttKey key, boolean accessory) {
        Logger2.debug(TAG, "setPttKeySupport(): key = " + key + ", accessory = " + accessory);
        if (accessory) {
            accessoryKeys.remove(key);
            accessoryKeys.add(key);
        } else {
            deviceKey = key;
        }
        reportToUi();
    }

    /**
     * The accessory of the key is gone: the previous accessory key, or the device's mode, is the
     * active key again.
     */
    public synchronized void unsetPttKeySupport(PttKey key, boolean accessory) {
        Logger2.debug(TAG, "unsetPttKeySupport(): key = " + key + ", accessory = " + accessory);
        accessoryKeys.remove(key);
        reportToUi();
    }

    public void reportToUi() {
        try {
            JSONObject keyInfo = new JSONObject();
            keyInfo.put("activeKey", (accessoryKeys.isEmpty() ? deviceKey : accessoryKeys.get(accessoryKeys.size() - 1)).ordinal());
            keyInfo.put("deviceKey", deviceKey.ordinal());
            JSONArray accessories = new JSONArray();
            for (PttKey key : accessoryKeys) {
                accessories.put(key.ordinal());
            }
            keyInfo.put("accessoryKeys", accessories);
            JSONArray keyInfoArray = new JSONArray();
            keyInfoArray.put(keyInfo);
            WebViewBridge.getInstance().loadUrl("javascript: PlatformSpec.pttKeySupport(" + keyInfoArray + ")");
        } catch (JSONException e) {
            Logger2.error(TAG, "reportToUi(): " + e.getMessage());
        }
    }
}
