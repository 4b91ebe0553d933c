// Stand-in for the platform SDK's mesh firmware handle of one device (com.calverex.smart.sdk.api.IThingOta).
package com.calverex.smart.sdk.api;

public interface IThingOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void onDestroy();
}
