package com.ps.app.lib.bean;

/**
 * Answer of /api/v1/app/about: the brand page text.
 */
public class BrandBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
