/*
 * An element of RespBannerBean's data list.
 */
package com.brimelio.print.model;

/**
 * A main-screen banner. url is an image URL, absolute or relative to the server's /file path.
 */
public class BannerItemBean {

    public String id;
    public String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * This is the only setter, so url alone can be replaced after parsing, for example with its
     * absolute form.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
