// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.bean.PanelUiBean): a panel UI given in place of the product's.
package com.calverex.smart.panelcaller.bean;

import com.calverex.smart.sdk.bean.UiInfo;

public class PanelUiBean {
    public String pid;
    public String pver;
    public long i18nTime;
    public UiInfo uiInfo;

    public long getI18nTime() {
        return i18nTime;
    }

    public void setPid(String pid) { this.pid = pid; }
    public void setI18nTime(long i18nTime) { this.i18nTime = i18nTime; }
    public void setUiInfo(UiInfo uiInfo) { this.uiInfo = uiInfo; }
    public UiInfo getUiInfo() { return uiInfo; }
}
