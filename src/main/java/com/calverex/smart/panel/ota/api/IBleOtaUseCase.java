package com.calverex.smart.panel.ota.api;

import android.content.Context;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

/**
 * The Ble firmware upgrade use case of one device: its firmware, the download of a package to the phone,
 * the package's check, and the package's transfer to the device over Bluetooth.
 */
public interface IBleOtaUseCase {
    void getBleUpgradeInfo(IThingDataCallback<List<BLEUpgradeBean>> callback);

    void downloadFirmware(Context context, String url, long fileSize, OnFirmwareDownloadListener listener);

    /** Whether the downloaded file is the package described (its size and MD5). */
    boolean checkFirmwareFile(String file, BLEUpgradeBean info);

    /** Sends the package to the device, which reports as it upgrades (2 upgrading, 3 done, 4 failed). */
    void startBleOta(String file, BLEUpgradeBean info, IOtaStatusListener listener);

    void onDestroy();
}
