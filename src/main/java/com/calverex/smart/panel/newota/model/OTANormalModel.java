/*
 * Fetches a device's firmware list from the cloud through the device's upgrade plugin. The list or
 * the error is passed to the given parser. The plugin is kept so that onDestroy can release it.
 */
package com.calverex.smart.panel.newota.model;

import android.content.Context;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.panel.newota.view.IUpdateInfoParse;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

/**
 * A device's firmware list from the cloud, through the device's upgrade plugin.
 */
public class OTANormalModel {

    private final String mDevId;
    /**
     * Set by checkOTAInfo, so it stays null until the first check.
     */
    private IOtaLogicPlugin mPlugin;

    public OTANormalModel(Context context, String devId) {
        mDevId = devId;
    }

    public void checkOTAInfo(final IUpdateInfoParse parse) {
        IOtaUseCase useCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (useCase == null) {
            // With no firmware service, the parser gets this error at once, before any request is
            // made.
            parse.onError("OTA_NOT_SUPPORTED", "no firmware service");
            return;
        }
        // Each call obtains a plugin for the device and replaces the one stored before.
        mPlugin = useCase.obtainOtaLogicPlugin(mDevId);
        mPlugin.getFirmwareList(new IThingDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> result) {
                parse.onReceivedInfo(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                parse.onError(errorCode, errorMessage);
            }
        });
    }

    public void onDestroy() {
        // The null check and the reset make a second call, or a call before any check, do nothing.
        if (mPlugin != null) {
            mPlugin.onDestroy();
            mPlugin = null;
        }
    }
}
