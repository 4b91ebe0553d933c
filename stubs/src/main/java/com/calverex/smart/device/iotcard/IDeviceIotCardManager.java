// Stand-in for the platform's device SIM card manager API (com.calverex.smart.device.iotcard.IDeviceIotCardManager):
// the members the SIM card model calls.
package com.calverex.smart.device.iotcard;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;

public interface IDeviceIotCardManager {
    void syncRealNameState(String iccid, String devId, int source, Business.ResultListener<Boolean> listener);

    void queryIotCardInfo(String iccid, String devId, Business.ResultListener<IotCardInfoBean> listener);

    void queryRealNameAuthData(String devId, Business.ResultListener<RealNameAuthBean> listener);

    void onDestroy();
}
