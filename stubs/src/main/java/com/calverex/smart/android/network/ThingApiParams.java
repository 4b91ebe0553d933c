// Stand-in for the platform SDK's request parameters (com.calverex.smart.android.network.ThingApiParams): the same
// as the stand-in's ApiParams (an API name and version, with its post data).
package com.calverex.smart.android.network;

import com.calverex.smart.android.base.ApiParams;

public class ThingApiParams extends ApiParams {
    public ThingApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
