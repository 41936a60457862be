package obfuscated;

/**
 * The Couchbase authentication service that AppInterfaceFactory hands out under
 * ENUM_CBAUTH_INTERFACE (WolfSslSessions, the replication's TLS sessions); no caller calls a
 * member through this type yet.
 */
public interface CbAuthInterface {
}
