package obfuscated;

/**
 * The PTX/PTT sync server of the subscriber, as the engine's PTX configuration gives it: the root
 * URI of the gateway (one for cellular, one for Wi-Fi) and the names of the two databases on it.
 */
public class PtxServerConfig {
    public static final String PTX_DB = "ptx_db";
    public static final String PTT_DB = "ptt_db";

    public static PtxServerConfig instance;

    public String rootUri;
    public String cellUri;
    public String wifiUri;

    public static synchronized PtxServerConfig getInstance() {
        if (instance == null) {
            instance = new PtxServerConfig();
        }
        return instance;
    }

    public void setRootUri(String uri) {
        rootUri = uri;
    }

    public void setCellUri(String uri) {
        cellUri = uri;
    }

    public void setWifiUri(String uri) {
        wifiUri = uri;
    }

    /** The gateway's root URI, or null before the engine has sent the configuration. */
    public String getServerUrl() {
        return rootUri;
    }

    public String getPtxDb() {
        return PTX_DB;
    }

    public String getPttDb() {
        return PTT_DB;
    }

    /** Name of the local PTX database, the same as the gateway's. */
    public String getDatabaseName() {
        return PTX_DB;
    }

    public String getPtxUrl() {
        return databaseUrl(PTX_DB);
    }

    public String getPttUrl() {
        return databaseUrl(PTT_DB);
    }

    public String databaseUrl(String database) {
        if (rootUri == null) {
            return null;
        }
        return rootUri.endsWith("/") ? rootUri + database : rootUri + "/" + database;
    }
}
