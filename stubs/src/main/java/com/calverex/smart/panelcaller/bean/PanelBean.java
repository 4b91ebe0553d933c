// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.bean.PanelBean): a device with an optional extra panel UI; the panel's pid, version, i18n time and UiInfo come from the extra UI when one is given, else from the device's product.
package com.calverex.smart.panelcaller.bean;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

public class PanelBean {
    private DeviceBean deviceBean;
    private final PanelUiBean panelUiBean;

    public PanelBean(DeviceBean deviceBean, PanelUiBean panelUiBean) {
        this.deviceBean = deviceBean;
        this.panelUiBean = panelUiBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    /** True when the given extra UI lacks what a panel needs (no UiInfo): then no panel is opened. */
    public boolean deformPanelUiParams() {
        return panelUiBean != null && panelUiBean.uiInfo == null;
    }

    public boolean isExtraPanelUi() {
        return panelUiBean != null;
    }

    public UiInfo getUiInfo() {
        return panelUiBean == null ? null : panelUiBean.uiInfo;
    }

    public UiInfo revealUiInfo() {
        return isExtraPanelUi() ? panelUiBean.uiInfo : deviceBean.getProductBean().getUiInfo();
    }

    public String revealPid() {
        return isExtraPanelUi() ? panelUiBean.pid : deviceBean.getProductId();
    }

    public String revealPver() {
        return isExtraPanelUi() ? panelUiBean.pver : deviceBean.getProductVer();
    }

    public long reveralI18nTime() {
        return isExtraPanelUi() ? panelUiBean.i18nTime : deviceBean.getI18nTime();
    }
}
