/*
 * Provides one shared static string, the account key, readable from anywhere.
 */
package obfuscated;

public class AccountConstants {
    public static String accountKey =  "POC_ACCOUNT" ;
}
