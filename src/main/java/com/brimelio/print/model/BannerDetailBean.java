/*
 * Payload of RespBannerDetailBean; a field stays null when the reply lacks its key.
 */
package com.brimelio.print.model;

/**
 * A banner's detail page: its title and HTML content.
 */
public class BannerDetailBean {

    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
