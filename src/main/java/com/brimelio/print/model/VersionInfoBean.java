/*
 * Payload of RespVersionBean; version, url and title have getters only and stay null when the
 * reply lacks them.
 */
package com.brimelio.print.model;

/**
 * The newest app version the server offers. url is the APK path under the server's /file path, starting with "/".
 */
public class VersionInfoBean {

    public String version;
    public String url;
    public String title;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
