/*
 * Reply to login and register; data carries the user id and token, and is null when the reply has
 * none.
 */
package com.brimelio.print.model.resp;

import com.brimelio.print.model.UserInfoBean;

/**
 * Server reply: code 200 is success, msg explains a failure, data is the payload.
 */
public class RespLoginBean {

    public int code;
    public String msg;
    public UserInfoBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoBean getData() {
        return data;
    }
}
