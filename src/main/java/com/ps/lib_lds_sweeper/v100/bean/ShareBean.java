package com.ps.lib_lds_sweeper.v100.bean;

/**
 * The cloud's answer to a share (clean/share/create): the link that shows the shared clean record.
 */
public class ShareBean {
    private String shareLink;

    public String getShareLink() {
        return shareLink;
    }
}
