// Replacement for wolfSSL's JNI binding (not served by any registry): a TLS client context, built as a JDK SSLContext.
package com.wolfssl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class WolfSSLContext {
    /** OpenSSL-style cipher names and their JDK names. */
    private static final Map<String, String> CIPHERS = new HashMap<>();

    static {
        CIPHERS.put("AES128-SHA", "TLS_RSA_WITH_AES_128_CBC_SHA");
        CIPHERS.put("AES256-SHA", "TLS_RSA_WITH_AES_256_CBC_SHA");
        CIPHERS.put("AES128-SHA256", "TLS_RSA_WITH_AES_128_CBC_SHA256");
        CIPHERS.put("AES256-SHA256", "TLS_RSA_WITH_AES_256_CBC_SHA256");
        CIPHERS.put("ECDHE-RSA-AES128-GCM-SHA256", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256");
        CIPHERS.put("ECDHE-RSA-AES256-GCM-SHA384", "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384");
    }

    final String protocol;
    private String[] cipherSuites;
    private KeyStore trusted;
    private PrivateKey privateKey;
    private Certificate[] certificateChain;
    private int verifyMode = WolfSSL.SSL_VERIFY_PEER;
    private SSLContext sslContext;

    public WolfSSLContext(long method) throws WolfSSLJNIException {
        this.protocol = WolfSSL.protocol(method);
    }

    /** Takes a colon-separated list of OpenSSL or JDK cipher names; fails when the JDK supports none of them. */
    public synchronized int setCipherList(String list) {
        try {
            List<String> supported = Arrays.asList(SSLContext.getDefault().getSupportedSSLParameters().getCipherSuites());
            List<String> suites = new ArrayList<>();
            for (String name : list.split(":")) {
                String suite = CIPHERS.getOrDefault(name, name);
                if (supported.contains(suite)) {
                    suites.add(suite);
                }
            }
            if (suites.isEmpty()) {
                WolfSSL.debug("no supported cipher in " + list);
                return WolfSSL.SSL_FAILURE;
            }
            cipherSuites = suites.toArray(new String[0]);
            sslContext = null;
            return WolfSSL.SSL_SUCCESS;
        } catch (GeneralSecurityException e) {
            return WolfSSL.SSL_FAILURE;
        }
    }

    String[] getCipherSuites() {
        return cipherSuites;
    }

    /** Trusts the CA certificates (PEM or DER) of the file and of every file in the directory. */
    public synchronized int loadVerifyLocations(String file, String path) {
        List<File> files = new ArrayList<>();
        if (file != null) {
            files.add(new File(file));
        }
        File[] inDir = path == null ? null : new File(path).listFiles(File::isFile);
        if (inDir != null) {
            files.addAll(Arrays.asList(inDir));
        }
        try {
            if (trusted == null) {
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
            }
            int loaded = 0;
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (File f : files) {
                try (InputStream in = new FileInputStream(f)) {
                    for (Certificate cert : factory.generateCertificates(in)) {
                        trusted.setCertificateEntry("ca" + trusted.size(), cert);
                        loaded++;
                    }
                }
            }
            sslContext = null;
            WolfSSL.debug(loaded + " CA certificate(s) loaded");
            return loaded > 0 ? WolfSSL.SSL_SUCCESS : WolfSSL.SSL_FAILURE;
        } catch (IOException | GeneralSecurityException e) {
            WolfSSL.debug("loadVerifyLocations failed: " + e);
            return WolfSSL.SSL_FAILURE;
        }
    }

    /** The client's certificate chain (PEM or DER), sent with the private key when a server asks for one. */
    public synchronized int useCertificateFile(String file, int format) {
        try (InputStream in = new FileInputStream(file)) {
            Certificate[] chain = CertificateFactory.getInstance("X.509").generateCertificates(in).toArray(new Certificate[0]);
            if (chain.length == 0) {
                return WolfSSL.SSL_FAILURE;
            }
            certificateChain = chain;
            sslContext = null;
            return WolfSSL.SSL_SUCCESS;
        } catch (IOException | GeneralSecurityException e) {
            WolfSSL.debug("useCertificateFile failed: " + e);
            return WolfSSL.SSL_FAILURE;
        }
    }

    /** Reads a PKCS#8 private key (PEM or DER, RSA or EC): the key of the certificate from useCertificateFile. */
    public synchronized int usePrivateKeyFile(String file, int format) {
        try {
            byte[] der = Files.readAllBytes(new File(file).toPath());
            if (format == WolfSSL.SSL_FILETYPE_PEM) {
                String pem = new String(der, java.nio.charset.StandardCharsets.US_ASCII);
                der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
            }
            for (String algorithm : new String[] {"RSA", "EC"}) {
                try {
                    privateKey = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(der));
                    return WolfSSL.SSL_SUCCESS;
                } catch (GeneralSecurityException e) {
                    WolfSSL.debug("private key is not " + algorithm);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            WolfSSL.debug("usePrivateKeyFile failed: " + e);
        }
        return WolfSSL.SSL_FAILURE;
    }

    /** SSL_VERIFY_NONE trusts any server; otherwise the loaded CAs (or the JDK's when none were loaded). The app passes no callback. */
    public synchronized void setVerify(int mode, Object callback) {
        verifyMode = mode;
        sslContext = null;
    }

    synchronized SSLContext sslContext() throws GeneralSecurityException, IOException {
        if (sslContext == null) {
            TrustManager[] trustManagers;
            if (verifyMode == WolfSSL.SSL_VERIFY_NONE) {
                trustManagers = new TrustManager[] {new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        // A client's certificate is not checked by a client.
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                        // SSL_VERIFY_NONE: any server is accepted.
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }};
            } else {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(trusted);
                trustManagers = factory.getTrustManagers();
            }
            KeyManager[] keyManagers = null;
            if (privateKey != null && certificateChain != null) {
                KeyStore identity = KeyStore.getInstance(KeyStore.getDefaultType());
                identity.load(null, null);
                identity.setKeyEntry("client", privateKey, new char[0], certificateChain);
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(identity, new char[0]);
                keyManagers = factory.getKeyManagers();
            }
            sslContext = SSLContext.getInstance(protocol);
            sslContext.init(keyManagers, trustManagers, null);
        }
        return sslContext;
    }
}
