package obfuscated;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Callback of the default-network request made for PTX traffic (DefaultNetworkCallbackPTX):
 * the network it gets is the one ApiManager hands out for PTX; losing it clears that network.
 */
public class CallStateTracker extends ConnectivityManager.NetworkCallback {

    private static final String TAG = "com.fenmezo.platform.DefaultNetworkCallbackPTX";

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        Logger2.log(TAG, "---------------onAvailable ----------- " + network);
        ApiManager.getInstance().setDefaultNetworkPtx(network);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        Logger2.log(TAG, "---------------onLost ----------- " + network);
        ApiManager.getInstance().setDefaultNetworkPtx(null);
    }
}
