/*
 * Keeps, in one shared instance, the IPv4 and IPv6 addresses last recorded for the Wi-Fi and
 * cellular bearers, the active bearer, and a cached IP preference per bearer. Other code fills in
 * the addresses; each preference getter then checks which addresses are non-null, picks an IP
 * family from them, and asks the CdeInterface service for bearer info in that family. The integer
 * ipPrefConcluded in the reply is matched against preference ordinals to update the cache, and the
 * cached value is returned whether or not the query worked.
 */
package obfuscated;

import com.kn.jni.KN_BEARER_TYPE;
import com.kn.jni.KN_IP_FAMLY_E;
import com.kn.jni.KN_IP_PREFERENCE_E;

import org.json.JSONObject;

public class IpPreferences {
   public static String logTag = "obfuscated.e00";
   public String cellularIpv6Address = null;
   public String cellularIpv4Address = null;
   public String wifiIpv6Address = null;
   public String wifiIpv4Address = null;
   /**
    * Defaults: Wi-Fi prefers IPv4, cellular prefers IPv6, and the active bearer is 3G until
    * setActiveBearer is called.
    */
   public KN_IP_PREFERENCE_E wifiIpPref = KN_IP_PREFERENCE_E.KN_IP_PREF_IPV4;
   public KN_IP_PREFERENCE_E cellularIpPref = KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6;
   public NetworkBearer activeBearer = NetworkBearer.ENUM_NETWORK_BEARER_3G;

   public static IpPreferences getInstance() {
      // The holder class is initialised on first access, so every call returns the same instance.
      return IpPreferences.SingletonHolder.instance;
   }

   public void setCellularIpv4Address(String address) {
      this.cellularIpv4Address = address;
   }

   public void setWifiIpv4Address(String address) {
      this.wifiIpv4Address = address;
   }

   public void setCellularIpv6Address(String address) {
      this.cellularIpv6Address = address;
   }

   public void setWifiIpv6Address(String address) {
      this.wifiIpv6Address = address;
   }

   public String getCellularIpv4Address() {
      return this.cellularIpv4Address;
   }

   public String getWifiIpv4Address() {
      return this.wifiIpv4Address;
   }

   public String getCellularIpv6Address() {
      return this.cellularIpv6Address;
   }

   public String getWifiIpv6Address() {
      return this.wifiIpv6Address;
   }

   public IpPreferences() {
   }

   public void setActiveBearer(NetworkBearer activeBearer) {
      Logger2.debug(logTag, "setActivePTXBearer = " + activeBearer);
      this.activeBearer = activeBearer;
   }

   public NetworkBearer getActiveBearer() {
      Logger2.debug(logTag, "getPTXActiveBearer = " + this.activeBearer);
      return this.activeBearer;
   }

   public KN_IP_PREFERENCE_E getWifiIpPref() {
      try {
         CdeInterface sessionState = (CdeInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
         // BOTH is kept when neither Wi-Fi address is known, so the query still asks for both
         // families; a null address means not available.
         KN_IP_FAMLY_E ipFamily = KN_IP_FAMLY_E.KN_IP_FAMILY_BOTH;
         Logger2.debug(logTag, "getWifiIpPref ipv6WIpAddress: " + this.wifiIpv6Address + " ipv4WIpAddress: " + this.wifiIpv4Address);
         if (this.wifiIpv6Address != null && this.wifiIpv4Address != null) {
            ipFamily = KN_IP_FAMLY_E.KN_IP_FAMILY_BOTH;
         } else if (this.wifiIpv4Address != null && this.wifiIpv6Address == null) {
            ipFamily = KN_IP_FAMLY_E.KN_IP_FAMILY_IPV4;
         } else if (this.wifiIpv6Address != null && this.wifiIpv4Address == null) {
            ipFamily = KN_IP_FAMLY_E.KN_IP_FAMILY_IPV6;
         }

         // The service is looked up on every call; any exception here or below, such as a missing
         // ipPrefConcluded key, is caught and the previous wifiIpPref is returned.
         JSONObject bearers = sessionState.getBearerInfo(KN_BEARER_TYPE.KN_NETWORK_BEARER_WIFI, ipFamily);
         int value = bearers.getInt("ipPrefConcluded");
         // getString throws if ipPrefFallback is absent, so the reply must hold that key for the
         // preference to change.
         bearers.getString("ipPrefFallback");
         Logger2.debug(logTag, "value: " + value);
         // Ordinals are compared to the reply's integer; a value matching neither IPv4 nor IPv6
         // leaves the cached preference as it was.
         if (value == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV4.ordinal()) {
            this.wifiIpPref = KN_IP_PREFERENCE_E.KN_IP_PREF_IPV4;
         } else if (value == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6.ordinal()) {
            this.wifiIpPref = KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6;
         }

         Logger2.debug(logTag, "getWifiIpPref wifiIpPref: " + this.wifiIpPref);
      } catch (Exception exception) {
         Logger2.debug(logTag, "getWifiIpPref Exception: " + exception.getMessage());
         exception.printStackTrace();
      }

      return this.wifiIpPref;
   }

   /**
    * Same flow as getWifiIpPref, using the cellular addresses and the 3G bearer type; on failure
    * or an unmatched value the cached cellularIpPref is returned.
    */
   public KN_IP_PREFERENCE_E getCellularIpPref() {
      try {
         CdeInterface sessionState = (CdeInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
         KN_IP_FAMLY_E ipFamily = KN_IP_FAMLY_E.KN_IP_FAMILY_BOTH;
         Logger2.debug(logTag, "getCellularIpPref ipv6CIpAddress: " + this.cellularIpv6Address + " ipv4CIpAddress: " + this.cellularIpv4Address);
         if (this.cellularIpv6Address != null && this.cellularIpv4Address != null) {
            ipFamily = KN_IP_FAMLY_E.KN_IP_FAMILY_BOTH;
         } else if (this.cellularIpv4Address != null && this.cellularIpv6Address == null) {
            ipFamily = KN_IP_FAMLY_E.KN_IP_FAMILY_IPV4;
         } else if (this.cellularIpv6Address != null && this.cellularIpv4Address == null) {
            ipFamily = KN_IP_FAMLY_E.KN_IP_FAMILY_IPV6;
         }

         JSONObject bearers = sessionState.getBearerInfo(KN_BEARER_TYPE.KN_NETWORK_BEARER_3G, ipFamily);
         int value = bearers.getInt("ipPrefConcluded");
         bearers.getString("ipPrefFallback");
         Logger2.debug(logTag, "value: " + value);
         if (value == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV4.ordinal()) {
            this.cellularIpPref = KN_IP_PREFERENCE_E.KN_IP_PREF_IPV4;
         } else if (value == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6.ordinal()) {
            this.cellularIpPref = KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6;
         }

         Logger2.debug(logTag, "getCellularIpPref cellularIpPref: " + this.cellularIpPref);
      } catch (Exception exception) {
         Logger2.debug(logTag, "getCellularIpPref Exception: " + exception.getMessage());
      }

      return this.cellularIpPref;
   }

   public static class SingletonHolder {
      public static IpPreferences instance = new IpPreferences();
   }
}
