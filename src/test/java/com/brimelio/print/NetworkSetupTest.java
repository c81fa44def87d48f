/*
 * Checks the network layer's two shared pieces. CertTrustManager must reject a chain of a
 * certificate no system store holds while accepting a root the platform already trusts.
 * RetrofitProvider must hand out a single Retrofit bound to the test server's base URL. To find a
 * trusted root to feed in, the trust test builds the platform's default trust manager.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

import app.network.CertTrustManager;
import app.network.RetrofitProvider;

public class NetworkSetupTest extends AppTestBase {

    /** A self-signed certificate that no system trust store holds. */
    private static final String SELF_SIGNED = "-----BEGIN CERTIFICATE-----\nMIICFDCCAX2gAwIBAgIUUcMWoIbo9LZ/w0InW5/qEJ9/2QEwDQYJKoZIhvcNAQEL\nBQAwGzEZMBcGA1UEAwwQc2VsZi5zaWduZWQudGVzdDAgFw0yNjEyMTUxNjQ5NDBa\nGA8yMTI2MTEyMTE2NDk0MFowGzEZMBcGA1UEAwwQc2VsZi5zaWduZWQudGVzdDCB\nnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAwu3MzKTwmk5p4Xa2GTu7JxEl1R6H\n9lodFHsPUWiFvcfKk5C2kit5WaUye1ox2G8Z4gvpLvchOwsC+A4Y9/v7NjWcg/B7\n2l5I5iPxiXDsdDK0Kg7zh4snqFJObAXidiMCORLS334mdnH873MWCoc1774gwrxr\nUK8Hs0vJCSVPn5ECAwEAAaNTMFEwHQYDVR0OBBYEFMDoMiAY/VKf9rhwJ8TsA7su\nGwieMB8GA1UdIwQYMBaAFMDoMiAY/VKf9rhwJ8TsA7suGwieMA8GA1UdEwEB/wQF\nMAMBAf8wDQYJKoZIhvcNAQELBQADgYEAFF4Jj+ep9DpvZYWYlaaCcOIJP5sJUSwE\nJxU+Iwpw9Y+bxpsTxgNq4YlLTya0jJOUDiDNuvcYTUpMmahZbNxC+sCeDhSwLwKm\nNOQv1s4AwOyY5XYcbJSQWAgZYwwMfpGPFvDizrbOWtdGnZ9vXJXAaw03clD0l75M\nJIhE4wQMy2c=\n-----END CERTIFICATE-----";

    @Test
    public void trustManagerRejectsASelfSignedChainAndLeavesTrustToTheSystem() throws Exception {
        CertTrustManager manager = new CertTrustManager();
        X509Certificate selfSigned = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)));
        // The one-certificate chain is refused with CertificateException, the exception
        // checkServerTrusted declares for a chain it does not trust.
        assertThrows(CertificateException.class,
                () -> manager.checkServerTrusted(new X509Certificate[] {selfSigned}, "RSA"));

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A default TrustManagerFactory initialised with a null KeyStore uses the platform's own
        // trusted roots.
        factory.init((KeyStore) null);
        X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
        for (X509Certificate root : system.getAcceptedIssuers()) {
            // Only a root that is still valid and holds an RSA key is used, matching the RSA auth
            // type passed. The first match is checked and the loop stops, and any exception it
            // throws fails the test.
            if (root.getNotAfter().after(new Date()) && root.getPublicKey().getAlgorithm().equals("RSA")) {
                manager.checkServerTrusted(new X509Certificate[] {root}, "RSA");
                break;
            }
        }
    }

    @Test
    public void retrofitIsBuiltOnceFromTheConfiguredServer() {
        // The base URL carries a trailing slash, which Retrofit requires. The second assertion
        // shows repeated calls return the same instance.
        assertEquals(server.getBaseUrl() + "/", RetrofitProvider.getRetrofit().baseUrl().toString());
        assertSame(RetrofitProvider.getRetrofit(), RetrofitProvider.getRetrofit());
    }
}
