// Stand-in for the platform pairing kit's scan manager interface (com.calverex.smart.activator.core.kit.inter); the
// first commit's ThingActivatorScanDeviceManager implements it.
package com.calverex.smart.activator.core.kit.inter;

import android.content.Context;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey;
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder;
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback;
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType;
import com.calverex.smart.android.ble.api.ScanType;

import java.util.List;

public interface IThingActivatorScanDevice {
    ThingActivatorScanKey startBlueToothDeviceSearch(long millisTimeOut, List<ScanType> scanTypeList, ThingActivatorScanCallback callback);

    ThingActivatorScanKey startEzDeviceSearch(Context context, String ssid, String pwd, String token, long millisTimeOut,
                                              ThingActivatorScanCallback callback);

    ThingActivatorScanKey startFreePwdDeviceSearch(Context context, List<String> devIdList, String token, long millisTimeOut,
                                                   ThingActivatorScanCallback callback);

    ThingActivatorScanKey startGatewayRouterDeviceSearch(Context context, String token, List<String> devIdList, long millisTimeOut,
                                                         ThingActivatorScanCallback callback);

    ThingActivatorScanKey startGatewaySubDeviceSearch(String gatewayId, long millisTimeOut, ThingActivatorScanCallback callback);

    ThingActivatorScanKey startLightningDeviceSearch(List<String> devIdList, long millisTimeOut, ThingActivatorScanCallback callback);

    ThingActivatorScanKey startLocalGatewayDeviceSearch(long millisTimeOut, ThingActivatorScanCallback callback);

    ThingActivatorScanKey startMatterDeviceSearch(long millisTimeOut, ThingActivatorScanCallback callback);

    ThingActivatorScanKey startScan(ThingActivatorScanBuilder scanBuilder, ThingActivatorScanCallback callback);

    void stopPartScan(ThingActivatorScanKey scanKey, ThingActivatorScanType scanType);

    void stopScan(ThingActivatorScanKey scanKey);
}
