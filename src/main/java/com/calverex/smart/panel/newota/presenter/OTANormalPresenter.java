package com.calverex.smart.panel.newota.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.ota.R;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper;
import com.calverex.smart.panel.firmware.utils.FirmwareUtils;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's firmware on the update page, through the device's upgrade plugin: what the cloud offers
 * (an upgrade running, one offered, one waiting for the device to wake, or the latest version), the
 * upgrade it starts and reports, and the auto-upgrade switch.
 */
public class OTANormalPresenter {

    protected final Context mContext;
    protected final String mDevId;
    protected final IOtaUpdateView mView;
    private final IOtaLogicPlugin mPlugin;
    protected List<UpgradeInfoBean> mFirmware = new ArrayList<>();

    public OTANormalPresenter(Context context, String devId, IOtaUpdateView view) {
        mContext = context;
        mDevId = devId;
        mView = view;
        IOtaUseCase useCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        mPlugin = useCase == null ? null : useCase.obtainOtaLogicPlugin(devId);
        if (mPlugin != null) {
            mPlugin.setOtaStatusListener((status, type, id, detail) -> onUpgradeStatus(status, detail));
        }
    }

    public void checkOTAInfo() {
        if (mPlugin == null) {
            return;
        }
        mView.showLoadingView();
        mPlugin.getFirmwareList(new IThingDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> result) {
                mView.hideLoadingView();
                mFirmware = result;
                showFirmware();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.hideLoadingView();
                mView.showStatusToast(errorMessage);
            }
        });
    }

    protected void showFirmware() {
        if (FirmwareUtils.isHardwareUpdatingByList(mFirmware)) {
            showUpgrading(0);
            return;
        }
        UpgradeInfoBean offered = first(1);
        UpgradeInfoBean waiting = first(5);
        if (offered == null && waiting == null) {
            mView.setOTAStatus(0);
            mView.hideUpdatingUI();
            mView.hideOperationButton();
            StringBuilder versions = new StringBuilder();
            for (UpgradeInfoBean bean : mFirmware) {
                if (versions.length() > 0) versions.append('\n');
                versions.append(mContext.getString(R.string.ota_firmware_version_line, bean.getTypeDesc(), bean.getCurrentVersion()));
            }
            mView.showLatestVersionUI(versions.toString());
            return;
        }
        UpgradeInfoBean shown = offered != null ? offered : waiting;
        mView.setOTAStatus(offered != null ? 1 : 5);
        mView.hideLatestVersionUI();
        mView.hideProgressBar();
        mView.showUpdatingUI();
        mView.setSubTitle(mContext.getString(R.string.ota_version_change, shown.getTypeDesc(), shown.getCurrentVersion(), shown.getVersion()));
        mView.setDescription(offered != null ? shown.getDesc() : mContext.getString(R.string.ota_update_waiting_wake_up));
        mView.setOperationButtonText(mContext.getString(offered != null ? R.string.ota_update_begin : R.string.cancel));
        mView.showOperationButton();
    }

    private UpgradeInfoBean first(int status) {
        return OtaDataWrapper.getFirstTargetStatusFirmware(status, mFirmware);
    }

    protected void showUpgrading(int progress) {
        mView.setOTAStatus(2);
        mView.onStatusChanged(2);
        mView.hideLatestVersionUI();
        mView.hideOperationButton();
        mView.showUpdatingUI();
        mView.setSubTitle(mContext.getString(R.string.ota_upgrading_firmware));
        mView.showProgressBar();
        mView.setMaxProgress(100);
        mView.setCurrentProgress(progress);
        mView.setProgressBarRightText(true, progress + "%");
    }

    /** The device's report while it upgrades: 2 upgrading, 3 done, 4 failed, 7 timed out. */
    protected void onUpgradeStatus(int status, Object detail) {
        mView.hideLoadingView();
        if (status == 2) {
            showUpgrading(detail instanceof ThingDevUpgradeStatusBean ? ((ThingDevUpgradeStatusBean) detail).getProgress() : 0);
            return;
        }
        mView.setOTAStatus(status);
        mView.onStatusChanged(status);
        mView.stopProgressAnim();
        mView.hideProgressBar();
        mView.setProgressBarRightText(false, "");
        if (status == 3) {
            mView.showStatusToast(mContext.getString(R.string.thing_device_upgrade_success));
            checkOTAInfo();
        } else if (status == 4 || status == 7) {
            mView.showDialog(mContext.getString(R.string.ota_upgrade),
                    mContext.getString(status == 7 ? R.string.ota_upgrade_timeout : R.string.ota_upgrade_failed_code, String.valueOf(status)));
        }
    }

    /** The upgrade of the firmware offered; the device tells its progress. */
    private void startUpgrade() {
        List<UpgradeInfoBean> offered = OtaDataWrapper.getTargetStatusFirmwares(mFirmware, 1);
        if (mPlugin != null && !offered.isEmpty()) {
            mView.showLoadingView();
            mPlugin.startUpgrade(offered);
        }
    }

    /**
     * Starts the upgrade; the device checks its own Wi-Fi signal as it begins (the platform reports a
     * weak one as a failed upgrade).
     */
    public void checkWifiSignal() {
        startUpgrade();
    }

    /** A sub-device of a gateway that is elected among several: the upgrade waits for the election. */
    public void startElectionOta() {
        mView.setOTAStatus(11);
        mView.updateElectionState();
        startUpgrade();
    }

    /** A narrowband device's upgrade command, confirmed by the user. */
    public void confirm() {
        startUpgrade();
    }

    /** Stops waiting for the device to wake: its firmware is offered again. */
    public void cancelUpgrade() {
        UpgradeInfoBean waiting = first(5);
        if (mPlugin == null || waiting == null) {
            return;
        }
        mPlugin.cancelWaking(waiting.getType(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mView.showStatusToast(error);
            }

            @Override
            public void onSuccess() {
                checkOTAInfo();
            }
        });
    }

    public void checkForAutoUpgradeSwitchState() {
        if (mPlugin == null) {
            return;
        }
        mPlugin.getAutoUpgradeStatus(new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean open) {
                mView.showAutoUpgradeStateAfterChange(Boolean.TRUE.equals(open));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /** Turns the device's automatic upgrades on or off; a refusal puts the switch back. */
    public void modifyAutoUpgradeSwitchState(boolean open) {
        if (mPlugin == null) {
            return;
        }
        mPlugin.switchAutoUpgradeStatus(open, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mView.showAutoUpgradeStateAfterChange(!open);
                mView.showStatusToast(error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public boolean isForceUpdate() {
        return FirmwareUtils.isHardwareForceByList(mFirmware);
    }

    public boolean canControl() {
        return OtaDataWrapper.isControllable(mFirmware);
    }

    /** False for a device that sleeps to save power (its firmware waits for it to wake). */
    public boolean canKeepAlive() {
        return !OtaDataWrapper.isLowPowerDevType(mFirmware);
    }

    /** Whether the page of this class is the one shown (resumed). */
    public boolean isForeground(Context context, String className) {
        return context instanceof LifecycleOwner && TextUtils.equals(context.getClass().getName(), className)
                && ((LifecycleOwner) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public void onDestroy() {
        if (mPlugin != null) {
            mPlugin.onDestroy();
        }
    }
}
