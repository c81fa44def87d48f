/*
 * Hands out Retrofit service proxies and the server configuration. The configuration is created
 * lazily as a ProductionConfig unless one was assigned first, and its base URL feeds the shared
 * Retrofit instance.
 */
package app.network;

import app.network.api.CommandApi;
import app.network.api.QueryApi;
import net.config.ApiConfig;
import net.config.ProductionConfig;

/** 工厂：创建并管理 API 实例。 */
public class ApiFactory {

    /**
     * Public and writable. Assigning it before the first RetrofitProvider.getRetrofit() changes
     * the base URL; after that the cached Retrofit keeps the URL it was built with.
     */
    public static ApiConfig repository;

    public static QueryApi getMainApi() {
        return RetrofitProvider.getRetrofit().create(QueryApi.class);
    }

    public static ApiConfig getRepository() {
        return repository != null ? repository : (repository = new ProductionConfig());
    }

    public static String getBaseUrl() {
        return getRepository().getBaseUrl();
    }

    public static CommandApi getCommandApi() {
        return RetrofitProvider.getRetrofit().create(CommandApi.class);
    }
}
