// Stand-in for the platform SDK's firmware upgrade service of one device (com.calverex.smart.sdk.api.IThingOTAService).
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public interface IThingOTAService {
    void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback);

    void registerDevOTAListener(IDevOTAListener listener);

    void startFirmwareUpgrade(List<UpgradeInfoBean> upgradeInfoBeans);

    void onDestroy();
}
