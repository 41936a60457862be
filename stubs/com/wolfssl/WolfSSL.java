// Replacement for wolfSSL's JNI binding (not served by any registry): constants, methods and errors, with the TLS work done by the JDK's javax.net.ssl.
package com.wolfssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class WolfSSL {
    public static final int SSL_SUCCESS = 1;
    public static final int SSL_FAILURE = 0;
    public static final int SSL_FATAL_ERROR = -1;
    public static final int SSL_ERROR_WANT_READ = 2;
    public static final int SSL_ERROR_WANT_WRITE = 3;
    public static final int SSL_ERROR_SYSCALL = 5;
    public static final int SSL_ERROR_ZERO_RETURN = 6;
    public static final int SSL_ERROR_SSL = 85;
    public static final int SSL_FILETYPE_PEM = 1;
    public static final int SSL_FILETYPE_ASN1 = 2;
    public static final int SSL_VERIFY_NONE = 0;
    public static final int SSL_VERIFY_PEER = 1;

    /** The method handles: a method names the protocol version the JDK is asked for. */
    private static final long TLS_V1_2_CLIENT_METHOD = 0x0303;

    private static volatile boolean debugging;

    /** Checks that the JDK can do TLS 1.2. */
    public WolfSSL() throws WolfSSLJNIException {
        try {
            SSLContext.getInstance(protocol(TLS_V1_2_CLIENT_METHOD));
        } catch (NoSuchAlgorithmException e) {
            throw new WolfSSLJNIException("TLS is not available", e);
        }
    }

    public static void debuggingON() {
        debugging = true;
    }

    static void debug(String msg) {
        if (debugging) {
            android.util.Log.d("wolfSSL", msg);
        }
    }

    public static long TLSv1_2_ClientMethod() {
        return TLS_V1_2_CLIENT_METHOD;
    }

    static String protocol(long method) throws WolfSSLJNIException {
        if (method == TLS_V1_2_CLIENT_METHOD) {
            return "TLSv1.2";
        }
        throw new WolfSSLJNIException("Unknown method " + method);
    }

    public static String getErrorString(int error) {
        switch (error) {
            case 0:
                return "no error";
            case SSL_ERROR_WANT_READ:
                return "non-blocking socket wants data to be read";
            case SSL_ERROR_WANT_WRITE:
                return "non-blocking socket write buffer full";
            case SSL_ERROR_SYSCALL:
                return "socket error";
            case SSL_ERROR_ZERO_RETURN:
                return "peer closed the connection";
            case SSL_ERROR_SSL:
                return "TLS error (handshake, certificate or record)";
            default:
                return "unknown error " + error;
        }
    }
}
