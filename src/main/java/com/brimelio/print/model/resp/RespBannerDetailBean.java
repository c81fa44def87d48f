/*
 * Reply for one banner's detail page. data is null when the reply has no data key, so check it
 * before reading title or content.
 */
package com.brimelio.print.model.resp;

import com.brimelio.print.model.BannerDetailBean;

/**
 * Server reply: code 200 is success, msg explains a failure, data is the payload.
 */
public class RespBannerDetailBean {

    public int code;
    public String msg;
    public BannerDetailBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BannerDetailBean getData() {
        return data;
    }
}
