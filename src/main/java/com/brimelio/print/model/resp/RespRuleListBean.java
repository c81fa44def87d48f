/*
 * Reply for the rules. data is one SettingBean object, so the reply's data must be a JSON object
 * rather than an array.
 */
package com.brimelio.print.model.resp;

import com.brimelio.print.model.SettingBean;

/**
 * Server reply: code 200 is success, msg explains a failure, data is the payload.
 */
public class RespRuleListBean {

    public int code;
    public String msg;
    public SettingBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SettingBean getData() {
        return data;
    }
}
