// The OTA api's check result: what a firmware check hands back to its caller.
package com.calverex.smart.panel.ota.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;

import java.util.List;

public interface IOTACheckResult {
    void onSuccess(List<UpgradeInfoBean> upgradeInfo, OTACheckStatusEnum status);

    void onError(String code, String error);
}
