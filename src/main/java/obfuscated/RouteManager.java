package obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;
import java.net.InetAddress;

/**
 * Adds host routes over the high-priority mobile network for the servers the app talks to, the
 * way releases before Lollipop did it (ConnectivityManager.requestRouteToHostAddress, hidden API,
 * reached by reflection). ApiAgent uses it only below API 21.
 */
public class RouteManager {
    public static final String TAG = "com.fenmezo.platform.RouteManager";
    public static RouteManager instance = null;

    public static synchronized RouteManager getInstance() {
        if (instance == null) {
            instance = new RouteManager();
        }
        return instance;
    }

    /** Resolves each host and requests a route to it; a host that fails is logged and skipped. */
    public void addRoutes(String[] hosts, Context context) {
        if (hosts == null || context == null) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (String host : hosts) {
            if (host == null || host.length() == 0) {
                continue;
            }
            try {
                InetAddress address = InetAddress.getByName(host);
                Method method = connectivityManager.getClass().getMethod("requestRouteToHostAddress", int.class, InetAddress.class);
                Object added = method.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE_HIPRI, address);
                Logger2.debug(TAG, "addRoutes host=" + host + " address=" + address.getHostAddress() + " added=" + added);
            } catch (Exception e) {
                Logger2.debug(TAG, "addRoutes failed for " + host + ": " + e);
            }
        }
    }
}
