/*
 * Lazily builds one X509TrustManager from the default TrustManagerFactory over the system key
 * store, and caches it. getSocketFactory wraps that same cached manager in a fresh TLS SSLContext
 * on every call. A socket factory and trust manager taken from here therefore always agree when
 * given together to OkHttp.
 */
package com.tellevio.offerquest.common.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The platform's default trust manager and a TLS socket factory that uses it, as a matching pair
 * for OkHttp.
 */
public class SslUtils {
    /**
     * Filled on the first successful call to getTrustManager; synchronized access keeps concurrent
     * first calls from building it twice.
     */
    private static X509TrustManager trustManager;

    public static synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                factory.init((KeyStore) null);
                // Takes the first manager returned; the cast assumes it is an X509 one.
                trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            } catch (GeneralSecurityException e) {
                // Checked security failures become unchecked, so callers need no try block.
                throw new IllegalStateException(e);
            }
        }
        return trustManager;
    }

    public static SSLSocketFactory getSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers send no client certificate, and a null SecureRandom uses the
            // default source.
            sslContext.init(null, new TrustManager[]{getTrustManager()}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
