// Stand-in for the platform OTA api's online check callback (com.calverex.smart.panel.ota.listener.OnlineCheckCallback):
// told once whether the device came online in time.
package com.calverex.smart.panel.ota.listener;

public interface OnlineCheckCallback {
    void onResult(boolean isOnline);
}
