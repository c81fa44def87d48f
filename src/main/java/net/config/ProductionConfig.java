/*
 * Supplies the server base URL, reading the system property on every call, so a value set at
 * runtime takes effect on the next lookup.
 */
package net.config;

/**
 * The server used when nothing else was set. Its base URL comes from the "api.base.url" system
 * property; without it the default host name below is used.
 */
public class ProductionConfig implements ApiConfig {

    public static final String KEY_BASE_URL = "api.base.url";

    public static final String DEFAULT_BASE_URL = "http://localhost:8080";

    @Override
    public String getBaseUrl() {
        return System.getProperty(KEY_BASE_URL, DEFAULT_BASE_URL);
    }
}
