// Stand-in for the platform SDK's upgrade progress listener (com.calverex.smart.sdk.api.IDevOTAListener).
package com.calverex.smart.sdk.api;

import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;

public interface IDevOTAListener {
    void firmwareUpgradeStatus(ThingDevUpgradeStatusBean upgradeStatusBean);
}
