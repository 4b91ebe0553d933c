package com.ps.lib.hand.cleaner.f20.bean;

/**
 * The cloud's answer to an image upload: where the image is kept.
 */
public class ImageResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
