/*
 * Pairs an integer open flag with a list of rule records. Both start unset, so isOpen is 0 and the
 * list is null until assigned.
 */
package com.brimelio.print.model;

import java.util.List;

public class SettingBean {

    public int isOpen;
    public List<RuleBean> stopNetWorkRuleList;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public List<RuleBean> getStopNetWorkRuleList() {
        return stopNetWorkRuleList;
    }

    public void setStopNetWorkRuleList(List<RuleBean> stopNetWorkRuleList) {
        this.stopNetWorkRuleList = stopNetWorkRuleList;
    }

}
