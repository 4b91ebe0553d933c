// Stand-in for the platform scene SDK's condition bean (com.calverex.smart.scene.model.condition.SceneCondition):
// a device condition names the device (entityId), its data point (entitySubIds) and the rule
// (expr: ["$dp<id>", "==" | "<" | ">", value]).
package com.calverex.smart.scene.model.condition;

import com.calverex.smart.scene.model.SceneEntity;

import java.util.ArrayList;
import java.util.List;

public class SceneCondition extends SceneEntity {
    private String entitySubIds;
    private List<Object> expr = new ArrayList<>();

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }
}
