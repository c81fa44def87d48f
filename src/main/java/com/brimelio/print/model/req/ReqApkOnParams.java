/*
 * isOpen defaults to 0, which is off, if setIsOpen is never called.
 */
package com.brimelio.print.model.req;

/**
 * Body of the APK installer switch. isOpen is 1 for on and 0 for off; id is the device id.
 */
public class ReqApkOnParams {

    public String id;
    public int isOpen;

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
