/*
 * Exposes the same time ruler view manager under a second JS component name.
 */
package com.calverex.smart.rnplugin.trctcameratimelineviewmanager;

public class ThingRCTCameraTimeLineViewManager extends TRCTCameraTimeLineViewManager {

  @Override
  public String getName() {
    return "TRCTCameraTimeLineViewManager";
  }
}
