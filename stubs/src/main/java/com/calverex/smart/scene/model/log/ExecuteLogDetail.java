// Stand-in for the platform scene SDK's log detail (com.calverex.smart.scene.model.log.ExecuteLogDetail):
// what became of one action of a run: the device, the data points sent, the error if it failed.
package com.calverex.smart.scene.model.log;

import com.calverex.smart.scene.model.SceneEntity;

public class ExecuteLogDetail extends SceneEntity {
    private String executorProperty;
    private String errorCode;
    private String actionEntityId, actionEntityUrl, actionExecutor;

    public String getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(String executorProperty) {
        this.executorProperty = executorProperty;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /** The device the logged action named, its icon when logged, and the action's executor. */
    public String getActionEntityId() { return actionEntityId; }

    public String getActionEntityUrl() { return actionEntityUrl; }

    public String getActionExecutor() { return actionExecutor; }
}
