// Stand-in for the platform scene SDK's device condition being made (com.calverex.smart.scene.model.device.DeviceConditionData):
// the device, its data point and type, the values offered (one checked) or the number chosen.
package com.calverex.smart.scene.model.device;

import com.calverex.smart.scene.model.condition.ConditionExtraInfo;
import com.calverex.smart.scene.model.constant.DatapointType;

import java.util.ArrayList;
import java.util.List;

public class DeviceConditionData {
    private String deviceId;
    private DatapointType datapointType;
    private long datapointId;
    private String entityName;
    private String icon;
    private List<Object> mcGroups;
    private int entityType;
    private ValueTypeData valueTypeData;
    private List<OtherTypeData> otherTypeData = new ArrayList<>();
    private ConditionExtraInfo extraInfo;

    public DeviceConditionData(String deviceId, DatapointType datapointType, long datapointId, String entityName, String icon,
                               ValueTypeData valueTypeData, List<OtherTypeData> otherTypeData, int entityType,
                               ConditionExtraInfo extraInfo, List<Object> mcGroups) {
        this.deviceId = deviceId;
        this.datapointType = datapointType;
        this.datapointId = datapointId;
        this.entityName = entityName;
        this.icon = icon;
        this.valueTypeData = valueTypeData;
        this.otherTypeData = otherTypeData;
        this.entityType = entityType;
        this.extraInfo = extraInfo;
        this.mcGroups = mcGroups;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DatapointType getDatapointType() {
        return datapointType;
    }

    public void setDatapointType(DatapointType datapointType) {
        this.datapointType = datapointType;
    }

    public long getDatapointId() {
        return datapointId;
    }

    public void setDatapointId(long datapointId) {
        this.datapointId = datapointId;
    }

    public String getEntityName() { return entityName; }

    public String getIcon() { return icon; }

    public List<Object> getMcGroups() { return mcGroups; }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public ValueTypeData getValueTypeData() {
        return valueTypeData;
    }

    public void setValueTypeData(ValueTypeData valueTypeData) {
        this.valueTypeData = valueTypeData;
    }

    public List<OtherTypeData> getOtherTypeData() {
        return otherTypeData;
    }

    public void setOtherTypeData(List<OtherTypeData> otherTypeData) {
        this.otherTypeData = otherTypeData;
    }

    public ConditionExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }
}
