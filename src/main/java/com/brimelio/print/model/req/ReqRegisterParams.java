/*
 * The constructor fills every field. One shape serves both register and password reset, with code
 * taken from the SMS requested through ReqSendSmsParams.
 */
package com.brimelio.print.model.req;

/**
 * Body of register and of password reset. password is already encrypted; code is the SMS code.
 */
public class ReqRegisterParams {

    public String phone;
    public String password;
    public String code;

    public ReqRegisterParams(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }
}
