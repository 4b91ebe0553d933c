package com.calverex.smart.optimus.lock.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/** extended functions that not all devices support
 * */
public interface IBLEExtendManager {

    /** unlockMode for audio
     *
     * @param isOpen boolean
     * @param password String
     * @param callback ThingResultCallback
     */
    void setAudioUnlockPassword(boolean isOpen, String password, final IThingResultCallback<Boolean> callback);

    /** Check if the password has been set for audio unlock
     *
     * @param callback ThingResultCallback
     */
    void hasSettingAudioUnlockPassword(final  IThingResultCallback<Boolean> callback);

    /**
     * Call when finished with the manager so it can release what it holds.
     */
    void onDestroy();
}
