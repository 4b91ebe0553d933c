package com.ps.lib.hand.cleaner.f20.bean;

/**
 * The cloud's answer to a share: the link that shows the shared clean record.
 */
public class ShareBean {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
