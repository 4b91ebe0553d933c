// Stand-in for the platform scene SDK's condition extra (com.calverex.smart.scene.model.condition.ConditionExtraInfo):
// a calculated condition's kind ("duration").
package com.calverex.smart.scene.model.condition;

public class ConditionExtraInfo {
    private String calType;

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }
}
