// Stand-in for the platform scene service's city of a map point (com.calverex.smart.scene.model.condition.LocationCity).
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;

public class LocationCity implements Serializable {
    private String cityId;
    private String city;
    private String pinyin;

    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
}
