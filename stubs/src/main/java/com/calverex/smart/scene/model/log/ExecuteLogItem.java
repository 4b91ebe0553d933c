// Stand-in for the platform scene SDK's execution log row (com.calverex.smart.scene.model.log.ExecuteLogItem):
// one run of a scene, successful when every action reached its device.
package com.calverex.smart.scene.model.log;

public class ExecuteLogItem {
    private String eventId;
    private String ruleId;
    private String ruleName;
    private long execTime;
    private boolean success;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
