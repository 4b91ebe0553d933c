/*
 * Fetches the full detail of the home whose id the caller passes, through ThingHomeSdk, and hands
 * the result straight to the caller's callback. The inherited base model is typed with
 * T2GatewayServer as its service interface.
 */
package com.ps.app.lib_gateway.t2.model;

import android.content.Context;

import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

public class T2AddDeviceToGatewayModel extends TuyaDeviceModel<T2GatewayServer> {

    public T2AddDeviceToGatewayModel(Context context) {
        super(context);
    }

    public void queryEquipmentList(long homeId, IThingHomeResultCallback iThingHomeResultCallback){
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(iThingHomeResultCallback);
    }

}
