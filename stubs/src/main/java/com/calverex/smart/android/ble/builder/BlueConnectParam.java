// Stand-in for the platform's Bluetooth link request (com.calverex.smart.android.ble.builder.BlueConnectParam).
package com.calverex.smart.android.ble.builder;

public class BlueConnectParam {
    private String devId;
    private long timeoutMillis;

    public String getDevId() { return devId; }
    public long getTimeoutMillis() { return timeoutMillis; }

    public static class Builder {
        private final BlueConnectParam param = new BlueConnectParam();

        public Builder setDevId(String devId) { param.devId = devId; return this; }
        /**
         * Ignored here, like setConnectType; the platform's builder keeps both in the request.
         */
        public Builder setSourceType(int sourceType) { return this; }
        public Builder setTimeoutMillis(long timeoutMillis) { param.timeoutMillis = timeoutMillis; return this; }
        public Builder setConnectType(int connectType) { return this; }
        public BlueConnectParam build() { return param; }
    }
}
