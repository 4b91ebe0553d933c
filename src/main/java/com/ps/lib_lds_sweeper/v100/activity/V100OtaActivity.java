/*
 * Checks device state before firmware update starts. Taps within 800 ms of the last accepted one
 * are ignored. The device's cached DP values are read for charge state and battery level. The
 * update proceeds only while charging and when the battery is unknown or above 30%; otherwise a
 * tip popup is shown.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.view.View;

import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.v100.ui.OtaErrorTipPopWindow;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.Map;

public class V100OtaActivity extends OtaActivity {


    private long lastClickTime = 0;

    @Override
    protected void startOta(View v) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < 800) {
            return;
        }

        lastClickTime = curTime;

        // DP 105 holds the charge state as text, and DP 106 the battery level, parsed as a number
        // and truncated, e.g. "45.0" becomes 45.
        Map<String, Object> dps = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID).getDps();
        int battery = -1;
        boolean isCharge = false;
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "105":
                    String value = entry.getValue().toString();
                    switch (value) {
                        case "fullcharge":
                        case "chargring":
                            isCharge = true;
                            break;
                    }
                    break;
                case "106":
                    battery = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
            }
        }


        // Battery stays -1 when DP 106 is absent, so only the charge check applies then. Examples:
        // charging at 25 is blocked, not charging at 80 is blocked, charging at 31 proceeds.
        if (battery >= 0 && battery <= 30 || !isCharge) {
            //弹窗提示
            OtaErrorTipPopWindow otaErrorTipPopWindow = new OtaErrorTipPopWindow(V100OtaActivity.this,
                    String.format(getString(R.string.lib_lds_sweeper_t4_a_00_04), "30%"));
            otaErrorTipPopWindow.show(mViewStubContent);
            return;
        }

        super.startOta(v);

    }

}
