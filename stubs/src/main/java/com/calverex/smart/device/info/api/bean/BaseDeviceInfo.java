// Stand-in for the device-info API's plain row (com.calverex.smart.device.info.api.bean.BaseDeviceInfo): a title
// and the value shown under it; rows are equal when target, title and value are.
package com.calverex.smart.device.info.api.bean;

import java.util.Objects;

public class BaseDeviceInfo extends IThingItem {
    private String title;
    private String subTitle;

    public BaseDeviceInfo(String target, String title, String subTitle) {
        this.target = target;
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseDeviceInfo)) return false;
        BaseDeviceInfo b = (BaseDeviceInfo) o;
        return Objects.equals(target, b.target) && Objects.equals(title, b.title) && Objects.equals(subTitle, b.subTitle);
    }

    @Override
    public int hashCode() { return Objects.hash(target, title, subTitle); }
}
