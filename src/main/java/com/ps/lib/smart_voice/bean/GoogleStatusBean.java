/*
 * Uses AlexaStatusBean's AccountLinkBean for the nested accountLink object, so both status
 * responses are read into the same type.
 */
package com.ps.lib.smart_voice.bean;

import java.io.Serializable;

/**
 * Google enablement response; accountLink.status is "LINKED" or "NOT_LINKED".
 */
public class GoogleStatusBean implements Serializable {
    private AlexaStatusBean.AccountLinkBean accountLink;

    public AlexaStatusBean.AccountLinkBean getAccountLink() {
        return accountLink;
    }

    public void setAccountLink(AlexaStatusBean.AccountLinkBean accountLink) {
        this.accountLink = accountLink;
    }
}
