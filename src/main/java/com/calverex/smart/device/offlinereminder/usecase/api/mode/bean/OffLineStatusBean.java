/*
 * Mutable holder of six values: a device id, a function type, an enabled flag, a dp id, a dp value
 * and a logic rule id, each read and written through a getter and setter pair that does no
 * checking.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.mode.bean;

/**
 * 离线状态管理信息
 */
public class OffLineStatusBean {

    //device id
    private String devId;

    //离线功能类型
    private int functionType;

    //dp状态开关
    private boolean enabled;

    //dp_id
    private int dpId;

    //条件值
    private String dpValue;

    //逻辑id
    private String logicRuleId;

    /**
     * Returns null until setDevId is called, since the field has no initial value; the other two
     * strings behave the same way.
     */
    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    /**
     * Reads false until set, the default for a boolean field, just as the two int fields start at
     * 0.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getDpValue() {
        return dpValue;
    }

    public void setDpValue(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getLogicRuleId() {
        return logicRuleId;
    }

    public void setLogicRuleId(String logicRuleId) {
        this.logicRuleId = logicRuleId;
    }
}
