package obfuscated;

import android.content.Context;

/**
 * The local side of a floor request a PTT key (device key, headset, BLE button, Bluetooth RSM,
 * KAP accessory) makes while a call is up. The request itself goes to the UI; this keeps the
 * flags the accessory handlers read to release the floor when the key's accessory is lost, and
 * gives the user the floor indication. Every method takes the Context to use; with null it uses
 * the application's.
 */
public class FloorHelper {
    public static final String TAG = "FloorHelper";
    /** Length of the floor indication vibration, in ms. */
    public static final int INDICATION_MS = 100;

    /**
     * A floor request was sent for an ongoing call: it stays pending until reset, so a lost
     * accessory releases it.
     */
    public static void onFloorRequested(Context context) {
        Logger2.debug(TAG, "onFloorRequested(): floor request pending");
        ApiManager.getInstance().floorRequestPending = true;
    }

    /**
     * The key now holds the floor of the ongoing call; receivers do not acquire it twice and
     * release it when the key's accessory goes away.
     */
    public static void notifyFloorAcquired(Context context) {
        Logger2.debug(TAG, "notifyFloorAcquired(): floor held by the PTT key");
        ApiManager.getInstance().floorRequestPending = true;
        GlobalSettingsAgent.IS_FLOOR_ACQUIRED = true;
    }

    /**
     * The floor indication for a one-touch or key-down request: a short vibration where the device
     * has a vibrator.
     */
    public static void showIndication(Context context) {
        Context ctx = context != null ? context : AppVersionInfo.getInstance().getAppContext();
        if (ctx == null || !DeviceSpecificConfiguration.isVibratorSupported2()) {
            Logger2.debug(TAG, "showIndication(): no vibrator");
            return;
        }
        Logger2.debug(TAG, "showIndication(): floor indication");
        ApiAgent.getOrCreateInstance().vibrateDevice(INDICATION_MS);
    }

    /**
     * Clears the pending request and the held floor, as an interop floor reset asks.
     */
    public static void reset(Context context) {
        Logger2.debug(TAG, "reset(): floor state cleared");
        ApiManager.getInstance().floorRequestPending = false;
        GlobalSettingsAgent.IS_FLOOR_ACQUIRED = false;
    }
}
