/*
 * Runs firmware-upgrade checks for single devices and for whole homes. Every device entry point
 * first filters the device with OTACheckUtils.supportUpgradeCheck. autoCheck hands the device to a
 * checker chosen by connection type. check(context, devId, isNight) shows a loading view, fetches
 * the firmware list through the OTA logic plugin of the use case from OtaUseCaseManager, and opens
 * the details page. check(context, devId, callback) turns the list into an OTACheckStatusEnum with
 * FirmwareUtils and reports it to the caller. Each early return after the loading view is shown
 * hides it again.
 */
package com.calverex.smart.panel.newota;

import android.app.Activity;
import android.content.Context;

import com.calverex.ota.R;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;
import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.panel.firmware.utils.FirmwareUtils;
import com.calverex.smart.panel.newota.check.ApConnectionOtaAutoChecker;
import com.calverex.smart.panel.newota.check.DevUpgradeAutoChecker;
import com.calverex.smart.panel.newota.utils.Md5Utils;
import com.calverex.smart.panel.newota.utils.OTACheckUtils;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

public class OTACheckService extends AbsOTACheckService {

    private static final String TAG = "OTACheckService";

    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult checkResult) {
        // Without isNight, the auto check runs with isNight set to false.
        autoCheck(context, devId, checkResult, false);
    }

    @Override
    public void autoCheck(Context context, String devId) {
        autoCheck(context, devId, null);
    }

    @Override
    public void autoCheck(final Context context, final String devId, final IOTACheckResult resultCallback, final boolean isNight) {
        // Unsupported devices return without calling resultCallback. Supported devices get a new
        // ApConnectionOtaAutoChecker when DeviceUtils.isApDirectDev is true, and a
        // DevUpgradeAutoChecker otherwise.
        if (!OTACheckUtils.supportUpgradeCheck(devId)) {
            return;
        }

        (DeviceUtils.isApDirectDev(devId) ? new ApConnectionOtaAutoChecker() : new DevUpgradeAutoChecker())
                .autoCheck(context, devId, resultCallback, isNight);
    }

    @Override
    public void check(final Context context, final String devId) {
        check(context, devId, false);
    }

    @Override
    public void check(final Context context, final String devId, final boolean isNight) {
        // An unsupported device returns here before any loading view is shown.
        if(!OTACheckUtils.supportUpgradeCheck(devId)) {
            return;
        }

        // The loading view is shown before the use-case lookup, so it is hidden again when the use
        // case or plugin is missing.
        ProgressUtils.showLoadViewInPage(context);
        final IOtaUseCase useCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (useCase == null) {
            ProgressUtils.hideLoadingViewInPage();
            return;
        }
        final IOtaLogicPlugin otaLogicPlugin = useCase.obtainOtaLogicPlugin(devId);
        if (otaLogicPlugin != null) {
            DeviceBean devBean = DeviceUtils.getDeviceBean(devId);
            // For an AP-direct device with a cached bean, the remote list is skipped and the local
            // firmware package decides the outcome. That check is synchronous, so the loading view
            // is hidden right after it.
            if (devBean != null && DeviceUtils.isApDirectDev(devId)) {
                checkDirectConnectionOta(context, devBean, useCase, isNight);
                ProgressUtils.hideLoadingViewInPage();
                return;
            }
            // On success the returned list is not inspected; the details page opens regardless.
            otaLogicPlugin.getFirmwareList(new IThingDataCallback<List<UpgradeInfoBean>>() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> result) {
                    ProgressUtils.hideLoadingViewInPage();
                    OtaEntranceUtils.navigateToOtaDetails(context, devId, isNight);
                }

                @Override
                public void onError(String errorCode, final String errorMessage) {
                    // The context is cast to Activity, so callers must pass an Activity. The
                    // confirm listener is empty, so the dialog only shows the error message.
                    if (!((Activity) context).isFinishing()) {
                        FamilyDialogUtils.showConfirmAndCancelDialog(context, "",
                                errorMessage, new FamilyDialogUtils.ConfirmListener() {
                                    @Override
                                    public void onConfirmClick() {
                                    }
                                });
                    }
                    ProgressUtils.hideLoadingViewInPage();
                }
            });
        } else {
            ProgressUtils.hideLoadingViewInPage();
        }
    }

    /**
     * Opens the details page only when the local firmware cache has an entry for the device and
     * Md5Utils.verifyPackageFile accepts its file path against the recorded MD5. In any other case
     * it shows the thing_direct_connection_download_before_ota toast.
     */
    private void checkDirectConnectionOta(Context context, DeviceBean devBean, IOtaUseCase useCase, boolean isNight) {
        FirmwareUpgradeInfoBean localFirmwareInfoBean =
                useCase.getLocalDevFirmwareCache().getFirmwareInfo(devBean.getDevId());

        // 进入升级界面，检查固件包存在性
        if (localFirmwareInfoBean != null
                && Md5Utils.verifyPackageFile(localFirmwareInfoBean.getFilePath(), localFirmwareInfoBean.getMd5())) {
            OtaEntranceUtils.navigateToOtaDetails(context, devBean.getDevId(), isNight);
        } else {
            ThingToast.show(context, context.getString(R.string.thing_direct_connection_download_before_ota));
        }
    }

    @Override
    public void check(final Context context, final String devId, final IOTACheckResult resultCallback) {
        if (!OTACheckUtils.supportUpgradeCheck(devId)) {
            return;
        }

        // The loading view shown here is hidden on every exit of checkFirmwareStatus, including
        // the early ones.
        ProgressUtils.showLoadViewInPage(context, context.getString(R.string.loading));

        checkFirmwareStatus(devId, resultCallback);
    }

    @Override
    public void checkHomeFirmwares(final String homeId, final IThingDataCallback<HomeUpgradeStatus> callback) {
        IOtaUseCase useCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (null == useCase) {
            return;
        }

        useCase.checkDevsNewVersionInHome(homeId, new IThingDataCallback<HomeUpgradeStatus>() {
            @Override
            public void onSuccess(HomeUpgradeStatus status) {
                // A definite status is stored under "home_dev_has_new_version" and passed on
                // unchanged. NOT_READY falls through to the last stored value.
                if (status != HomeUpgradeStatus.NOT_READY) {
                    PreferencesUtil.set("home_dev_has_new_version", status == HomeUpgradeStatus.NEW_VERSION);

                    if (null != callback) {
                        callback.onSuccess(status);
                    }

                    return;
                }

                // For example, if an earlier call stored true and this one returns NOT_READY, the
                // caller gets NEW_VERSION. With nothing stored, the default false gives
                // ALREADY_LATEST.
                boolean hasNewVersion = PreferencesUtil.getBoolean("home_dev_has_new_version", false);

                if (null != callback) {
                    callback.onSuccess(hasNewVersion ? HomeUpgradeStatus.NEW_VERSION : HomeUpgradeStatus.ALREADY_LATEST);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (null != callback) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void fetchHomeFirmwares(String homeId, final IThingDataCallback<List<UpgradeDevListBean.UpgradeDeviceBean>> callback) {
        // When no use case is registered, the callback is never called.
        IOtaUseCase useCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (null == useCase) {
            return;
        }

        useCase.getDevListWithNewVersion(homeId, new IThingDataCallback<UpgradeDevListBean>() {
            @Override
            public void onSuccess(UpgradeDevListBean result) {
                if (null != callback) {
                    // The list inside the result is passed on as is, so result must be non-null
                    // here.
                    callback.onSuccess(result.getList());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (null != callback) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    private void checkFirmwareStatus(final String devId, final IOTACheckResult resultCallback) {
        // The device must be in the device list cache. If it is missing, the caller gets
        // NO_NEW_VERSION with a null list.
        final DeviceBean devBean = getDeviceBean(devId);
        if (devBean == null) {
            finishWithoutList(resultCallback);
            return;
        }
        IOtaUseCase useCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        // An early return here hides the loading view shown by check and reports to
        // resultCallback.
        if (useCase == null) {
            finishWithoutList(resultCallback);
            return;
        }
        IOtaLogicPlugin otaLogicPlugin = useCase.obtainOtaLogicPlugin(devId);
        // otaLogicPlugin is null-checked here, as in check(Context, String, boolean).
        if (otaLogicPlugin == null) {
            finishWithoutList(resultCallback);
            return;
        }
        otaLogicPlugin.getFirmwareList(new OtaCheckResultCallbackWrapper(resultCallback) {
            @Override
            void onFinished() {
                // An IllegalArgumentException from hiding the view is caught, because onFinished
                // runs before the wrapper dispatches. Without the catch, the result would not
                // reach the caller.
                try {
                    ProgressUtils.hideLoadingViewInPage();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports NO_NEW_VERSION with a null list. Callers therefore see the same result for a missing
     * device or plugin as for an up-to-date device.
     */
    private void finishWithoutList(IOTACheckResult resultCallback) {
        ProgressUtils.hideLoadingViewInPage();
        if (resultCallback != null) {
            resultCallback.onSuccess(null, OTACheckStatusEnum.NO_NEW_VERSION);
        }
    }

    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin == null) {
            return null;
        }
        return devicePlugin.getDevListCacheManager().getDev(devId);
    }

    /**
     * Turns the plugin's firmware list into an OTACheckStatusEnum. onFinished runs first on both
     * the success and error paths, even when no result callback was given.
     */
    private static abstract class OtaCheckResultCallbackWrapper implements IThingDataCallback<List<UpgradeInfoBean>> {
        private final IOTACheckResult mOtaCheckResultCallback;

        OtaCheckResultCallbackWrapper(IOTACheckResult otaCheckResultCallback) {
            mOtaCheckResultCallback = otaCheckResultCallback;
        }

        @Override
        public void onSuccess(List<UpgradeInfoBean> result) {
            onFinished();
            if (mOtaCheckResultCallback == null) {
                return;
            }
            // A null or empty list is reported as NO_NEW_VERSION.
            if (result == null || result.size() == 0) {
                mOtaCheckResultCallback.onSuccess(result, OTACheckStatusEnum.NO_NEW_VERSION);
            } else {
                // The order of tests matters: all NO_UPGRADE comes first, then any entry waiting
                // for wake, and READY covers everything else. For example, [NO_UPGRADE,
                // HAS_SEND_COMMAND_FOR_NB_DEVICE] gives WAIT_FOR_WAKING, while [NO_UPGRADE,
                // NEW_UPDATE] gives READY.
                if (FirmwareUtils.isNoNewVersionByList(result)) {
                    mOtaCheckResultCallback.onSuccess(result, OTACheckStatusEnum.NO_NEW_VERSION);
                } else if (FirmwareUtils.hasHardwareWaitForWaking(result)) {
                    mOtaCheckResultCallback.onSuccess(result, OTACheckStatusEnum.WAIT_FOR_WAKING);
                } else {
                    mOtaCheckResultCallback.onSuccess(result, OTACheckStatusEnum.READY);
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            onFinished();
            if (mOtaCheckResultCallback != null) {
                mOtaCheckResultCallback.onError(errorCode, errorMessage);
            }
        }

        abstract void onFinished();
    }
}
