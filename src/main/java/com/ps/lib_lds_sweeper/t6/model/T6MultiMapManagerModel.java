/*
 * Model that renames a stored sweeper map file by delegating to the ThingOptimusSdk sweeper kit.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

public class T6MultiMapManagerModel extends T6BaseModel {
    public T6MultiMapManagerModel(Context context) {
        super(context);
    }

    /**
     * 修改地图文件名称
     */
    public void sweeperFileNameUpdateWithDevId(String devId, long id, String name, IThingSweeperNameUpdateCallback callback) {
        // The SDK manager is looked up on each call. Success or failure reaches callback, not a
        // return value.
        IThingSweeperKitSdk manager = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);
        manager.getSweeperInstance().sweeperFileNameUpdateWithDevId(devId, id, name, callback);
    }
}
