// Stand-in for the platform SDK's pairing handle (com.calverex.smart.sdk.api.IThingActivator).
package com.calverex.smart.sdk.api;

public interface IThingActivator {
    void start();

    void stop();

    void onDestroy();
}
