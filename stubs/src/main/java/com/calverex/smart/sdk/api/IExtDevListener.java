// Stand-in for the platform SDK's device listener with report details (com.calverex.smart.sdk.api.IExtDevListener).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DpsInfoBean;

public interface IExtDevListener extends IDevListener {
    void onDpUpdate(String devId, DpsInfoBean dpsInfoBean);

    /** A plain report comes with no times or source. */
    @Override
    default void onDpUpdate(String devId, String dpStr) {
        onDpUpdate(devId, new DpsInfoBean(dpStr, null, 0));
    }
}
