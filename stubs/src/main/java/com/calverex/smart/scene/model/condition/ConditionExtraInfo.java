// Stand-in for the platform scene SDK's condition extra (com.calverex.smart.scene.model.condition.ConditionExtraInfo):
// a place condition's place info, a calculated condition's kind ("duration").
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;

public class ConditionExtraInfo implements Serializable {
    private String geotitle;
    private String cityName;
    private String calType;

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
