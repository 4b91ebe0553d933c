// Stand-in for the camera SDK's pan-tilt listener (com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener):
// told of each pan-tilt data point the camera reports, by its code.
package com.calverex.smart.android.camera.sdk.callback;

public interface IThingIPCPTZListener {
    void onPTZDeviceDpUpdate(String dpCode);
}
