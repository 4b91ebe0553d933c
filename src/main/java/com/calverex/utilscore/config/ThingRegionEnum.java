/*
 * Region variants of the app, each with the text that ThingAppConfig.getRegionType compares,
 * ignoring case, against the manifest region meta-data.
 */
package com.calverex.utilscore.config;

public enum ThingRegionEnum {

    /**
     * 国际版应用
     */
    INTERNATION("international"),
    /**
     * 中国应用
     */
    CHINA("china"),
    /**
     * 集成了国际版和国内版的宿主应用
     */
    FULL("full");


    ThingRegionEnum(String value) {
        this.value = value;
    }

    private String value;

    public String getValue() {
        return value;
    }
}
