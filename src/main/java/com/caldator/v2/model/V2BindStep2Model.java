/*
 * Asks the home SDK's activator for a pairing token for one home and hands the result to the
 * caller's listener asynchronously; it returns no base URL.
 */
package com.caldator.v2.model;

import android.content.Context;

import com.ps.app.main.lib.model.BaseModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;

public class V2BindStep2Model extends BaseModel {

    public V2BindStep2Model(Context context) {
        super(context);
    }

    /**
     * 获取Token
     */
    public void getToken(long homeId, IThingActivatorGetToken listener){
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, listener);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
