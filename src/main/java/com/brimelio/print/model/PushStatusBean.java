/*
 * Plain holder for a status record: its own id, a device id, two integer status codes and an info
 * string, exposed both as public fields and through getters and setters. No meaning is given to
 * the integer codes here. A new instance holds nulls and zeros until it is filled.
 */
package com.brimelio.print.model;

public class PushStatusBean {

    public String id;
    public String deviceId;
    public int status;
    public int notifyStatus;
    public String info;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
