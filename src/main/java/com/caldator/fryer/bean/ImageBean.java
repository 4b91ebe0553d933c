/*
 * Carries a single image URL, which is read through getUrl; the class has no setter.
 */
package com.caldator.fryer.bean;

/**
 * description: 上传后的菜谱图片地址
 */
public class ImageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
