// Stand-in for the platform scene SDK's condition extra (com.calverex.smart.scene.model.condition.ConditionExtraInfo):
// a place condition's place info, a calculated condition's kind ("duration").
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;

public class ConditionExtraInfo implements Serializable {
    private String geotitle;
    private String cityName;
    private String calType;
    private String tempUnit, originTempUnit, members;
    private Integer dpScale;
    private java.util.Map<String, Object> convertTemp;

    /** A temperature condition's stored unit, the unit it was made in, its data point scale and its value in other units. */
    public String getTempUnit() { return tempUnit; }
    public void setTempUnit(String tempUnit) { this.tempUnit = tempUnit; }
    public String getOriginTempUnit() { return originTempUnit; }
    public Integer getDpScale() { return dpScale; }
    public java.util.Map<String, Object> getConvertTemp() { return convertTemp; }
    /** The family members a "member comes home" condition names. */
    public String getMembers() { return members; }

    public String getGeotitle() { return geotitle; }
    public void setGeotitle(String geotitle) { this.geotitle = geotitle; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }
}
