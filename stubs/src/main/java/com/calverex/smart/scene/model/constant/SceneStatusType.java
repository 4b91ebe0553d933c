// Stand-in for the platform scene SDK's scene state (com.calverex.smart.scene.model.constant.SceneStatusType):
// a scene's outOfWork value; an invalid scene names a device that is gone.
package com.calverex.smart.scene.model.constant;

public enum SceneStatusType {
    SCENE_STATE_NORMAL(0), SCENE_STATE_INVALID(1), SCENE_STATE_HAS_OFFLINE(2), SCENE_STATE_HAS_REMOVED(3);

    private final int type;

    SceneStatusType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
