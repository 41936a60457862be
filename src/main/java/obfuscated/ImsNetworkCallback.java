/*
 * Follows one network through ConnectivityManager callbacks and keeps shared singletons in step:
 * ApiAgent's dedicated network, ApiManager's socket factory and the network up or down notices.
 * onAvailable, onCapabilitiesChanged and a CONNECTED state in onLinkPropertiesChanged store the
 * network. When both socketFactoryEnabled and imsEnabled are set, they also publish the network's
 * socket factory. onLost and a SUSPENDED state clear both stored values and call callNetworkDown.
 * A connected Wi-Fi with use-Wi-Fi enabled makes onAvailable stop early and makes
 * onLinkPropertiesChanged skip callNetworkUp.
 */
package obfuscated;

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
 * Adopts the dedicated network: records it in ApiAgent, may bind the process to it, publishes its
 * socket factory to ApiManager and reports network up or down.
 */
public class ImsNetworkCallback extends ConnectivityManager.NetworkCallback {
    private static final String LOG_TAG = "com.fenmezo.platform.IMSNetworkCallBack";
    /**
     * Holds the last factory taken from a network here; onLost and SUSPENDED clear ApiManager's
     * copy but leave this field as it was.
     */
    public SocketFactory socketFactory = null;

    @Override
    public void onAvailable(Network network)  {

        Logger2.log(LOG_TAG, "---------------onAvailable ----------- " + network.getClass().getCanonicalName());
        super.onAvailable(network);
        if(null == network)
        {
            Logger2.log(LOG_TAG,"onAvailable network object is null..");
            return;
        }
        // In this case nothing is recorded, no binding happens and no network-up notice is sent.
        if(ApiAgent.getOrCreateInstance().isWifiConnected() && GlobalSettingsAgent.getInstance().isUseWifiEnabled())
        {
            Logger2.log(LOG_TAG, "---------------onAvailable() Retuning as Wifi is up & Use wifi enabled ----------- ");
            return;
        }
        IpAddressHandler.getInstance().getImsIpAddress();
        ApiAgent.getOrCreateInstance().setDedicatedNetwork(network);
        // Binds the process when the traffic decision binds it to the dedicated network. It also
        // binds when roaming, with roaming bind enabled, and either roaming follow-traffic value is 1.
        if(GlobalSettingsAgent.getInstance().bindProcessToDedicatedNetwork || (ApiManager.getInstance().isNwkRoamingStateEnabled() && GlobalSettingsAgent.getInstance().roamingBindEnabled &&
                (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1  || GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1 )) ){
            // bindProcessToNetwork exists from API 23; older releases use the static
            // setProcessDefaultNetwork. In both branches the boolean result is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger2.log(LOG_TAG, "--------------setProcessDefaultNetwork Android M api used --"
                        + ((ConnectivityManager) ApiAgent.getOrCreateInstance().getContext2().getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(network));
                // getNetworkHandle is also an API 23 call, which is why it sits inside this
                // branch.
                Logger2.log(LOG_TAG, "onAvailable NetworkHandle=" + network.getNetworkHandle());
            } else {
                Logger2.log(LOG_TAG, "--------------setProcessDefaultNetwork L api used --"
                        + ConnectivityManager.setProcessDefaultNetwork(network));
            }
        }
        // Runs whenever the IMS APN name is non-empty, whether or not the bind condition above
        // held.
        if(!GlobalSettingsAgent.imsApnName.equals(""))
        ApiAgent.getOrCreateInstance().bindProcessToDedicatedNetwork();

        // Without both flags, ApiManager keeps whatever socket factory it had before.
        if(GlobalSettingsAgent.getInstance().socketFactoryEnabled && GlobalSettingsAgent.getInstance().imsEnabled) {
            Logger2.log(LOG_TAG, "IMSNetworkCallBack network new: " + network);
            socketFactory = network.getSocketFactory();
            Logger2.log(LOG_TAG, "socketFactory: " + socketFactory);
            ApiManager.getInstance().setSocketFactory(socketFactory);
        }

        // Every call that gets past the Wi-Fi check reaches this line, whether or not binding or a
        // socket factory took place.
        ApiAgent.getOrCreateInstance().callNetworkUp();
    }

        /**
         * Refreshes the stored network and factory on each capability change. It skips the Wi-Fi
         * check, binding and network-up notice that onAvailable performs.
         */
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            Logger2.log(LOG_TAG, "--------------- onCapabilitiesChanged ----------- ");
            super.onCapabilitiesChanged(network,networkCapabilities);
            ApiAgent.getOrCreateInstance().setDedicatedNetwork(network);

            if(GlobalSettingsAgent.getInstance().socketFactoryEnabled && GlobalSettingsAgent.getInstance().imsEnabled) {
                Logger2.log(LOG_TAG, "IMSNetworkCallBack network new: " + network);
                socketFactory = network.getSocketFactory();
                Logger2.log(LOG_TAG, "socketFactory: " + socketFactory);
                ApiManager.getInstance().setSocketFactory(socketFactory);
            }
        }


    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties properties){

        Logger2.log(LOG_TAG, "---------------onLinkPropertiesChanged ----------- " + properties.toString());
        super.onLinkPropertiesChanged(network,properties);
        // The context comes from AppVersionInfo here, while onAvailable uses ApiAgent's context.
        ConnectivityManager Mgr = (ConnectivityManager) AppVersionInfo.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo Info = Mgr.getNetworkInfo(network);
        // getNetworkInfo gives null for a network it does not know. Returning here also skips the
        // address logging below.
        if(null == Info)
        {
           Logger2.log(LOG_TAG,"onLinkPropertiesChanged NetworkInfo Object is NULL");
            return;
        }


        // Suspension is handled like loss: clear network and factory, then report down. States
        // other than SUSPENDED and CONNECTED change nothing and only reach the address loop.
        if(Info != null && Info.getDetailedState() == NetworkInfo.DetailedState.SUSPENDED)
        {
            ApiAgent.getOrCreateInstance().setDedicatedNetwork(null);
            ApiManager.getInstance().setSocketFactory(null);
            Logger2.log(LOG_TAG, "-------Network is suspended ");
            Logger2.log(LOG_TAG, "-------Send DISCONNECTED to CDE--------");
            ApiAgent.getOrCreateInstance().callNetworkDown();
        }else if(Info != null && Info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
        {
            ApiAgent.getOrCreateInstance().setDedicatedNetwork(network);

            if(GlobalSettingsAgent.getInstance().socketFactoryEnabled && GlobalSettingsAgent.getInstance().imsEnabled) {
                Logger2.log(LOG_TAG, "IMSNetworkCallBack network new: " + network);
                socketFactory = network.getSocketFactory();
                Logger2.log(LOG_TAG, "socketFactory: " + socketFactory);
                ApiManager.getInstance().setSocketFactory(socketFactory);
            }

            Logger2.log(LOG_TAG, "-------Network is Connected ");
            // With Wi-Fi connected and use-Wi-Fi on, the negated term evaluates to !(true &&
            // false), which is true. So this reduces to those two checks, and only then is
            // network-up withheld.
            if(ApiAgent.getOrCreateInstance().isWifiConnected() && GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !(GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !ApiAgent.getOrCreateInstance().isWifiConnected())) {
                Logger2.log(LOG_TAG, "----------: Device WIFI CONNECTED and Usewifi is enabled");
            } else {
                ApiAgent.getOrCreateInstance().callNetworkUp();
            }
        }
        // The loop only logs each address; no state depends on it.
        List<LinkAddress> list = properties.getLinkAddresses();
        for (int i = 0; i < list.size(); i++)
        {
            InetAddress ip = list.get(i).getAddress();

            boolean isIP4Address = ip instanceof Inet4Address;
            // IPv6 and loopback addresses share the same log line.
            if(ip.isLoopbackAddress() || (!isIP4Address))
            {
                Logger2.log(LOG_TAG, "--------onLinkPropertiesChanged Got LoopbackAddress / isIP6Address---");
            }else
            {
                Logger2.log(LOG_TAG, "--------onLinkPropertiesChanged Got Valid IP V4 -------" + ip.getHostAddress());
            }
        }
    }

        @Override
        public void onLosing(Network network, int maxMsToLive)  {
        // Only logs; the network stays recorded until onLost.
        Logger2.log(LOG_TAG, "---------------onLosing ----------- ");
        super.onLosing(network,maxMsToLive);
    }
    @Override
    public void onLost(Network network)  {
        Logger2.log(LOG_TAG, "--------------- onLost ----------- ");
        super.onLost(network);
        // Both stored values are cleared before the down notice, so listeners reacting to it no
        // longer see the lost network.
        ApiManager.getInstance().setSocketFactory(null);
        ApiAgent.getOrCreateInstance().setDedicatedNetwork(null);
        Logger2.log(LOG_TAG, "-------Send DISCONNECTED to CDE--------");
        ApiAgent.getOrCreateInstance().callNetworkDown();

    }
}
