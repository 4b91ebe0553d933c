/*
 * Checks conditions before the base class starts an OTA update. It ignores repeat taps within 800
 * ms and reads the dps from the SDK's device bean. It then parses dp "8" as a number and checks
 * charging through T7Util. If the value is 0–30 or the robot is not charging, it shows a tip popup
 * instead of calling super.startOta.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.text.TextUtils;
import android.view.View;

import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.v100.ui.OtaErrorTipPopWindow;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class T7OtaActivity extends OtaActivity {

    private long lastClickTime;

    @Override
    protected void startOta(View view) {
        long time = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap always passes this check.
        if (time - lastClickTime < 800) {
            return;
        }
        lastClickTime = time;
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        Map<String, Object> dps = deviceBean.getDps();
        // "isOnline" is added to the map before T7Util reads it.
        dps.put("isOnline", deviceBean.getIsOnline());
        String dps8 = T7Util.getStringDp(dps, "8");
        int currValue = -1;
        if (!TextUtils.isEmpty(dps8)) {
            // Double.valueOf accepts values such as "45" or "45.0", both giving 45. A missing or
            // empty dp leaves -1.
            currValue = Double.valueOf(dps8).intValue();
        }
        boolean dps147 = T7Util.isCharging(dps);

        // For example, a value of 25 is blocked. A value of 31, or -1, proceeds only if the robot
        // is charging. The popup text is formatted with "30%".
        if ((currValue >= 0 && currValue <= 30) || !dps147) {
            new OtaErrorTipPopWindow(this, String.format(getString(R.string.lib_lds_sweeper_t7_a_00_04), "30%"))
                    .show(mViewStubContent);
            return;
        }

        super.startOta(view);
    }
}
