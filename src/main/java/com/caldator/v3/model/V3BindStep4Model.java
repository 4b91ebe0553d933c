/*
 * Drives camera QR-code pairing through the SDK: it builds an activator from the Wi-Fi name,
 * password and token held in a V3TokenBean, asks it for a QR code, then starts it and later stops
 * and destroys it. The activator created in createThingCameraActivatorBuilder is kept in a field
 * that the start and stop methods share, so creation must come first.
 */
package com.caldator.v3.model;

import android.content.Context;

import com.caldator.v3.bean.V3TokenBean;
import com.ps.app.main.lib.model.BaseModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;

public class V3BindStep4Model extends BaseModel {

    private ThingCameraActivatorBuilder builder;
    private IThingActivator iTuyaActivator;
    private IThingCameraDevActivator mTuyaActivator;

    public V3BindStep4Model(Context context) {
        super(context);
    }


    public void createThingCameraActivatorBuilder(Context context, V3TokenBean v3TokenBean, IThingSmartCameraActivatorListener iThingSmartCameraActivatorListener){
        builder = new ThingCameraActivatorBuilder()
                .setToken(v3TokenBean.getToken())
                .setPassword(v3TokenBean.getWifiPassword())
                .setTimeOut(120)
                .setContext(context)
                .setSsid(v3TokenBean.getWifiName())
                .setListener(iThingSmartCameraActivatorListener);
        mTuyaActivator = ThingHomeSdk.getActivatorInstance().newCameraDevActivator(builder);
        // The generated code is not returned here; it is delivered to the listener passed in
        // above.
        mTuyaActivator.createQRCode();

    }


    public void startQrCodeBind() {
        mTuyaActivator.start();
    }

    public void stopQrCodeBind() {
        // Guards the case where stop runs before any activator was built.
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
        }
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
