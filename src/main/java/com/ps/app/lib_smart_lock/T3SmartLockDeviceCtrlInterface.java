/*
 * Control object for T3 locks that performs no actions. The work, charge and recycle methods are
 * empty, both display flags return false, and the state callback is dropped without being stored.
 */
package com.ps.app.lib_smart_lock;

import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceStateCallback;

public class T3SmartLockDeviceCtrlInterface implements DeviceCtrlInterface {
    @Override
    public void autoWork() {

    }

    @Override
    public void autoCharge() {

    }

    @Override
    public void recycle() {

    }

    @Override
    public boolean isShowCtrlBtn() {
        return false;
    }

    @Override
    public boolean isShowOnlineState() {
        return false;
    }

    @Override
    public void setDeviceStateCallback(DeviceStateCallback deviceStateCallback) {

    }
}
