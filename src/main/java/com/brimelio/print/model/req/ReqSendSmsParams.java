/*
 * type starts at 0, which is neither register nor reset, so setType must be called with 1 or 2.
 */
package com.brimelio.print.model.req;

/**
 * Body of the SMS code request. type 1 is for register, 2 for password reset.
 */
public class ReqSendSmsParams {

    public String phone;
    public int type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }
}
