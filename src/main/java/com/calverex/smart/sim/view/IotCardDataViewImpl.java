package com.calverex.smart.sim.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sim.R;
import com.calverex.smart.sim.api.util.IotCardStatUtils;
import com.calverex.smart.sim.contract.IotCardContract;

/** The SIM card's prompts: go to the real-name certification, recharge a used-up data plan, and short notes. */
public class IotCardDataViewImpl implements IotCardContract.IIotCardDataView {
    private final Context mContext;
    private final IotCardContract.IIotCardPresenter mPresenter;

    public IotCardDataViewImpl(Context context, IotCardContract.IIotCardPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    /** The plan is used up: the owner may recharge it; a shared device's user is told to ask the owner. */
    @Override
    public void showRechargeTip(String devId, boolean isShared) {
        AlertDialog.Builder dialog = dialog(isShared ? R.string.iot_card_recharge_shared_tip : R.string.iot_card_recharge_tip);
        if (dialog == null) return;
        if (isShared) {
            dialog.setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        dialog.setPositiveButton(R.string.iot_card_recharge, (d, w) -> {
            DeviceBean device = mPresenter.getDeviceInfo(devId);
            IotCardStatUtils.uploadRechargeEntranceSource(IotCardStatUtils.STAT_TYPE_PANEL_DIALOG, device == null ? null : device.getProductId());
            mPresenter.requestValueAddedUrl(devId);
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void showErrorTip(String errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void showCertificationTip(String url) {
        AlertDialog.Builder dialog = dialog(R.string.iot_card_certification_tip);
        if (dialog == null) return;
        dialog.setPositiveButton(R.string.iot_card_go_certification, (d, w) -> mPresenter.gotoCertification(url))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /** A dialog over the page, or null when the context is no page that is showing. */
    private AlertDialog.Builder dialog(int message) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) return null;
        return new AlertDialog.Builder(mContext).setMessage(message);
    }
}
