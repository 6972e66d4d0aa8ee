/*
 * Request factory for the REST client. It installs itself as the trust manager behind the
 * process-wide default HTTPS socket factory, and as the hostname verifier of each HTTPS connection
 * it prepares. Both checks delegate to platform defaults: server chains go to the default X509
 * trust manager found at construction, and hostnames go to the default verifier. prepareConnection
 * also sets the connect timeout from the app configuration.
 */
package com.beltevik.propelit.rest;

import com.beltevik.propelit.commons.MyApplication;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class RestRequestFactory extends SimpleClientHttpRequestFactory implements HostnameVerifier, X509TrustManager {

    /**
     * Null when no X509 trust manager was found or setup failed; every server chain is then
     * rejected.
     */
    private X509TrustManager defaultTrustManager;

    public RestRequestFactory() {
        // Runs during construction. Replacing HttpsURLConnection's default socket factory affects
        // all later HTTPS connections in the process, not just this factory's.
        trustAllHosts();
    }

    private void trustAllHosts() {
        try {
            // Server certificates are checked by the platform's default trust manager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{this}, new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // Fails closed: with no default manager, no server certificate is accepted.
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {

        // Plain HTTP connections get no hostname verifier.
        if (connection instanceof HttpsURLConnection)
            ((HttpsURLConnection) connection).setHostnameVerifier(this);

        // The timeout is read from the app configuration on every request, so that configuration
        // must be loaded before the first call.
        connection.setConnectTimeout(MyApplication.getAppConfiguration().getCommonConfigs().getRequestTimeOut());
        super.prepareConnection(connection, httpMethod);
    }

    /**
     * Method to check host name verifier
     */
    @Override
    public boolean verify(String host, SSLSession sessionSSL) {
        // Delegates to the process-wide default verifier, so this factory adds no host rules of
        // its own.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sessionSSL);
    }

}
