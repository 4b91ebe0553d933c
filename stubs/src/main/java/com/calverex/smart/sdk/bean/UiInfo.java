// Stand-in for the platform SDK bean (com.calverex.smart.sdk.bean.UiInfo): how a product's panel is shown (type RN, H5 or SMART_MINIPG) and which UI bundle.
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class UiInfo implements Serializable {
    public String type;
    public String ui;
    public String appRnVersion = "";
    public String phase = "release";
    public String bizClientId;

    public String getType() {
        return type;
    }

    public String getUi() {
        return ui;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public String getPhase() {
        return phase;
    }

    public String getBizClientId() {
        return bizClientId;
    }
}
