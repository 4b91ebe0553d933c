// Stand-in for the platform's device common-config manager API (com.calverex.smart.device.common.IDeviceCommonManager):
// the members the SIM card model calls.
package com.calverex.smart.device.common;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.common.bean.ValueAddedUrlBean;

import java.util.ArrayList;

public interface IDeviceCommonManager {
    void getValueAddedUrl(String bizCode, Business.ResultListener<ArrayList<ValueAddedUrlBean>> listener);

    void onDestroy();
}
