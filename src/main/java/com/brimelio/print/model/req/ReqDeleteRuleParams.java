/*
 * setIdList stores the given list itself rather than a copy, so later changes to that list appear
 * in this body.
 */
package com.brimelio.print.model.req;

import java.util.List;

/**
 * Body of rule deletion: the device and the ids of the rules to delete.
 */
public class ReqDeleteRuleParams {

    public String deviceId;
    public List<String> idList;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
