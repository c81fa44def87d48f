/*
 * Reply for the newest version offered; data is null when the server includes none, so check it
 * before reading version or url.
 */
package com.brimelio.print.model.resp;

import com.brimelio.print.model.VersionInfoBean;

/**
 * Server reply: code 200 is success, msg explains a failure, data is the payload.
 */
public class RespVersionBean {

    public int code;
    public String msg;
    public VersionInfoBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public VersionInfoBean getData() {
        return data;
    }
}
