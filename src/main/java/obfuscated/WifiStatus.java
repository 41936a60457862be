package obfuscated;

/**
 * The connected Wi-Fi network as the platform agent last saw it: SSID, standard, signal strength
 * and link speed, all kept as text. ApiAgent's Wi-Fi receivers refresh it on RSSI and
 * connectivity changes, and ApiAgent.getWifiInfo reads it.
 */
public class WifiStatus {
    public static WifiStatus instance = null;

    public String ssid = "";
    public String standard = "";
    public String signalStrength = "";
    public String linkSpeed = "";

    public static synchronized WifiStatus getInstance() {
        if (instance == null) {
            instance = new WifiStatus();
        }
        return instance;
    }

    public synchronized void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public synchronized void setStandard(String standard) {
        this.standard = standard;
    }

    public synchronized void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public synchronized void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /** "ssid;standard;signal strength;link speed", each field empty until first seen. */
    public synchronized String getSummary() {
        return ssid + ";" + standard + ";" + signalStrength + ";" + linkSpeed;
    }
}
