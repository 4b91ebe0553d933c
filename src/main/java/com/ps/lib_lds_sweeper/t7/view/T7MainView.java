/*
 * Mostly queries the implementer answers on demand: water, mop and fan state, robot info, clean
 * type and custom mode. It also has one setter for the device name.
 */
package com.ps.lib_lds_sweeper.t7.view;

import com.ps.lib_lds_sweeper.base.bean.CleanType;

import java.util.Map;

public interface T7MainView extends T7BaseView {

    boolean waterIsClose();

    boolean mopInstalled();

    boolean windIsClose();

    Map<String, Object> getRobotInfo();

    CleanType getCleanType();

    boolean isCustomModel();

    void setDeviceName(String deviceName);

}
