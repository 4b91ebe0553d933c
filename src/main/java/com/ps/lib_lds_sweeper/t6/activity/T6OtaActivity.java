/*
 * Adds checks before the inherited OTA start. Taps within 800 ms of the last accepted tap are
 * dropped, and battery dp "8" and the charging state are read from the device's cached dps.
 * super.startOta runs only when the device is charging and the battery is above 30 or unreadable;
 * otherwise a tip popup citing 30% is shown.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.text.TextUtils;
import android.view.View;

import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.v100.ui.OtaErrorTipPopWindow;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class T6OtaActivity extends OtaActivity {
    private long lastClickTime;

    @Override
    protected void startOta(View view) {
        //阻止快速点击
        long currentTimeMillis = System.currentTimeMillis();
        long timeD = currentTimeMillis - lastClickTime;
        // Taps at 1000 ms and 1500 ms differ by 500, so the second is dropped; only accepted taps
        // move lastClickTime.
        if (timeD < 800) {
            return;
        }
        lastClickTime = currentTimeMillis;
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        Map<String, Object> dpStr = deviceBean.getDps();
        // isOnline is added to the dps map before T6Util.isCharging reads it.
        dpStr.put("isOnline", deviceBean.getIsOnline());
        String battery = T6Util.getStringDp(dpStr, "8");
        // For example, "45.0" becomes 45; an empty value becomes -1.
        int batteryValue = TextUtils.isEmpty(battery) ? -1 : Double.valueOf(battery).intValue();
        boolean charging = T6Util.isCharging(dpStr);
        // A battery of 30 fails and 31 passes; -1 passes, so then charging alone decides.
        if ((batteryValue < 0 || batteryValue > 30) && charging) {
            super.startOta(view);
        } else {
            OtaErrorTipPopWindow otaErrorTipPopWindow = new OtaErrorTipPopWindow(this, String.format(getString(R.string.lib_lds_sweeper_t6_a_00_04), "30%"));
            otaErrorTipPopWindow.show(mViewStubContent);
        }
    }
}
