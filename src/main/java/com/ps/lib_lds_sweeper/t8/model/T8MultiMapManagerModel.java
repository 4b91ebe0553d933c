/*
 * Renames a saved sweeper map by passing the device id, map number and new name to the Thing
 * sweeper SDK. The outcome reaches the callback.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

public class T8MultiMapManagerModel extends T8BaseModel {

    public T8MultiMapManagerModel(Context context) {
        super(context);
    }

    public void sweeperFileNameUpdateWithDevId(String devId, long mapNumber, String mapName,
                                               IThingSweeperNameUpdateCallback callback){
        // No argument is checked here before the SDK call.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().sweeperFileNameUpdateWithDevId(devId, mapNumber, mapName, callback);
    }
}
