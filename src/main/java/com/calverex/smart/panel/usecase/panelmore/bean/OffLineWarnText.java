/*
 * Carries two server-supplied texts, a domain whitelist and an offline switch reminder, as plain
 * get/set pairs; BasePanelMoreBusiness.getOffLineWarnText uses it as its result class.
 */
package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 *      功能模块说明：获取离线告警文案的bean
 */
public class OffLineWarnText {
    private String domainWhiteList;
    private String offlineSwitchRemind;

    public String getDomainWhiteList() {
        return domainWhiteList;
    }

    public void setDomainWhiteList(String domainWhiteList) {
        this.domainWhiteList = domainWhiteList;
    }

    public String getOfflineSwitchRemind() {
        return offlineSwitchRemind;
    }

    public void setOfflineSwitchRemind(String offlineSwitchReind) {
        this.offlineSwitchRemind = offlineSwitchReind;
    }
}
