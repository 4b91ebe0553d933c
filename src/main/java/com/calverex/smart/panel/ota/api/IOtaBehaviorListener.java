// The OTA api's listener: who takes over Back while a forced upgrade runs.
package com.calverex.smart.panel.ota.api;

import android.app.Activity;

public interface IOtaBehaviorListener {
    void onBackPressedWhenForceUpgrading(Activity activity);
}
