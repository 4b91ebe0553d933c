// Stand-in for the platform SDK's BLE connection request (com.calverex.smart.android.ble.builder.BleConnectBuilder).
package com.calverex.smart.android.ble.builder;

public class BleConnectBuilder {
    public enum Level { NORMAL, FORCE }

    private String devId;
    private long scanTimeout;
    private Level level = Level.NORMAL;

    public BleConnectBuilder setDevId(String devId) { this.devId = devId; return this; }
    public String getDevId() { return devId; }
    public BleConnectBuilder setScanTimeout(long scanTimeout) { this.scanTimeout = scanTimeout; return this; }
    public BleConnectBuilder setLevel(Level level) { this.level = level; return this; }
    /**
     * Ignores directConnect here; the platform's builder keeps it for the connection.
     */
    public BleConnectBuilder setDirectConnect(boolean directConnect) { return this; }
}
