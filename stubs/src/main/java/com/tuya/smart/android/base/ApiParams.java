// Stand-in for the old-name SDK API request (com.tuya.smart.android.base.ApiParams): the new-name ApiParams.
package com.tuya.smart.android.base;

public class ApiParams extends com.calverex.smart.android.base.ApiParams {
    public ApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
