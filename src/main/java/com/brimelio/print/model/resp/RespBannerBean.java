/*
 * Banner list reply. When read through ResultConverterFactory, only a code of 200 reaches this
 * object, or 0 when the key is missing.
 */
package com.brimelio.print.model.resp;

import com.brimelio.print.model.BannerItemBean;
import java.util.List;

/**
 * Server reply: code 200 is success, msg explains a failure, data is the payload.
 */
public class RespBannerBean {

    public int code;
    public String msg;
    public List<BannerItemBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BannerItemBean> getData() {
        return data;
    }
}
