package com.calverex.smart.personal.core.bean;

/**
 * One personal-centre entry's link: its key, the address it opens and whether it is shown.
 */
public class LinkBean {
    private final String key;
    private final String link;
    private final boolean show;

    public LinkBean(String key, String link, boolean show) {
        this.key = key;
        this.link = link;
        this.show = show;
    }

    public String getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }

    public boolean isShow() {
        return show;
    }
}
