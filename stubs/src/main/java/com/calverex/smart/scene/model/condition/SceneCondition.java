// Stand-in for the platform scene SDK's condition bean (com.calverex.smart.scene.model.condition.SceneCondition):
// a device condition names the device (entityId), its data point (entitySubIds) and the rule
// (expr: ["$dp<id>", "==" | "<" | ">", value]).
package com.calverex.smart.scene.model.condition;

import com.calverex.smart.scene.model.SceneEntity;

import java.util.ArrayList;
import java.util.List;

public class SceneCondition extends SceneEntity {
    private String entitySubIds;
    private int entityType;
    private String iconUrl, exprDisplay;
    private ConditionExtraInfo extraInfo;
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

    /** The condition's kind (1 a device, 3 weather, 6 a timer, 10 a place, 12 security, 16 sun, 99 a tap). */
    public int getEntityType() { return entityType; }

    public void setEntityType(int entityType) { this.entityType = entityType; }

    public String getIconUrl() { return iconUrl; }

    public String getExprDisplay() { return exprDisplay; }

    public void setExprDisplay(String exprDisplay) { this.exprDisplay = exprDisplay; }

    public ConditionExtraInfo getExtraInfo() { return extraInfo; }

    public void setExtraInfo(ConditionExtraInfo extraInfo) { this.extraInfo = extraInfo; }
}
