// Stand-in for the platform scene SDK's scene kind (com.calverex.smart.scene.model.constant.SceneType).
package com.calverex.smart.scene.model.constant;

public enum SceneType {
    SCENE_TYPE_MANUAL, SCENE_TYPE_AUTOMATION
}
