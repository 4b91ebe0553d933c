// Stand-in for the platform pairing kit's Matter operations (com.calverex.smart.activator.core.kit, its Matter
// operate manager): the Wi-Fi networks that a Matter device being commissioned can see.
package com.calverex.smart.activator.core.kit.inter;

import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.WiFiScanResult;

import java.util.List;

public interface IThingMatterOperateManager {
    void searchAvailableWiFiList(ConnectResult connectResult, WifiListCallback callback);

    interface WifiListCallback {
        void onResult(List<WiFiScanResult> list);
    }
}
