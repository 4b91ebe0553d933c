/*
 * Lets a presenter push the device name, and query the chosen clean type and the wind, water and
 * mop states.
 */
package com.ps.lib_lds_sweeper.t6.view;

import com.ps.lib_lds_sweeper.base.bean.CleanType;

public interface T6MainView extends T6BaseView {
    void setDeviceName(String deviceName);

    CleanType getCleanType();

    boolean windIsClose();

    boolean waterIsClose();

    boolean mopInstalled();

}
