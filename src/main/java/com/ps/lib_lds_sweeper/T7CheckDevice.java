package com.ps.lib_lds_sweeper;

import android.app.Activity;

import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib_lds_sweeper.t7.activity.T7EquipmentMessageActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7MainActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7OtaActivity;

/**
 * The T7's entry, as LDSContentProvider registers it: its main screen, the equipment message and OTA screens
 * it puts in place of the app's while it is open, and its home-card control.
 */
public class T7CheckDevice extends CheckDevice {

    private final Class<? extends Activity> mEquipmentMessageActivity;
    private final Class<? extends Activity> mOtaActivity;

    public T7CheckDevice() {
        this(T7MainActivity.class, T7EquipmentMessageActivity.class, T7OtaActivity.class);
    }

    /**
     * A model of the same kind (the T6, the T8): its main screen and the screens it puts in place of the app's.
     */
    protected T7CheckDevice(Class<? extends Activity> main, Class<? extends Activity> equipmentMessage,
                            Class<? extends Activity> ota) {
        super(main);
        mEquipmentMessageActivity = equipmentMessage;
        mOtaActivity = ota;
    }

    @Override
    public void initReplace() {
        ActivityReplaceManager.put(EquipmentMessageActivity.class, mEquipmentMessageActivity);
        ActivityReplaceManager.put(OtaActivity.class, mOtaActivity);
    }

    @Override
    public void recycleReplace() {
        ActivityReplaceManager.remove(EquipmentMessageActivity.class);
        ActivityReplaceManager.remove(OtaActivity.class);
    }

    // the home list's start and dock buttons of the device's card
    @Override
    public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
        return new T7DeviceCtrlInterface(devId);
    }

    public static void register() {
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t7", new T7CheckDevice());
    }
}
