// Stand-in for the platform scene plug-in's answer (com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse):
// whether a plug-in took a call or left it to the scene module.
package com.calverex.smart.scene.edit.plug.api.servicehook;

public enum PlugSceneResponse {
    PROCESSED, UNPROCESSED
}
