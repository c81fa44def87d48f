/*
 * Reply whose data is a PushStatusBean; the error-code check in ResultConverterFactory runs before
 * this object is filled.
 */
package com.brimelio.print.model.resp;

import com.brimelio.print.model.PushStatusBean;

/**
 * Server reply: code 200 is success, msg explains a failure, data is the payload.
 */
public class RespPushStatusBean {

    public int code;
    public String msg;
    public PushStatusBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PushStatusBean getData() {
        return data;
    }
}
