package com.calverex.smart.panel.firmware.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.panel.ota.api.IFirmwareUpgrade;

/**
 * A device's firmware check from a panel: the automatic one when the panel opens and the one the user asks
 * for; the model's results come to handleMessage on the main thread.
 */
public abstract class FirmwareUpgradeBasePresenter implements IFirmwareUpgrade, Handler.Callback {
    protected final Context mContext;
    protected final String mDevId;
    protected final SafeHandler mHandler;

    public FirmwareUpgradeBasePresenter(Context context, String devId) {
        mContext = context;
        mDevId = devId;
        mHandler = new SafeHandler(this, Looper.getMainLooper());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    public abstract void upgradeCheck();

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
