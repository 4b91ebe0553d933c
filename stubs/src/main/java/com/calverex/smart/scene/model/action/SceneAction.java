// Stand-in for the platform scene SDK's action bean (com.calverex.smart.scene.model.action.SceneAction):
// "dpIssue" sends the executor property (data point id -> value) to the device entityId.
package com.calverex.smart.scene.model.action;

import com.calverex.smart.scene.model.SceneEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SceneAction extends SceneEntity {
    private String id;
    private String actionExecutor;
    private Map<String, Object> executorProperty = new LinkedHashMap<>();
    private Map<String, Object> extraProperty;
    private Map<String, List<String>> actionDisplayNew;
    private RelationGroup relationGroup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) { this.extraProperty = extraProperty; }

    /** The action's display texts by key (a device action: its data point's name and value). */
    public Map<String, List<String>> getActionDisplayNew() { return actionDisplayNew; }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) { this.actionDisplayNew = actionDisplayNew; }

    /** A batch control's device groups. */
    public RelationGroup getRelationGroup() { return relationGroup; }

    /** The groups of a batch control, each naming its devices by "entityId". */
    public static class RelationGroup {
        private List<Map<String, Object>> groups;

        public List<Map<String, Object>> getGroups() { return groups; }
    }
}
