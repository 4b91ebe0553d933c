/*
 * Updates a sweeper file's name by forwarding the device id, product id and new name to the
 * sweeper instance of the ThingOptimusSdk sweeper kit. The outcome arrives on the given callback,
 * not as a return value.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

public class V100MultiMapManagerModel extends V100BaseModel {
    public V100MultiMapManagerModel(Context context) {
        super(context);
    }

    public void sweeperFileNameUpdateWithDevId(String deviceId,long productId,String name, IThingSweeperNameUpdateCallback callback){
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .sweeperFileNameUpdateWithDevId(deviceId,productId,name,callback);
    }
}
