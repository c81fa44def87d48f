/*
 * Holds a device id and a user id, each null until its setter is called; there are no getters.
 */
package com.brimelio.print.model.req;

/**
 * Body of bind and unbind.
 */
public class ReqAddParams {

    public String deviceId;
    public String userId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
