// Stand-in for the platform SDK's panel request parameters (com.calverex.smart.android.network.bean.PanelParams):
// which device, product and panel UI an API call comes from.
package com.calverex.smart.android.network.bean;

public class PanelParams {
    public final String devId, pid, uiId;

    private PanelParams(Builder b) {
        devId = b.devId;
        pid = b.pid;
        uiId = b.uiId;
    }

    public static class Builder {
        private String devId, pid, uiId;

        public Builder devId(String devId) { this.devId = devId; return this; }

        public Builder pid(String pid) { this.pid = pid; return this; }

        public Builder uiId(String uiId) { this.uiId = uiId; return this; }

        public PanelParams build() { return new PanelParams(this); }
    }
}
