// Stand-in for the platform's BLE big data channel listener (com.calverex.smart.android.ble.api.DataCustom2ChannelListener).
package com.calverex.smart.android.ble.api;

import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;

import java.util.List;
import java.util.Map;

public interface DataCustom2ChannelListener {
    void onDpsReceived(List<ChannelDataDps> list);

    void onUploadProgress(int progress);

    void onDataFinish(Map<String, Object> map);

    void onProgress(int progress);

    void onFail(int code, String error);
}
