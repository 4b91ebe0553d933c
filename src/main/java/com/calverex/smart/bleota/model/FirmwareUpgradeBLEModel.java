/*
 * Model for a BLE firmware upgrade of one device, built around the OTA use case that
 * OtaUseCaseManager returns for that device id. Results go back through resultSuccess and
 * resultError with request codes: 1001 carries the upgrade-info list, 1002 a failed check, 1004 a
 * verified download and 1003 any download or file-check failure. The check is expected first,
 * since downloadUpgradePackage needs a BLEUpgradeBean from it.
 */
package com.calverex.smart.bleota.model;

import android.content.Context;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;
import com.calverex.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

public class FirmwareUpgradeBLEModel extends BaseModel implements IFirmwareUpgradeBLEModel {

    private IBleOtaUseCase mBleOtaUseCase;

    public FirmwareUpgradeBLEModel(Context ctx, String mDevId, SafeHandler mHandler) {
        super(ctx, mHandler);
        // The use case may be null. The check then reports 1002 at once, and the other methods do
        // nothing, except that downloadUpgradePackage can still report the zero-size error.
        mBleOtaUseCase = OtaUseCaseManager.getInstance().getBleOtaUseCase(mDevId);
    }

    @Override
    public void bleFirmwareUpgradeCheck(String devId) {
        if (mBleOtaUseCase != null) {
            mBleOtaUseCase.getBleUpgradeInfo(new IThingDataCallback<List<BLEUpgradeBean>>() {
                @Override
                public void onSuccess(List<BLEUpgradeBean> list) {
                    // The list is passed on as received, so an empty list still reports success.
                    resultSuccess(1001, list);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1002, errorCode, errorMessage);
                }
            });
        } else {
            resultError(1002, "OTA_NOT_SUPPORTED", "no firmware service");
        }
    }

    @Override
    public void onDestroy() {
        if (mBleOtaUseCase != null) {
            mBleOtaUseCase.onDestroy();
        }
    }

    @Override
    public void downloadUpgradePackage(final BLEUpgradeBean info) {
        // Rejects a size of zero or less before the use case is touched, with the error code "0";
        // info must be non-null.
        if (info.getFileSize() <= 0) {
            resultError(1003, String.valueOf(0), "file size is zero ");
            return;
        }
        if (mBleOtaUseCase != null) {
            // Progress updates are received but not reported; only the finish or error outcome
            // reaches the caller.
            mBleOtaUseCase.downloadFirmware(mContext, info.getUrl(), info.getFileSize(), new OnFirmwareDownloadListener() {
                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public void onDownloadFinish(String file) {
                    if(mBleOtaUseCase == null){
                        return;
                    }
                    if (mBleOtaUseCase.checkFirmwareFile(file, info)) {
                        // Packs version and path with '#'; for example, version "1.2" and file
                        // "/data/fw.bin" give "1.2#/data/fw.bin".
                        String msg = info.getVersion() + "#" + file;
                        resultSuccess(1004, msg);
                    } else {
                        // A downloaded file that fails the use case's check is reported under 1003
                        // with the code "1100", the same request code as download errors.
                        resultError(1003, "1100", "file check fail");
                    }
                }

                @Override
                public void onDownloadError(int errorCode, String msg) {
                    // The numeric download error code is turned into a string to match the other
                    // resultError calls.
                    resultError(1003, String.valueOf(errorCode), msg);
                }
            });
        }
    }

    @Override
    public IBleOtaUseCase obtainBleOtaUseCase() {
        // May return null when no use case exists for the device.
        return mBleOtaUseCase;
    }
}
