/*
 * Names the device, the user and the new value, which PrintInfoBean reports back as olPassword;
 * each field is null until its setter runs.
 */
package com.brimelio.print.model.req;

/**
 * Body of the network password change. olPassword is the new 4-digit password.
 */
public class ReqUpdatePasswordParams {

    public String deviceId;
    public String olPassword;
    public String userId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOlPassword(String olPassword) {
        this.olPassword = olPassword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
