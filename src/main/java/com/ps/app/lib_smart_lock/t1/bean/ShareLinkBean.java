package com.ps.app.lib_smart_lock.t1.bean;

/**
 * The app cloud's answer to a share request: the link to send.
 */
public class ShareLinkBean {
    private String shareLink;

    public String getShareLink() {
        return shareLink;
    }
}
