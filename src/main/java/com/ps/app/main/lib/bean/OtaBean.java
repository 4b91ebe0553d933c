package com.ps.app.main.lib.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * The firmware parts of a device and their upgrade state, as the firmware screen lists them.
 */
public class OtaBean implements Serializable {
    private List<UpgradeInfoBean> infoBeans;

    public List<UpgradeInfoBean> getInfoBeans() { return infoBeans; }
    public void setInfoBeans(List<UpgradeInfoBean> infoBeans) { this.infoBeans = infoBeans; }
}
