package com.ps.app.lib.bean;

/**
 * One advert of the home banner: the picture and the page it opens.
 */
public class BannerBean {

    private String imageUrl;
    private String webUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
