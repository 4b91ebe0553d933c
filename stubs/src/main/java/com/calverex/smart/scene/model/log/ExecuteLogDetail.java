// Stand-in for the platform scene SDK's log detail (com.calverex.smart.scene.model.log.ExecuteLogDetail):
// what became of one action of a run: the device, the data points sent, the error if it failed.
package com.calverex.smart.scene.model.log;

public class ExecuteLogDetail {
    private String entityId;
    private String entityName;
    private String executorProperty;
    private String errorCode;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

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
}
