/*
 * Tracks a network reported by ConnectivityManager and passes it to the rest of the app.
 * Availability, capability and link changes record it as ApiAgent's dedicated network. When both
 * the CBS socket and socket binding settings are on, they also hand its SocketFactory to
 * ApiManager; loss or suspension set both back to null. Network-up is reported to ApiAgent when
 * the network is connected, unless Wi-Fi is connected with use-Wi-Fi enabled, and network-down on
 * loss or suspension. onAvailable can also bind the whole process to the network, depending on
 * settings, and most steps are gated on API 23 or 24.
 */
package obfuscated;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.List;

import javax.net.SocketFactory;

/**
 * The annotation only silences lint for API 21 calls; it adds no runtime check.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CbsNetworkCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Holds the last factory taken from a network. ApiManager receives the same object each time this
     * is set.
     */
    public SocketFactory socketFactory = null;

    public CbsNetworkCallback() {
        super();
    }

    @Override
    public void onAvailable(Network network) {
        Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "---------------onAvailable ----------- " +network.getClass().getCanonicalName());
        super.onAvailable(network);

        if(network == null) {
            Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "onAvailable network object is null..");
            return;
        }

        // Only API 24 and above record the dedicated network here, whereas onCapabilitiesChanged
        // does so from API 23.
        if(Build.VERSION.SDK_INT > 23){
            ApiAgent.getOrCreateInstance().setDedicatedNetwork(network);
        }

        /* Ignore onNetworkAvailable() callback if Wifi is UP  */
        if (ApiAgent.getOrCreateInstance().isWifiConnected() &&
                GlobalSettingsAgent.getInstance().isUseWifiEnabled()) {
            // On API 24 and above the network is already stored as dedicated; returning skips
            // process binding, the socket factory and any network-up report.
            Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "---------------onAvailable() Retuning as Wifi is up & Use wifi enabled ----------- ");
            return;
        }

        // If the traffic decision binds the process to the dedicated network, or while roaming with network
        // switching enabled and either roaming follow-traffic value 1, bind the process to this network
        if (GlobalSettingsAgent.getInstance().bindProcessToDedicatedNetwork ||
                (ApiManager.getInstance().isNwkRoamingStateEnabled() &&
                GlobalSettingsAgent.getInstance().networkSwitchEnabled &&
                (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1  ||
                GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1))) {

            // API 23 added the instance method bindProcessToNetwork, and earlier releases use the
            // static setProcessDefaultNetwork. The returned flag is only logged, with no handling
            // for a failed bind.
            if (Build.VERSION.SDK_INT >= 23) {
                ConnectivityManager connectivityManager = (ConnectivityManager) ApiAgent.getOrCreateInstance().getContext2().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                 boolean success = connectivityManager.bindProcessToNetwork(network);
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "--------------setProcessDefaultNetwork Android M api used --" + success);
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "onAvailable NetworkHandle=" + network.getNetworkHandle());

            } else {
                boolean success = ConnectivityManager.setProcessDefaultNetwork(network);
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "--------------setProcessDefaultNetwork L api used --" + success);
            }
        }

        // A non-empty static dedicatedNetworkName triggers ApiAgent's own binding whatever the
        // checks above decided, so both bindings can run in one callback.
        if(!GlobalSettingsAgent.dedicatedNetworkName.equals("")){
            ApiAgent.getOrCreateInstance().bindProcessToDedicatedNetwork();
        }


        boolean cbsSocket = GlobalSettingsAgent.getInstance().cbsSocketEnabled;
        boolean socketBindingEnabled = GlobalSettingsAgent.getInstance().socketBindingEnabled;

        // The factory is handed over only when both settings are on; otherwise ApiManager keeps
        // whatever factory it had.
        if (cbsSocket && socketBindingEnabled) {
            Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "CBSNetworkCallBack network new: " + network);
            socketFactory = network.getSocketFactory();
            Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "socketFactory: " + socketFactory);
            ApiManager.getInstance().setSocketFactory(socketFactory);
        }


        try {
            Context context = ApiAgent.getOrCreateInstance().getContext2();
            // Without a context the network state cannot be queried, so network-up reporting is
            // skipped.
            if(context == null){
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "--------onAvailable Context is NULL! ---------");
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connectivityManager.getNetworkInfo(network) == null) {
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "onAvailable NetworkInfo Object is NULL");
                return;
            }
            NetworkInfo.State state = connectivityManager.getNetworkInfo(network).getState();

            int type = connectivityManager.getNetworkInfo(network).getType();

            connectivityManager.getNetworkInfo(network);
            Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "--------- onAvailable Network Type:" + type + " Network State:" + state);

            // Network-up is sent only for a CONNECTED state and only from API 24; other states go
            // on to the capability check without reporting anything.
            if(state == NetworkInfo.State.CONNECTED){
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "------- onAvailable state is CONNECTED -------");
                if(Build.VERSION.SDK_INT > 23){

                    // Once the first two checks hold, the negated clause is true as well, so the
                    // test amounts to Wi-Fi connected with use-Wi-Fi enabled, the only case that
                    // withholds network-up.
                    if(ApiAgent.getOrCreateInstance().isWifiConnected() && GlobalSettingsAgent.getInstance().isUseWifiEnabled()
                            && !(GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !ApiAgent.getOrCreateInstance().isWifiConnected())){ // Device is connected to WIFI.
                        Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "----------onAvailable: Device WIFI CONNECTED and Usewifi is enabled");
                    } else {
                        ApiAgent.getOrCreateInstance().callNetworkUp();
                    }
                }
            }

            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // The CBS capability result is only logged and changes no state.
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CBS)) {
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "------ onAvailable NET_CAPABILITY_CBS exist in networkCapabilities ------");
            }
        }
        catch (Exception e) {
            // Exceptions in this block are logged and not rethrown, so the callback returns
            // normally.
            Logger2.logException("com.fenmezo.platform.CBSNetworkCallBack", e);
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "--------------- onCapabilitiesChanged ----------- ");
        super.onCapabilitiesChanged(network, networkCapabilities);

        // From API 23, each capability change records the network again and, with both socket
        // settings on, replaces the factory held by ApiManager; there is no Wi-Fi check or up/down
        // report here.
        if(Build.VERSION.SDK_INT >= 23) {
            ApiAgent.getOrCreateInstance().setDedicatedNetwork(network);

            boolean cbsSocket = GlobalSettingsAgent.getInstance().cbsSocketEnabled;
            boolean socketBindingEnabled = GlobalSettingsAgent.getInstance().socketBindingEnabled;

            if (cbsSocket && socketBindingEnabled) {
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "CBSNetworkCallBack network new: " + network);
                socketFactory = network.getSocketFactory();
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "socketFactory: " + socketFactory);
                ApiManager.getInstance().setSocketFactory(socketFactory);
            }

            if(network != null){
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "onCapabilitiesChanged NetworkHandle=" + network.getNetworkHandle());
            }
        }

    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "---------------onLinkPropertiesChanged ----------- " + linkProperties.toString());
        super.onLinkPropertiesChanged(network, linkProperties);

        if(Build.VERSION.SDK_INT >= 23){
            // The context here comes from AppVersionInfo rather than ApiAgent.
            Context context = AppVersionInfo.getInstance().getAppContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if(networkInfo == null) {
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "onLinkPropertiesChanged NetworkInfo Object is NULL");
                return;
            }

            // SUSPENDED clears the dedicated network and the factory before reporting
            // network-down. CONNECTED restores both and may report network-up, and any other
            // detailed state changes nothing.
            if(networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.SUSPENDED){
                ApiAgent.getOrCreateInstance().setDedicatedNetwork(null);
                ApiManager.getInstance().setSocketFactory(null);
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "-------Network is suspended ");
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "-------Send DISCONNECTED to CDE--------");
                ApiAgent.getOrCreateInstance().callNetworkDown();
            }else if(networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                ApiAgent.getOrCreateInstance().setDedicatedNetwork(network);

                boolean cbsSocket = GlobalSettingsAgent.getInstance().cbsSocketEnabled;
                boolean socketBindingEnabled = GlobalSettingsAgent.getInstance().socketBindingEnabled;

                if (cbsSocket && socketBindingEnabled) {
                    Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "CBSNetworkCallBack network new: " + network);
                    socketFactory = network.getSocketFactory();
                    Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "socketFactory: " + socketFactory);
                    ApiManager.getInstance().setSocketFactory(socketFactory);
                }
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "-------Network is Connected ");
                // As in onAvailable, this reduces to Wi-Fi connected with use-Wi-Fi enabled, the
                // only case in which network-up is withheld.
                if(ApiAgent.getOrCreateInstance().isWifiConnected() && GlobalSettingsAgent.getInstance().isUseWifiEnabled()
                        && !(GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !ApiAgent.getOrCreateInstance().isWifiConnected())){ // Device is connected to WIFI.
                    Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "----------: Device WIFI CONNECTED and Usewifi is enabled");
                } else {
                    ApiAgent.getOrCreateInstance().callNetworkUp();
                }

            }

            if(network != null){
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "onLinkPropertiesChanged NetworkHandle=" + network.getNetworkHandle());
            }
        }

        // Runs on every API level; the scan only logs whether each address is non-loopback IPv4
        // and stores nothing.
        List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();

        for(int i =0; i<linkAddresses.size(); i++){
            LinkAddress  linkAddress = linkAddresses.get(i) ;
            InetAddress address = linkAddress.getAddress();
            boolean isIP4Address = address instanceof Inet4Address;

            if(address.isLoopbackAddress() || !isIP4Address){
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "--------onLinkPropertiesChanged Got LoopbackAddress / isIP6Address---");
            } else {
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "--------onLinkPropertiesChanged Got Valid IP V4 -------" + address.getHostAddress());
            }

        }

    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "---------------onLosing ----------- ");
        // onLosing only logs; nothing is cleared until onLost.
        if(Build.VERSION.SDK_INT >= 23 ){
            if(network != null)
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "onLosing NetworkHandle=" + network.getNetworkHandle());
        }

        super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onLost(Network network) {
        Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "--------------- onLost ----------- ");

        if(Build.VERSION.SDK_INT >= 23 ) {
            if(network != null)
                Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "onLosing NetworkHandle=" + network.getNetworkHandle());
        }

        super.onLost(network);
        // ApiManager's factory and the dedicated network are cleared on every API level, but the
        // socketFactory field keeps its last value.
        ApiManager.getInstance().setSocketFactory(null);
        ApiAgent.getOrCreateInstance().setDedicatedNetwork(null);

        // Network-down is sent only from API 24, the same level at which onAvailable reports
        // network-up.
        if(Build.VERSION.SDK_INT > 23){
            Logger2.log("com.fenmezo.platform.CBSNetworkCallBack", "-------Send DISCONNECTED to CDE--------");
            ApiAgent.getOrCreateInstance().callNetworkDown();
        }

    }
}
