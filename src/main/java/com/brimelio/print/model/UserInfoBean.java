/*
 * Payload of RespLoginBean; id and token have getters only and stay null when the reply lacks
 * them.
 */
package com.brimelio.print.model;

/**
 * The signed-in user as login and register return it. LoginActivity stores it as JSON under KEY_USER_MODEL_MIME.
 */
public class UserInfoBean {

    public String id;
    public String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
