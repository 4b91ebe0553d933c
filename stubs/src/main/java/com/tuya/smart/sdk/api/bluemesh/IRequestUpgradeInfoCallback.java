// Stand-in for the old-name SDK mesh firmware callback (com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback).
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans);

    void onError(String code, String error);
}
