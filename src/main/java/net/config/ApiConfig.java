package net.config;

/**
 * Where the app's cloud server lives. ApiFactory.repository holds the one in use.
 */
public interface ApiConfig {

    /**
     * Scheme, host and port with no trailing slash, e.g. "https://api.example.com". Callers append
     * paths such as "/file/..." to it directly.
     */
    String getBaseUrl();
}
