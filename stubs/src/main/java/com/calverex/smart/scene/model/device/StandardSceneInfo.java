// Stand-in for the platform scene SDK's standard scene ids of a device (com.calverex.smart.scene.model.device.StandardSceneInfo); no member of it is called.
package com.calverex.smart.scene.model.device;

public class StandardSceneInfo {
}
