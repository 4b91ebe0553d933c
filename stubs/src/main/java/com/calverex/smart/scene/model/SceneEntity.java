// Stand-in for what the platform scene SDK's beans share: the entity (a device) that a condition, action or log
// detail names, by id and name.
package com.calverex.smart.scene.model;

public abstract class SceneEntity {
    private String entityId;
    private String entityName;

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
}
