package obfuscated;

/**
 * The Couchbase authentication service that AppInterfaceFactory hands out under
 * ENUM_CBAUTH_INTERFACE; no caller calls a member through this type yet.
 */
public interface CbAuthInterface {
}
