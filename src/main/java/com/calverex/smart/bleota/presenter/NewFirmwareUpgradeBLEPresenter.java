package com.calverex.smart.bleota.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.bleota.R;
import com.calverex.smart.bleota.model.FirmwareUpgradeBLEModel;
import com.calverex.smart.bleota.model.IFirmwareUpgradeBLEModel;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.panel.newota.presenter.OTANormalPresenter;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * The single Bluetooth upgrade page's presenter: the firmware comes from the device's Bluetooth use case (the
 * model), the offered package is downloaded to the phone and sent to the device over its local link; the page
 * shows the firmware, the progress and the result as the other firmware pages do.
 */
public class NewFirmwareUpgradeBLEPresenter extends OTANormalPresenter implements Handler.Callback {

    private final IFirmwareUpgradeBLEModel mModel;
    private List<BLEUpgradeBean> mBleFirmware = new ArrayList<>();

    public NewFirmwareUpgradeBLEPresenter(Context context, String devId, IOtaUpdateView view) {
        super(context, devId, view);
        mModel = new FirmwareUpgradeBLEModel(context, devId, new SafeHandler(this, Looper.getMainLooper()));
    }

    public void check() {
        checkOTAInfo();
    }

    /** The firmware as the device's Bluetooth use case reports it (also after an upgrade ends). */
    @Override
    public void checkOTAInfo() {
        mView.showLoadingView();
        mModel.bleFirmwareUpgradeCheck(mDevId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result<?> result = (Result<?>) msg.obj;
        switch (msg.what) {
            case FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_SUCC:
                mView.hideLoadingView();
                mBleFirmware = new ArrayList<>((List<BLEUpgradeBean>) result.getObj());
                mFirmware = JSON.parseArray(JSON.toJSONString(mBleFirmware), UpgradeInfoBean.class);
                showFirmware();
                return true;
            case FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_FAIL:
                mView.hideLoadingView();
                mView.showStatusToast(result.getError());
                return true;
            case FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL:
                onUpgradeStatus(4, null);
                return true;
            case FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC:
                // "version#file": the package is on the phone, checked; the device takes it now
                String file = String.valueOf(result.getObj()).substring(String.valueOf(result.getObj()).indexOf('#') + 1);
                mModel.obtainBleOtaUseCase().startBleOta(file, offered(), (status, type, id, detail) -> onUpgradeStatus(status, detail));
                return true;
            default:
                return false;
        }
    }

    private BLEUpgradeBean offered() {
        for (BLEUpgradeBean bean : mBleFirmware) {
            if (bean.getUpgradeStatus() == 1) return bean;
        }
        return null;
    }

    /** Downloads the offered package; its transfer to the device follows. */
    public void downloadUpgradePackage() {
        BLEUpgradeBean offered = offered();
        IBleOtaUseCase useCase = mModel.obtainBleOtaUseCase();
        if (offered == null || useCase == null) {
            return;
        }
        showUpgrading(0);
        mModel.downloadUpgradePackage(offered);
    }

    /** Whether the phone has the device on its local Bluetooth link, which the transfer needs. */
    public boolean checkIfBleReady() {
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        IThingBleManager manager = plugin == null ? null : plugin.getThingBleManager();
        return manager != null && manager.isBleLocalOnline(mDevId);
    }

    public void showBleConnectionTip() {
        mView.showStatusToast(mContext.getString(R.string.ota_ble_not_connected_tip));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
