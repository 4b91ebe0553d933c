/*
 * Gates the inherited OTA start on the device's cached dps. A tap within 800 ms of the last
 * accepted one is ignored. Otherwise dp 14 is read as the battery and dp 4 as the status. The
 * upgrade proceeds only when the battery exceeds 30 and the status is one of four allowed values;
 * else a popup shows the 30% threshold.
 */
package com.ps.lib.hand.cleaner.f20.activity;

import android.text.TextUtils;
import android.view.View;

import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.lib.hand.cleaner.CheckDevice;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.ui.OtaErrorTipPopWindow;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.Map;

public class F20OtaActivity extends OtaActivity {
  private long lastClickTime;

  @Override
  protected void startOta(View view) {
    long curr = System.currentTimeMillis();
    if ((curr - lastClickTime) < 800) {
      return;
    }
    lastClickTime = curr;
    int battery = -1;
    String status = null;
    Map<String, Object> dps = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID).getDps();
    for (Map.Entry<String, Object> entry : dps.entrySet()) {
      String key = entry.getKey();
      switch (key) {
        case "14":
          battery = (int) entry.getValue();
          break;
        case "4":
          status = entry.getValue().toString();
          break;
      }
    }

    // The comparison is strictly greater, so a battery of 30 is refused, and a missing dp 14
    // leaves -1. A missing dp 4 leaves status null, which matches none of the four values.
    boolean canUpgradeBySoc = battery > 30;
    if (!canUpgradeBySoc || !(TextUtils.equals(status, "charge_done")
        || TextUtils.equals(status, "charging")
        || TextUtils.equals(status, "air_drying")
        || TextUtils.equals(status, "self_clean")
    )) {
      new OtaErrorTipPopWindow(this,
          String.format(getString(R.string.lib_hand_cleaner_t2_a_06_02), 30 + "%"))
          .show(mViewStubContent);
    } else {
      super.startOta(view);
    }
  }
}
