// Stand-in for the platform scene condition's place info (com.calverex.smart.scene.model.condition.ConditionExtraInfo).
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;

public class ConditionExtraInfo implements Serializable {
    private String geotitle;
    private String cityName;

    public String getGeotitle() { return geotitle; }
    public void setGeotitle(String geotitle) { this.geotitle = geotitle; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
}
