/*
 * Keeps a shared registry of vendor and model code tables, filled once in the constructor, and
 * chooses how the push-to-talk key is handled for a given model name. configurePttKey first picks
 * a key type by substring matches on the model name. It may then override that choice for a
 * connected wired or Bluetooth headset, depending on GlobalSettingsAgent.setLoginType, and finally
 * clears that setting. Every choice is handed to KeyEventManager and logged.
 */
package obfuscated;

import android.os.Build;

import java.util.Hashtable;

public class DeviceRegistry {
    /**
     * Shared instance, created by the first getInstance call and returned by every later one.
     */
    public static DeviceRegistry instance;
    public final Hashtable<String, Integer> vendorCodes = new Hashtable<String, Integer>();
    /**
     * Codes keyed by model name; two names may share a code, as the last two entries below both
     * map to 10004.
     */
    public final Hashtable<String, Integer> modelCodes = new Hashtable<String, Integer>();

    public static DeviceRegistry getInstance() {
        if (instance == null) {
            instance = new DeviceRegistry();
        }
        return instance;
    }

    /**
     * Both tables are filled before the constructor returns, so a constructed registry already
     * holds every entry below.
     */
    public DeviceRegistry() {
        populateVendorCodes();
        populateModelCodes();
    }

    public final void populateVendorCodes() {
        vendorCodes.put("FENMEZO", 1000);
    }

    // TODO: Should not hard code these values
    public final void populateModelCodes() {
        modelCodes.put("dkb", 10000);
        modelCodes.put("UA400", 10001);
        modelCodes.put("s02", 10002);
        modelCodes.put("UA200", 10003);
        modelCodes.put("SGH-I547C", 10004);
        modelCodes.put("SGH-I547", 10004);
    }

    /**
     * The model must be non-null, since String.contains is called on it. The checks run in order
     * and the first list that matches wins; a name that matches neither list gets
     * ENUM_PTT_KEY_NONE.
     */
    public void configurePttKey(String model) {

        if (modelCodes == null) {
            return;
        }

        // Matching uses contains, not equals, so any model string that includes one of these names
        // matches. isPttKeySupportedDevice adds further models from the device configuration.
        if (model.contains("E6560") || model.contains("E6782") || model.contains("E6560C") || model.contains("FZ-X1") || model.contains("TC55")
                || model.contains("E6790") || model.contains("TC75") || model.contains("XP7700") || model.contains("Smart-Ex 01")
                || model.contains("XP5800") || model.contains("E4710") || model.contains("SGH-I547C") || model.contains("Ex 01")
                || model.contains("SM-G390W") || model.contains("SM-G870W") || model.contains("EVOLVE") || model.contains("E7110")
                || DeviceSpecificConfiguration.isPttKeySupportedDevice(model)) {
            KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_INTENT_BASED, false);
            Logger2.log("TAG", ".......PTT Key Intent Based Device....." + model);
        } else if (model.contains("SGH-I547C") || model.contains("SGH-I547") || model.contains("C811") || model.contains("SM-G870A")
                || model.contains("SM-G870W") || model.contains("SM-G890A")) {
            KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_ONLY, false);
            Logger2.log("TAG", ".......Normal PTT Key Device....." + model);
        } else {
            KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_NONE, false);
            Logger2.log("TAG", ".......ENUM_PTT_KEY_NONE....." + model);
        }

        // These two lines only log the headset states; they change nothing.
        Logger2.log("TAG", ".......WA state....." + AppVersionInfo.getInstance().getWiredHeadsetState().equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED));
        Logger2.log("TAG", ".......BT state....." + AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED));
        // This override runs after the model-based choice, so it replaces that choice. With
        // setLoginType 2 and a wired headset connected the key becomes ENUM_PTT_KEY_WIRED_HEADSET
        // whatever the model; with 3 and a Bluetooth headset connected it becomes
        // ENUM_PTT_KEY_BTRSM_MULTIFUNCTION. Any other value leaves the earlier choice.
        if (GlobalSettingsAgent.setLoginType == 2
                && AppVersionInfo.getInstance().getWiredHeadsetState().equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
            KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_WIRED_HEADSET, true);
            Logger2.log("TAG", ".......ENUM_PTT_KEY_WIRED_HEADSET.....");
        } else if (GlobalSettingsAgent.setLoginType == 3
                && AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)) {
            KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_BTRSM_MULTIFUNCTION, true);
            Logger2.log("TAG", ".......ENUM_PTT_KEY_BTRSM_MULTIFUNCTION.....");
        }
        // Cleared here, so a later call keeps the model-based choice even with a headset
        // connected, unless something sets the value again.
        GlobalSettingsAgent.setLoginType = 0;
    }
}
