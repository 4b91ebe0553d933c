/*
 * Serializable holder that mirrors the nested accountLink object of the response. The status
 * string is kept as received and is not turned into a type.
 */
package com.ps.lib.smart_voice.bean;

import java.io.Serializable;

/**
 * Alexa enablement response; accountLink.status is "LINKED" or "NOT_LINKED".
 */
public class AlexaStatusBean implements Serializable {
    private AccountLinkBean accountLink;

    public AccountLinkBean getAccountLink() {
        return accountLink;
    }

    public void setAccountLink(AccountLinkBean accountLink) {
        this.accountLink = accountLink;
    }

    /**
     * GoogleStatusBean uses this class too, so changing its fields changes the shape of both
     * responses.
     */
    public static class AccountLinkBean implements Serializable {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
