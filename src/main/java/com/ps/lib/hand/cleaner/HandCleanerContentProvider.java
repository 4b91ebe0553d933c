package com.ps.lib.hand.cleaner;

import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib.hand.cleaner.f20.activity.F20MainActivity;
import com.ps.lib.hand.cleaner.f20.activity.F20OtaActivity;
import com.ps.lib.hand.cleaner.p11.activity.HandCleanerMainActivity;

/**
 * Registers the hand cleaner screens at app start: the P11 for t1, the F20 for t2 and t3.
 */
public class HandCleanerContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_HAND_CLEANER_U0_T1, new CheckDevice(HandCleanerMainActivity.class));
        // While an F20 is open, the generic OTA screen is swapped for the F20 version.
        CheckDevice f20 = new CheckDevice(F20MainActivity.class) {
            @Override
            public void initReplace() {
                ActivityReplaceManager.put(OtaActivity.class, F20OtaActivity.class);
            }

            @Override
            public void recycleReplace() {
                ActivityReplaceManager.remove(OtaActivity.class);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_HAND_CLEANER_U0_T2, f20);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_HAND_CLEANER_U0_T3, f20);
        return false;
    }
}
