/*
 * Hands out a new FirmwareUpgradeBLEPresenter for the given context and device id on each call,
 * typed as a plain Object.
 */
package com.calverex.smart.bleota;

import android.content.Context;

import com.calverex.smart.bleota.presenter.FirmwareUpgradeBLEPresenter;
import com.calverex.smart.ota.api.BleOtaService;

public class BleOtaServiceImpl extends BleOtaService {
    @Override
    public Object getFirmwareUpgradeBlePresenter(Context context, String devId) {
        return new FirmwareUpgradeBLEPresenter(context, devId);
    }
}
