package obfuscated;

/**
 * The FIPS TLS session of the Couchbase replication (handed out by AppInterfaceFactory under
 * ENUM_CBAUTH_INTERFACE): it keeps the client key and the certificate paths the replication's
 * TLS uses.
 */
public class CbAuthSession implements CbAuthInterface {
    public static CbAuthSession instance;

    public String clientKeyPath;
    public String serverCertPath;
    public String certPath;

    public static synchronized CbAuthSession getInstance() {
        if (instance == null) {
            instance = new CbAuthSession();
        }
        return instance;
    }

    public synchronized void initContext(String clientKeyPath, String serverCertPath) {
        Logger2.debug("CbAuthSession", "initContext(): client key " + clientKeyPath + ", server certificate " + serverCertPath);
        this.clientKeyPath = clientKeyPath;
        this.serverCertPath = serverCertPath;
    }

    /** The certificate the next TLS session presents. */
    public synchronized void setClientIpAddress(String certPath) {
        this.certPath = certPath;
    }
}
