/*
 * The constructor fills every field, for example new ReqLoginParams(phone, encrypted, 1) for a
 * phone-and-password login.
 */
package com.brimelio.print.model.req;

/**
 * Body of login. password is already encrypted; type is the login type (1: phone and password).
 */
public class ReqLoginParams {

    public String phone;
    public String password;
    public int type;

    public ReqLoginParams(String phone, String password, int type) {
        this.phone = phone;
        this.password = password;
        this.type = type;
    }
}
