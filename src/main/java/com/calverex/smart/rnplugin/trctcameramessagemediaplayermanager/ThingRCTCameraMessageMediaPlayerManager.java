/*
 * Registers the message media player view manager under a second JS component name, with all
 * behaviour inherited.
 */
package com.calverex.smart.rnplugin.trctcameramessagemediaplayermanager;

public class ThingRCTCameraMessageMediaPlayerManager extends TRCTCameraMessageMediaPlayerManager {

  @Override
  public String getName() {
    return "TRCTCameraMessageMediaPlayerManager";
  }
}
