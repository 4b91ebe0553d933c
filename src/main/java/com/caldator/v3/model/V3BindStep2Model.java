/*
 * Fetches a device-activation token for a home through the SDK's activator instance, passing the
 * caller's callback straight through so success or failure reaches it unchanged; getBaseUrl
 * returns null.
 */
package com.caldator.v3.model;

import android.content.Context;

import com.ps.app.main.lib.model.BaseModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;

public class V3BindStep2Model extends BaseModel {

    public V3BindStep2Model(Context context) {
        super(context);
    }

    public void getToken(long homeId, IThingActivatorGetToken iThingActivatorGetToken) {
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, iThingActivatorGetToken);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
