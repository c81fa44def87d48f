/*
 * Supplies an SSL socket factory whose server trust decisions go through this X509TrustManager.
 * Each certificate in a server chain gets a date check and a verify against its own key. Date and
 * signature-algorithm failures are let through and other certificate errors are rethrown. Any
 * non-empty chain is then handed to the platform's default trust manager, which is looked up once
 * per instance at construction.
 */
package app.network;

import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** 证书信任管理。 */
public class CertTrustManager implements X509TrustManager {

    /** 系统默认信任管理器，用于校验服务端证书链。 */
    private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

    /**
     * Returns null if any of the three caught security exceptions occurs. RetrofitProvider then
     * leaves OkHttp's default TLS setup in place.
     */
    public static SSLSocketFactory createSocketFactory() {
        SSLContext sslContext = null;
        try {
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);

            sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // means the provider's default source is used.
            sslContext.init(null, new TrustManager[] {new CertTrustManager()}, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sslContext != null ? sslContext.getSocketFactory() : null;
    }

    /**
     * Takes the first X509TrustManager from a default-algorithm factory initialised with a null
     * KeyStore, which selects the system trust store. It returns null if none is found or an
     * exception occurs, and checkServerTrusted turns that null into a CertificateException.
     */
    private static X509TrustManager findDefaultTrustManager() {
        try {
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {}

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A null chain returns without any check, and an empty chain skips the delegate call
        // below.
        if (chain != null) {
            for (X509Certificate cert : chain) {
                try {
                    cert.checkValidity();
                } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                    // 有效期问题在此不处理
                }

                // For a certificate not signed by its own key, verify fails with
                // SignatureException and lands in the last catch. A CA-issued leaf therefore
                // passes this step unchanged.
                try {
                    // 用证书自身公钥校验签名，仅非签名类的证书错误会被抛出
                    cert.verify(cert.getPublicKey());
                } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                    // 忽略
                } catch (CertificateException e) {
                    throw e;
                } catch (NoSuchAlgorithmException
                        | InvalidKeyException
                        | NoSuchProviderException
                        | SignatureException e) {
                    // 忽略
                }
            }

            // The default manager performs path building, trust-anchor and date checks, so the
            // date problems ignored above are still enforced here.
            if (chain.length > 0) {
                if (defaultTrustManager == null) {
                    throw new CertificateException("No default trust manager available");
                }
                defaultTrustManager.checkServerTrusted(chain, authType);
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports an empty accepted-issuer list.
        return new X509Certificate[0];
    }
}
