/*
 * Asks the Tuya mesh SDK for a mesh device's firmware upgrade info and decides whether to open
 * MeshOtaActivity. The four-argument form shows a loading view and opens the screen whenever it is
 * entered from settings. The three-argument form works without a loading view, saves the MCU
 * version and opens the screen only when an upgrade is available.
 */
package com.ps.app.main.lib.ota;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.activity.MeshOtaActivity;
import com.ps.app.main.lib.base.BaseActivity;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;

import java.util.ArrayList;

public class MeshOtaManager {

    /**
     * Casts the activity to BaseActivity for the loading view, so callers must pass one.
     */
    public static void getMeshOtaInfo(Activity activity, String devId, String uuid, boolean isSettingIn) {
        ((BaseActivity) activity).showTransLoadingView();
        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(devId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(final ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                LogUtils.d("bleUpgradeBeans = "+ JSON.toJSONString(bleUpgradeBeans));
                // Outside settings the result is only logged and the loading view hidden.
                if (isSettingIn) {
                    MeshOtaActivity.skip(activity, devId, uuid, bleUpgradeBeans);
                }
                ((BaseActivity) activity).hideTransLoadingView();
            }

            @Override
            public void onError(String code, String error) {
                ((BaseActivity) activity).hideTransLoadingView();
                // The error toast appears only when entered from settings; the loading view is
                // hidden either way.
                if (isSettingIn)
                    ToastUtils.getDefaultMaker().show(error);
                LogUtils.d(code+error);
            }
        });
    }


    public static void getMeshOtaInfo(Activity activity, String devId, String uuid) {
        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(devId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(final ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                LogUtils.d("bleUpgradeBeans = "+ JSON.toJSONString(bleUpgradeBeans));
                if (bleUpgradeBeans != null) {
                    // Saves "V" plus the current version of every type 9 entry, so the last one in
                    // the list wins; for example versions 1.0 then 1.2 leave V1.2.
                    for (int i = 0; i < bleUpgradeBeans.size(); i++) {
                        if (bleUpgradeBeans.get(i).getType() == 9) {
                            SPStaticUtils.put("mcu_version", "V" + bleUpgradeBeans.get(i).getCurrentVersion());
                        }
                    }
                    for (int i = 0; i < bleUpgradeBeans.size(); i++) {
                        if (bleUpgradeBeans.get(i).getType() == 9) {
                            SPStaticUtils.put("mcu_version", "V" + bleUpgradeBeans.get(i).getCurrentVersion());
                        }
                        // Opens the screen at the first entry with a nonzero upgrade status and
                        // stops; with no such entry nothing happens.
                        if (bleUpgradeBeans.get(i).getUpgradeStatus() != 0) {//有可用升级时进入升级页
                            MeshOtaActivity.skip(activity, devId, uuid, bleUpgradeBeans);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                LogUtils.d(code+error);
            }
        });
    }

}
