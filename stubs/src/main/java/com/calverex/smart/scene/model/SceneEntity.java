// Stand-in for what the platform scene SDK's beans share: the entity (a device) that a condition, action or log
// detail names, by id and name.
package com.calverex.smart.scene.model;

public abstract class SceneEntity {
    private String entityId;
    private String entityName;
    private String productPic, deleteDevIcon, defaultIconUrl;
    private boolean devDelMark;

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

    /** The product picture of the named device, the icon kept for it once deleted, and the bean's default icon. */
    public String getProductPic() { return productPic; }

    public String getDeleteDevIcon() { return deleteDevIcon; }

    public String getDefaultIconUrl() { return defaultIconUrl; }

    /** Whether the named device has been removed from the home. */
    public boolean isDevDelMark() { return devDelMark; }

    public void setDevDelMark(boolean devDelMark) { this.devDelMark = devDelMark; }
}
