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

    // read by the React Native panel host: where the panel's bundle is and how it is packed
    public boolean rnFind = true;
    public int rnBizPack;
    public String content = "";
    public String fileMd5;
    public java.util.Map<String, Object> uiConfig;
    public java.util.List<UiComponent> uiComponentList;

    public static class UiComponent implements Serializable {
        public String code, version, content, fileMd5;
        public int sort;
    }

    public boolean getRnFind() { return rnFind; }
    public int getRnBizPack() { return rnBizPack; }
    public String getContent() { return content; }
    public String getFileMd5() { return fileMd5; }
    public java.util.Map<String, Object> getUiConfig() { return uiConfig; }
    public java.util.List<UiComponent> getUiComponentList() { return uiComponentList; }

    public void setUi(String ui) { this.ui = ui; }
}
