package obfuscated;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Callback of the plain cellular internet request that registerForKeeingMobileHighPriorUp makes
 * to keep mobile data up. The network it gets becomes the agent's dedicated network, which
 * isMobileDataUP and isMobileHighPriorityUP read; losing it clears that network again.
 */
public class ConnectionMonitor extends ConnectivityManager.NetworkCallback {

    private static final String TAG = "com.fenmezo.platform.LollipopNetworkCallback";

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        Logger2.log(TAG, "---------------onAvailable ----------- " + network);
        ApiAgent.getOrCreateInstance().setDedicatedNetwork(network);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        Logger2.log(TAG, "---------------onLost ----------- " + network);
        if (network.equals(ApiAgent.getOrCreateInstance().getDedicatedNetwork())) {
            ApiAgent.getOrCreateInstance().setDedicatedNetwork(null);
        }
    }
}
