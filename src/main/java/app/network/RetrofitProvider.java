/*
 * Builds and caches the single Retrofit instance used for JSON APIs, and builds an uncached
 * variant for progress-tracked transfers. The cached instance uses an OkHttp client with the
 * shared cookie jar, 30-second timeouts and the CertTrustManager socket factory. Its base URL
 * comes from ApiFactory at first build and stays fixed after that.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import app.print.core.network.cookie.CookieStore;
import net.download.HttpClientFactory;
import net.download.ProgressListener;
import app.print.core.network.error.converter.ResultConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit 构建逻辑集中在此。 */
public class RetrofitProvider {

    public static final Object lock = new Object();

    /**
     * volatile plus the lock give double-checked lazy initialisation. The outer check avoids
     * locking once the instance is built, and the inner check stops two threads from each building
     * one.
     */
    public static volatile Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (lock) {
                if (retrofit == null) {
                    // The base URL is read only here, so later changes to ApiFactory.repository do
                    // not reach the cached instance.
                    retrofit = buildRetrofit(ApiFactory.getBaseUrl(), GsonConverterFactory.create());
                }
            }
        }
        return retrofit;
    }

    /** 构建默认 Retrofit。 */
    public static Retrofit buildRetrofit(String baseUrl, Converter.Factory factory) {
        OkHttpClient client = buildOkHttpClient();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(factory)
                .build();
    }

    /** 使用带进度监听的客户端构建 Retrofit。 */
    public static Retrofit buildRetrofitWithConfig(ProgressListener progressListener) {
        // Builds a new client on each call through HttpClientFactory rather than
        // buildOkHttpClient, so the cookie jar and timeouts set below do not apply. Responses are
        // converted with ResultConverterFactory instead of Gson.
        OkHttpClient client = HttpClientFactory
                .newClientBuilder(progressListener)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiFactory.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResultConverterFactory.create())
                .build();
    }

    private static OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(CookieStore.getInstance().cookieJar);
        int timeout = 30;
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        // callTimeout bounds the whole call, so a request stops at 30 s in total even when each
        // phase stays within its own limit.
        builder.callTimeout(timeout, TimeUnit.SECONDS);

        SSLSocketFactory sslSocketFactory = CertTrustManager.createSocketFactory();
        if (sslSocketFactory != null) {
            // OkHttp takes the trust manager alongside the factory. This is a new
            // CertTrustManager, separate from the one inside the SSLContext but running the same
            // checks. If the factory is null, OkHttp's platform defaults stay in place.
            builder.sslSocketFactory(sslSocketFactory, new CertTrustManager());
        }

        return builder.build();
    }
}
