/*
 * Updates a sweeper file name by forwarding the device id, row index, new name and callback to the
 * sweeper kit SDK instance. Apart from that, it adds nothing to T7BaseModel.
 */
package com.ps.lib_lds_sweeper.t7.model;

import android.content.Context;

import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

public class T7MultiMapManagerModel extends T7BaseModel {
    public T7MultiMapManagerModel(Context context) {
        super(context);
    }

    public void sweeperFileNameUpdateWithDevId(String devId, long rowIndex, String newName, final IThingSweeperNameUpdateCallback callback) {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().sweeperFileNameUpdateWithDevId(devId, rowIndex, newName, callback);
    }
}
