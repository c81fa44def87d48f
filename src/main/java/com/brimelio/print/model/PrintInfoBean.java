/*
 * One device, as found in RespPrintListBean's list and as RespPrintInfoBean's data.
 */
package com.brimelio.print.model;

/**
 * One bound printer. status 1 is online, isOpen 1 means the APK installer is on; lat/lng are decimal strings.
 */
public class PrintInfoBean {

    public String id;
    public String serialNumber;
    public String deviceNumber;
    /**
     * An int, so a missing value reads as 0, which is not the online value 1; isOpen likewise
     * reads as off.
     */
    public int status;
    public int isOpen;
    public String olPassword;
    public String lat;
    public String lng;

    public String getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public int getStatus() {
        return status;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getOlPassword() {
        return olPassword;
    }

    /**
     * olPassword is the only field with a setter; ReqUpdatePasswordParams carries a new value to
     * the server.
     */
    public void setOlPassword(String olPassword) {
        this.olPassword = olPassword;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
