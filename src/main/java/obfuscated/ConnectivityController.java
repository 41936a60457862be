package obfuscated;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Switches the device's Wi-Fi radio on or off for ApiAgent.setConnectivityEnabled; the result is
 * what WifiManager reports for the request.
 */
public class ConnectivityController {
    public static ConnectivityController instance = null;
    public Context context;

    public ConnectivityController(Context context) {
        this.context = context;
    }

    public static synchronized ConnectivityController getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityController(context.getApplicationContext());
        }
        return instance;
    }

    public boolean setEnabled(boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean result = wifiManager.setWifiEnabled(enabled);
        Logger2.debug("com.fenmezo.platform.ConnectivityController", "setEnabled " + enabled + " result=" + result);
        return result;
    }
}
