/*
 * Reply whose data is a plain string rather than an object; a JSON object in that place makes
 * Gson's parse fail.
 */
package com.brimelio.print.model.resp;

/**
 * Server reply: code 200 is success, msg explains a failure, data is the payload.
 */
public class RespDataBean {

    public int code;
    public String msg;
    public String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
