// Stand-in for the platform SDK's gateway Wi-Fi handle (com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup).
package com.calverex.smart.sdk.api.wifibackup.api;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;

public interface IThingWifiBackup {
    void getCurrentWifiInfo(IThingDataCallback<CurrentWifiInfoBean> callback);

    /** Releases the handle; the stand-in holds nothing. */
    default void onDestroy() {
    }
}
