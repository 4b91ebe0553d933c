package com.calverex.smart.outdoor.bean;

/**
 * One notice way on the choose page: the cloud's channel with its shown title, icon, remaining times, the text under
 * it and whether it is chosen.
 */
public class UserThirdPartInfoBean extends ThirdPartInfoBean {
    private String title;
    private int pushIcon;
    private int times;
    private boolean checked;
    private String subtitle;
    private String unableTip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPushIcon() {
        return pushIcon;
    }

    public void setPushIcon(int pushIcon) {
        this.pushIcon = pushIcon;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUnableTip() {
        return unableTip;
    }

    public void setUnableTip(String unableTip) {
        this.unableTip = unableTip;
    }
}
