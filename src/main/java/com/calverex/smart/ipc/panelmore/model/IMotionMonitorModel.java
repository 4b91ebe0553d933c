/*
 * Defines what a motion monitor settings page reads from its model: the device id and support and
 * on/off queries for motion, sound and screen detection. It also covers the rows to display, the
 * lookup of a row's func by id, and onOperate for row actions.
 */
package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The motion monitor settings' model: what the camera detects and the settings list. */
public interface IMotionMonitorModel {
    String getDevId();

    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    boolean isSupportSoundCheck();

    boolean isSoundOpen();

    boolean isSupportMotionScreen();

    boolean isSupportDetectionPolygonArea();

    boolean isMotionScreenOpen();

    boolean getScreenNapShot();

    boolean isSupportMotionLinked();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    List<IDisplayableItem<?>> getListShowData();

    ICameraFunc getFuncById(String id);
}
