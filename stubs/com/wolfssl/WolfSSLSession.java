// Replacement for wolfSSL's JNI binding (not served by any registry): a TLS client session over the caller's socket, run by a JDK SSLSocket.
package com.wolfssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

public class WolfSSLSession {
    private final WolfSSLContext context;
    private String serverName;
    private Socket socket;
    private boolean nonblocking;
    private SSLSocket sslSocket;
    private InputStream in;
    private OutputStream out;
    private int lastError;
    /** Peer certificates handed out by getPeerCertificate; a handle is an index + 1. */
    private final List<X509Certificate> peerCertificates = new ArrayList<>();
    private Iterator<String> altNames;

    public WolfSSLSession(WolfSSLContext context) throws WolfSSLJNIException {
        if (context == null) {
            throw new WolfSSLJNIException("No WolfSSLContext");
        }
        this.context = context;
    }

    /** The host name sent as Server Name Indication in the handshake. */
    public int useSNI(String hostName) {
        serverName = hostName;
        return WolfSSL.SSL_SUCCESS;
    }

    public int setFd(Socket socket) {
        if (socket == null || !socket.isConnected()) {
            lastError = WolfSSL.SSL_ERROR_SYSCALL;
            return WolfSSL.SSL_FAILURE;
        }
        this.socket = socket;
        return WolfSSL.SSL_SUCCESS;
    }

    /** With non-blocking use, a read that times out (the socket's SO_TIMEOUT) reports SSL_ERROR_WANT_READ. */
    public void setUsingNonblock(int nonblock) {
        nonblocking = nonblock != 0;
    }

    /** The handshake, layered over the socket given to setFd, which stays open after the TLS is shut down. */
    public int connect() {
        try {
            sslSocket = (SSLSocket) context.sslContext().getSocketFactory().createSocket(socket,
                    serverName != null ? serverName : socket.getInetAddress().getHostAddress(), socket.getPort(), false);
            sslSocket.setUseClientMode(true);
            SSLParameters params = sslSocket.getSSLParameters();
            params.setProtocols(new String[] {context.protocol});
            if (context.getCipherSuites() != null) {
                params.setCipherSuites(context.getCipherSuites());
            }
            if (serverName != null) {
                params.setServerNames(Collections.singletonList(new SNIHostName(serverName)));
            }
            sslSocket.setSSLParameters(params);
            sslSocket.startHandshake();
            in = sslSocket.getInputStream();
            out = sslSocket.getOutputStream();
            WolfSSL.debug("handshake done: " + sslSocket.getSession().getProtocol() + " " + sslSocket.getSession().getCipherSuite());
            return WolfSSL.SSL_SUCCESS;
        } catch (SSLException | GeneralSecurityException | IllegalArgumentException e) {
            WolfSSL.debug("handshake failed: " + e);
            lastError = WolfSSL.SSL_ERROR_SSL;
        } catch (IOException e) {
            WolfSSL.debug("handshake failed: " + e);
            lastError = WolfSSL.SSL_ERROR_SYSCALL;
        }
        return WolfSSL.SSL_FATAL_ERROR;
    }

    /** The error of the last failed call, for the value it returned. */
    public int getError(int ret) {
        return ret > 0 ? 0 : lastError;
    }

    /** Bytes read; 0 when the peer closed; -1 on an error (see getError). */
    public int read(byte[] data, int length) {
        if (in == null) {
            lastError = WolfSSL.SSL_ERROR_SSL;
            return WolfSSL.SSL_FATAL_ERROR;
        }
        try {
            int read = in.read(data, 0, length);
            if (read < 0) {
                lastError = WolfSSL.SSL_ERROR_ZERO_RETURN;
                return 0;
            }
            return read;
        } catch (SocketTimeoutException e) {
            lastError = nonblocking ? WolfSSL.SSL_ERROR_WANT_READ : WolfSSL.SSL_ERROR_SYSCALL;
        } catch (SSLException e) {
            lastError = WolfSSL.SSL_ERROR_SSL;
        } catch (IOException e) {
            lastError = WolfSSL.SSL_ERROR_SYSCALL;
        }
        return WolfSSL.SSL_FATAL_ERROR;
    }

    public int write(byte[] data, int length) {
        if (out == null) {
            lastError = WolfSSL.SSL_ERROR_SSL;
            return WolfSSL.SSL_FATAL_ERROR;
        }
        try {
            out.write(data, 0, length);
            out.flush();
            return length;
        } catch (IOException e) {
            lastError = e instanceof SSLException ? WolfSSL.SSL_ERROR_SSL : WolfSSL.SSL_ERROR_SYSCALL;
            return WolfSSL.SSL_FATAL_ERROR;
        }
    }

    /** Sends close_notify; the caller's socket is left open. */
    public int shutdownSSL() {
        if (sslSocket == null) {
            return WolfSSL.SSL_FAILURE;
        }
        try {
            sslSocket.close();
            return WolfSSL.SSL_SUCCESS;
        } catch (IOException e) {
            lastError = WolfSSL.SSL_ERROR_SYSCALL;
            return WolfSSL.SSL_FATAL_ERROR;
        }
    }

    public void freeSSL() {
        sslSocket = null;
        in = null;
        out = null;
        socket = null;
        peerCertificates.clear();
        altNames = null;
    }

    /** A handle of the server's certificate, or 0 when there is none. */
    public long getPeerCertificate() throws WolfSSLJNIException {
        if (sslSocket == null) {
            throw new WolfSSLJNIException("No connected session");
        }
        try {
            Certificate[] chain = sslSocket.getSession().getPeerCertificates();
            peerCertificates.add((X509Certificate) chain[0]);
            return peerCertificates.size();
        } catch (SSLPeerUnverifiedException e) {
            return 0;
        }
    }

    private X509Certificate certificate(long x509) throws WolfSSLJNIException {
        if (x509 < 1 || x509 > peerCertificates.size()) {
            throw new WolfSSLJNIException("Bad certificate handle " + x509);
        }
        return peerCertificates.get((int) x509 - 1);
    }

    public String getPeerX509Issuer(long x509) throws WolfSSLJNIException {
        return certificate(x509).getIssuerX500Principal().getName();
    }

    public String getPeerX509Subject(long x509) throws WolfSSLJNIException {
        return certificate(x509).getSubjectX500Principal().getName();
    }

    /** The certificate's subject alternative names one per call, then null (and the next call starts over). */
    public String getPeerX509AltName(long x509) throws WolfSSLJNIException {
        if (altNames == null) {
            List<String> names = new ArrayList<>();
            try {
                Collection<List<?>> entries = certificate(x509).getSubjectAlternativeNames();
                if (entries != null) {
                    for (List<?> entry : entries) {
                        names.add(String.valueOf(entry.get(1)));
                    }
                }
            } catch (CertificateParsingException e) {
                throw new WolfSSLJNIException("Bad alternative names", e);
            }
            altNames = names.iterator();
        }
        if (altNames.hasNext()) {
            return altNames.next();
        }
        altNames = null;
        return null;
    }

    public String getVersion() throws WolfSSLJNIException {
        if (sslSocket == null) {
            throw new WolfSSLJNIException("No connected session");
        }
        return sslSocket.getSession().getProtocol();
    }

    public String cipherGetName() throws WolfSSLJNIException {
        if (sslSocket == null) {
            throw new WolfSSLJNIException("No connected session");
        }
        return sslSocket.getSession().getCipherSuite();
    }
}
