// Stand-in for the platform home page's device listener (com.calverex.smart.homepage.trigger.api.listener.DevicesListener):
// told when the home page's device list is ready.
package com.calverex.smart.homepage.trigger.api.listener;

import android.app.Activity;

public interface DevicesListener {
    void onDevicesReady(Activity activity);
}
