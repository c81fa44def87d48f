/*
 * deviceId picks the device, and deviceNumber replaces its name, which PrintInfoBean reports as
 * deviceNumber.
 */
package com.brimelio.print.model.req;

/**
 * Body of device rename. deviceNumber is the new name.
 */
public class ReqUpdateNameParams {

    public String deviceId;
    public String deviceNumber;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }
}
