// Stand-in for the platform scene SDK's condition extra (com.calverex.smart.scene.model.condition.ConditionExtraInfo):
// a calculated condition's kind ("duration") and a geofence condition's place (title, city).
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;

public class ConditionExtraInfo implements Serializable {
    private String calType;
    private String geotitle;
    private String cityName;

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public String getGeotitle() { return geotitle; }
    public void setGeotitle(String geotitle) { this.geotitle = geotitle; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
}
