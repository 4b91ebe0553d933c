// Stand-in for the platform OTA api's listener (com.calverex.smart.panel.ota.api.IOtaBehaviorListener):
// who takes over Back while a forced upgrade runs.
package com.calverex.smart.panel.ota.api;

import android.app.Activity;

public interface IOtaBehaviorListener {
    void onBackPressedWhenForceUpgrading(Activity activity);
}
