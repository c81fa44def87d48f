/*
 * Mutable rule record bound by NetSetAdapter: start and recovery times as strings, a repeat type,
 * an on/off status and a del flag for the edit-mode checkbox. NetSetAdapter maps repeatType 1 to 4
 * to single, daily, monthly and custom labels, and treats status 1 as on. It toggles status
 * between 1 and 2 before saving the whole object. The fields are public, so the setters are not
 * the only way to change them.
 */
package com.brimelio.print.model;

import java.util.List;

public class RuleBean {

    public String startTime;
    /**
     * NetSetAdapter labels 1 single, 2 daily, 3 monthly and 4 custom, and shows no label for any
     * other value.
     */
    public int repeatType;
    public String endTime;
    public String recoverStartTime;
    public String recoverEndTime;
    public String ruleId;
    /**
     * Left null unless it is assigned, so callers must check before iterating.
     */
    public List<Integer> custom;
    /**
     * Drives the checkbox selection in NetSetAdapter's edit mode. The field stays local and is not
     * derived from other fields.
     */
    public boolean del;
    public String id;
    public String userId;
    /**
     * 1 means on. NetSetAdapter toggles it between 1 and 2, and the default 0 shows as off.
     */
    public int status;
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRecoverEndTime() {
        return recoverEndTime;
    }

    public void setRecoverEndTime(String recoverEndTime) {
        this.recoverEndTime = recoverEndTime;
    }

    public String getRecoverStartTime() {
        return recoverStartTime;
    }

    public void setRecoverStartTime(String recoverStartTime) {
        this.recoverStartTime = recoverStartTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<Integer> getCustom() {
        return custom;
    }

    public void setCustom(List<Integer> custom) {
        this.custom = custom;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }
}
