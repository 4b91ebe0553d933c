/*
 * Lets the presenter read the clean type, the wind, water and mop states and the custom model flag
 * from the main screen, and push the device name to it.
 */
package com.ps.lib_lds_sweeper.t8.view;

import com.ps.lib_lds_sweeper.base.bean.CleanType;

public interface T8MainView extends T8BaseView {

    CleanType getCleanType();

    boolean windIsClose();

    boolean waterIsClose();

    boolean isCustomModel();

    void setDeviceName(String name);

    boolean mopInstalled();
}
