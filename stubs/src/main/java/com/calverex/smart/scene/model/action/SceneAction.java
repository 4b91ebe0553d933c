// Stand-in for the platform scene SDK's action bean (com.calverex.smart.scene.model.action.SceneAction):
// "dpIssue" sends the executor property (data point id -> value) to the device entityId.
package com.calverex.smart.scene.model.action;

import java.util.LinkedHashMap;
import java.util.Map;

public class SceneAction {
    private String id;
    private String entityId;
    private String entityName;
    private String actionExecutor;
    private Map<String, Object> executorProperty = new LinkedHashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }
}
