/*
 * OTA screen for NB devices. It swaps in an NBDeviceOTAPresenter and checks OTA info at once,
 * skipping the parent's auto-upgrade query. Its upgrade action goes straight to the presenter's
 * confirm step instead of the gateway or Wi-Fi checks.
 */
package com.calverex.smart.panel.newota.activity;

import android.os.Bundle;

import com.calverex.smart.panel.newota.presenter.NBDeviceOTAPresenter;

public class NBDeviceOTAActivity extends OTAUpdateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initPresenter() {
        if (devId == null) {
            return;
        }
        otaNormalPresenter = new NBDeviceOTAPresenter(this, devId, this);
        otaNormalPresenter.checkOTAInfo();
    }

    /**
     * 窄带设备使用另一个presenter
     */
    @Override
    public void startOTA() {
        otaNormalPresenter.confirm();
    }
}
