// Replacement for wolfSSL's JNI binding (not served by any registry): its checked exception.
package com.wolfssl;

public class WolfSSLJNIException extends Exception {
    public WolfSSLJNIException(String message) {
        super(message);
    }

    public WolfSSLJNIException(String message, Throwable cause) {
        super(message, cause);
    }
}
