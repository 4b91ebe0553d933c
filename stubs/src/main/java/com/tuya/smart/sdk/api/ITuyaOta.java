// Stand-in for the old-name SDK firmware upgrade handle (com.tuya.smart.sdk.api.ITuyaOta); TuyaHomeSdk
// hands it on to the new-name IThingOTAService.
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    /** Upgrades every firmware that has an upgrade offered. */
    void startOta();

    void onDestroy();
}
