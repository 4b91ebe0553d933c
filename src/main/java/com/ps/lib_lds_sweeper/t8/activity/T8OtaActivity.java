/*
 * Gates the inherited OTA start behind a double-tap guard and a power check. Taps within 800 ms of
 * the last accepted tap are dropped. The battery level is read from the device's data points under
 * key "8", and charging state is checked with the online flag added. The upgrade is refused with a
 * popup when the level is known and at most 30, or when the device is not charging.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.text.TextUtils;
import android.view.View;

import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.v100.ui.OtaErrorTipPopWindow;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class T8OtaActivity extends OtaActivity {
    /**
     * Updated only when a tap passes the 800 ms check, so ignored taps do not extend the wait.
     */
    private long lastClickTime;
    @Override
    protected void startOta(View view) {
        long activeTime = System.currentTimeMillis();
        long speedActiveTime = activeTime - lastClickTime;
        if (speedActiveTime < 800) {
            return;
        }
        lastClickTime = activeTime;

        //电量不高于30%或未充电时，不允许升级固件
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        Map<String, Object> map = deviceBean.getDps();
        // isOnline is put into the same map that T8Util.isCharging reads below.
        map.put("isOnline",deviceBean.getIsOnline());
        String batteryLevel = T8Util.getStringDp(map, "8");
        int batteryLevelInt = -1;
        if (!TextUtils.isEmpty(batteryLevel)) {
            // The value is parsed as a double and truncated, so "30.9" becomes 30 and is blocked.
            // An empty value leaves -1.
            batteryLevelInt = Double.valueOf(batteryLevel).intValue();
        }
        boolean isCharge = T8Util.isCharging(map);
        // An unknown level (-1) passes the level test, so only charging decides. For example, 31
        // while charging starts the upgrade, 30 while charging shows the popup, and 80 while not
        // charging shows the popup.
        if ((batteryLevelInt >= 0 && batteryLevelInt <= 30) || !isCharge) {
            OtaErrorTipPopWindow popWindow = new OtaErrorTipPopWindow(this,
                    String.format(getString(R.string.lib_lds_sweeper_t8_a_00_04), "30%"));
            popWindow.show(mViewStubContent);
        } else {
            super.startOta(view);
        }
    }
}
