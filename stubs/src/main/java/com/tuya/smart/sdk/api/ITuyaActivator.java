// Stand-in for the platform SDK's pairing handle (com.tuya.smart.sdk.api.ITuyaActivator).
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
