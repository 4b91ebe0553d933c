/*
 * Declares two asynchronous OTA operations for a device: querying upgrade status and opening the
 * upgrade page. Both take a params bean and report through a success or a fail callback. Only the
 * status query returns a typed response, a CheckOTAUpgradeStatusResponse.
 */
package com.calverex.smart.plugin.tuniotamanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniotamanager.bean.CheckOTAUpgradeStatusParams;
import com.calverex.smart.plugin.tuniotamanager.bean.CheckOTAUpgradeStatusResponse;
import com.calverex.smart.plugin.tuniotamanager.bean.OpenOTAUpgradeParams;

public interface ITUNIOTAManagerSpec {
    /**
     * check OTA upgrade status
     */
    void checkOTAUpgradeStatus(CheckOTAUpgradeStatusParams params,
                               ITUNIChannelCallback<ThingPluginResult<CheckOTAUpgradeStatusResponse>> success,
                               ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * open OTA Upgrade page
     */
    void openOTAUpgrade(OpenOTAUpgradeParams params,
                        ITUNIChannelCallback<ThingPluginResult> success,
                        ITUNIChannelCallback<ThingPluginResult> fail);
}
