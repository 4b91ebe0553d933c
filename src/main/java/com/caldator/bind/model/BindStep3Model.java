package com.caldator.bind.model;

import android.content.Context;

import com.ps.app.main.lib.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

/**
 * The pairing token of the home, from the platform.
 */
public class BindStep3Model extends BaseModel {

    public BindStep3Model(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // No HTTP calls; the token comes from TuyaHomeSdk.
        return null;
    }

    public void getToken(long homeId, ITuyaActivatorGetToken listener) {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, listener);
    }
}
