package com.calverex.smart.ota.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The firmware update of single Bluetooth devices: hands out the presenter that checks and runs it.
 */
public abstract class BleOtaService extends MicroService {
    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String devId);
}
