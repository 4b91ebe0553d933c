// Stand-in for the platform SDK's Matter device handle (com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.ThingMatterAttributeBasicInfo;

public interface IThingMatterMultipleFabricDevice {
    void queryAttributeBasicInfo(IThingDataCallback<ThingMatterAttributeBasicInfo> callback);
}
