package obfuscated;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Callback of the plain cellular internet request that registerForKeeingMobileHighPriorUp makes
 * to keep mobile data up (force data). While it holds a network the agent's force-3G flag is set,
 * which isForce3gConnected, isMobileDataUP and isMobileHighPriorityUP read; losing it clears the
 * flag again.
 */
public class ConnectionMonitor extends ConnectivityManager.NetworkCallback {

    private static final String TAG = "com.fenmezo.platform.LollipopNetworkCallback";

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        Logger2.log(TAG, "---------------onAvailable ----------- " + network);
        ApiAgent.getOrCreateInstance().mForceDataEnabled = true;
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        Logger2.log(TAG, "---------------onLost ----------- " + network);
        ApiAgent.getOrCreateInstance().mForceDataEnabled = false;
    }
}
