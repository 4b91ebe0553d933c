package com.ps.lib_lds_sweeper.m7.bean;

/**
 * One item of the M7's bottom bar: its title, icon and the icon's alpha (dimmed when it can't be used).
 */
public class BottomBarBean {
    private String title;
    private int resource;
    private float alpha = 1f;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
