// Stand-in for the platform SDK's scene action bean (com.calverex.smart.home.sdk.bean.scene.SceneTask): what runs
// the action (its executor, e.g. "appPushTrigger"); read and written as JSON.
package com.calverex.smart.home.sdk.bean.scene;

public class SceneTask {
    private String actionExecutor;

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }
}
