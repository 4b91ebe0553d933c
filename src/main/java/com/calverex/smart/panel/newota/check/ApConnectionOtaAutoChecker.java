package com.calverex.smart.panel.newota.check;

import android.content.Context;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;
import com.calverex.smart.panel.newota.utils.Md5Utils;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils;

import java.util.Collections;

/**
 * A device reached over its own access point has no cloud firmware list: its update is the package
 * downloaded to the phone beforehand, offered once the file matches its MD5.
 */
public class ApConnectionOtaAutoChecker implements IOtaChecker {

    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightTheme) {
        IOtaUseCase useCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (useCase == null) {
            return;
        }
        FirmwareUpgradeInfoBean info = useCase.getLocalDevFirmwareCache().getFirmwareInfo(devId);
        boolean ready = info != null && Md5Utils.verifyPackageFile(info.getFilePath(), info.getMd5());
        if (iResultCallback != null) {
            iResultCallback.onSuccess(Collections.<UpgradeInfoBean>emptyList(),
                    ready ? OTACheckStatusEnum.READY : OTACheckStatusEnum.NO_NEW_VERSION);
        } else if (ready) {
            OtaEntranceUtils.navigateToOtaDetails(context, devId, isNightTheme);
        }
    }
}
