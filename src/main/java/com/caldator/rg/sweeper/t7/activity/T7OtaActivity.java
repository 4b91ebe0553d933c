/*
 * Adds checks before an over-the-air update starts. A tap within 800 ms of the last accepted tap
 * is ignored. For the device tag lib_rg_sweeper_u0_t7, the update starts only when the device
 * reports a charging state and enough battery, and other tags go straight to the base start.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.text.TextUtils;
import android.view.View;

import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.ui.OtaErrorTipPopWindow;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class T7OtaActivity extends OtaActivity {

    private long lastClickTime;

    @Override
    protected void startOta(View view) {
        // Example: with taps at 1000 ms and 1500 ms, the second is dropped. Only accepted taps
        // move lastClickTime.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 800) {
            return;
        }
        lastClickTime = nowTime;

        if (TextUtils.equals(DeviceOpenUtil.getSkipLibraryBean().tag, "lib_rg_sweeper_u0_t7")) {
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            if (deviceBean == null) {
                return;
            }
            Map<String, Object> dps = deviceBean.getDps();
            // The defaults of -1 and an empty mode make the check below fail when the data points
            // lack key "6" or "5".
            int battery = -1;

            String cleanMode = "";

            for (Map.Entry<String, Object> entry : dps.entrySet()) {
                switch (entry.getKey()) {
                    case "5":
                        cleanMode = (String) entry.getValue();
                        break;
                    case "6":
                        battery = (Integer) entry.getValue();
                        break;
                }
            }

            boolean isCharge = TextUtils.equals(cleanMode, "charging") || TextUtils.equals(cleanMode, "charge_done");

            // Both "charging" and "charge_done" count as charging, and the battery must be at
            // least 21. A battery of 20 while charging still shows the tip filled with "20%" and
            // returns.
            if (!isCharge || battery < 21) {
                new OtaErrorTipPopWindow(this, String.format(getString(R.string.lib_rg_sweeper_t0_a_02_43), "20%")).show(mViewStubContent);
                return;
            }
        }
        super.startOta(view);
    }
}
