/*
 * Declares the operations a panel uses to manage device firmware upgrades: fetching firmware lists
 * (plain, with a string map of extra values, or from local device info), starting, continuing or
 * cancelling an upgrade, reading progress, reading and switching the automatic-upgrade setting,
 * and cancelling a wake-up by type. Results arrive through the supplied callbacks, and a separate
 * status listener can be registered with setOtaStatusListener.
 */
package com.calverex.smart.panel.ota.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Map;

public interface IOtaLogicPlugin {

    void setOtaStatusListener(IOtaStatusListener iOtaStatusListener);

    void getFirmwareList(IThingDataCallback<List<UpgradeInfoBean>> callback);

    void getFirmwareList(Map<String, String> map, IThingDataCallback<List<UpgradeInfoBean>> callback);

    void getLocalDevFirmwareInfo(IThingDataCallback<List<UpgradeInfoBean>> callback);

    /**
     * Takes a list, so several firmware entries can be handed over in a single call.
     */
    void startUpgrade(List<UpgradeInfoBean> upgradeInfoBean);

    void getOtaProgress(IThingDataCallback<ThingDevUpgradeStatusBean> callback);

    void continueUpgrade(boolean isContinue);

    void cancelUpgrade();

    void getAutoUpgradeStatus(IThingDataCallback<Boolean> callback);

    void switchAutoUpgradeStatus(boolean isAutoUpgrade, IResultCallback callback);

    void cancelWaking(int type, IResultCallback callback);

    void onDestroy();
}
