/*
 * Answers OTA requests for one device by using two services looked up from MicroContext. The
 * caller service decides whether a device supports upgrades and opens the firmware upgrade page.
 * The check service fetches upgrade info asynchronously. The plugin reduces that info to a status
 * of 0, 1 or 2. Each public method validates the device id, then the needed service, then the
 * context, before acting. Any failing step calls fail once and returns, so a request ends in
 * exactly one callback.
 */
package com.calverex.smart.plugin.tuniotamanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniotamanager.bean.CheckOTAUpgradeStatusParams;
import com.calverex.smart.plugin.tuniotamanager.bean.CheckOTAUpgradeStatusResponse;
import com.calverex.smart.plugin.tuniotamanager.bean.OpenOTAUpgradeParams;

import java.util.List;

public class TUNIOTAManager extends ThingBaseUniPlugin implements ITUNIOTAManagerSpec {

    private static final String TAG = "TUNIOTAManager";

    /**
     * Looked up on first use and then kept for later calls. If no service is registered it stays
     * null, and the lookup is tried again on the next request.
     */
    private AbsOtaCallerService otaCallerService;

    /**
     * Resolved the same lazy way, but only after the device is known to support upgrades. An
     * unsupported device never causes this lookup.
     */
    private AbsOTACheckService otaCheckService;

    public TUNIOTAManager(TUNIContext tuniContext) {
        super(tuniContext);
    }

    /**
     * @return return true when AbsOtaCallerService is init
     */
    private boolean checkOtaCallerServiceWithFailCB(ITUNIChannelCallback<ThingPluginResult> fail){
        if (otaCallerService == null) {
            otaCallerService = (AbsOtaCallerService) MicroContext.findServiceByInterface(AbsOtaCallerService.class.getName());
        }
        // On false, fail has already been invoked with UNDEFINED_SERVICE_ERROR, so callers must
        // only return and must not report again.
        if (otaCallerService == null) {
            L.w(TAG, "AbsOtaCallerService not found");
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "AbsOtaCallerService not found");
            return false;
        }
        return true;
    }

    /**
     * @return return true when AbsOTACheckService is init
     */
    private boolean checkOTACheckServiceWithFailCB(ITUNIChannelCallback<ThingPluginResult> fail){
        if (otaCheckService == null) {
            otaCheckService = (AbsOTACheckService) MicroContext.findServiceByInterface(AbsOTACheckService.class.getName());
        }
        // Same contract as the caller-service check: a false return means fail has already
        // received UNDEFINED_SERVICE_ERROR.
        if (otaCheckService == null) {
            L.w(TAG, "AbsOTACheckService not found");
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "AbsOTACheckService not found");
            return false;
        }
        return true;
    }

    @Override
    public void checkOTAUpgradeStatus(CheckOTAUpgradeStatusParams params, ITUNIChannelCallback<ThingPluginResult<CheckOTAUpgradeStatusResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        //check AbsOtaCallerService init
        if (!checkOtaCallerServiceWithFailCB(fail)) {
            return;
        }

        //Determine whether the product supports OTA
        if (!otaCallerService.isSupportUpgrade(params.deviceId)) {
            // An unsupported device is answered as success with status 0, not as an error, and no
            // upgrade info is fetched.
            CheckOTAUpgradeStatusResponse response = new CheckOTAUpgradeStatusResponse();
            response.status = 0;
            TUNIResultUtil.success(success, response);
            return;
        }

        //check AbsOTACheckService init
        if (!checkOTACheckServiceWithFailCB(fail)) {
            return;
        }

        // Checked after both services, so a missing service is reported before a missing context.
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }

        //request OTA Information
        otaCheckService.check(getContext(), params.deviceId, new IOTACheckResult() {
            @Override
            public void onError(String s, String s1) {
                // The two strings from the check service are passed through to fail together with
                // the plugin error code.
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_CHECK_OTA_UPGRADE_STATUS_ERROR, s, s1);
            }

            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeanList, OTACheckStatusEnum otaCheckStatusEnum) {
                CheckOTAUpgradeStatusResponse response = new CheckOTAUpgradeStatusResponse();
                // Only the list is used to compute the status; the OTACheckStatusEnum argument is
                // ignored here.
                response.status = checkOTAUpgradeStatus(upgradeInfoBeanList);
                TUNIResultUtil.success(success, response);
            }
        });
    }


    /**
     * Maps upgrade info to 0 (none available), 1 (available) or 2 (upgrading). The first non-null
     * entry whose status is 1, 2 or 5 decides the result. For example, [1, 2] gives 1 because the
     * loop stops at the first entry, while [3, 5] gives 2.
     */
    private int checkOTAUpgradeStatus(List<UpgradeInfoBean> upgradeInfoBeanList){
        /*
         * 0: noUpgradeAvailable
         * 1: upgradeAvailable
         * 2: upgrading
         */
        int rst = 0;
        // A null or empty list leaves the result at 0.
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            for (UpgradeInfoBean infoBean : upgradeInfoBeanList) {
                if (infoBean == null) {
                    continue;
                }

                // Statuses 2 and 5 both count as upgrading. Any status other than 1, 2 or 5 is
                // skipped, so a list containing only such values yields 0.
                if (infoBean.getUpgradeStatus() == 2 || infoBean.getUpgradeStatus() == 5) {
                    rst = 2;
                    break;
                }

                if (infoBean.getUpgradeStatus() == 1) {
                    rst = 1;
                    break;
                }
            }

        }
        return rst;
    }

    @Override
    public void openOTAUpgrade(OpenOTAUpgradeParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        //check AbsOtaCallerService init
        if (!checkOtaCallerServiceWithFailCB(fail)) {
            return;
        }

        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }

        // Success is reported right after the page is requested, not when the upgrade finishes.
        // The third argument is always passed as false.
        otaCallerService.goFirmwareUpgrade(getContext(), params.deviceId, false);
        TUNIResultUtil.success(success);
    }

}
