/*
 * Binds one device id to a private BLEModel and forwards each call to it with that id. The calls
 * set or switch the voice-assistant unlock password, ask whether one is set, and release the
 * model. Results arrive only through the given callbacks.
 */
package com.calverex.smart.sdk.optimus.lock.manager;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.IBLEExtendManager;
import com.calverex.smart.sdk.optimus.lock.model.BLEModel;

/**
 * The BLE lock's extended abilities (the voice-assistant unlock password) of one device, through BLEModel.
 */
public class ThingBLEExtendManager implements IBLEExtendManager {
    private final String devId;
    /**
     * Each manager creates its own model, so onDestroy releases only this one.
     */
    private final BLEModel model = new BLEModel();

    public ThingBLEExtendManager(String devId) {
        this.devId = devId;
    }

    @Override
    public void setAudioUnlockPassword(boolean isOpen, String password, IThingResultCallback<Boolean> callback) {
        model.setAudioUnlockPassword(devId, isOpen, password, callback);
    }

    @Override
    public void hasSettingAudioUnlockPassword(IThingResultCallback<Boolean> callback) {
        model.hasSettingAudioUnlockPassword(devId, callback);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }
}
