package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100Main: what its presenter hands back.
 */
public interface V100MainView extends V100BaseView {
    java.util.Map<String, Object> getRobotInfo();

    String getWater();
    String getWind();
    boolean isResume();
    boolean mopInstalled();
    void setDeviceName(String deviceName);
    boolean waterIsClose();
    boolean windIsClose();

    String getCleanMode();
}
