package com.caldator.rg.sweeper;

import com.caldator.rg.sweeper.sweeper830.activity.Sweeper830AppointmentCleaningActivity;
import com.caldator.rg.sweeper.sweeper830.activity.Sweeper830ControlModeActivity;
import com.caldator.rg.sweeper.sweeper830.activity.Sweeper830MainActivity;
import com.caldator.rg.sweeper.t7.activity.T7MainActivity;
import com.caldator.rg.sweeper.t7.activity.T7OtaActivity;
import com.caldator.rg.sweeper.t8.activity.T8AppointmentCleaningActivity;
import com.caldator.rg.sweeper.t8.activity.T8ControlModeActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

/**
 * Registers the rg sweepers with DeviceOpenUtil at process start, by product tag: T7, with its OTA
 * screen that checks the battery and its home-card controls; the T8 family (the variants that
 * T8Util tells apart by tag: t1, t2, t9, t10, t11), with the D5-family home-card controls; the 830
 * (t4, the tag RgUtils names), which shares the T8 more-settings page with its own schedule and remote
 * control pages put in place; the D7 (t3, U0T3CheckDevice).
 */
public class RgSweeperContentProvider extends BaseContentProvider {
    @Override
    public boolean onCreate() {
        CheckDevice t7 = new CheckDevice(T7MainActivity.class) {
            @Override
            public void initReplace() {
                ActivityReplaceManager.put(OtaActivity.class, T7OtaActivity.class);
            }

            @Override
            public void recycleReplace() {
                ActivityReplaceManager.remove(OtaActivity.class);
            }

            // the home list's start and dock buttons of the device's card
            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new SweeperT7Interface(devId);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface("lib_rg_sweeper_u0_t7", t7);
        DeviceOpenUtil.addCheckDeviceInterface("lib_rg_sweeper_u1_t2", t7);
        CheckDevice t8 = new T8CheckDevice() {
            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new SweeperD5Interface(devId);
            }
        };
        for (String tag : new String[]{"t8", "t1", "t2", "t9", "t10", "t11"}) {
            DeviceOpenUtil.addCheckDeviceInterface("lib_rg_sweeper_u0_" + tag, t8);
        }
        CheckDevice sweeper830 = new CheckDevice(Sweeper830MainActivity.class) {
            @Override
            public void initReplace() {
                ActivityReplaceManager.put(T8AppointmentCleaningActivity.class, Sweeper830AppointmentCleaningActivity.class);
                ActivityReplaceManager.put(T8ControlModeActivity.class, Sweeper830ControlModeActivity.class);
            }

            @Override
            public void recycleReplace() {
                ActivityReplaceManager.remove(T8AppointmentCleaningActivity.class);
                ActivityReplaceManager.remove(T8ControlModeActivity.class);
            }

            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new Sweeper830Interface(devId);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface("lib_rg_sweeper_u0_t4", sweeper830);
        DeviceOpenUtil.addCheckDeviceInterface("lib_rg_sweeper_u0_t3", new U0T3CheckDevice() {
            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new SweeperD7Interface(devId);
            }
        });
        return true;
    }
}
