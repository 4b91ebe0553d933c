package com.calverex.smart.panel.newota.view;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * Told what a device's firmware check found, or why it failed.
 */
public interface IUpdateInfoParse {

    void onError(String error, String message);

    void onReceivedInfo(List<UpgradeInfoBean> otaInfo);
}
