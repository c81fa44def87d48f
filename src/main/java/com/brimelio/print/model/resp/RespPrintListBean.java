/*
 * Reply listing the bound devices. data is null when the reply lacks it, which is different from
 * an empty list.
 */
package com.brimelio.print.model.resp;

import com.brimelio.print.model.PrintInfoBean;
import java.util.List;

/**
 * Server reply: code 200 is success, msg explains a failure, data is the payload.
 */
public class RespPrintListBean {

    public int code;
    public String msg;
    public List<PrintInfoBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<PrintInfoBean> getData() {
        return data;
    }
}
