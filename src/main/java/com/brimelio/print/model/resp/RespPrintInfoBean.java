/*
 * Reply for a single device: data holds one PrintInfoBean, whereas RespPrintListBean holds a list.
 */
package com.brimelio.print.model.resp;

import com.brimelio.print.model.PrintInfoBean;

/**
 * Server reply: code 200 is success, msg explains a failure, data is the payload.
 */
public class RespPrintInfoBean {

    public int code;
    public String msg;
    public PrintInfoBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PrintInfoBean getData() {
        return data;
    }
}
